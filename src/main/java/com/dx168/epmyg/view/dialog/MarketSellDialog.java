/*
 * Confirms closing part or all of a held position at market price, showing product name, close
 * price, weight, service fee and profit. onCreate fills the views from the HoldPosition's stored
 * quote and profit. Afterwards setQuote reprices the same fields from a live Quote, posting the
 * work to the handler's thread. The confirm action comes from outside through
 * setConfirmClickListener or getTvConfirm, while cancel just dismisses.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.bean.HoldPosition;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MarketSellDialog extends Dialog implements Constants {

    /**
     * Decimal places that FormatUtil.format uses for the weight and price labels.
     */
    private final int weightDecimalDigitCount;
    private final int priceDecimalDigitCount;
    private final Activity context;
    private final HoldPosition obj;
    private final double weight;
    /**
     * Fee rate multiplied into the service-fee formula in both init and setQuote.
     */
    private final double feeRadio;
    private TextView tv_type, tv_take_profit, tv_close_price, tv_close_weight, tv_cancle, tv_confirm, service_fee;
    /**
     * Handler() binds to the Looper of the thread that constructs the dialog, so posted updates
     * run there.
     */
    private final Handler handler = new Handler();
    private Quote quote;
    /**
     * Current close price, set from the position's own quote in init and overwritten by each
     * non-null setQuote.
     */
    private double  cPrice;

    public MarketSellDialog(Activity context, HoldPosition obj, int pt, double weight, int weightDecimalDigitCount, int priceDecimalDigitCount, double feeRadio) {
        super(context);
        this.context = context;
        this.obj = obj;
        this.weight = weight;
        this.weightDecimalDigitCount = weightDecimalDigitCount;
        this.priceDecimalDigitCount = priceDecimalDigitCount;
        this.feeRadio = feeRadio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_market_sell);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_take_profit = (TextView) findViewById(R.id.tv_take_profit);
        tv_close_price = (TextView) findViewById(R.id.tv_close_price);
        tv_close_weight = (TextView) findViewById(R.id.tv_close_weight);
        tv_cancle = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        service_fee = (TextView) findViewById(R.id.service_fee);
        init();
    }

    private void init() {
        tv_type.setText(obj.Name);
        double profit = obj.OProfit;
        // A long holding (dir 1) closes at the sell side of the quote, and any other value closes
        // at the buy side.
        if (obj.dir == 1) {//持多单
            cPrice = obj.quote.sell;
        } else {
            cPrice = obj.quote.buy;
        }
        //服务费，此ID不收取
        if ("100002000".equals(String.valueOf(obj.ID))) {
            service_fee.setText("0.00");
        } else {
            // The fee is close price times weight times fee rate times category factor, rounded
            // down at two decimals. For example, 250.5 × 2 × 0.001 × 1 = 0.501, which shows as
            // 0.50.
            String fee = FormatUtil.double2Str(cPrice * weight * feeRadio * TradeUtil.getPrepareMoneyRateByCategoryId(obj.Name), "0.00", RoundingMode.FLOOR);
            service_fee.setText(fee);
        }
        tv_close_price.setText(FormatUtil.format(cPrice, priceDecimalDigitCount));
        // The initial profit is the position's stored OProfit, not recomputed from cPrice; zero or
        // above is coloured title_red and below zero title_green.
        tv_take_profit.setText(FormatUtil.double2Str(profit));
        if (profit >= 0)
            tv_take_profit.setTextColor(context.getResources().getColor(R.color.title_red));
        else
            tv_take_profit.setTextColor(context.getResources().getColor(R.color.title_green));
        tv_close_weight.setText(FormatUtil.format(weight, weightDecimalDigitCount) + "千克");

        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void showShortToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public TextView getTvConfirm() {
        return this.tv_confirm;
    }

    /**
     * tv_confirm is only assigned in onCreate, so calling this before the dialog is created finds
     * it null and sets nothing.
     */
    public void setConfirmClickListener(View.OnClickListener onClickListener) {
        if (tv_confirm != null) {
            tv_confirm.setOnClickListener(onClickListener);
        }
    }

    /**
     * Posts the update instead of applying it directly, so quotes can be passed from other
     * threads. The views assigned in onCreate must exist by the time the post runs.
     */
    public void setQuote(final Quote quote) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checks the quote passed in; with it null only placeholders show.
                if (quote == null) {
                    tv_take_profit.setText("-.--");
                    tv_close_price.setText("----");
                    tv_take_profit.setTextColor(context.getResources().getColor(R.color.red));
                } else {
                    if (obj.dir == 1) {
                        MarketSellDialog.this.cPrice = quote.sell;
                    } else {
                        MarketSellDialog.this.cPrice = quote.buy;
                    }
                    if ("100002000".equals(String.valueOf(obj.ID))) {
                        service_fee.setText("0.00");
                    } else {
                        String fee = FormatUtil.double2Str(cPrice * weight * feeRadio * TradeUtil.getPrepareMoneyRateByCategoryId(obj.Name), "0.00", RoundingMode.FLOOR);
                        service_fee.setText(fee);
                    }
                    tv_close_price.setText(FormatUtil.format(cPrice, priceDecimalDigitCount));
                    // Profit here is recomputed by calcProfit for the close weight, replacing the
                    // stored OProfit shown by init.
                    BigDecimal profit = obj.calcProfit(quote, weight);
                    if (profit.compareTo(BigDecimal.ZERO) >= 0)
                        tv_take_profit.setTextColor(context.getResources().getColor(R.color.red));
                    else
                        tv_take_profit.setTextColor(context.getResources().getColor(R.color.green));
                    tv_take_profit.setText(FormatUtil.double2Str(profit.doubleValue()));
                }
            }
        });

    }
}
