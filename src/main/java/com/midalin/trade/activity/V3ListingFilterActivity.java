package com.midalin.trade.activity;

/**
 * Filters and searches the listings; opened from the trade hub's drawer. Its screen comes with the
 * listings work; for now the class name only.
 */
public class V3ListingFilterActivity extends V3BaseActivity {
}
