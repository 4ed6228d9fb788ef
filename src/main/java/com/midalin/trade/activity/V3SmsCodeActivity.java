/*
 * The base for screens that send an SMS code. setCodeView creates the sender and registers for
 * "v3_finish". boundPhone checks the first reply for a bound phone, countdownIfSent or
 * startCountdown starts the button countdown with a task the subclass supplies, and stopRefresh
 * restores the button. finishIfDone closes the screen on success. onDestroy drops the countdown's
 * pending callbacks together with the receiver.
 */
package com.midalin.trade.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;

import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.model.http.NoticeResponse;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;

/**
 * What the screens that ask for an SMS code share: the sender, the countdown on the code button
 * before another code may be asked for, the phone the code goes to, and the reply that closes the
 * screen once the change went through. They close with the module ("v3_finish").
 */
abstract class V3SmsCodeActivity extends V3BaseActivity implements FinishListener {

    /**
     * Seconds before another SMS code may be asked for.
     */
    private static final int COUNTDOWN_SECONDS = 60;

    /**
     * Created in setCodeView, so subclasses must call that before sending anything.
     */
    HttpSender conn;
    /**
     * stopRefresh clears this flag.
     */
    boolean isTimerRuning;
    /**
     * Set to the countdown length on each start, for the subclass's task to count down.
     */
    int mCounter;
    /**
     * Created with the activity on the main thread, so posted tasks run there and may update the
     * button.
     */
    Handler mHandler = new Handler();

    /**
     * The button that asks for a code and shows the countdown.
     */
    abstract Button codeButton();

    /**
     * Shows the layout with its sender; the screen closes with the module.
     */
    void setCodeView(int layout) {
        setContentView(layout);
        conn = new HttpSender(this);
        registerBoradcastReceiver("v3_finish");
    }

    /**
     * The user info asked for first: the phone bound to the account, or null after saying why
     * no code can be sent.
     */
    NoticeResponse boundPhone(byte[] response) {
        // The dialog is dismissed only on the two failure paths; on success it stays up for the
        // request that follows.
        NoticeResponse userInfo = ResponseParser.parsePhone(response);
        if (userInfo.getCode() != 0) {
            dismissDialog();
            DialogToastUtils.showToast(this, userInfo.getErrorMessage());
        } else if (!"1".equals(userInfo.getIfBind()) || TextUtils.isEmpty(userInfo.getPhone())) {
            dismissDialog();
            DialogToastUtils.showToastRes(this, R.string.v3_unbindphone_error);
        } else {
            return userInfo;
        }
        return null;
    }

    /**
     * Once the code was sent, says so and counts down on the code button with this task; shows
     * why otherwise.
     */
    void countdownIfSent(BaseResponse sent, Runnable countdown) {
        if (sent.getCode() == 0) {
            startCountdown(countdown);
        } else {
            DialogToastUtils.showToast(this, sent.getErrorMessage());
        }
    }

    /**
     * Says the code was sent and counts down on the code button with this task.
     */
    void startCountdown(Runnable countdown) {
        DialogToastUtils.showToastRes(this, R.string.v3_send_verifycode_alert);
        codeButton().setEnabled(false);
        // The counter is reset before the first post, so each countdown starts from 60.
        mCounter = COUNTDOWN_SECONDS;
        // The task is posted right away; it must post itself again to keep counting.
        mHandler.post(countdown);
    }

    /**
     * Ends the countdown: the button asks for a code again.
     */
    void stopRefresh() {
        isTimerRuning = false;
        // Removing every callback and message stops the countdown task even while one run is still
        // pending.
        mHandler.removeCallbacksAndMessages(null);
        codeButton().setText(R.string.v3_verify_code_get);
        codeButton().setEnabled(true);
    }

    /**
     * Closes the screen after this text when the change went through; shows why otherwise.
     */
    void finishIfDone(BaseResponse result, int doneText) {
        if (result.getCode() == 0) {
            DialogToastUtils.showToastRes(this, doneText);
            finish();
        } else {
            DialogToastUtils.showToast(this, result.getErrorMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Pending countdown runs are removed before the screen goes, so none touches the button
        // after destroy.
        mHandler.removeCallbacksAndMessages(null);
        unregisterBoradcastReceiver();
        super.onDestroy();
    }
}
