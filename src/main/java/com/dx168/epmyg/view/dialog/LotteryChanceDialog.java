/*
 * Offers one lottery chance in a styled dialog with a draw image and a close image, forwarding
 * each tap to an optional listener. Close tells its listener first and then dismisses. Draw only
 * tells its listener and leaves the dialog open, so the caller decides when it goes away.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dx168.epmyg.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * @info: 中奖机会
 */
public class LotteryChanceDialog extends Dialog {

    /**
     * Both listeners are optional and stay null until their setters are called; each handler
     * checks for null before calling.
     */
    private LotteryChanceDialog.DrawCloseListener drawCloseListener;
    private LotteryChanceDialog.DrawLotteryListener drawLotteryListener;

    public interface DrawCloseListener {
        void drawClose();
    }

    public interface DrawLotteryListener {
        void drawLottery();
    }

    public LotteryChanceDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_lottery_chance);
        ImageView iv_draw_lottery = (ImageView) findViewById(R.id.iv_draw_lottery);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The listener runs before dismiss, while the dialog is still showing.
                if (drawCloseListener != null) {
                    drawCloseListener.drawClose();
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // There is no dismiss here, so if no draw listener is set, tapping the draw image has no
        // visible effect.
        iv_draw_lottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (drawLotteryListener != null) {
                    drawLotteryListener.drawLottery();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setDrawCloseListener(LotteryChanceDialog.DrawCloseListener drawCloseListener) {
        this.drawCloseListener = drawCloseListener;
    }

    public void setDrawLotteryListener(LotteryChanceDialog.DrawLotteryListener drawLotteryListener) {
        this.drawLotteryListener = drawLotteryListener;
    }
}
