/*
 * Handles the bank balance query screen. Back closes it, the bank text opens the bank picker
 * popup, and confirm validates the funds password before starting the balance request. The request
 * only starts if the selected bank supports balance queries. Each click reads the activity's
 * passwordEdit and model at that moment, so the latest input and selected bank are used.
 */
package com.midalin.trade.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BankQueryClickListener implements View.OnClickListener {
    final private V3BankMoneyQueryActivity activity;

    BankQueryClickListener(V3BankMoneyQueryActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.back_btn) {
            activity.finish();
        } else if (v.getId() == R.id.confirm_btn) {
            // The password is trimmed, so input made only of spaces counts as empty. The keyboard
            // is hidden before any check, so it closes whether or not the request goes ahead.
            String funds_password = activity.passwordEdit.getText().toString()
                    .trim();
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.passwordEdit.getWindowToken(), 0);
            if ("".equals(funds_password)) {
                DialogToastUtils.showToast(activity,
                        "资金密码为空");
                // This early return skips the exit call at the end of onClick, so the trace exit
                // is called here to keep each enter paired with exactly one exit.
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // The bank number is read before the support check but is only used when the request
            // is actually sent.
            String bankNo = activity.model.getBankNo();
            // an empty value means the bank offers no balance query
            if (activity.model.getBalanceQuerySupport()
                    .equals("")) {
                DialogToastUtils.showToast(activity,
                        "此银行不支持余额查询");
            }else {
                activity.requestBankMoneyQuery(bankNo, funds_password);
            }
        } else if (v.getId() == R.id.bank_text) {
            activity.initPopupWindow();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
