package com.midalin.trade.activity;

/**
 * The notice query; opened from the trade hub's drawer. Its screen comes with the notices work; for
 * now the class name only.
 */
public class V3NoticeActivity extends V3BaseActivity {
}
