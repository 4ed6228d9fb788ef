package com.midalin.trade.activity;

/**
 * Changes the login password of the logged-in saved account; opened from its swipe menu. Its screen
 * comes with the passwords work; for now the class name only.
 */
public class V3ChangeLoginPwdActivity extends V3BaseActivity {
}
