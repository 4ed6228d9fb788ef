/*
 * Stores the shared qk info columns in the tab_qkt_info table.
 */
package com.nortevio.chart.db.model;

import com.activeandroid.annotation.Table;

@Table(name = "tab_qkt_info")
public class QKTuDbInfo extends QkDbInfo {


}
