package com.midalin.trade.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.PortfolioItem;
import com.midalin.core.model.http.Remark;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.MoneyRequest;
import com.midalin.core.utils.procotol.MoneyResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.adapter.SelectPopupAdapter;
import com.midalin.trade.utils.DialogToastUtils;

import java.util.List;

/**
 * Asks a signed bank for the balance of its account, with the funds password; banks that offer no
 * balance query are refused before asking. Opened from the funds hub.
 */
public class V3BankMoneyQueryActivity extends V3BaseActivity implements FinishListener {

    EditText passwordEdit;
    /**
     * The bank account chosen.
     */
    PortfolioItem model;

    private Button bankButton;
    private TextView balanceText;
    private PopupWindow popupWindow;
    private HttpSender conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_bank_money_query);
        conn = new HttpSender(this);
        passwordEdit = et(R.id.password_edit);
        bankButton = btn(R.id.bank_text);
        balanceText = tv(R.id.moneytotal);
        BankQueryClickListener clickListener = new BankQueryClickListener(this);
        bankButton.setOnClickListener(clickListener);
        v(R.id.confirm_btn).setOnClickListener(clickListener);
        v(R.id.back_btn).setOnClickListener(clickListener);
        setButtion(0);
        registerBoradcastReceiver("v3_finish");
    }

    /**
     * Chooses the bank account at this position of the funds user info; the balance shown is
     * cleared.
     */
    void setButtion(int position) {
        model = AppCache.getInstance().getPortfolioCache().getPositions().get(position);
        bankButton.setText(model.getName());
        balanceText.setText("");
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Opens the list of bank accounts under the bank button.
     */
    void initPopupWindow() {
        List<PortfolioItem> banks = AppCache.getInstance().getPortfolioCache().getPositions();
        String[] names = new String[banks.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = banks.get(i).getName();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.v3_select_popupwindow, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(new SelectPopupAdapter(this, names));
        listView.setOnItemClickListener(new BankItemClickListener(this));
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_popupwindow_bg));
        popupWindow.showAsDropDown(bankButton);
    }

    /**
     * Asks the bank for the balance of the account with this bank id.
     */
    void requestBankMoneyQuery(String bankNo, String password) {
        showDialog();
        conn.sendAsyncConditional(MoneyRequest.buildBankFundsQuery(bankNo, password), AppConfig.deviceId, 0);
    }

    @Override
    public void onFinish(boolean success, byte[] response, int token) {
        dismissDialog();
        if (!success) {
            showNetError();
            return;
        }
        Remark result = (Remark) MoneyResponseParser.parseBankFunds(response);
        if (result.getCode() == 0) {
            balanceText.setText(result.getText());
        } else {
            DialogToastUtils.showToast(this, result.getErrorMessage());
        }
    }

    @Override
    protected void onDestroy() {
        unregisterBoradcastReceiver();
        super.onDestroy();
    }
}
