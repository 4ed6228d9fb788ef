package com.midalin.trade.activity;

/**
 * Changes the login or phone password; opened from the "more" screen. Its screen comes with the
 * passwords work; for now the class name only.
 */
public class V3ChangePwdActivity extends V3BaseActivity {
}
