/*
 * Sends a funds password change. The form's listener reads the three fields and calls
 * requestChangePassword, whose request goes on the device id with token 0. onReply closes the
 * screen when done accepts the funds result status.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.MoneyRequest;
import com.midalin.core.utils.procotol.MoneyResponseParser;
import com.midalin.trade.R;

/**
 * Changes the funds password: the old one, the new one twice. Opened from the funds hub.
 */
public class V3ChangePasswordActivity extends V3FormActivity {

    EditText oldPwdEdit;
    EditText newPwdEdit;
    EditText repeatNewPwdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFormView(R.layout.v3_change_money_pwd);
        oldPwdEdit = et(R.id.old_pwd_edit);
        newPwdEdit = et(R.id.new_pwd_edit);
        repeatNewPwdEdit = et(R.id.confirm_pwd_edit);
        ChangePasswordClickListener clickListener = new ChangePasswordClickListener(this);
        v(R.id.confirm_btn).setOnClickListener(clickListener);
        v(R.id.back_btn).setOnClickListener(clickListener);
    }

    /**
     * Sends the funds password change.
     */
    void requestChangePassword(String oldPwd, String newPwd) {
        showDialog();
        // The same request builder serves the first-time setup, which passes an empty old
        // password.
        conn.sendAsyncConditional(MoneyRequest.buildModifyPasswordRequest(oldPwd, newPwd), AppConfig.deviceId, 0);
    }

    @Override
    void onReply(byte[] response, int token) {
        // A failed result keeps the screen open, with its fields, for another try.
        if (done(MoneyResponseParser.parseResultStatus(response), "资金密码修改成功")) {
            finish();
        }
    }
}
