package com.midalin.trade.activity;

/**
 * The funds hub; opened from the trade hub's drawer once the funds password is set. Its screen
 * comes with the funds work; for now the class name only.
 */
public class V3MoneyMangerActivity extends V3BaseActivity {
}
