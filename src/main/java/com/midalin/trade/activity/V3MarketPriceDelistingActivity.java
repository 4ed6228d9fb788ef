package com.midalin.trade.activity;

/**
 * Delisting at the market price; opened from a holdings row. Its screen comes with the delisting
 * work; for now the class name only.
 */
public class V3MarketPriceDelistingActivity extends V3BaseActivity {
}
