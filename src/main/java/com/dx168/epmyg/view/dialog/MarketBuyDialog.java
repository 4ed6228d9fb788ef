/*
 * Confirms a market buy order inside BuyActivity and hands the MarketConfirmSubmit back to the
 * activity on confirm. It shows the product name, long or short direction, weight, price, deposit
 * and service fee. onCreate builds the views, fills them from the submit data, then reprices them
 * with the activity's current ask and bid. setDialog can be called again later with fresh prices
 * to refresh price, deposit and fee.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.BuyActivity;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.bean.MarketConfirmSubmit;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.RoundingMode;

public class MarketBuyDialog extends Dialog implements Constants {

    /**
     * Typed as BuyActivity because the dialog reads its live prices and calls submitMarketBuyOrder
     * on it.
     */
    private final BuyActivity context;
    /**
     * Holds OPEN_TYPE_BUY_LONG or OPEN_TYPE_BUY_SHORT, which chooses the direction label, its
     * colour and which quote side prices the order.
     */
    private final int openType;
    public final static int OPEN_TYPE_BUY_LONG = 0;
    public final static int OPEN_TYPE_BUY_SHORT = 1;
    private final String productType;
    private final MarketConfirmSubmit submitData;
    private final OrderConfigBean.BodyEntity.OpenMarketEntity openMarket;

    private TextView dialog_cancel, dialog_confirm,
            type,
            orientation,
            current_price,
            position_weight,
            ensure_money,
            tv_service_fee;

    public MarketBuyDialog(BuyActivity context, MarketConfirmSubmit submitData, int openType, String productType) {
        super(context);
        this.context = context;
        this.submitData = submitData;
        this.openType = openType;
        this.productType = productType;
        openMarket = submitData.openMarket;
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
        // Runs after init, so the price and deposit it writes replace the values init took from
        // submitData.
        setDialog(context.getCurrentAskPrice(), context.getCurrentBidPrice());
    }

    private void init() {
        type.setText(TradeUtil.getProductNameByCategoryId(productType));
        // Any openType other than OPEN_TYPE_BUY_LONG is shown as short in opaque green; long shows
        // in opaque red.
        if (openType == OPEN_TYPE_BUY_LONG) {
            orientation.setText("多");
            orientation.setTextColor(0xFFFF0000);
        } else {
            orientation.setText("空");
            orientation.setTextColor(0xFF00FF00);
        }
        if (submitData != null) {
            position_weight.setText(FormatUtil.formatWeight(submitData.weight, productType, null) + "千克");
            current_price.setText(FormatUtil.formatPrice(submitData.currentPrice, productType, null));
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
                // Closes before handing the order to the activity, which receives the same
                // submitData given to the constructor.
                dismiss();
                context.submitMarketBuyOrder(submitData);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 设置弹出框上显示的价格、保证金和手续费
     *
     * @param currentAskPrice
     * @param currentBidPrice
     */
    public void setDialog(double currentAskPrice, double currentBidPrice) {
        // A long order is priced at the ask and a short one at the bid. An openType matching
        // neither leaves the price at 0, which makes both deposit and fee 0.
        double price = 0d;
        if (openType == OPEN_TYPE_BUY_LONG) {
            price = currentAskPrice;
        } else if (openType == OPEN_TYPE_BUY_SHORT) {
            price = currentBidPrice;
        }
        current_price.setText(FormatUtil.formatPrice(price, productType, null));
        // Deposit is weight times price times deposit rate times the product's category factor,
        // rounded up at two decimals, while the fee below uses the fee rate and rounds down. For
        // example, weight 2, price 300.125, rate 0.1 and factor 1 give 60.025, shown as 60.03 for
        // the deposit, while a fee of that raw amount would show 60.02.
        String ensureMoney = FormatUtil.double2Str(
                submitData.weight * price * openMarket.getDepositeRate() * TradeUtil.getPrepareMoneyRateByCategoryId(productType)
                , "0.00", RoundingMode.CEILING);
        String feeRadio = FormatUtil.double2Str(
                submitData.weight * price * openMarket.getFeeRadio() * TradeUtil.getPrepareMoneyRateByCategoryId(productType)
                , "0.00", RoundingMode.FLOOR);
        tv_service_fee.setText(feeRadio);
        ensure_money.setText(ensureMoney);
    }

}
