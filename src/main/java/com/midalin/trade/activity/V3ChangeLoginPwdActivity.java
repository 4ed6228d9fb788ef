/*
 * Sends a login password change for the logged-in account. The form's listener reads the three
 * fields and calls requestChangePassword, and onReply finishes the screen when done reports
 * success; otherwise the form stays for another try.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;

/**
 * Changes the login password of the logged-in saved account: the old password, the new one twice.
 * Opened from the account's swipe menu.
 */
public class V3ChangeLoginPwdActivity extends V3FormActivity {

    /**
     * The password type of the login password.
     */
    private static final String LOGIN_PASSWORD = "0";

    EditText oldPwdEdit;
    EditText newPwdEdit;
    EditText repeatNewPwdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFormView(R.layout.v3_change_loginpwd);
        oldPwdEdit = et(R.id.old_pwd_edit);
        newPwdEdit = et(R.id.new_pwd_edit);
        repeatNewPwdEdit = et(R.id.confirm_pwd_edit);
        ChangeLoginPwdClickListener clickListener = new ChangeLoginPwdClickListener(this);
        v(R.id.confirm_btn).setOnClickListener(clickListener);
        v(R.id.back_btn).setOnClickListener(clickListener);
    }

    /**
     * Sends the change of the login password.
     */
    void requestChangePassword(String oldPwd, String newPwd) {
        showDialog();
        // Goes on the session id, while funds password changes use the device id. The type "0" is
        // the same value V3ChangePwdActivity sends for its login tab.
        conn.sendAsyncConditional(ProtocolPacker.buildChangePassword(LOGIN_PASSWORD, oldPwd, newPwd),
                AppConfig.sessionId, 0);
    }

    @Override
    void onReply(byte[] response, int token) {
        if (done(ResponseParser.parseStatus(response), "登录密码修改成功")) {
            finish();
        }
    }
}
