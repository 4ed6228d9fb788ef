/*
 * Fills the rows of a list of past limit orders from HistoryLimitBean records. The
 * SmartBeanArrayAdapter parent is given the row layout and the holder class, and it calls bindData
 * with a holder whose fields the matching binder has filled. bindData looks up the price and
 * weight decimal counts for the product id once and uses them for every price and for the weight.
 * Frozen money is always shown with two decimals. The order direction picks both the label text
 * and its background.
 */
package com.dx168.epmyg.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.HistoryLimitBean;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.SmartBeanArrayAdapter;

public class HistoryLimitAdapter extends SmartBeanArrayAdapter<HistoryLimitBean> {
    /**
     * Label for direction 1, a limit long order.
     */
    private static final String LIMIT_MORE = "限价做多";
    /**
     * Label for direction 2, a limit short order.
     */
    private static final String LIMIT_LESS = "限价做空";

    public HistoryLimitAdapter(Context context) {
        super(context, R.layout.list_item_history_limit, HistoryLimitViewHolder.class);
    }

    @Override
    public void bindData(int position, Object viewHolder, HistoryLimitBean data) {
        HistoryLimitViewHolder holder = (HistoryLimitViewHolder)viewHolder;
        // Both decimal counts depend only on commodityid, so all rows of the same product are
        // formatted alike.
        int weight_length = TradeUtil.getWeightDecimalDigitCountByProductId(data.commodityid);
        int price_length = TradeUtil.getPriceDecimalDigitCountByProductId(data.commodityid);
        holder.tvCloseType.setText(getCloseType(data.opendirector));
        // Only direction 1 gets the red shape; direction 2 and any unknown code fall through to
        // green.
        if (data.opendirector == 1) {
            holder.tvCloseType.setBackgroundResource(R.drawable.close_red_shape);
        } else {
            holder.tvCloseType.setBackgroundResource(R.drawable.close_green_shape);
        }
        holder.tvProductType.setText(data.commodityname);
        // createdate is cast to long before it is formatted as month-day and time without a year.
        holder.tvBuyTime.setText(FormatUtil.timeToGMT((long) data.createdate,"MM-dd HH:mm:ss"));
        // The weight uses the product's weight decimals and gets the kilogram suffix 千克.
        holder.tvWeight.setText(FormatUtil.format(data.openweight, weight_length) + "千克");
        holder.tvLimitPrice.setText(FormatUtil.format(data.orderprice,price_length));
        holder.tvFreezeMoney.setText(FormatUtil.format(data.frozenreserve,2));
        // A stop-loss of exactly 0 means none was set and shows "--"; any other value is printed
        // with the product's price decimals.
        if (data.slprice == 0) {
            holder.tvStopLossPrice.setText("--");
        } else {
            holder.tvStopLossPrice.setText(FormatUtil.format(data.slprice,price_length));
        }
        // Take-profit follows the same rule: 0 shows "--", anything else is printed with the
        // product's price decimals.
        if (data.tpprice == 0) {
            holder.tvTakeProfitPrice.setText("--");
        } else {
            holder.tvTakeProfitPrice.setText(FormatUtil.format(data.tpprice,price_length));
        }
    }

    /**
     * Maps the direction code to its label: 1 gives LIMIT_MORE, 2 gives LIMIT_LESS, and any other
     * code is shown as its number, so 3 displays "3".
     */
    private String getCloseType(int dir) {
        String closeType;
        switch (dir) {
            case 1:
                closeType = LIMIT_MORE;
                break;
            case 2:
                closeType = LIMIT_LESS;
                break;
            default:
                closeType = String.valueOf(dir);
                break;
        }
        return closeType;
    }



    /**
     * Holds one row's views; the fields are package-visible so the binder in this package can
     * assign them.
     */
    public static class HistoryLimitViewHolder extends SmartBeanArrayAdapter.ViewHolder {
        @Bind(R.id.tv_close_type)
        TextView tvCloseType;                        //类型
        @Bind(R.id.tv_product_type)
        TextView tvProductType;                        //产品种类
        @Bind(R.id.tv_buy_time)
        TextView tvBuyTime;                        //买入时间
        @Bind(R.id.tv_weight)
        TextView tvWeight;                        //重量
        @Bind(R.id.tv_stop_loss_price)
        TextView tvStopLossPrice;                        //止损价
        @Bind(R.id.tv_freeze_money)
        TextView tvFreezeMoney;                        //冻结金
        @Bind(R.id.tv_limit_price)
        TextView tvLimitPrice;                     // 限价
        @Bind(R.id.tv_take_profit_price)
        TextView tvTakeProfitPrice;                        //止盈价

    }
}
