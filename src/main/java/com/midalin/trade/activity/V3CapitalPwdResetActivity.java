/*
 * Runs a three-step funds password reset on one connection, each reply told apart by its token. A
 * USER_INFO reply yields the bound phone, whose number is sent at once with the VALID_CODE token
 * to ask for an SMS code. The VALID_CODE reply hands the countdown to the code button through the
 * base class, and the RESET reply finishes the screen on success. codeButton tells the base class
 * which button the countdown runs on.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.NoticeResponse;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.MoneyResponseParser;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;

/**
 * Resets a forgotten funds password by SMS: the code goes to the phone bound to the trade account
 * (its user info is asked for first), then the new password (six digits) twice and the code.
 * Opened from the funds hub.
 */
public class V3CapitalPwdResetActivity extends V3SmsCodeActivity {

    static final AppCache CACHE_MANAGER = AppCache.getInstance();

    /**
     * Tokens tag the replies of the three steps, so one onFinish can route each to its own case.
     */
    private static final int USER_INFO = 1;
    private static final int VALID_CODE = 2;
    private static final int RESET = 3;

    EditText new_pwd_edit;
    EditText confirm_pwd_edit;
    EditText phone_verify_code;
    Button getphone_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCodeView(R.layout.v3_capital_pwd_reset);
        new_pwd_edit = et(R.id.new_pwd_edit);
        confirm_pwd_edit = et(R.id.confirm_pwd_edit);
        phone_verify_code = et(R.id.phone_verify_code);
        getphone_btn = btn(R.id.get_phone_btn);
        CapitalPwdResetClickListener clickListener = new CapitalPwdResetClickListener(this);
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
        // A failed transport ends every step the same way, whatever the token: the dialog closes
        // and the network error shows.
        if (!success) {
            dismissDialog();
            showNetError();
            return;
        }
        switch (token) {
            case USER_INFO:
                // This branch does not close the dialog, since the code request follows at once;
                // when no phone comes back, no request is sent.
                NoticeResponse userInfo = boundPhone(response);
                if (userInfo != null) {
                    conn.sendAsyncConditional(ProtocolPacker.buildPhoneCode(userInfo.getPhone()),
                            AppConfig.sessionId, VALID_CODE);
                }
                break;
            case VALID_CODE:
                dismissDialog();
                countdownIfSent(ResponseParser.parseStatus(response), new CapitalPwdCountdownTask(this));
                break;
            case RESET:
                dismissDialog();
                // The reset reply is parsed as a funds result, while the code reply above goes
                // through the general status parser.
                finishIfDone(MoneyResponseParser.parseResultStatus(response), R.string.v3_reset_capital_pwd_success);
                break;
            default:
                break;
        }
    }
}
