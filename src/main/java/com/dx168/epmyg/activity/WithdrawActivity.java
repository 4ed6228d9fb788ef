/*
 * Loads the balance on create and after each successful withdrawal, gathers the card details from
 * pickers and fields, and submits them through WPBFacade. The balance field links the steps: it
 * enables the submit button, is validated as the amount and is converted to fen for the request.
 * All three requests count code 200 as success. Any other code shows the server's message, and a
 * transport failure shows a fixed one.
 */
package com.dx168.epmyg.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.ResultBean;
import com.dx168.epmyg.bean.WithdrawEntity;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.framework.utils.MD5Util;
import com.dx168.framework.view.CardnoEditText;
import com.dx168.framework.view.CheckCodeButton;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * Withdraws the whole available balance of the cash-ticket account to a bank card: the balance,
 * the card's bank (BankSelectActivity), province, city, number, holder and branch, and the SMS code
 * sent to the user's phone.
 */
public class WithdrawActivity extends BaseActivity {

    /**
     * Request code that marks the bank picker's result in onActivityResult.
     */
    private static final int REQUEST_BANK = 1;

    TextView tv_account_balance;
    View ll_error;
    TextView tv_bank_name;
    TextView tv_province;
    TextView tv_city;
    CardnoEditText et_card_no;
    EditText et_name;
    EditText et_branch;
    EditText et_mobile;
    EditText et_code;
    CheckCodeButton btn_code;
    View btn_submit;

    /**
     * Last balance the server returned; null until the first successful load.
     */
    private BigDecimal balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        ButterKnife.bind(this);
        btn_code.setOnStateChanedListener(new WithdrawCodeStateListener(this));
        // The phone field starts with the signed-in user's number but can be edited, and
        // requestCode sends whatever it holds.
        et_mobile.setText(LoginUser.get().getPhone());
        requestBalance();
    }

    /**
     * Shows the available balance; without it nothing can be withdrawn, so a failure offers a
     * refresh instead.
     */
    private void requestBalance() {
        WPBFacade.getInstance().request(WPBCmd.CUSTOMER_BALANCE, null, new WPBResponseHandler<ResultBean<BigDecimal>>() {
            @Override
            public void onSuccess(WPBCmd command, int code, String msg, ResultBean<BigDecimal> response) {
                if (code == 200) {
                    balance = response.getResult();
                    ll_error.setVisibility(View.GONE);
                    tv_account_balance.setText(FormatUtil.format(balance.doubleValue(), 2) + "元");
                    // Submit stays disabled unless the balance is above zero; a balance of 0.00
                    // disables it.
                    btn_submit.setEnabled(balance.signum() > 0);
                } else {
                    // A non-200 code shows ll_error and the message; the old balance, if any,
                    // stays in place.
                    ll_error.setVisibility(View.VISIBLE);
                    showShortToast(msg);
                }
            }

            @Override
            public void onFailure(WPBCmd command, Throwable error) {
                // A transport failure shows only ll_error, without a toast.
                ll_error.setVisibility(View.VISIBLE);
            }
        });
    }

    public void refresh() {
        requestBalance();
    }

    public void selectBank(View view) {
        startActivityForResult(new Intent(this, BankSelectActivity.class), REQUEST_BANK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BANK && resultCode == RESULT_OK) {
            // The picker returns the bank name in the "data" extra; a cancelled pick leaves the
            // old name.
            tv_bank_name.setText(data.getStringExtra("data"));
        }
    }

    public void selectProvince(View view) {
        final String[] provinces = getResources().getStringArray(R.array.trade_provinces);
        new AlertDialog.Builder(this).setItems(provinces, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row's index into the same array.
                tv_province.setText(provinces[which]);
            }
        }).show();
    }

    /**
     * The city is typed, since it depends on the province.
     */
    public void selectCity(View view) {
        final EditText input = new EditText(this);
        input.setText(tv_city.getText());
        new AlertDialog.Builder(this).setTitle(R.string.trade_city).setView(input)
                .setPositiveButton(R.string.main_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The city is trimmed, and an empty entry clears it.
                        tv_city.setText(input.getText().toString().trim());
                    }
                }).show();
    }

    /**
     * Asks the server to text a code to the phone typed; the button counts down until it may ask
     * again.
     */
    public void requestCode() {
        JSONObject params = new JSONObject();
        try {
            // The phone is sent under the key "me"; a JSON error is only printed and the request
            // still goes out.
            params.put("me", et_mobile.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The button is disabled and greyed before the request so it cannot be tapped twice; both
        // failure paths restore it to blue and enabled.
        btn_code.setEnabled(false);
        btn_code.setTextColor(getResources().getColor(R.color.gray));
        WPBFacade.getInstance().request(WPBCmd.VERIFICATION_CODE, params, new WPBResponseHandler<JSONObject>() {
            @Override
            public void onSuccess(WPBCmd command, int code, String msg, JSONObject response) {
                if (code == 200) {
                    // On 200 the button stays disabled and its countdown starts.
                    btn_code.start();
                } else {
                    showShortToast(msg);
                    btn_code.setEnabled(true);
                    btn_code.setTextColor(getResources().getColor(R.color.blue));
                }
            }

            @Override
            public void onFailure(WPBCmd command, Throwable error) {
                showShortToast("短信验证码获取失败");
                btn_code.setEnabled(true);
                btn_code.setTextColor(getResources().getColor(R.color.blue));
            }
        });
    }

    /**
     * Checks the form, then sends the balance in fen with the code signed as MD5(card number +
     * code).
     */
    public void submit(View view) {
        WithdrawEntity entity = new WithdrawEntity();
        // The amount is first set as plain yuan, or as null when there is no balance, only so
        // getErrorMsg can check it.
        entity.txMoney = balance == null ? null : balance.toPlainString();
        entity.bank = tv_bank_name.getText().toString();
        entity.province = tv_province.getText().toString();
        entity.city = tv_city.getText().toString();
        // Spaces are stripped from the card number before validation and hashing.
        entity.cardNo = et_card_no.getText().toString().replace(" ", "");
        entity.account = et_name.getText().toString().trim();
        entity.subBank = et_branch.getText().toString().trim();
        entity.code = et_code.getText().toString().trim();
        String errorMsg = entity.getErrorMsg();
        if (!TextUtils.isEmpty(errorMsg)) {
            showShortToast(errorMsg);
            return;
        }
        // After validation the amount becomes whole fen. For example, 123.456 moves to 12345.6 and
        // rounds half up to 12346, and 10.5 becomes 1050.
        entity.txMoney = balance.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
        // The raw code is replaced by the MD5 of the card number plus the code, so the hash is
        // taken only after getErrorMsg has seen the plain code.
        entity.code = MD5Util.encode(entity.cardNo + entity.code);
        // Submit is disabled during the request and enabled again on every outcome.
        btn_submit.setEnabled(false);
        showLoadingDialog();
        WPBFacade.getInstance().request(WPBCmd.WIDTHDRAW_WITH_CARD, entity.toParams(), new WPBResponseHandler<Object>() {
            @Override
            public void onSuccess(WPBCmd command, int code, String msg, Object response) {
                hideLoadingDialog();
                btn_submit.setEnabled(true);
                if (code == 200) {
                    showShortToast("提现成功，两小时内到账！");
                    // Reloading the balance shows the new amount and may disable submit again
                    // right after it was enabled above.
                    requestBalance();
                } else {
                    showShortToast(msg);
                }
            }

            @Override
            public void onFailure(WPBCmd command, Throwable error) {
                hideLoadingDialog();
                btn_submit.setEnabled(true);
                showShortToast("网络异常，提现失败!");
            }
        });
    }
}
