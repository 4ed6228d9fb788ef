/*
 * A button that counts down after start: a timer thread decrements the remaining seconds each
 * second and hands the new label to a Handler, which sets the text; at zero it resets the count,
 * stops the timer, shows the retry label, re-enables the button and tells the listener. cancel
 * stops a countdown early and resets the count.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码获取按钮
 */
public class CheckCodeView extends Button {

    public interface OnStateChanedListener {
        void onStop(CheckCodeView checkCodeView);
    }

    private Timer mTimer;
    public static final int REFRESH_TEXT = 0x3;
    private OnStateChanedListener mOnStateChanedListener;

    private int timeout = 60;
    /**
     * Seconds left in the current countdown; it is reset to timeout when a countdown ends or
     * cancel runs, which is also when a new setTimeout value takes effect.
     */
    private int mResidueTime = timeout;//剩余时间

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_TEXT:
                    CheckCodeView.this.setText((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    public CheckCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setText("获取验证码");
    }

    public void start() {
        this.setEnabled(false);
        mTimer = new Timer();
        // The first tick runs at once, so with the default of 60 the label reads 59 immediately
        // and the button is re-enabled on the 60th tick, 59 seconds after start.
        mTimer.schedule(new TimerTask() {
            public void run() {
                mResidueTime--;
                if (mResidueTime == 0) {
                    mResidueTime = timeout;
                    mTimer.cancel();
                    Message msg = Message.obtain();
                    msg.what = REFRESH_TEXT;
                    msg.obj = "重新获取";
                    handler.sendMessage(msg);
                    // Re-enabling and the listener call are posted after the retry text message,
                    // so on the handler's thread they run after the text has changed.
                    handler.post(new Runnable() {
                        public void run() {
                            setEnabled(true);
                            if (mOnStateChanedListener != null) {
                                mOnStateChanedListener.onStop(CheckCodeView.this);
                            }
                        }
                    });
                } else {
                    Message msg = Message.obtain();
                    msg.what = REFRESH_TEXT;
                    msg.obj = mResidueTime + "秒后重发";
                    handler.sendMessage(msg);
                }
            }
        }, 0, 1000);
    }

    public void cancel() {
        cancel(null);
    }

    public void cancel(String string) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (string != null) {
            this.setText(string);
        }
        mResidueTime = timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setOnStateChanedListener(OnStateChanedListener onStateChanedListener) {
        this.mOnStateChanedListener = onStateChanedListener;
    }
}
