package com.midalin.trade.activity;

/**
 * Binds and unbinds the phone; opened from the "more" screen. Its screen comes with the passwords
 * work; for now the class name only.
 */
public class V3PhoneMangeActivity extends V3BaseActivity {
}
