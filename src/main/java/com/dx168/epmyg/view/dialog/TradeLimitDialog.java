/*
 * Shows a confirmation of a limit-price order before it is sent. The constructor only stores the
 * order data, direction, product code and order config. onCreate inflates the layout, looks up the
 * product's fee settings in the config, and then calls init to fill the fields and wire the
 * buttons. Confirm dismisses and passes the same order data to the view's submitLimitBuyOrder;
 * cancel only dismisses.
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
import com.dx168.epmyg.bean.LimitPriceSubmit;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.presenter.contract.IDealContract;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.RoundingMode;
import java.util.List;

public class TradeLimitDialog extends Dialog {

    /**
     * Direction codes for do_type; init treats any value other than OPEN_TYPE_BUY_LONG as short.
     */
    public static final int OPEN_TYPE_BUY_LONG = 0;
    public static final int OPEN_TYPE_BUY_SHORT = 1;
    private final LimitPriceSubmit submitData;
    private final int do_type;
    private final String open_type;
    private final OrderConfigBean config;
    private TextView tv_service_fee;
    private TextView stopwin_price;
    private TextView stoploss_price;
    private TextView ensure_money;
    private TextView position_weight;
    private TextView limit_price;
    private TextView orientation;
    private TextView dialog_confirm;
    private TextView dialog_cancel;
    /**
     * Fee settings of the matching product, set in onCreate and read by init for the fee ratio.
     */
    private OrderConfigBean.BodyEntity.OpenLimitEntity openLimit;
    private IDealContract.IDealFragmentView iTradeFragmentView;

    public TradeLimitDialog(IDealContract.IDealFragmentView iTradeFragmentView, Context context, LimitPriceSubmit submitData, int do_type, String open_type, OrderConfigBean config) {
        super(context);
        this.iTradeFragmentView = iTradeFragmentView;
        this.submitData = submitData;
        this.do_type = do_type;
        this.open_type = open_type;
        this.config = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested in onCreate, before setContentView, as the platform
        // requires, rather than in the constructor as the other dialogs do.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.limitprice_dialog_confirm);

        TextView type = (TextView) findViewById(R.id.type);

        dialog_cancel = (TextView) findViewById(R.id.dialog_cancel);
        dialog_confirm = (TextView) findViewById(R.id.dialog_confirm);


        orientation = (TextView) findViewById(R.id.orientation);
        limit_price = (TextView) findViewById(R.id.limit_price);
        position_weight = (TextView) findViewById(R.id.position_weight);
        ensure_money = (TextView) findViewById(R.id.ensure_money);
        stoploss_price = (TextView) findViewById(R.id.stoploss_price);
        stopwin_price = (TextView) findViewById(R.id.stopwin_price);
        tv_service_fee = (TextView) findViewById(R.id.tv_service_fee);

        //设置类型
        type.setText(TradeUtil.getProductNameByCategoryId(open_type));
        // Scans every config entry and keeps the last one whose ID equals the product id for
        // open_type. The config needs such an entry, because init reads its fee ratio whenever
        // submitData is present.
        List<OrderConfigBean.BodyEntity> body = config.getBody();
        for (OrderConfigBean.BodyEntity bodyEntity : body) {
            if (bodyEntity.getID().equals(TradeUtil.getTradeProductId(open_type))) {
                openLimit = bodyEntity.getOpenLimit();
            }
        }
        init();
    }

    private void init() {
        //设置方向
        if (do_type == OPEN_TYPE_BUY_LONG) {
            orientation.setText("多");
            orientation.setTextColor(Color.RED);
        } else {
            orientation.setText("空");
            orientation.setTextColor(Color.GREEN);
        }

        // With no order data, only the direction and the buttons are set, and the value fields are
        // left as inflated.
        if (submitData != null) {
            // Fee = weight × limit price × fee ratio × the product's rate. For example, 2 × 300 ×
            // 0.0008 × 1 gives 0.48, and the FLOOR mode rounds a value like 0.4899 down to 0.48.
            double serviceFee = submitData.weight * submitData.limitPrice * openLimit.getFeeRadio() * TradeUtil.getPrepareMoneyRateByCategoryId(open_type);
            String resultFee = FormatUtil.double2Str(serviceFee, "0.00", RoundingMode.FLOOR);
            tv_service_fee.setText(resultFee);

            // 限价
            limit_price.setText(FormatUtil.formatPrice(submitData.limitPrice, open_type, null));
            // 头寸
            position_weight.setText(FormatUtil.formatWeight(submitData.weight, open_type, null) + "千克");
            // 保证金
            ensure_money.setText(submitData.prepareMoney);
            // 止损设置
            if (submitData.stopLossPrice == 0) {
                // A stop price of zero means none was set, so a dash placeholder is shown instead
                // of a formatted price; the stop-win price below follows the same rule.
                stoploss_price.setText("--");
            } else {
                stoploss_price.setText(FormatUtil.formatPrice(submitData.stopLossPrice, open_type, null));
            }
            // 止盈设置
            if (submitData.stopWinPrice == 0) {
                stopwin_price.setText("--");
            } else {
                stopwin_price.setText(FormatUtil.formatPrice(submitData.stopWinPrice, open_type, null));
            }
        }
        //设置点击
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
                // Dismisses before submitting; the order sent is the same object shown in the
                // dialog.
                dismiss();
                iTradeFragmentView.submitLimitBuyOrder(submitData);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
