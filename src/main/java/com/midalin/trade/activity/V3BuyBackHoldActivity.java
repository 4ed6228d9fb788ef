package com.midalin.trade.activity;

/**
 * Buyback of one held position; opened from a holdings row. Its screen comes with the buyback work;
 * for now the class name only.
 */
public class V3BuyBackHoldActivity extends V3BaseActivity {
}
