package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.MoneyRequest;
import com.midalin.core.utils.procotol.MoneyResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * Sets the first funds password (the new one twice); opened from the trade hub's drawer while none
 * is set. Once it is set the funds hub opens in its place.
 */
public class V3CapitalPasswordInitActivity extends V3BaseActivity implements FinishListener {

    EditText newPwdEdit;
    EditText repeatNewPwdEdit;

    private HttpSender conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_init_pwd);
        conn = new HttpSender(this);
        newPwdEdit = et(R.id.new_pwd_edit);
        repeatNewPwdEdit = et(R.id.confirm_pwd_edit);
        PasswordInitClickListener clickListener = new PasswordInitClickListener(this);
        v(R.id.confirm_btn).setOnClickListener(clickListener);
        v(R.id.back_btn).setOnClickListener(clickListener);
        registerBoradcastReceiver("v3_finish");
    }

    /**
     * Sends the funds password change; with no funds password yet the old one is empty.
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
            DialogToastUtils.showToast(this, "资金密码设置成功");
            AppCache.getInstance().getPortfolioCache().setAccountId("1");
            startActivity(new Intent(this, V3MoneyMangerActivity.class));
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
