package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.MoneyRequest;
import com.midalin.core.utils.procotol.MoneyResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * Changes the funds password: the old one, the new one twice. Opened from the funds hub.
 */
public class V3ChangePasswordActivity extends V3BaseActivity implements FinishListener {

    EditText oldPwdEdit;
    EditText newPwdEdit;
    EditText repeatNewPwdEdit;

    private HttpSender conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_change_money_pwd);
        conn = new HttpSender(this);
        oldPwdEdit = et(R.id.old_pwd_edit);
        newPwdEdit = et(R.id.new_pwd_edit);
        repeatNewPwdEdit = et(R.id.confirm_pwd_edit);
        ChangePasswordClickListener clickListener = new ChangePasswordClickListener(this);
        v(R.id.confirm_btn).setOnClickListener(clickListener);
        v(R.id.back_btn).setOnClickListener(clickListener);
        registerBoradcastReceiver("v3_finish");
    }

    /**
     * Sends the funds password change.
     */
    void requestChangePassword(String oldPwd, String newPwd) {
        showDialog();
        conn.sendAsyncConditional(MoneyRequest.buildModifyPasswordRequest(oldPwd, newPwd), AppConfig.deviceId, 0);
    }

    @Override
    public void onFinish(boolean success, byte[] response, int token) {
        dismissDialog();
        if (!success) {
            showNetError();
            return;
        }
        BaseResponse result = MoneyResponseParser.parseResultStatus(response);
        if (result.getCode() == 0) {
            DialogToastUtils.showToast(this, "资金密码修改成功");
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
