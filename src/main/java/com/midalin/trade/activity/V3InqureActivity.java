package com.midalin.trade.activity;

/**
 * The inquiry hub; opened from the trade hub's drawer. Its screen comes with the inquiries work;
 * for now the class name only.
 */
public class V3InqureActivity extends V3BaseActivity {
}
