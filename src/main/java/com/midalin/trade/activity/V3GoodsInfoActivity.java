package com.midalin.trade.activity;

/**
 * The goods information list; opened from the trade hub's drawer. Its screen comes with the
 * inquiries work; for now the class name only.
 */
public class V3GoodsInfoActivity extends V3BaseActivity {
}
