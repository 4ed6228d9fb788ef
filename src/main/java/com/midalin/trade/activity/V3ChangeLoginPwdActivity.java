package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * Changes the login password of the logged-in saved account: the old password, the new one twice.
 * Opened from the account's swipe menu.
 */
public class V3ChangeLoginPwdActivity extends V3BaseActivity implements FinishListener {

    /**
     * The password type of the login password.
     */
    private static final String LOGIN_PASSWORD = "0";

    EditText oldPwdEdit;
    EditText newPwdEdit;
    EditText repeatNewPwdEdit;

    private HttpSender conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_change_loginpwd);
        conn = new HttpSender(this);
        oldPwdEdit = et(R.id.old_pwd_edit);
        newPwdEdit = et(R.id.new_pwd_edit);
        repeatNewPwdEdit = et(R.id.confirm_pwd_edit);
        ChangeLoginPwdClickListener clickListener = new ChangeLoginPwdClickListener(this);
        v(R.id.confirm_btn).setOnClickListener(clickListener);
        v(R.id.back_btn).setOnClickListener(clickListener);
        registerBoradcastReceiver("v3_finish");
    }

    /**
     * Sends the change of the login password.
     */
    void requestChangePassword(String oldPwd, String newPwd) {
        showDialog();
        conn.sendAsyncConditional(ProtocolPacker.buildChangePassword(LOGIN_PASSWORD, oldPwd, newPwd),
                AppConfig.sessionId, 0);
    }

    @Override
    public void onFinish(boolean success, byte[] response, int token) {
        dismissDialog();
        if (!success) {
            showNetError();
            return;
        }
        BaseResponse result = ResponseParser.parseStatus(response);
        if (result.getCode() == 0) {
            DialogToastUtils.showToast(this, "登录密码修改成功");
            finish();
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
