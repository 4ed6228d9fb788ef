/*
 * Binds QkDataDao to QKLineDbData rows whose parents are QKLineDbInfo rows, so every inherited
 * query uses that table.
 */
package com.nortevio.chart.db.dao;

import com.nortevio.chart.db.model.QKLineDbData;
import com.nortevio.chart.db.model.QKLineDbInfo;

public class QKLineDataDao extends QkDataDao<QKLineDbData, QKLineDbInfo>{
    @Override
    protected Class<QKLineDbData> getQkDbDataType() {
        return QKLineDbData.class;
    }
}
