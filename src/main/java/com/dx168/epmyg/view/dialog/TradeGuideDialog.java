/*
 * Shows a two-step guide overlay that the user steps through by tapping anywhere. The first tap
 * hides the trade panel and shows the account panel, and the second tap closes the dialog. Closing
 * records in shared preferences that the guide has been shown.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dx168.epmyg.R;
import com.dx168.framework.utils.SPUtils;

/**
 * Trade引导层
 */
public class TradeGuideDialog extends Dialog {

    private final View ll_trade;
    private final View rl_account;
    private int clickCount;

    public TradeGuideDialog(Context context) {
        super(context, R.style.Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_guide);
        // Back-press cannot close it, so only the second tap ends the guide.
        setCancelable(false);
        ll_trade = findViewById(R.id.ll_trade);
        rl_account = findViewById(R.id.rl_account);
    }

    public void setTradeGuideHeight(int dividerHeightPx) {
        ViewGroup.LayoutParams layoutParams = ll_trade.getLayoutParams();
        layoutParams.height = dividerHeightPx;
        ll_trade.setLayoutParams(layoutParams);
    }

    @Override
    public void dismiss() {
        // Written in dismiss so that every way of closing the dialog sets the flag.
        SPUtils.put(getContext(), "hasTradeGuideDialogShown", true);
        super.dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                clickCount++;
                if (clickCount == 2) {
                    dismiss();
                } else {
                    ll_trade.setVisibility(View.GONE);
                    rl_account.setVisibility(View.VISIBLE);
                }
                break;
        }
        // Consumes every touch, so only ACTION_UP advances the steps.
        return true;
    }
}
