package com.midalin.trade.activity;

/**
 * The detail of one held position; opened from a holdings row. Its screen comes with the inquiries
 * work; for now the class name only.
 */
public class V3HoldingDetailMoreActivity extends V3BaseActivity {
}
