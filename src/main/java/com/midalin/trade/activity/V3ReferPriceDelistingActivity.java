package com.midalin.trade.activity;

/**
 * Delisting at a reference price; opened from a holdings row. Its screen comes with the delisting
 * work; for now the class name only.
 */
public class V3ReferPriceDelistingActivity extends V3BaseActivity {
}
