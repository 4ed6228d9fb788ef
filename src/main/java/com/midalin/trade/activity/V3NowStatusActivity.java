/*
 * Shows the market status and the clock, with both pushed from outside: the holder of each tick
 * calls getInstance and, if the result is not null, refresh with the new texts. The static
 * instance is set only at the end of onCreate, after both text views are found, and is cleared in
 * onDestroy. Because of this order, a refresh reached through getInstance always finds its views.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.midalin.trade.R;

/**
 * The market status and the exchange clock, opened from the "more" screen. The live instance is
 * kept where the clock's handler finds it, and each tick writes the status label and the time.
 */
public class V3NowStatusActivity extends V3BaseActivity {

    private static V3NowStatusActivity instance;

    private TextView statusText;
    private TextView timeText;

    /**
     * The screen while it is open, or null.
     */
    public static V3NowStatusActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_now_status);
        statusText = tv(R.id.status_text);
        timeText = tv(R.id.time_text);
        btn(R.id.back_btn).setOnClickListener(new NowStatusClickListener(this));
        // The "v3_finish" receiver is registered here and unregistered in onDestroy. Its handling
        // belongs to the base class.
        registerBoradcastReceiver("v3_finish");
        instance = this;
    }

    /**
     * Shows the market status label and the clock text of the latest tick.
     */
    public void refresh(String status, String time) {
        statusText.setText(status);
        timeText.setText(time);
    }

    @Override
    protected void onDestroy() {
        // The instance is cleared only if it is still this screen, so a newer screen that was
        // created before this one was destroyed keeps its place.
        if (instance == this) {
            instance = null;
        }
        unregisterBoradcastReceiver();
        super.onDestroy();
    }
}
