package com.midalin.trade.activity;

/**
 * The report query; opened from the trade hub's drawer. Its screen comes with the reports work; for
 * now the class name only.
 */
public class V3ReportQueryActivity extends V3BaseActivity {
}
