/*
 * Drives a bank transfer form. onCreate selects the first cached bank account and routes the
 * direction buttons, the bank button, confirm and back to one click listener. The bank button
 * opens a popup whose item listener calls setButtion with the row picked. submit checks the inputs
 * and opens a confirmation whose confirm listener is given the amount and password, and the
 * transfer's reply comes to onReply, which clears the inputs on success.
 */
package com.midalin.trade.activity;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.model.http.PortfolioItem;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.procotol.MoneyResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * Transfers money between a signed bank account and the trade account: the direction (in from
 * the bank or out to it), the bank, the amount and the funds password; a confirmation sends the
 * transfer. Opened from the funds hub, which needs at least one bank account.
 */
public class V3CaptialOperiteActivity extends V3FormActivity {

    /**
     * "I" into the trade account, "O" out to the bank.
     */
    String inOrOut = "I";
    Button in;
    Button out;
    EditText value;
    EditText pwd;
    Resources res;
    /**
     * The confirmation of the transfer, while it shows.
     */
    AlertDialog mDialog;
    /**
     * The bank account chosen.
     */
    PortfolioItem model;

    private Button bankButton;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFormView(R.layout.v3_capital_operite);
        res = getResources();
        in = btn(R.id.in);
        out = btn(R.id.out);
        value = et(R.id.value);
        pwd = et(R.id.pwd);
        bankButton = btn(R.id.bank_list);
        OperiteClickListener clickListener = new OperiteClickListener(this);
        int[] ids = {R.id.in, R.id.out, R.id.bank_list, R.id.confirm_btn, R.id.back_btn};
        for (int id : ids) {
            v(id).setOnClickListener(clickListener);
        }
        // Position 0 needs at least one cached position, otherwise get throws before the form
        // shows.
        setButtion(0);
    }

    /**
     * Chooses the bank account at this position of the funds user info.
     */
    void setButtion(int position) {
        // The popup rows are built by SelectPopup.bankNames from this same cached list.
        model = AppCache.getInstance().getPortfolioCache().getPositions().get(position);
        bankButton.setText(model.getName());
        // Closes the popup after a pick; on the first call, from onCreate, no popup has been
        // opened yet.
        SelectPopup.dismiss(popupWindow);
    }

    /**
     * Opens the list of bank accounts under the bank button.
     */
    void initPopupWindow() {
        // The popup is kept in a field so that setButtion can close it.
        popupWindow = SelectPopup.show(this, SelectPopup.bankNames(AppCache.getInstance().getPortfolioCache().getPositions()),
                new OperiteBankItemClickListener(this), bankButton);
    }

    /**
     * Checks the amount (a positive number of at most two decimals) and the funds password, then
     * asks to confirm the transfer.
     */
    void submit() {
        String amount = value.getText().toString().trim();
        String password = pwd.getText().toString().trim();
        // Both values are trimmed first, so input made only of spaces counts as empty.
        if (amount.length() == 0) {
            DialogToastUtils.showToast(this, "请输入转账金额");
            return;
        }
        // The checks run left to right and stop at the first failure, so parseDouble only sees
        // text isDecimal accepted: "abc" fails the first, "0" the second, "12.345" the third, and
        // "12.34" passes.
        if (!CommonUtils.isDecimal(amount) || Double.parseDouble(amount) <= 0
                || !CommonUtils.isDecimalPlacesAtMost(amount, "2")) {
            DialogToastUtils.showToast(this, "转账金额须为大于0且最多两位小数的数字");
            return;
        }
        if (password.length() == 0) {
            DialogToastUtils.showToast(this, "资金密码为空");
            return;
        }
        // The prompt joins the direction text, the chosen bank's name and the amount with spaces.
        String content = getString("I".equals(inOrOut) ? R.string.v3_money_in : R.string.v3_money_out)
                + " " + model.getName() + " " + amount;
        // Nothing is sent here; the transfer goes only from the confirm listener, which is given
        // the checked amount and password.
        mDialog = DialogToastUtils.showTwoButtonDialog(this, R.string.v3_reminder, content,
                R.string.v3_confirm, new OperiteConfirmClickListener(this, amount, password),
                R.string.v3_cancel, new OperiteDismissClickListener(this));
    }

    @Override
    void onReply(byte[] response, int token) {
        // Only the amount and password are cleared on success, so the direction and bank stay for
        // the next transfer; on failure every field stays for a retry.
        BaseResponse result = MoneyResponseParser.parseBasicResult(response);
        if (result.getCode() == 0) {
            DialogToastUtils.showToastRes(this, R.string.v3_capitalopreatealert_alert);
            value.setText("");
            pwd.setText("");
        } else {
            DialogToastUtils.showToast(this, result.getErrorMessage());
        }
    }
}
