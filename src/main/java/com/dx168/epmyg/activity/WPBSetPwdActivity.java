/*
 * Reuses OpenAccountActivity unchanged, except that the title reads 设置现金券密码 and the title bar is
 * forced visible.
 */
package com.dx168.epmyg.activity;

import android.os.Bundle;
import android.view.View;

public class WPBSetPwdActivity extends OpenAccountActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setTitle("设置现金券密码");
        getTitleView().setVisibility(View.VISIBLE);
    }
}
