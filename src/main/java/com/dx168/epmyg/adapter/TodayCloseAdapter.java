/*
 * Fills one list row per closed position from a TodayCloseBean: close type, product, weight, fee,
 * entry and close prices, open and close times, and a coloured profit figure. bindData formats
 * each field with digit counts looked up per product ID. It then derives profit from the price
 * difference and a scaled weight. getProfit applies a per-product divisor, and getCloseType maps
 * the close code to a label. CloseViewHolder carries the row's views, which the adapter base class
 * passes in as the Object h.
 */
package com.dx168.epmyg.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.bean.TodayCloseBean;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.SmartBeanArrayAdapter;

/**
 *
 * 当日平仓适配器
 */
public class TodayCloseAdapter extends SmartBeanArrayAdapter<TodayCloseBean> implements Constants{
    /**
     * Labels shown by getCloseType for close codes 5, 4 and 1 respectively.
     */
    private static final String CUT_POSITION_CLOSE = "斩仓强平";
    private static final String LOSS_PROFIT_CLOSE = "止盈止损";
    private static final String MARKET_CLOSE = "市价平仓";

    public TodayCloseAdapter(Context context) {
        super(context, R.layout.list_item_today_close, CloseViewHolder.class);
    }

    /**
     * h must be the CloseViewHolder built for this row; the cast fails for any other holder type.
     */
    @Override
    public void bindData(int position, Object h, TodayCloseBean bean) {
        CloseViewHolder holder = (CloseViewHolder) h;

        // 克重保留小数位
        int weightDecimalDigitCountByProductId = TradeUtil.getWeightDecimalDigitCountByProductId(bean.ID);
        // 买入价、平仓价保留小数位
        int pricetDecimalDigitCountByProductId = TradeUtil.getPriceDecimalDigitCountByProductId(bean.ID);
        // 平仓方式
        holder.tv_close_type.setText(getCloseType(bean));
        // 商品名称
        holder.tv_product_type.setText(bean.Name);
        // 克重
        holder.tv_weight.setText(FormatUtil.format(bean.weight,weightDecimalDigitCountByProductId)+ "千克");
        // 累计手续费
        holder.tv_camount.setText(FormatUtil.format(bean.CAmount,2));
        double closePrice = bean.CPrice;
        double holdPrice = bean.HPrice;
        // 买入价
        holder.tv_buy_price.setText(FormatUtil.format(holdPrice,pricetDecimalDigitCountByProductId));
        // 平仓价
        holder.tv_close_price.setText(FormatUtil.format(closePrice,pricetDecimalDigitCountByProductId));
        // 建仓时间
        holder.tv_add_time.setText(FormatUtil.timeToGMT(bean.ODate,"MM-dd HH:mm:ss"));
        // 平仓时间
        holder.tv_close_time.setText(FormatUtil.timeToGMT(bean.CDate,"MM-dd HH:mm:ss"));
        // 除 ID 为 100000000 的商品外，重量乘以 1000 计算
        double weight = bean.weight;
        // ID is compared through its string form, so only an ID printing exactly as that literal
        // keeps the raw weight; for example, weight 0.5 for any other ID becomes 500 here.
        if (!"100000000".equals(String.valueOf(bean.ID))) {
            weight = weight * 1000;
        }
        double profit=0;// 盈亏金额
        // Cdir 1 takes hold minus close, and any other direction takes close minus hold; with hold
        // 3500, close 3490, scaled weight 500 and Cdir 1, profit is 10 * 500 = 5000.
        if (bean.Cdir == 1) {
            profit = (holdPrice - closePrice) * weight;
        }else {
            profit = (closePrice - holdPrice) * weight;
        }
        // Positive shows red, zero shows the literal 0.00 in blue, and negative shows green; only
        // non-zero values go through getProfit.
        if (profit > 0) {
            holder.tv_take_profit.setText(FormatUtil.double2Str(getProfit(profit, bean)));
            holder.tv_take_profit.setTextColor(mContext.getResources().getColor(R.color.red));
        }else if (profit == 0) {
            holder.tv_take_profit.setText("0.00");
            holder.tv_take_profit.setTextColor(mContext.getResources().getColor(R.color.blue));
        }else if (profit < 0) {
            holder.tv_take_profit.setText(FormatUtil.double2Str(getProfit(profit, bean)));
            holder.tv_take_profit.setTextColor(mContext.getResources().getColor(R.color.green));
        }
    }

    /**
     * 计算盈亏
     */
    private double getProfit(double profit,TodayCloseBean bean) {
        // Returns the amount unchanged except for the one product matched by Name, where it is
        // divided by 150000, so 5000 becomes about 0.0333. Name must be non-null, since equals is
        // called on it.
        double profit2 = profit;
        // 粤贵银锭的盈亏需除以 150000 折算
        if (bean.Name.equals("粤贵银锭")) {
            profit2 = profit / 150000f;
        }
        return profit2;
    }

    /**
     * 平仓类型
     */
    private String getCloseType(TodayCloseBean bean) {
        String closeType = "";
        // Codes other than 1, 4 and 5 leave the label empty.
        switch (bean.CType) {
            case 1:
                closeType = MARKET_CLOSE;
                break;
            case 4:
                closeType = LOSS_PROFIT_CLOSE;
                break;
            case 5:
                closeType = CUT_POSITION_CLOSE;
                break;
        }
        return closeType;
    }


    /**
     * Field names match the ids the view binder assigns; the fields stay package-visible so that
     * binder can set them.
     */
    public static class CloseViewHolder extends SmartBeanArrayAdapter.ViewHolder {
        @Bind(R.id.tv_add_time)
        TextView tv_add_time;
        @Bind(R.id.tv_close_type)
        TextView tv_close_type;
        @Bind(R.id.tv_product_type)
        TextView tv_product_type;
        @Bind(R.id.tv_weight)
        TextView tv_weight;
        @Bind(R.id.tv_buy_price)
        TextView tv_buy_price;
        @Bind(R.id.tv_take_profit)
        TextView tv_take_profit;
        @Bind(R.id.tv_close_price)
        TextView tv_close_price;
        @Bind(R.id.tv_close_time)
        TextView tv_close_time;
        @Bind(R.id.tv_camount)
        TextView tv_camount;

    }
}
