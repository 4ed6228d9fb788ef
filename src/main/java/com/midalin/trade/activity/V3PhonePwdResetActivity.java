/*
 * Resets the phone trading password in a chain of requests that all arrive in onFinish. The user
 * info request is sent with token USER_INFO, and boundPhone reads the phone from its reply. If a
 * phone is found, the code request follows at once. A sent code starts the countdown on
 * getphone_btn. The RESET reply closes the screen when it succeeds.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.midalin.core.model.http.NoticeResponse;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;

/**
 * Resets the phone trading password by SMS: the code goes to the phone bound to the trade account
 * (its user info is asked for first), then the new password twice and the code. Opened from the
 * "more" screen.
 */
public class V3PhonePwdResetActivity extends V3SmsCodeActivity {

    /**
     * These values differ from those of the phone management screen, and that is fine because each
     * screen reads only its own tokens.
     */
    private static final int USER_INFO = 1;
    private static final int VALID_CODE = 2;
    private static final int RESET = 3;

    EditText newphonenumber_edit;
    EditText rnewphonenumber_edit;
    EditText phonecode_edit;
    Button getphone_btn;
    /**
     * The bound phone, once asked for.
     */
    NoticeResponse getUserInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCodeView(R.layout.v3_phone_pwd_reset);
        newphonenumber_edit = et(R.id.newphonenumber_edit);
        rnewphonenumber_edit = et(R.id.rnewphonenumber_edit);
        phonecode_edit = et(R.id.phonecode_edit);
        getphone_btn = btn(R.id.getphone_btn);
        PhonePwdResetClickListener clickListener = new PhonePwdResetClickListener(this);
        getphone_btn.setOnClickListener(clickListener);
        v(R.id.confirm).setOnClickListener(clickListener);
        v(R.id.back_btn).setOnClickListener(clickListener);
    }

    @Override
    Button codeButton() {
        return getphone_btn;
    }

    @Override
    public void onFinish(boolean success, byte[] response, int token) {
        // On any failure the dialog closes and the chain stops.
        if (!success) {
            dismissDialog();
            showNetError();
            return;
        }
        switch (token) {
            case USER_INFO:
                // This branch leaves the dialog open, because on success the code request follows
                // at once and its VALID_CODE reply closes it. When boundPhone returns null, no
                // code request is sent.
                NoticeResponse userInfo = boundPhone(response);
                if (userInfo != null) {
                    getUserInfoModel = userInfo;
                    // The code goes to the bound phone from the user info, not to a number typed
                    // in. The user info is kept in getUserInfoModel.
                    conn.sendRequest(ProtocolPacker.buildPhoneCode(userInfo.getPhone()), AppConfig.sessionId,
                            VALID_CODE);
                }
                break;
            case VALID_CODE:
                dismissDialog();
                countdownIfSent(ResponseParser.parseStatus(response), new PhonePwdResetCountdown(this));
                break;
            case RESET:
                dismissDialog();
                finishIfDone(ResponseParser.parseStatus(response), R.string.v3_resetphonepd_success);
                break;
            default:
                break;
        }
    }
}
