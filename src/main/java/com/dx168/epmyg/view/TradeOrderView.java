/*
 * Panel for one open order that shows its weight, buy price, balance price and live profit against
 * the latest silver price, with a button to close the position. setOrder and setSilverPrice each
 * store their value and redraw through onOrderOrPriceChanged, so the two can arrive in either
 * order. A missing order shows zeroed placeholders, and a missing price shows "-.--" as the
 * profit. The close button checks the WPB login flag in StateManager and either asks for the trade
 * password or shows a confirm dialog, whose confirmation is forwarded to the listener set with
 * setOnClosePosition.
 */
package com.dx168.epmyg.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.Order;
import com.dx168.epmyg.service.WPBService;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.epmyg.view.dialog.WPBPositionCloseDialog;
import com.dx168.epmyg.view.dialog.WPBPwdInputDialog;
import com.dx168.framework.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class TradeOrderView extends LinearLayout {

    private TextView tv_weight;
    private TextView tv_buy_price;
    private TextView tv_balance_price;
    private TextView tv_profit;
    private ImageView iv_buy_type;

    private Order order;
    private BigDecimal silverPrice;

    private DialogInterface.OnClickListener closePositionListener;
    /**
     * Created once in initDialog and reused for every close tap.
     */
    private WPBPositionCloseDialog dialog;

    public TradeOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_trade_order, this);

        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_buy_price = (TextView) findViewById(R.id.tv_buy_price);
        tv_balance_price = (TextView) findViewById(R.id.tv_balance_price);
        tv_profit = (TextView) findViewById(R.id.tv_profit);
        iv_buy_type = (ImageView) findViewById(R.id.iv_buy_type);

        initDialog(context);
        findViewById(R.id.btn_close_order).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // 0x1000: trade password state flag
                if ((StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_LOGINED) == 0) {
                    // A clear flag bit means not logged in to WPB, so the trade password is asked
                    // for instead of showing the close dialog.
                    new WPBPwdInputDialog(getContext()).show();
                } else {
                    dialog.show();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void initDialog(Context context) {
        // The null guard means repeated calls still create only one dialog.
        if (dialog == null) {
            dialog = new WPBPositionCloseDialog(context);
            dialog.setOnConfirmListener(new WPBPositionCloseDialog.OnConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    // The dialog is dismissed first; the listener then gets that same dialog and
                    // BUTTON_POSITIVE, and nothing is sent if no listener is set.
                    dialog.dismiss();
                    if (closePositionListener != null) {
                        closePositionListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
        }
    }

    public void setOnClosePosition(DialogInterface.OnClickListener l) {
        closePositionListener = l;
    }

    public void setOrder(Order order) {
        this.order = order;
        onOrderOrPriceChanged();
    }

    public void setSilverPrice(BigDecimal price) {
        this.silverPrice = price;
        onOrderOrPriceChanged();
    }

    private void onOrderOrPriceChanged() {
        Logger.e("update order or price: " + silverPrice + " ,order: " + order);

        // With no order set, every field shows a zero placeholder and the direction icon is hidden
        // but keeps its space.
        if (order == null) {
            tv_weight.setText("0.0千克");
            tv_buy_price.setText("0.000");
            tv_balance_price.setText("0.000");
            tv_profit.setText("0.00");
            tv_profit.setTextColor(getResources().getColor(R.color.red));
            iv_buy_type.setVisibility(INVISIBLE);
        } else {
            tv_weight.setText(order.getFormatWeight() + "千克");
            // The buy price is parsed from its string form, converted by WPBService.convertPrice
            // and shown with no decimals, so a converted 4123.6 prints as "4124".
            tv_buy_price.setText(new DecimalFormat("0").format(WPBService.convertPrice(Double.valueOf(order.getBuyPrice()))));
            tv_balance_price.setText(order.getFormatBalancePrice());
            if (silverPrice != null) {
                tv_profit.setText(order.getFormatProfit(silverPrice.doubleValue()));
                // Profit text is red for a gain or zero and green for a loss, based on calcProfit
                // at the same silver price.
                tv_profit.setTextColor(order.calcProfit(silverPrice.doubleValue()) >= 0 ? getResources().getColor(R.color.red) : getResources().getColor(R.color.green));
            } else {
                tv_profit.setText("-.--");
                tv_profit.setTextColor(getResources().getColor(R.color.red));
            }
            iv_buy_type.setVisibility(VISIBLE);
            // Buy-up orders show the more icon, and all others show the kong icon.
            iv_buy_type.setImageResource(order.isBuyUp() ? R.drawable.more : R.drawable.kong);
        }
    }
}
