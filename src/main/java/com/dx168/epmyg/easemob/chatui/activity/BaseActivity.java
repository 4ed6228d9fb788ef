package com.dx168.epmyg.easemob.chatui.activity;

/**
 * The base of the older chat UI's screens: the app's BaseActivity, with its title, toasts,
 * progress and handler, unchanged.
 */
public class BaseActivity extends com.dx168.epmyg.basic.BaseActivity {
}
