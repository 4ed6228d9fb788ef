/*
 * Lets the user confirm a card withdrawal. It shows the masked phone and formatted card number,
 * asks for an SMS verification code, and sends the withdrawal through WPBFacade. The caller must
 * call setWithdrawEntity and setMoney before showing the dialog, because onCreate and the OK
 * handler read both values. Pressing OK writes the converted amount and the verification code into
 * the entity, sends WIDTHDRAW_WITH_CARD, and hides the form behind a progress bar while it waits.
 * On success it tells the Listener.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.WithdrawEntity;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.framework.utils.MD5Util;
import com.dx168.framework.view.CheckCodeButton;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡劵提现对话框
 */
public class CouponDrawDialog extends Dialog {
    @Bind(R.id.tv_bank_card)
    TextView tv_bank_card;
    @Bind(R.id.tv_phone)
    TextView tv_phone;
    @Bind(R.id.pb)
    ProgressBar pb;
    @Bind(R.id.ll_content)
    View ll_content;
    @Bind(R.id.et_verify_code)
    EditText et_verify_code;
    @Bind(R.id.btn_code)
    CheckCodeButton btn_code;

    private String money;
    private WithdrawEntity withdrawEntity;

    private Listener listener;

    /**
     * requestWindowFeature must be called before setContentView. The layout is set here so that
     * ButterKnife.bind in onCreate can find the views.
     */
    public CouponDrawDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_coupon_draw);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        tv_phone.setText(FormatUtil.encryptPhone(LoginUser.get().getPhone()));
        ll_content.setVisibility(View.VISIBLE);
        // Reads withdrawEntity.cardNo, so a null entity throws here when the dialog is first
        // created.
        tv_bank_card.setText(FormatUtil.formatBankCard(withdrawEntity.cardNo, true));
    }

    @OnClick(R.id.btn_cancel)
    public void onClickCancel() {
        dismiss();
    }

    @OnClick(R.id.btn_code)
    public void onClickBtnCode() {
        JSONObject params = new JSONObject();
        try {
            params.put("me", LoginUser.get().getPhone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The button is greyed and disabled while the request is in flight. A 200 code starts the
        // CheckCodeButton countdown; any other code, or a network failure, re-enables it as a
        // retry button.
        WPBFacade.getInstance().request(WPBCmd.VERIFICATION_CODE, params, new WPBResponseHandler<JSONObject>() {
            @Override
            public void onStart() {
                btn_code.setEnabled(false);
                btn_code.setTextColor(getContext().getResources().getColor(R.color.gray));
                btn_code.setText("正在获取");
            }

            @Override
            public void onSuccess(WPBCmd command, int code, String msg, JSONObject response) {
                if (code == 200) {
                    btn_code.start();
                } else {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                    btn_code.setEnabled(true);
                    btn_code.setTextColor(getContext().getResources().getColor(R.color.blue));
                    btn_code.setText("重新获取");
                }
            }

            @Override
            public void onFailure(WPBCmd command, Throwable error) {
                btn_code.setEnabled(true);
                btn_code.setTextColor(getContext().getResources().getColor(R.color.blue));
                btn_code.setText("重新获取");
                Toast.makeText(getContext(), "短信验证码获取失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    @OnClick(R.id.btn_ok)
    public void onClickBtnOk(View v) {
        // processWithdrawEntity fills in and returns the entity it is given, so the dialog's
        // withdrawEntity field is changed as well.
        WithdrawEntity tmp = processWithdrawEntity(withdrawEntity);
        final String errorMsg = tmp.getErrorMsg();

        // A non-empty error message from the entity is shown, and no request is sent.
        if (!TextUtils.isEmpty(errorMsg)) {
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_LONG).show();
            return;
        }

        WPBFacade.getInstance().request(WPBCmd.WIDTHDRAW_WITH_CARD, tmp.toParams(), new WPBResponseHandler() {
            @Override
            public void onStart() {
                pb.setVisibility(View.VISIBLE);
                ll_content.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSuccess(WPBCmd command, int code, String msg, Object response) {
                // Only code 200 closes the dialog and notifies the listener. Any other code leaves
                // the dialog open and shows the server message, so the user can try again.
                if (code == 200) {
                    dismiss();
                    Toast.makeText(getContext(), "提现成功，两小时内到账！", Toast.LENGTH_LONG).show();
                    if (listener != null) listener.onSuccess();
                } else {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(WPBCmd command, Throwable error) {
                Toast.makeText(getContext(), "网络异常，提现失败!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                pb.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 处理提现信息
     */
    private WithdrawEntity processWithdrawEntity(WithdrawEntity entity) {
        // Replaces txMoney with the value from setMoney multiplied by 100 and formatted with no
        // decimals. For example, "12.5" gives 1250.0, which is formatted as "1250". If money is
        // null or not a number, the exception is swallowed and txMoney becomes "0".
        entity.txMoney = money;
        double realMoney = 0;
        try {
            realMoney = Double.valueOf(entity.txMoney) * 100;
        } catch (Throwable e) {
        }
        DecimalFormat fmt = new DecimalFormat("0");
        entity.txMoney = String.valueOf(fmt.format(realMoney));

        // When a code has been entered, the entity gets MD5Util.encode of cardNo followed by the
        // code. An empty field sets code to null.
        String verifyCode = et_verify_code.getText().toString();
        if (!TextUtils.isEmpty(verifyCode)) {
            entity.code = MD5Util.encode(entity.cardNo + verifyCode);
        } else {
            entity.code = null;
        }
        return entity;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setWithdrawEntity(WithdrawEntity withdrawEntity) {
        this.withdrawEntity = withdrawEntity;
    }

    public interface Listener {
        void onSuccess();
    }
}
