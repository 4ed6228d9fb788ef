/*
 * Binds the shared qk data columns to tab_qkt_data, linking each row to a QKTuDbInfo parent.
 */
package com.nortevio.chart.db.model;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "tab_qkt_data")
public class QKTuDbData extends QKDbData<QKTuDbInfo> {

    @Column(name = "_info")
    public QKTuDbInfo info;


    @Override
    public void setInfo(QKTuDbInfo info) {
        this.info = info;
    }
}
