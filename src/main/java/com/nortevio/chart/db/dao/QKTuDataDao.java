/*
 * Binds QkDataDao to QKTuDbData rows with QKTuDbInfo parents, so every inherited query reads that
 * table.
 */
package com.nortevio.chart.db.dao;

import com.nortevio.chart.db.model.QKTuDbData;
import com.nortevio.chart.db.model.QKTuDbInfo;

public class QKTuDataDao extends QkDataDao<QKTuDbData, QKTuDbInfo> {
    @Override
    protected Class<QKTuDbData> getQkDbDataType() {
        return QKTuDbData.class;
    }
}
