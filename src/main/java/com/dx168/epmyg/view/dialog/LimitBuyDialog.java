/*
 * Shows a confirmation summary of a limit-price order held in a LimitPriceSubmit before it is
 * submitted through the owning BuyActivity. onCreate binds every view and finds the product's
 * open-limit settings in the order config by matching the product id. init then fills in
 * direction, price, weight, margin, fee and stop levels and wires the buttons. Confirm dismisses
 * and hands the same submit object to BuyActivity.submitLimitBuyOrder, while cancel only
 * dismisses.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.BuyActivity;
import com.dx168.epmyg.bean.LimitPriceSubmit;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.RoundingMode;
import java.util.List;

/**
 * 限价下单的确认对话框
 */
public class LimitBuyDialog extends Dialog {

    public static final int OPEN_TYPE_BUY_LONG = 0;//做多
    public static final int OPEN_TYPE_BUY_SHORT =1;//做空

    private final OrderConfigBean config; //交易基础配置类
    private final BuyActivity context;
    /**
     * Any value other than OPEN_TYPE_BUY_LONG is shown as short.
     */
    private final int do_type;

    private TextView orientation; //方向（多或者空）
    private TextView position_weight; //买入重量
    private TextView limit_price; //限价价格
    private TextView ensure_money; //保证金

    private TextView tv_service_fee;
    private TextView stoploss_price; //止损价
    private TextView stopwin_price; //止盈价
    //确认按钮
    private TextView dialog_confirm;
    //取消按钮
    private TextView dialog_cancel;
    private final LimitPriceSubmit submitData;
    /**
     * Product category id used for the product name, the price and weight formatting, and the fee
     * rate lookups.
     */
    private final String open_type;
    /**
     * Must be set in onCreate before init uses its fee ratio; it stays null when no config entry
     * matches the product id.
     */
    private OrderConfigBean.BodyEntity.OpenLimitEntity openLimit;

    /**
     * @param limitPriceSubmit 下单的数据对象
     * @param do_type          做多:{@link #OPEN_TYPE_BUY_LONG},
     *                         做空:{@link #OPEN_TYPE_BUY_SHORT}
     */
    public LimitBuyDialog(BuyActivity context, LimitPriceSubmit limitPriceSubmit, int do_type, final String open_type, OrderConfigBean orderConfig) {
        super(context);
        this.context = context;
        this.submitData = limitPriceSubmit;
        this.do_type = do_type;
        this.open_type = open_type;
        this.config = orderConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set here rather than in the constructor, so the views exist only once the
        // dialog is created.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.limitprice_dialog_confirm);
        TextView type = (TextView) this.findViewById(R.id.type);

        this.dialog_cancel = (TextView) this.findViewById(R.id.dialog_cancel);
        this.dialog_confirm = (TextView) this.findViewById(R.id.dialog_confirm);

        this.orientation = (TextView) this.findViewById(R.id.orientation);
        this.limit_price = (TextView) this.findViewById(R.id.limit_price);
        this.position_weight = (TextView) this.findViewById(R.id.position_weight);
        this.ensure_money = (TextView) this.findViewById(R.id.ensure_money);
        this.stoploss_price = (TextView) this.findViewById(R.id.stoploss_price);
        this.stopwin_price = (TextView) this.findViewById(R.id.stopwin_price);

        this.tv_service_fee = (TextView) this.findViewById(R.id.tv_service_fee);

        type.setText(TradeUtil.getProductNameByCategoryId(open_type));
        List<OrderConfigBean.BodyEntity> body = this.config.getBody();
        // If several entries match, the last match wins.
        for (OrderConfigBean.BodyEntity bodyEntity : body) {
            if (bodyEntity.getID().equals(TradeUtil.getTradeProductId(open_type))) {
                openLimit = bodyEntity.getOpenLimit();
            }
        }
        init();
    }

    private void init() {
        if (this.do_type == LimitBuyDialog.OPEN_TYPE_BUY_LONG) {
            this.orientation.setText("多");
            this.orientation.setTextColor(Color.RED);
        } else {
            this.orientation.setText("空");
            this.orientation.setTextColor(Color.GREEN);
        }
        if (submitData != null) {
            // 服务费 = 重量 * 限价 * 服务费比例 * 品种比率
            double totalRate = TradeUtil.getPrepareMoneyRateByCategoryId(this.open_type);
            // Example: weight 2, limit price 300, fee ratio 0.001 and rate 1 give 0.6, shown as
            // 0.60 under the 0.00 pattern. FLOOR rounding drops any further digits instead of
            // rounding up.
            double serviceFee=submitData.weight * submitData.limitPrice * this.openLimit.getFeeRadio()*totalRate;
            String resultFee = FormatUtil.double2Str(serviceFee, "0.00", RoundingMode.FLOOR);
            this.tv_service_fee.setText(resultFee);

            this.limit_price.setText(FormatUtil.formatPrice(submitData.limitPrice, open_type, null));
            this.position_weight.setText(FormatUtil.formatWeight(submitData.weight, open_type, null) + "千克");
            // The margin is shown as the string carried by the submit data, not recomputed.
            this.ensure_money.setText(submitData.prepareMoney);

            // A price of 0 means no stop is set and is shown as a dash placeholder.
            if (submitData.stopLossPrice == 0) {
                this.stoploss_price.setText("--");
            } else {
                this.stoploss_price.setText(FormatUtil.formatPrice(submitData.stopLossPrice, open_type, null));
            }
            if (submitData.stopWinPrice == 0) {
                this.stopwin_price.setText("--");
            } else {
                this.stopwin_price.setText(FormatUtil.formatPrice(submitData.stopWinPrice, open_type, null));
            }
        }
        this.dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        this.dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The dialog closes before the order is handed back, so submission runs with the
                // confirmation already off screen.
                dismiss();
                context.submitLimitBuyOrder(submitData);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
