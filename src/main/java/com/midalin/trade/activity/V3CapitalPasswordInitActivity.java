/*
 * Sets a first funds password. The form's listener reads the two fields and calls
 * requestChangePassword, whose request goes out through the form's conn with token 0, and onReply
 * takes the answer. On success the cached account id is set to "1", the funds hub is started and
 * this screen finishes, so back does not return to the form.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.MoneyRequest;
import com.midalin.core.utils.procotol.MoneyResponseParser;
import com.midalin.trade.R;

/**
 * Sets the first funds password (the new one twice); opened from the trade hub's drawer while none
 * is set. Once it is set the funds hub opens in its place.
 */
public class V3CapitalPasswordInitActivity extends V3FormActivity {

    EditText newPwdEdit;
    EditText repeatNewPwdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFormView(R.layout.v3_init_pwd);
        newPwdEdit = et(R.id.new_pwd_edit);
        repeatNewPwdEdit = et(R.id.confirm_pwd_edit);
        PasswordInitClickListener clickListener = new PasswordInitClickListener(this);
        v(R.id.confirm_btn).setOnClickListener(clickListener);
        v(R.id.back_btn).setOnClickListener(clickListener);
    }

    /**
     * Sends the funds password change; with no funds password yet the old one is empty.
     */
    void requestChangePassword(String oldPwd, String newPwd) {
        showDialog();
        // Funds requests go on AppConfig.deviceId, while login password changes go on the session
        // id; token 0 is the only token this screen uses.
        conn.sendAsyncConditional(MoneyRequest.buildModifyPasswordRequest(oldPwd, newPwd), AppConfig.deviceId, 0);
    }

    @Override
    void onReply(byte[] response, int token) {
        if (done(MoneyResponseParser.parseResultStatus(response), "资金密码设置成功")) {
            // Only a successful reply touches the cache; a failed one leaves the form open for
            // another try.
            AppCache.getInstance().getPortfolioCache().setAccountId("1");
            startActivity(new Intent(this, V3MoneyMangerActivity.class));
            finish();
        }
    }
}
