/*
 * Walks the user through an order-screen guide as a series of overlay panels, moving one panel
 * forward per tap anywhere on the container. A single counter, step, drives everything: each tap
 * increments it, and click() shows the panel for the new value and hides the previous one. The
 * fourth step reuses the market-position panel but swaps its market text and buy image for the
 * limit versions. The fifth tap dismisses the dialog.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MarketOrderGuideDialog extends Dialog {


    private final LinearLayout ll_trade_type;
    private final LinearLayout ll_market_position;
    private final LinearLayout ll_trade_weight;
    private final LinearLayout ll_performance_amount;
    private final TextView tv_market_position;
    private final TextView tv_limit_position;
    private final ImageView iv_buy_market;
    private final ImageView iv_buy_limit;

    /**
     * 当前引导步骤，每次点击加一，到5时关闭
     */
    private int step = 0;


    public MarketOrderGuideDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_order_guide);
        ll_trade_type = (LinearLayout) findViewById(R.id.ll_trade_type);
        ll_market_position = (LinearLayout) findViewById(R.id.ll_market_position);
        ll_trade_weight = (LinearLayout) findViewById(R.id.ll_trade_weight);
        ll_performance_amount = (LinearLayout) findViewById(R.id.ll_performance_amount);
        FrameLayout fl_container = (FrameLayout) findViewById(R.id.fl_container);
        tv_limit_position = (TextView) findViewById(R.id.tv_limit_position);
        tv_market_position = (TextView) findViewById(R.id.tv_market_position);
        iv_buy_limit = (ImageView) findViewById(R.id.iv_buy_limit);
        iv_buy_market = (ImageView) findViewById(R.id.iv_buy_market);

        // The increment comes before click(), so the first tap shows step 1 rather than repeating
        // the initial layout.
        fl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                step++;
                click();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


    /**
     * Steps 1 to 3 hide the current panel and reveal the next, in the order trade type, market
     * position, trade weight, performance amount. Values above 5 match no case and change nothing.
     */
    private void click() {
        switch (step) {
            case 1:
                ll_trade_type.setVisibility(View.GONE);
                ll_market_position.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_market_position.setVisibility(View.GONE);
                ll_trade_weight.setVisibility(View.VISIBLE);
                break;
            case 3:
                ll_trade_weight.setVisibility(View.GONE);
                ll_performance_amount.setVisibility(View.VISIBLE);
                break;
            case 4:
                ll_performance_amount.setVisibility(View.GONE);
                ll_market_position.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the market label's space in the layout, while the market buy
                // image is removed entirely with GONE.
                tv_market_position.setVisibility(View.INVISIBLE);
                iv_buy_market.setVisibility(View.GONE);

                tv_limit_position.setVisibility(View.VISIBLE);
                iv_buy_limit.setVisibility(View.VISIBLE);
                break;
            case 5:
                dismiss();
                break;
        }
    }
}
