/*
 * Shows open positions in a BaseQuickAdapter list. convert fills one row from a HoldPosition:
 * direction icon, name, open time, amounts and prices. Prices and weight use product-specific
 * decimal counts looked up by ID, and money amounts use two decimals. A zero stop-loss or
 * take-profit shows dashes and hides its modify button. Floating profit appears only when the
 * position carries a quote; it is computed by calcProfit and colored by its sign. Four action
 * views are registered for child clicks, so the screen using the adapter handles the close and
 * modify actions.
 */
package com.dx168.epmyg.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.HoldPosition;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;

import java.math.BigDecimal;
import java.util.List;

public class HoldPositionAdapter extends BaseQuickAdapter<HoldPosition, BaseViewHolder> {

    public HoldPositionAdapter() {
        this(R.layout.list_item_hold, null);
    }

    public HoldPositionAdapter(int layoutResId, List<HoldPosition> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HoldPosition data) {
        int weight_length = TradeUtil.getWeightDecimalDigitCountByProductId(data.ID);
        int price_length = TradeUtil.getPriceDecimalDigitCountByProductId(data.ID);
        // Direction 1 shows the "more" icon and any other value shows the "kong" icon. The profit
        // colors set here are replaced below in every branch of the quote check.
        if (data.dir == 1) {
            holder.setImageResource(R.id.iv_dir, R.drawable.more);
            holder.setTextColor(R.id.tv_profit,mContext.getResources().getColor(R.color.title_red));
        } else {
            holder.setImageResource(R.id.iv_dir, R.drawable.kong);
            holder.setTextColor(R.id.tv_profit,mContext.getResources().getColor(R.color.title_green));
        }
        holder.setText(R.id.tv_type, data.Name);
        holder.setText(R.id.tv_add_time, FormatUtil.formatData(data.ODate, "MM-dd HH:mm:ss"));
        holder.setText(R.id.tv_camount, FormatUtil.format(data.CAmount, 2));
        holder.setText(R.id.tv_buy_price, FormatUtil.format(data.OPrice, price_length));
        holder.setText(R.id.tv_hold_price, FormatUtil.format(data.HPPrice, price_length));
        holder.setText(R.id.tv_weight, FormatUtil.format(data.weight, weight_length) + "千克");
        holder.setText(R.id.tv_reserve_fund, FormatUtil.format(data.AgreeMargin, 2));
        // A zero stop-loss means none is set, so "----" is shown and the modify button is hidden.
        // When a value is set the button is shown again; both branches are needed because recycled
        // rows keep their old visibility.
        if (data.SLPrice == 0) {
            holder.setText(R.id.tv_stop_loss, "----");
            holder.setVisible(R.id.tv_modify_loss, false);
        } else {
            holder.setText(R.id.tv_stop_loss, String.valueOf(FormatUtil.format(data.SLPrice, price_length)));
            holder.setVisible(R.id.tv_modify_loss, true);
        }
        // Take-profit follows the same rule, toggling its own modify button.
        if (data.TPPrice == 0) {
            holder.setText(R.id.tv_take_profit, "----");
            holder.setVisible(R.id.tv_modify_profit, false);
        } else {
            holder.setText(R.id.tv_take_profit, String.valueOf(FormatUtil.format(data.TPPrice, price_length)));
            holder.setVisible(R.id.tv_modify_profit, true);
        }
        // Without a quote the profit cannot be computed, so a placeholder is shown in red.
        if (data.quote == null) {
            holder.setText(R.id.tv_profit, "-.--");
            holder.setTextColor(R.id.tv_profit,mContext.getResources().getColor(R.color.red));
        } else {
            //计算浮动盈亏
            BigDecimal profit = data.calcProfit();
            //设置浮动盈亏的颜色
            if(profit.compareTo(BigDecimal.ZERO) >= 0){
                holder.setTextColor(R.id.tv_profit,mContext.getResources().getColor(R.color.red));
            }else{
                holder.setTextColor(R.id.tv_profit,mContext.getResources().getColor(R.color.green));
            }

            // An exact zero shows "--" instead of a number, still in red.
            if(profit.compareTo(BigDecimal.ZERO)==0){
                holder.setText(R.id.tv_profit,"--");
            }else{
                holder.setText(R.id.tv_profit,FormatUtil.double2Str(profit.doubleValue()));
            }
        }

        // This runs on every bind; clicks on these four views go to the adapter's child-click
        // listener.
        holder.addOnClickListener(R.id.tv_close_limit)
                .addOnClickListener(R.id.tv_close_market)
                .addOnClickListener(R.id.tv_modify_loss)
                .addOnClickListener(R.id.tv_modify_profit);
    }
}
