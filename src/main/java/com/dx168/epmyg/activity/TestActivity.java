/*
 * Shows the client id held by DataManager in a single text view, read once when the screen is
 * created.
 */
package com.dx168.epmyg.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.DataManager;

public class TestActivity extends BaseActivity {

    private TextView tv_cid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        tv_cid = (TextView)findViewById(R.id.tv_cid);
        tv_cid.setText(DataManager.getInstance().getGeTuiClientId());
    }
}
