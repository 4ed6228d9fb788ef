package com.midalin.trade.activity;

/**
 * Sets the first funds password; opened from the trade hub's drawer while none is set. Its screen
 * comes with the funds work; for now the class name only.
 */
public class V3CapitalPasswordInitActivity extends V3BaseActivity {
}
