/*
 * Wires the More entries to one click listener and offers two helpers. sendBrocast sends a local
 * broadcast that the module's screens listen for. requestLoginOff sends the logoff to the
 * session's trade address. The screen listens for "v3_finish" itself, so it closes along with the
 * others.
 */
package com.midalin.trade.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.trade.R;

/**
 * "More": settings, warnings, the login and phone passwords, the phone binding, the market status,
 * and logging out (every module screen closes, the session is logged off, both services stop and
 * the cache is cleared). Opened from the trade hub's drawer.
 */
public class V3MoreActivity extends V3BaseActivity {

    Dialog mDialog;

    /**
     * The logoff's reply is not waited for.
     */
    private final HttpSender conn = new HttpSender(null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_more);
        MoreClickListener clickListener = new MoreClickListener(this);
        int[] ids = {R.id.back_btn, R.id.setting_layout, R.id.warning_layout, R.id.change_pwd_layout,
                R.id.reset_phone_pwd_layout, R.id.manger_phone_layout, R.id.status_layout,
                R.id.login_out_layout};
        for (int id : ids) {
            v(id).setOnClickListener(clickListener);
        }
        registerBoradcastReceiver("v3_finish");
    }

    /**
     * Tells the module's screens, e.g. "v3_finish" closes them all.
     */
    void sendBrocast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Local broadcasts reach only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    void requestLoginOff() {
        // Goes to AppConfig.sessionId, the trade address stored at login.
        conn.sendAsyncConditional(ProtocolPacker.buildLogoff(), AppConfig.sessionId, 0);
    }

    @Override
    protected void onDestroy() {
        unregisterBoradcastReceiver();
        super.onDestroy();
    }
}
