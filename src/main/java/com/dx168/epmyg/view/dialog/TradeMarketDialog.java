/*
 * Shows a confirmation for a market open order and recomputes the displayed price, margin and fee
 * from live quotes. The constructor only stores its inputs. onCreate finds the views, lets init
 * fill static labels and the buttons, and then calls setDialog with the fragment's current ask and
 * bid. Confirm dismisses the dialog and then hands the original submitData back to the fragment
 * view. setDialog is public, so the caller can call it again with new quotes while the dialog is
 * showing.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.bean.MarketConfirmSubmit;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.presenter.contract.IDealContract;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.RoundingMode;

public class TradeMarketDialog extends Dialog implements Constants {

    private TextView type;
    private TextView dialog_cancel;
    private TextView dialog_confirm;
    private TextView orientation;
    private TextView current_price;
    private TextView position_weight;
    private TextView ensure_money;
    private TextView tv_service_fee;
    private final MarketConfirmSubmit submitData;
    private final OrderConfigBean.BodyEntity.OpenMarketEntity openMarket;
    private final int openType;
    private IDealContract.IDealFragmentView iTradeFragmentView;
    private final String productType;

    public static final int OPEN_TYPE_BUY_LONG = 0;
    public static final int OPEN_TYPE_BUY_SHORT = 1;

    /**
     * submitData must be non-null here, because openMarket is read from it at once. The null check
     * in init therefore never sees a null value.
     */
    public TradeMarketDialog(IDealContract.IDealFragmentView iTradeFragmentView, Context context, MarketConfirmSubmit submitData, int openType, String productType) {
        super(context);
        this.iTradeFragmentView = iTradeFragmentView;
        this.submitData = submitData;
        this.openType = openType;
        this.productType = productType;
        this.openMarket = submitData.openMarket;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.buydialog_confirm);
        type = (TextView) findViewById(R.id.type);
        dialog_cancel = (TextView) findViewById(R.id.dialog_cancel);
        dialog_confirm = (TextView) findViewById(R.id.dialog_confirm);
        orientation = (TextView) findViewById(R.id.orientation);
        current_price = (TextView) findViewById(R.id.current_price);
        position_weight = (TextView) findViewById(R.id.position_weight);
        ensure_money = (TextView) findViewById(R.id.ensure_money);
        tv_service_fee = (TextView) findViewById(R.id.tv_service_fee);

        init();

        // Runs after init, so the price and margin text set there from submitData is replaced by
        // values computed from the current quotes.
        setDialog(iTradeFragmentView.getCurrentAskPrice(), iTradeFragmentView.getCurrentBidPrice());

    }

    private void init() {
        type.setText(TradeUtil.getProductNameByCategoryId(productType));
        // Any openType other than OPEN_TYPE_BUY_LONG is labelled as short with green text.
        if (openType == OPEN_TYPE_BUY_LONG){
            orientation.setText("多");
            orientation.setTextColor(Color.RED);
        } else {
            orientation.setText("空");
            orientation.setTextColor(Color.GREEN);
        }

        if (submitData != null) {
            position_weight.setText(FormatUtil.formatWeight(submitData.weight,productType,null)+"千克");
            current_price.setText(FormatUtil.formatPrice(submitData.currentPrice,productType,null));
            ensure_money.setText(submitData.prepareMoney);
        }


        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                // Submits the same submitData object that was passed in. The price and margin
                // recomputed by setDialog are only displayed, not written back.
                iTradeFragmentView.submitMarketBuyOrder(submitData);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 刷新预冻结资金和当前价格
     * @param currentAsk 当前卖一价
     * @param currentBid 当前买一价
     */
    public void setDialog(double currentAsk, double currentBid){
        // A long order uses the ask and a short order uses the bid. Any other openType leaves the
        // price at 0, which makes the shown price, margin and fee zero.
        double tempPrice = 0;
        if (openType == OPEN_TYPE_BUY_LONG) {
            tempPrice = currentAsk;
        } else if (openType == OPEN_TYPE_BUY_SHORT) {
            tempPrice = currentBid;
        }

        current_price.setText(FormatUtil.formatPrice(tempPrice,productType,null));
        // Margin is price times weight times the deposit rate times the category multiplier, and
        // it is formatted asking for CEILING rounding. Fee uses the fee rate and FLOOR rounding.
        // For example, price 100, weight 3, deposit rate 0.08011 and multiplier 1 give 24.033,
        // shown as 24.04. A fee rate of 0.00112 gives 0.336, shown as 0.33.
        String ensureMoney = FormatUtil.double2Str(tempPrice * submitData.weight * openMarket.getDepositeRate() * TradeUtil.getPrepareMoneyRateByCategoryId(productType),"0.00", RoundingMode.CEILING);
        String feeRadio = FormatUtil.double2Str(tempPrice * submitData.weight * openMarket.getFeeRadio() * TradeUtil.getPrepareMoneyRateByCategoryId(productType),"0.00",RoundingMode.FLOOR);
        tv_service_fee.setText(feeRadio);
        ensure_money.setText(ensureMoney);
    }

}
