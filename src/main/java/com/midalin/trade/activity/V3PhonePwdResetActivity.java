package com.midalin.trade.activity;

/**
 * Resets the phone trading password; opened from the "more" screen. Its screen comes with the
 * passwords work; for now the class name only.
 */
public class V3PhonePwdResetActivity extends V3BaseActivity {
}
