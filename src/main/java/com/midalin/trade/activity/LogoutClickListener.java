/*
 * Logs out one stored account when its menu item is tapped. It removes the account's entry from
 * the activity's shared preferences, drops the saved environment and last-account keys, and closes
 * the activity's dialog. It then reloads the account list, broadcasts a local finish signal, asks
 * the server to log off, stops the quotation and heartbeat services and resets the app cache.
 * Everything it touches is on the activity reached through the holder's activity field.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.midalin.core.model.business.ContractInfo;
import com.midalin.core.model.cache.AppCache;
import com.midalin.core.utils.SharedPrefsUtils;
import com.midalin.trade.service.V3HeartService;
import com.midalin.trade.service.V3TradeQuotationService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Set;

@NBSInstrumented
class LogoutClickListener implements View.OnClickListener {
    /**
     * Menu listener whose activity field supplies the preferences, dialog and service calls used
     * below.
     */
    final AccountMenuClickListener holder;
    /**
     * Account whose stored entry is removed on click.
     */
    final ContractInfo account;

    LogoutClickListener(AccountMenuClickListener accountMenuClickListener, ContractInfo contractInfo) {
        this.holder = accountMenuClickListener;
        this.account = contractInfo;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Set<String> accounts = SharedPrefsUtils.getJoinedSet(this.holder.activity.spf, "account_tradeEnvironment", null);
        // The entry is matched as code, a comma, then remark; for code 8001 and remark demo the
        // string "8001,demo" is removed, and an entry stored in any other form stays in the set.
        accounts.remove(this.account.getCode() + "," + this.account.getRemark());
        SharedPreferences.Editor editor = this.holder.activity.spf.edit();
        // The modified set is written back through the same helper and key it was read with, so
        // the stored format does not change.
        SharedPrefsUtils.putJoinedSet(editor, "account_tradeEnvironment", accounts);
        editor.remove("environmentId");
        editor.remove("lastAccount");
        editor.apply();
        editor.commit();
        // Dismisses only when a dialog exists and is showing, and clears the reference so later
        // checks see no dialog.
        if (!(this.holder.activity.mDialog == null || !this.holder.activity.mDialog.isShowing())) {
            this.holder.activity.mDialog.dismiss();
            this.holder.activity.mDialog = null;
        }
        this.holder.activity.getAccountList();
        Intent intent = new Intent();
        intent.setAction("v3_finish");
        // Sent through the local broadcast manager, so only receivers registered in this app get
        // the "v3_finish" action.
        LocalBroadcastManager.getInstance(this.holder.activity.getApplicationContext()).sendBroadcast(intent);
        this.holder.activity.requestLoginOff();
        this.holder.activity.stopService(new Intent(this.holder.activity, V3TradeQuotationService.class));
        this.holder.activity.stopService(new Intent(this.holder.activity, V3HeartService.class));
        AppCache.getInstance().resetAll();
        NBSEventTraceEngine.onClickEventExit();
    }
}
