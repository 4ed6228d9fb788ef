package com.midalin.trade.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.model.http.NoticeResponse;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.MoneyResponseParser;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * Resets a forgotten funds password by SMS: the code goes to the phone bound to the trade account
 * (its user info is asked for first), then the new password (six digits) twice and the code.
 * Opened from the funds hub.
 */
public class V3CapitalPwdResetActivity extends V3BaseActivity implements FinishListener {

    static final AppCache CACHE_MANAGER = AppCache.getInstance();

    private static final int USER_INFO = 1;
    private static final int VALID_CODE = 2;
    private static final int RESET = 3;
    /**
     * Seconds before another SMS code may be asked for.
     */
    private static final int COUNTDOWN_SECONDS = 60;

    EditText new_pwd_edit;
    EditText confirm_pwd_edit;
    EditText phone_verify_code;
    Button getphone_btn;
    HttpSender conn;
    boolean isTimerRuning;
    int mCounter;
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_capital_pwd_reset);
        conn = new HttpSender(this);
        new_pwd_edit = et(R.id.new_pwd_edit);
        confirm_pwd_edit = et(R.id.confirm_pwd_edit);
        phone_verify_code = et(R.id.phone_verify_code);
        getphone_btn = btn(R.id.get_phone_btn);
        CapitalPwdResetClickListener clickListener = new CapitalPwdResetClickListener(this);
        getphone_btn.setOnClickListener(clickListener);
        v(R.id.confirm).setOnClickListener(clickListener);
        v(R.id.back_btn).setOnClickListener(clickListener);
        registerBoradcastReceiver("v3_finish");
    }

    /**
     * Ends the countdown: the button asks for a code again.
     */
    void stopRefresh() {
        isTimerRuning = false;
        mHandler.removeCallbacksAndMessages(null);
        getphone_btn.setText(R.string.v3_verify_code_get);
        getphone_btn.setEnabled(true);
    }

    @Override
    public void onFinish(boolean success, byte[] response, int token) {
        if (!success) {
            dismissDialog();
            showNetError();
            return;
        }
        switch (token) {
            case USER_INFO:
                NoticeResponse userInfo = ResponseParser.parsePhone(response);
                if (userInfo.getCode() != 0) {
                    dismissDialog();
                    DialogToastUtils.showToast(this, userInfo.getErrorMessage());
                } else if (!"1".equals(userInfo.getIfBind()) || TextUtils.isEmpty(userInfo.getPhone())) {
                    dismissDialog();
                    DialogToastUtils.showToastRes(this, R.string.v3_unbindphone_error);
                } else {
                    conn.sendAsyncConditional(ProtocolPacker.buildPhoneCode(userInfo.getPhone()),
                            AppConfig.sessionId, VALID_CODE);
                }
                break;
            case VALID_CODE:
                dismissDialog();
                BaseResponse sent = ResponseParser.parseStatus(response);
                if (sent.getCode() == 0) {
                    DialogToastUtils.showToastRes(this, R.string.v3_send_verifycode_alert);
                    getphone_btn.setEnabled(false);
                    mCounter = COUNTDOWN_SECONDS;
                    mHandler.post(new CapitalPwdCountdownTask(this));
                } else {
                    DialogToastUtils.showToast(this, sent.getErrorMessage());
                }
                break;
            case RESET:
                dismissDialog();
                BaseResponse result = MoneyResponseParser.parseResultStatus(response);
                if (result.getCode() == 0) {
                    DialogToastUtils.showToastRes(this, R.string.v3_reset_capital_pwd_success);
                    finish();
                } else {
                    DialogToastUtils.showToast(this, result.getErrorMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        unregisterBoradcastReceiver();
        super.onDestroy();
    }
}
