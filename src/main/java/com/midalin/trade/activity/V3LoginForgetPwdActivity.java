package com.midalin.trade.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.model.http.BranchInfo;
import com.midalin.core.model.http.EnvironmentModel;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.adapter.SelectPopupAdapter;
import com.midalin.trade.utils.DialogToastUtils;

import java.util.List;

/**
 * Resets a forgotten login password: the environment, the account, the ID card number, an SMS code
 * the environment sends to the account's phone, and the new password twice. Opened from the login
 * with the environment and the account typed there (extras environmentId and userId).
 */
public class V3LoginForgetPwdActivity extends V3BaseActivity implements FinishListener {

    private static final int VALID_CODE = 2;
    private static final int RESET = 3;
    /**
     * Seconds before another SMS code may be asked for.
     */
    private static final int COUNTDOWN_SECONDS = 60;

    EditText account_edit;
    EditText identitycard_edit;
    EditText newpassword_edit;
    EditText rnewpassword_edit;
    EditText phonecode_edit;
    Button btn_verify_code_get;
    HttpSender conn;
    /**
     * The trade address of the chosen environment, where both requests go.
     */
    String url;
    EnvironmentModel environmentModel;
    BranchInfo environmentVersionModel;
    /**
     * The position of the environment the screen opened with, whose account came from the login.
     */
    int selectIndex;
    String userId;
    boolean isTimerRuning;
    int mCounter;
    Handler mHandler = new Handler();

    private Button environmentButton;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_login_forget_pwd);
        conn = new HttpSender(this);
        account_edit = et(R.id.account_edit);
        identitycard_edit = et(R.id.identitycard_edit);
        newpassword_edit = et(R.id.newpassword_edit);
        rnewpassword_edit = et(R.id.rnewpassword_edit);
        phonecode_edit = et(R.id.phonecode_edit);
        btn_verify_code_get = btn(R.id.btn_verify_code_get);
        environmentButton = btn(R.id.environment_text);
        ResetPwdClickListener clickListener = new ResetPwdClickListener(this);
        btn(R.id.resetlogin_btn).setOnClickListener(clickListener);
        btn_verify_code_get.setOnClickListener(clickListener);
        btn(R.id.back_btn).setOnClickListener(clickListener);
        environmentButton.setOnClickListener(new ForgetPwdPopupListener(this));
        registerBoradcastReceiver("v3_finish");

        environmentVersionModel = AppCache.getInstance().getServerInfo().getConfigMap().get("V3");
        List<EnvironmentModel> environments = environmentVersionModel.getEnvironmentList();
        String environmentId = getIntent().getStringExtra("environmentId");
        for (int i = 0; i < environments.size(); i++) {
            if (environments.get(i).getId().equals(environmentId)) {
                selectIndex = i;
            }
        }
        userId = getIntent().getStringExtra("userId");
        account_edit.setText(userId);
        if (!environments.isEmpty()) {
            setButtion(selectIndex);
        }
    }

    /**
     * Shows the environment at this position as the chosen one; the requests go to its address.
     */
    void setButtion(int index) {
        environmentModel = environmentVersionModel.getEnvironmentList().get(index);
        url = environmentModel.getUrlTrade();
        environmentButton.setText(environmentModel.getName());
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Opens the list of environments under the environment button.
     */
    void initPopupWindow() {
        List<EnvironmentModel> environments = environmentVersionModel.getEnvironmentList();
        String[] names = new String[environments.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = environments.get(i).getName();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.v3_select_popupwindow, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(new SelectPopupAdapter(this, names));
        listView.setOnItemClickListener(new ForgetPwdEnvironmentItemClickListener(this));
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_popupwindow_bg));
        popupWindow.showAsDropDown(environmentButton);
    }

    /**
     * Ends the countdown: the button asks for a code again.
     */
    void stopRefresh() {
        isTimerRuning = false;
        mHandler.removeCallbacksAndMessages(null);
        btn_verify_code_get.setText(R.string.v3_verify_code_get);
        btn_verify_code_get.setEnabled(true);
    }

    @Override
    public void onFinish(boolean success, byte[] response, int token) {
        dismissDialog();
        if (!success) {
            showNetError();
            return;
        }
        BaseResponse result = ResponseParser.parseStatus(response);
        switch (token) {
            case VALID_CODE:
                if (result.getCode() == 0) {
                    DialogToastUtils.showToastRes(this, R.string.v3_send_verifycode_alert);
                    btn_verify_code_get.setEnabled(false);
                    mCounter = COUNTDOWN_SECONDS;
                    mHandler.post(new CountdownTask(this));
                } else {
                    DialogToastUtils.showToast(this, result.getErrorMessage());
                }
                break;
            case RESET:
                if (result.getCode() == 0) {
                    DialogToastUtils.showToastRes(this, R.string.v3_resetlogin_success);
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
