/*
 * Wires the funds hub's entries to one click listener and copies the cached bank accounts into
 * moneyList on creation. capitalBankInfo uses that list to refuse with a toast when there are
 * none. The screen also listens for "v3_finish" to close with the module, and unregisters on
 * destroy.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.PortfolioItem;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The funds hub, opened from the trade hub's drawer once the funds password is set: the bank
 * accounts, transfers in and out, the bank balance, the capital flow, and changing or resetting
 * the funds password. The bank accounts are the ones the trade hub's funds user info query
 * returned.
 */
public class V3MoneyMangerActivity extends V3BaseActivity {

    /**
     * The bank accounts signed with the trade account; the bank screens need at least one.
     */
    List<PortfolioItem> moneyList = new ArrayList<PortfolioItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_in_out_money);
        MoneyManagerClickListener clickListener = new MoneyManagerClickListener(this);
        int[] ids = {R.id.back_btn, R.id.money_usrinfo, R.id.capital_operite, R.id.change_password_layout,
                R.id.capital_query, R.id.bank_query_layout, R.id.forgot_pwd_layout};
        for (int id : ids) {
            v(id).setOnClickListener(clickListener);
        }
        // The accounts are copied once, so later changes to the cached list are not seen here
        // until the screen is created again.
        moneyList.addAll(AppCache.getInstance().getPortfolioCache().getPositions());
        registerBoradcastReceiver("v3_finish");
    }

    /**
     * Opens the bank account details, or says there are none.
     */
    void capitalBankInfo() {
        // An empty list means no bank account is signed, so the details screen does not open.
        if (moneyList.isEmpty()) {
            DialogToastUtils.showToastRes(this, R.string.v3_no_query_bank_info);
        } else {
            startActivity(new Intent(this, V3CapitalBankInfoActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterBoradcastReceiver();
        super.onDestroy();
    }
}
