/*
 * Lists orders in a BaseQuickAdapter, each row with a kill-order button. convert fills one row
 * from a KillOrderBean. It shows the direction icon, name and creation time, the weight with the
 * product's weight decimals, and the frozen margin with two decimals. The order, stop-loss and
 * take-profit prices use the product's price decimals, and a zero stop-loss or take-profit shows
 * dashes. Only the kill view is registered for child clicks.
 */
package com.dx168.epmyg.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.KillOrderBean;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;

import java.util.List;

public class KillOrderAdapter extends BaseQuickAdapter<KillOrderBean, BaseViewHolder> {
    public KillOrderAdapter() {
        this(R.layout.list_item_kill, null);
    }

    public KillOrderAdapter(int layoutResId, List<KillOrderBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, KillOrderBean data) {
        int weight_length = TradeUtil.getWeightDecimalDigitCountByProductId(data.ID);
        int price_length = TradeUtil.getPriceDecimalDigitCountByProductId(data.ID);
        if (data.dir == 1) {
            holder.setImageResource(R.id.iv_dir, R.drawable.more);
        } else {
            holder.setImageResource(R.id.iv_dir, R.drawable.kong);
        }
        holder.setText(R.id.tv_type, data.Name);
        holder.setText(R.id.tv_add_time, FormatUtil.formatData(data.CreateDate, "MM-dd HH:mm:ss"));
        holder.setText(R.id.tv_weight, FormatUtil.format(data.weight, weight_length) + "千克");
        holder.setText(R.id.tv_freeze_gold, FormatUtil.format(data.FreeszMargin, 2));
        // Unlike the held-positions list, a zero here only changes the text; no modify button is
        // toggled.
        if (data.SLPrice == 0) {
            holder.setText(R.id.tv_stop_loss, "----");
        } else {
            holder.setText(R.id.tv_stop_loss, FormatUtil.format(data.SLPrice, price_length));
        }
        if (data.TPPrice == 0) {
            holder.setText(R.id.tv_take_profit, "----");
        } else {
            holder.setText(R.id.tv_take_profit, FormatUtil.format(data.TPPrice, price_length));
        }
        holder.setText(R.id.tv_buy_price, FormatUtil.format(data.OrderPrice, price_length));
        holder.addOnClickListener(R.id.tv_kill_order);
    }
}
