/*
 * Counts down with one Runnable that is re-posted every second on the button's queue. start resets
 * the count to 60, disables the button and shows the count. Each tick lowers the count and updates
 * the text. The tick that reaches zero shows the retry text, enables the button and calls the
 * listener.
 */
package com.dx168.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The "get verification code" button: start() disables it and counts down the seconds until a
 * new code may be asked for, then enables it again and tells the listener.
 */
public class CheckCodeButton extends Button {

    private static final int COUNTDOWN_SECONDS = 60;

    private OnStateChanedListener mListener;
    private int mSecondsLeft;

    /**
     * The first tick, one second after start, shows 59; the sixtieth tick, after 60 seconds,
     * reaches 0 and ends the countdown.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            if (mSecondsLeft > 0) {
                setText(mSecondsLeft + "秒后重新获取");
                // Re-posts itself, so the chain ends only in the branch below or when start
                // removes it.
                postDelayed(this, 1000);
            } else {
                setText("重新获取");
                setEnabled(true);
                if (mListener != null) {
                    mListener.onStop(CheckCodeButton.this);
                }
            }
        }
    };

    public CheckCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the countdown again from the full time.
     */
    public void start() {
        // Removing a pending tick first keeps a second start from running two countdowns at once.
        removeCallbacks(mTick);
        mSecondsLeft = COUNTDOWN_SECONDS;
        setEnabled(false);
        setText(mSecondsLeft + "秒后重新获取");
        postDelayed(mTick, 1000);
    }

    public void setOnStateChanedListener(OnStateChanedListener listener) {
        mListener = listener;
    }

    public interface OnStateChanedListener {
        /**
         * The countdown has ended and the button is enabled again.
         */
        void onStop(CheckCodeButton btn);
    }
}
