/*
 * Lets the signed-in user request a code for a phone number and then bind that number with the
 * code. onClick checks the input and hands the work to BoundPhonePresenter, which answers through
 * the IBoundView callbacks below. A sent code reveals llVerify and starts btnCheck's countdown. A
 * successful bind returns RESULT_OK and, when the JUMP_OPENACOUNT extra was true, opens
 * OpenAccountActivity before this screen closes.
 */
package com.dx168.epmyg.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.presenter.contract.IBoundPhoneContract;
import com.dx168.epmyg.presenter.impl.BoundPhonePresenter;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.view.CheckCodeView;
import com.dx168.epmyg.view.RichEditText;

/**
 * Binds a phone to the signed-in user by a code sent to it (by SMS, or spoken by a call). Opened
 * by BoundMobileChecker with JUMP_OPENACOUNT, it goes on to open an account once bound.
 */
public class BoundPhoneActivity extends BaseActivity implements IBoundPhoneContract.IBoundView {

    /** The code's kind as the verify service takes it: "0" by SMS, "1" spoken. */
    private static final String CODE_BY_SMS = "0";
    private static final String CODE_BY_VOICE = "1";

    CheckCodeView btnCheck;
    Button btn_bound;
    RichEditText etPhone;
    ImageButton btnClear;
    RichEditText etCode;
    TextView tvBoundMsg;
    TextView tvVoice;
    TextView tvContact;
    LinearLayout llVerify;
    TextView tvTitle;

    private BoundPhonePresenter presenter;
    /**
     * Read once in onCreate from the "JUMP_OPENACOUNT" extra, false when absent; it changes both
     * the hint text and what follows a successful bind.
     */
    private boolean jumpOpenAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_phone);
        ButterKnife.bind(this);
        presenter = new BoundPhonePresenter(this);
        jumpOpenAccount = getIntent().getBooleanExtra("JUMP_OPENACOUNT", false);
        tvTitle.setText("绑定手机号");
        if (jumpOpenAccount) {
            tvBoundMsg.setText("开户前请先绑定手机号");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown that onGetAuthcodeSuccess starts, before the base class tears the
        // activity down.
        btnCheck.cancel();
        super.onDestroy();
    }

    /**
     * Every clickable view of the screen, told apart by its id.
     */
    public void onClick(View v) {
        int id = v.getId();
        // Read once for every branch, though only the code request and the bind use it.
        String phone = etPhone.getText().toString();
        if (id == R.id.btn_check || id == R.id.tv_voice) {
            // The check is only on length and first character: "12345678901" passes, while a
            // 10-character "1234567890" gets the toast and sends no request.
            if (phone.length() == 11 && phone.startsWith("1")) {
                // The voice link asks for CODE_BY_VOICE and the button for CODE_BY_SMS, both
                // through the same presenter call.
                presenter.getAuthCode(phone, id == R.id.tv_voice ? CODE_BY_VOICE : CODE_BY_SMS);
            } else {
                showLongToast("请输入正确的手机号");
            }
        } else if (id == R.id.btn_clear) {
            etPhone.setText("");
        } else if (id == R.id.btn_bound) {
            // Binding checks only that both fields are non-empty, and uses each field's own hint
            // as the message.
            if (TextUtils.isEmpty(phone)) {
                showLongToast(etPhone.getHint().toString());
            } else if (TextUtils.isEmpty(etCode.getText())) {
                showLongToast(etCode.getHint().toString());
            } else {
                presenter.boundPhone(phone, etCode.getText().toString());
            }
        } else if (id == R.id.tv_contact || id == R.id.tv_contact_right) {
            ChatService.getInstance().start(this);
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onGetAuthcodeSuccess(String tokenId) {
        showLongToast("验证码已发送");
        llVerify.setVisibility(View.VISIBLE);
        btnCheck.start();
    }

    @Override
    public void onGetAuthCodeError(String message) {
        showLongToast(message);
    }

    @Override
    public void onBoundSuccess() {
        showLongToast("绑定成功");
        // The result is set before finish, so the caller sees RESULT_OK whether or not the account
        // screen follows.
        setResult(RESULT_OK);
        if (jumpOpenAccount) {
            // The account screen is started before finish, so leaving it does not come back to
            // this screen.
            startActivity(OpenAccountActivity.class);
        }
        finish();
    }

    @Override
    public void onBoundFailed(int code, String message) {
        showLongToast(message);
    }
}
