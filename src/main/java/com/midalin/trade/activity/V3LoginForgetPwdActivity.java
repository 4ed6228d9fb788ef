/*
 * Runs the password reset screen on top of V3SmsCodeActivity. onCreate preselects the environment
 * the login passed and fills in its account, and the chosen environment sets url. The replies to
 * the SMS code request and to the reset both come back to onFinish, told apart by token. A sent
 * code leads to the countdown on the button codeButton returns, and a finished reset ends with its
 * success message.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.model.http.BranchInfo;
import com.midalin.core.model.http.EnvironmentModel;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;

import java.util.List;

/**
 * Resets a forgotten login password: the environment, the account, the ID card number, an SMS code
 * the environment sends to the account's phone, and the new password twice. Opened from the login
 * with the environment and the account typed there (extras environmentId and userId).
 */
public class V3LoginForgetPwdActivity extends V3SmsCodeActivity {

    /**
     * Tokens of the SMS code request and of the reset, read back in onFinish.
     */
    private static final int VALID_CODE = 2;
    private static final int RESET = 3;

    EditText account_edit;
    EditText identitycard_edit;
    EditText newpassword_edit;
    EditText rnewpassword_edit;
    EditText phonecode_edit;
    Button btn_verify_code_get;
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
    /**
     * The account passed from the login, shown in the account field.
     */
    String userId;

    private Button environmentButton;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCodeView(R.layout.v3_login_forget_pwd);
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

        environmentVersionModel = AppCache.getInstance().getServerInfo().getConfigMap().get("V3");
        List<EnvironmentModel> environments = environmentVersionModel.getEnvironmentList();
        String environmentId = getIntent().getStringExtra("environmentId");
        // No match leaves selectIndex at 0, the first environment, and a missing extra matches
        // nothing; if ids repeat, the last match wins.
        for (int i = 0; i < environments.size(); i++) {
            if (environments.get(i).getId().equals(environmentId)) {
                selectIndex = i;
            }
        }
        userId = getIntent().getStringExtra("userId");
        account_edit.setText(userId);
        // With no environments nothing is chosen and url stays null.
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
        // popupWindow is still null on the call from onCreate.
        SelectPopup.dismiss(popupWindow);
    }

    /**
     * Opens the list of environments under the environment button.
     */
    void initPopupWindow() {
        popupWindow = SelectPopup.show(this, SelectPopup.environmentNames(environmentVersionModel.getEnvironmentList()),
                new ForgetPwdEnvironmentItemClickListener(this), environmentButton);
    }

    @Override
    Button codeButton() {
        // Hands the base class the button that asks for the SMS code.
        return btn_verify_code_get;
    }

    @Override
    public void onFinish(boolean success, byte[] response, int token) {
        // The progress dialog closes on every reply; a network failure stops here, before any
        // parsing.
        dismissDialog();
        if (!success) {
            showNetError();
            return;
        }
        // Both replies share the same status format, so one parse serves either token.
        BaseResponse result = ResponseParser.parseStatus(response);
        switch (token) {
            case VALID_CODE:
                // countdownIfSent reads the status to decide whether the countdown task runs.
                countdownIfSent(result, new CountdownTask(this));
                break;
            case RESET:
                finishIfDone(result, R.string.v3_resetlogin_success);
                break;
            default:
                break;
        }
    }
}
