/*
 * Deletes one saved account when the menu's delete button is tapped. The account is removed from
 * the joined string set stored under "account_tradeEnvironment" in the activity's shared
 * preferences. The activity's account list and adapter are then refreshed, and the menu dialog is
 * closed.
 */
package com.midalin.trade.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.midalin.core.model.business.ContractInfo;
import com.midalin.core.utils.SharedPrefsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Set;

@NBSInstrumented
class AccountDeleteClickListener implements View.OnClickListener {
    final private AccountMenuClickListener holder;
    final private ContractInfo account;

    AccountDeleteClickListener(AccountMenuClickListener holder,ContractInfo account){
        this.holder=holder;
        this.account=account;
    }


    @Override
    public void onClick(View arg0) {
        NBSEventTraceEngine.onClickEventEnter(arg0, this);
        Set<String> tradeEnvironmentSet = SharedPrefsUtils.getJoinedSet(
                holder.activity.spf, "account_tradeEnvironment", null);
        // The stored entry is the account's code and remark joined by a comma, so both must match
        // exactly. Example: code "A1" with remark "sim" removes "A1,sim". An entry that is not in
        // the set leaves the set unchanged.
        tradeEnvironmentSet.remove(account
                .getCode() + "," + account.getRemark());
        SharedPreferences.Editor editor = holder.activity.spf.edit();
        SharedPrefsUtils.putJoinedSet(editor, "account_tradeEnvironment",
                tradeEnvironmentSet);
        editor.apply();
        editor.commit();

        // Order matters here. The preference write comes first, then the activity rebuilds its
        // list, and only after that is the adapter told to redraw.
        holder.activity.getAccountList();
        holder.activity.adapter.notifyDataSetChanged();
        // Only a dialog that exists and is showing is dismissed. The field is then cleared so the
        // activity no longer holds the closed dialog.
        if (holder.activity.mDialog != null && holder.activity.mDialog.isShowing()) {
            holder.activity.mDialog.dismiss();
            holder.activity.mDialog = null;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
