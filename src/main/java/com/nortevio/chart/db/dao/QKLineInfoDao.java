/*
 * Binds QkInfoDao to the QKLineDbInfo table, so every inherited query and save uses that type.
 */
package com.nortevio.chart.db.dao;

import com.nortevio.chart.db.model.QKLineDbInfo;

public class QKLineInfoDao extends QkInfoDao<QKLineDbInfo> {
    @Override
    protected Class<QKLineDbInfo> getInfoDbType() {
        return QKLineDbInfo.class;
    }
}
