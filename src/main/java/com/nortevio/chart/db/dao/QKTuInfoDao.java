/*
 * Binds QkInfoDao to the QKTuDbInfo table for every inherited query and save.
 */
package com.nortevio.chart.db.dao;

import com.nortevio.chart.db.model.QKTuDbInfo;

public class QKTuInfoDao extends QkInfoDao<QKTuDbInfo>{
    @Override
    protected Class<QKTuDbInfo> getInfoDbType() {
        return QKTuDbInfo.class;
    }
}
