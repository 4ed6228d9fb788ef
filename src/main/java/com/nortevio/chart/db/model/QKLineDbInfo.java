/*
 * Stores the shared qk info columns in the tab_qk_info table.
 */
package com.nortevio.chart.db.model;

import com.activeandroid.annotation.Table;

@Table(name = "tab_qk_info")
public class QKLineDbInfo extends QkDbInfo {
}
