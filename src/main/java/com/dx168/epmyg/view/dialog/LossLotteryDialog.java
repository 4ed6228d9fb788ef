/*
 * Shows a styled dialog after a lottery draw that won nothing, with three taps: close, trade again
 * and lottery again. Each of the three dismisses the dialog, but only lottery again also notifies
 * the registered listener. setLotteryAgainBtnUnable can switch that button off before the user
 * reaches it.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class LossLotteryDialog extends Dialog {

    private final TextView tv_lottery_again;
    /**
     * Optional callback that stays null until setLossLotteryListener is called; while it is null,
     * lottery again only dismisses.
     */
    private LossLotteryDialog.LossLotteryListener listener;
    private final Context context;

    public interface LossLotteryListener {
        void lotteryAgain();
    }

    public LossLotteryDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
        setContentView(R.layout.dialog_loss_lottery);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);
        TextView tv_trade_again = (TextView) findViewById(R.id.tv_trade_again);
        tv_lottery_again = (TextView) findViewById(R.id.tv_lottery_again);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv_trade_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Dismisses before calling back, so whatever the listener starts, such as a new draw or
        // dialog, begins with this one already closed.
        tv_lottery_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                if (listener != null) {
                    listener.lotteryAgain();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Swaps in the disabled background and turns off both the enabled and the clickable state, so
     * taps no longer reach the handler above. No method here turns the button back on.
     */
    public void setLotteryAgainBtnUnable() {
        Drawable drawable = context.getResources().getDrawable(R.drawable.btn_disable_shape);
        tv_lottery_again.setBackgroundDrawable(drawable);
        tv_lottery_again.setEnabled(false);
        tv_lottery_again.setClickable(false);
    }

    public void setLossLotteryListener(LossLotteryDialog.LossLotteryListener listener) {
        this.listener = listener;
    }
}
