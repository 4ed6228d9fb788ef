/*
 * Lists open (held) positions on top of SmartBeanArrayAdapter, which gets the row layout and
 * holder class from the constructor. bindData fills one row's holder from one HistoryBuyBean. It
 * first asks TradeUtil how many decimals the product's weight and price use. It then fills in the
 * direction label and its colour, product name, open time, weight in kilograms and open price.
 * Margin and fee are fixed at two decimals, and the stop-loss and take-profit prices show -- when
 * they are zero.
 */
package com.dx168.epmyg.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.bean.HistoryBuyBean;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.SmartBeanArrayAdapter;

/**
 * 历史买单(持仓单)adapter
 */
public class HistoryBuyAdapter extends SmartBeanArrayAdapter<HistoryBuyBean> implements Constants {

    /**
     * Labels that getTypeText returns for opendirector 1 and 2.
     */
    public static final String BUILD_MORE = "建仓多单";
    public static final String BUILD_LESS = "建仓空单";

    public HistoryBuyAdapter(Context context) {
        // The holder's views are bound by HistoryBuyAdapter$HistoryBuyViewHolder$$ViewBinder.
        super(context, R.layout.list_item_history_buy, HistoryBuyViewHolder.class);
    }

    @Override
    public void bindData(int position, Object h, HistoryBuyBean obj) {
        // h must be an instance of the holder class passed to the base constructor; anything else
        // throws ClassCastException.
        HistoryBuyViewHolder holder = (HistoryBuyViewHolder) h;
        //获得商品重量小数位位数
  		int weightDecimalDigitCount = TradeUtil.getWeightDecimalDigitCountByProductId(obj.commodityid);
  		//获得商品价格小数位位数
  		int pricetDecimalDigitCount = TradeUtil.getPriceDecimalDigitCountByProductId(obj.commodityid);
  		// The label and the background below both follow opendirector.
  		holder.tvCloseType.setText(getTypeText(obj.opendirector));
  		//设置建仓多单背景色
  		if (obj.opendirector == 1) {
  			// Only direction 1 gets the red shape; 2 and any unexpected value get green.
  			holder.tvCloseType.setBackgroundResource(R.drawable.close_red_shape);
  		} else{
  			holder.tvCloseType.setBackgroundResource(R.drawable.close_green_shape);
  		}
  		// The name is shown as received. After it, the open time is cast to long before
  		// formatting, and the weight uses the product's weight decimals with 千克 appended.
  		holder.tvProductType.setText(obj.commodityname);
  		//建仓时间
  		holder.tvBuyTime.setText(FormatUtil.timeToGMT((long) obj.opendate, "MM-dd HH:mm:ss"));
  		//持仓重量
  		holder.tvWeight.setText(FormatUtil.format(obj.holdweight, weightDecimalDigitCount) + "千克");
  		//建仓价格
  		holder.tvBuyPrice.setText(FormatUtil.format(obj.openprice, pricetDecimalDigitCount));
  		//履约保证金
  		holder.tvPerformanceBond.setText(FormatUtil.format(obj.perfmargin, 2));
  		//手续费
  		holder.tvHandlingCost.setText(FormatUtil.format(obj.commission, 2));
  		//止损价格
  		if (obj.slprice == 0) {
  			// Exactly zero shows -- instead of a formatted zero.
  			holder.tvStopLossPrice.setText("--");
  		} else{
  			// These prices are shown with the product's price precision.
  			holder.tvStopLossPrice.setText(FormatUtil.format(obj.slprice, pricetDecimalDigitCount));
  		}
  		//止盈价格
  		if (obj.tpprice == 0) {
  			holder.tvTakeProfitPrice.setText("--");
  		} else{
  			// Same rule as the stop-loss: zero gives --, any other value uses the product's price
  			// decimals.
  			holder.tvTakeProfitPrice.setText(FormatUtil.format(obj.tpprice, pricetDecimalDigitCount));
  		}
    }

    /* 得到买单的类型 */
    private String getTypeText(int opendirector) {
        // 1 and 2 map to the two labels. Any other code is shown as its number, e.g. 3 becomes
        // "3".
        switch (opendirector) {
            case 1:
                return BUILD_MORE;
            case 2:
                return BUILD_LESS;
            default:
                return String.valueOf(opendirector);
        }
    }
    /**
     * The fields are package-private so the generated binder can assign them directly.
     */
    public static class HistoryBuyViewHolder extends ViewHolder {
    	@Bind(R.id.tv_close_type)
        TextView tvCloseType;
        @Bind(R.id.tv_product_type)
        TextView tvProductType;
        @Bind(R.id.tv_buy_time)
        TextView tvBuyTime;
        @Bind(R.id.tv_weight)
        TextView tvWeight;
        @Bind(R.id.tv_performance_bond)
        TextView tvPerformanceBond;
        @Bind(R.id.tv_stop_loss_price)
        TextView tvStopLossPrice;
        @Bind(R.id.tv_buy_price)
        TextView tvBuyPrice;
        @Bind(R.id.tv_handling_cost)
        TextView tvHandlingCost;
        @Bind(R.id.tv_take_profit_price)
        TextView tvTakeProfitPrice;
    }
}
