package com.midalin.trade.activity;

/**
 * Buyback (closing a position) by goods or by hold; opened from the trade hub's drawer. Its screen
 * comes with the buyback work; for now the class name only.
 */
public class V3BuyBackActivity extends V3BaseActivity {
}
