/*
 * Shows a first-use guide for limit orders that the user taps through, and writes an ACache key
 * marking it as seen whenever it is dismissed. When the profit/loss page is turned on with
 * setProfitLossShow(true), the first tap swaps the limit-price panel for the profit/loss panel and
 * the second tap closes. Otherwise the first tap closes.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dx168.epmyg.R;
import com.dx168.framework.utils.ACache;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 限价下单的引导提示
 */
public class LimitOrderGuideDialog extends Dialog {
    private final LinearLayout ll_limit_price;
    private final LinearLayout ll_profit_loss;
    /**
     * Whether the profit/loss page is part of the walk-through; false by default.
     */
    private boolean show;
    private int step = 0;

    public LimitOrderGuideDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_guide_limit_order);

        FrameLayout fl_container = (FrameLayout) findViewById(R.id.fl_container);

        ll_limit_price = (LinearLayout) findViewById(R.id.ll_limit_price);
        ll_profit_loss = (LinearLayout) findViewById(R.id.ll_profit_loss);

        fl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String isFirstClick = ACache.get(getContext()).getAsString("isFirstLimitOrderClick");
                // Once the cache key is set, the guide counts as seen and any tap simply closes
                // it.
                if (TextUtils.isEmpty(isFirstClick)) {
                    step++;
                    if(show) {
                        if (step == 2) {
                            dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        ll_limit_price.setVisibility(View.GONE);
                        ll_profit_loss.setVisibility(View.VISIBLE);
                    }else {
                        ll_limit_price.setVisibility(View.GONE);
                        ll_profit_loss.setVisibility(View.VISIBLE);
                        dismiss();
                    }
                } else {
                    dismiss();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void dismiss() {
        // Marks the guide as seen on every call to dismiss, not only on taps.
        super.dismiss();
        ACache.get(getContext()).put("isFirstLimitOrderClick", "true");
    }

    public void setProfitLossShow(boolean show){
        this.show=show;
    }
}
