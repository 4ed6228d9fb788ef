/*
 * Changes one of two passwords through the same form. The two tabs set type, the form's listener
 * reads the fields and calls requestChangePassword with it, and onReply closes the screen when
 * done accepts the reply status. Both kinds of password go out the same way, differing only in the
 * type sent.
 */
package com.midalin.trade.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;

/**
 * Changes the login password or the phone trading password, chosen by two tabs: the old password,
 * the new one twice. Opened from the "more" screen.
 */
public class V3ChangePwdActivity extends V3FormActivity {

    /**
     * The tab chosen, sent as the password type: 0 the login password, 1 the phone password.
     */
    int type;
    TextView login_pwd_text;
    TextView phone_pwd_text;
    EditText oldPwdEdit;
    EditText newPwdEdit;
    EditText repeatNewPwdEdit;
    Resources res;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFormView(R.layout.v3_change_pwd);
        res = getResources();
        login_pwd_text = tv(R.id.login_pwd_text);
        phone_pwd_text = tv(R.id.phone_pwd_text);
        oldPwdEdit = et(R.id.old_pwd_edit);
        newPwdEdit = et(R.id.new_pwd_edit);
        repeatNewPwdEdit = et(R.id.confirm_pwd_edit);
        ChangePwdClickListener clickListener = new ChangePwdClickListener(this);
        login_pwd_text.setOnClickListener(clickListener);
        phone_pwd_text.setOnClickListener(clickListener);
        v(R.id.confirm_btn).setOnClickListener(clickListener);
        v(R.id.back_btn).setOnClickListener(clickListener);
    }

    /**
     * Sends the change of the password of this type.
     */
    void requestChangePassword(String oldPwd, String newPwd, int type) {
        showDialog();
        // type becomes its decimal string, so 0 and 1 go out as "0" and "1"; the field's default 0
        // means the login password until a tab changes it.
        conn.sendAsyncConditional(ProtocolPacker.buildChangePassword(String.valueOf(type), oldPwd, newPwd),
                AppConfig.sessionId, 0);
    }

    @Override
    void onReply(byte[] response, int token) {
        // One message covers both types, and a failed status leaves the form open for another try.
        if (done(ResponseParser.parseStatus(response), "密码修改成功")) {
            finish();
        }
    }
}
