/*
 * Handles the account manager's buttons. Back finishes the activity, and add-account opens the
 * login screen in account-adding mode. Any other view id only passes through the click trace enter
 * and exit calls.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AddAccountClickListener implements View.OnClickListener {
    final private V3AccountManagerActivity activity;

    AddAccountClickListener(V3AccountManagerActivity activity){
        this.activity=activity;
    }


    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.back_btn) {
            activity.finish();
        } else if (v.getId() == R.id.add_account_btn) {
            Intent intent = new Intent(activity, V3LoginActivity.class);
            Bundle bundle = new Bundle();
            // The bundle passes loginType 1 and isAccount true to the login screen. The static
            // V3TradeActivity.isShowLogin flag is set before startActivity, so it is already true
            // when that screen starts.
            bundle.putInt("loginType", 1);
            bundle.putBoolean("isAccount", true);
            intent.putExtras(bundle);
            V3TradeActivity.isShowLogin = true;
            activity.startActivity(intent);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
