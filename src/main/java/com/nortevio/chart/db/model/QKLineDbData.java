/*
 * Binds the shared qk data columns to tab_qk_data and links each row to a QKLineDbInfo through its
 * info column.
 */
package com.nortevio.chart.db.model;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "tab_qk_data")
public class QKLineDbData extends QKDbData<QKLineDbInfo>{

    @Column(name = "_info")
    public QKLineDbInfo info;

    @Override
    public void setInfo(QKLineDbInfo info) {
        this.info = info;
    }
}
