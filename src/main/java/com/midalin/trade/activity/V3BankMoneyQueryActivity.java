/*
 * Lets the user pick one of the cached bank positions and ask for its balance. onCreate wires the
 * bank button, confirm and back to one BankQueryClickListener and preselects position 0. The popup
 * lists the same cached positions, and its item listener gets this activity. requestBankMoneyQuery
 * sends on the inherited conn, and onReply either shows the balance or toasts the error.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.PortfolioItem;
import com.midalin.core.model.http.Remark;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.MoneyRequest;
import com.midalin.core.utils.procotol.MoneyResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * Asks a signed bank for the balance of its account, with the funds password; banks that offer no
 * balance query are refused before asking. Opened from the funds hub.
 */
public class V3BankMoneyQueryActivity extends V3FormActivity {

    EditText passwordEdit;
    /**
     * The bank account chosen.
     */
    PortfolioItem model;

    private Button bankButton;
    private TextView balanceText;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFormView(R.layout.v3_bank_money_query);
        passwordEdit = et(R.id.password_edit);
        bankButton = btn(R.id.bank_text);
        balanceText = tv(R.id.moneytotal);
        BankQueryClickListener clickListener = new BankQueryClickListener(this);
        bankButton.setOnClickListener(clickListener);
        v(R.id.confirm_btn).setOnClickListener(clickListener);
        v(R.id.back_btn).setOnClickListener(clickListener);
        // Position 0 is chosen at start, so the portfolio cache must hold at least one position
        // when this screen opens.
        setButtion(0);
    }

    /**
     * Chooses the bank account at this position of the funds user info; the balance shown is
     * cleared.
     */
    void setButtion(int position) {
        // model is replaced on each choice and the balance is cleared, so a balance fetched for
        // the previous account is never left under the new bank name.
        model = AppCache.getInstance().getPortfolioCache().getPositions().get(position);
        bankButton.setText(model.getName());
        balanceText.setText("");
        // On the first call, from onCreate, popupWindow is still null because no list has been
        // shown yet.
        SelectPopup.dismiss(popupWindow);
    }

    /**
     * Opens the list of bank accounts under the bank button.
     */
    void initPopupWindow() {
        // The names come from the same position list that setButtion indexes, so a position picked
        // in the popup is the index setButtion expects.
        popupWindow = SelectPopup.show(this, SelectPopup.bankNames(AppCache.getInstance().getPortfolioCache().getPositions()),
                new BankItemClickListener(this), bankButton);
    }

    /**
     * Asks the bank for the balance of the account with this bank id.
     */
    void requestBankMoneyQuery(String bankNo, String password) {
        showDialog();
        // This request is sent with the device id, where the account and trade screens send the
        // session id.
        conn.sendAsyncConditional(MoneyRequest.buildBankFundsQuery(bankNo, password), AppConfig.deviceId, 0);
    }

    @Override
    void onReply(byte[] response, int token) {
        // The parse result is cast to Remark; code 0 means success, and its text is the balance
        // shown.
        Remark result = (Remark) MoneyResponseParser.parseBankFunds(response);
        if (result.getCode() == 0) {
            balanceText.setText(result.getText());
        } else {
            DialogToastUtils.showToast(this, result.getErrorMessage());
        }
    }
}
