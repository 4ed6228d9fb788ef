/*
 * Binds a phone or unbinds the bound one. All four requests share one callback, onFinish, and
 * their tokens tell them apart. onCreate asks for the user info first, and its reply may switch to
 * the unbind tab. The click listener sends the code request (VALID_CODE) and the confirm request
 * (BIND or UNBIND). A sent code starts the countdown on getcode_btn, and a finished bind or unbind
 * closes the screen.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.model.http.NoticeResponse;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * Binds a phone to the trade account, or unbinds the bound one, each with an SMS code sent to
 * that phone; two tabs choose. It opens on the tab the account's user info calls for. Opened from
 * the "more" screen.
 */
public class V3PhoneMangeActivity extends V3SmsCodeActivity {

    /**
     * The tokens are local to this screen and only tell its replies apart in onFinish.
     */
    private static final int USER_INFO = 0;
    private static final int VALID_CODE = 1;
    private static final int BIND = 2;
    private static final int UNBIND = 3;

    /**
     * 1 binds a phone, 2 unbinds the bound one.
     */
    int index = 1;
    EditText phone_edit;
    EditText authcode_edit;
    TextView binding_phone_text;
    TextView unbinding_phone_text;
    /**
     * Says whether a phone is bound.
     */
    TextView bindingtextvalue;
    Button getcode_btn;
    /**
     * The account's user info: the bound phone.
     */
    NoticeResponse getUserInfoModel;

    private PhoneMangeClickListener clickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCodeView(R.layout.v3_phone_mange);
        phone_edit = et(R.id.phone_edit);
        authcode_edit = et(R.id.authcode_edit);
        binding_phone_text = tv(R.id.binding_phone_text);
        unbinding_phone_text = tv(R.id.unbinding_phone_text);
        bindingtextvalue = tv(R.id.bindingtextvalue);
        getcode_btn = btn(R.id.getcode_btn);
        clickListener = new PhoneMangeClickListener(this);
        int[] ids = {R.id.back_btn, R.id.getcode_btn, R.id.confrim, R.id.binding_phone_text,
                R.id.unbinding_phone_text};
        for (int id : ids) {
            v(id).setOnClickListener(clickListener);
        }
        // The dialog stays up until the user info reply arrives, because onFinish closes it for
        // every reply.
        showDialog();
        conn.sendRequest(ProtocolPacker.buildUserInfo(), AppConfig.sessionId, USER_INFO);
    }

    @Override
    Button codeButton() {
        return getcode_btn;
    }

    @Override
    public void onFinish(boolean success, byte[] response, int token) {
        dismissDialog();
        if (!success) {
            showNetError();
            return;
        }
        if (token == USER_INFO) {
            getUserInfoModel = ResponseParser.parsePhone(response);
            // An error shows the message and leaves the bind tab. An unbound phone also stays on
            // the bind tab. A bound one switches tabs as if the unbind label had been tapped.
            if (getUserInfoModel.getCode() != 0) {
                DialogToastUtils.showToast(this, getUserInfoModel.getErrorMessage());
            } else if ("1".equals(getUserInfoModel.getIfBind())) {
                // A bound phone can only be unbound.
                clickListener.onClick(unbinding_phone_text);
            }
            // The user info reply has its own parser and result, so it must not fall through to
            // the status handling below.
            return;
        }
        // Each of the other three tokens is answered with a plain status, so one check covers all
        // of them.
        BaseResponse result = ResponseParser.parseStatus(response);
        if (result.getCode() != 0) {
            DialogToastUtils.showToast(this, result.getErrorMessage());
            return;
        }
        switch (token) {
            case VALID_CODE:
                // The countdown starts only after the server confirms that the code was sent.
                startCountdown(new PhoneMangeCountdown(this));
                break;
            case BIND:
                DialogToastUtils.showToastRes(this, R.string.v3_bindingphone_success);
                finish();
                break;
            case UNBIND:
                DialogToastUtils.showToastRes(this, R.string.v3_unbindingphone_success);
                finish();
                break;
            default:
                break;
        }
    }
}
