/*
 * Lists closed positions on top of SmartBeanArrayAdapter, which gets the row layout and holder
 * class from the constructor. bindData fills one CloseViewHolder from one HistoryCloseBean. It
 * gets the product's weight and price decimals from TradeUtil, then sets the direction label and
 * colour, product name, closed weight in kilograms and fee at two decimals. It also sets the open
 * and close prices, the open and close times, and the profit or loss, whose colour depends on its
 * sign.
 */
package com.dx168.epmyg.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.bean.HistoryCloseBean;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.SmartBeanArrayAdapter;

/**
 * 平仓adapter
 */
public class HistoryCloseAdapter extends SmartBeanArrayAdapter<HistoryCloseBean> implements Constants {

    /**
     * Labels that getCloseType returns for opendirector 1 and 2.
     */
    private static final String CLOSE_MORE = "平仓多单";
    private static final String CLOSE_LESS = "平仓空单";

    public HistoryCloseAdapter(Context context) {
        // The holder's views are bound by HistoryCloseAdapter$CloseViewHolder$$ViewBinder.
        super(context, R.layout.list_item_history_close, CloseViewHolder.class);
    }

    @Override
    public void bindData(int position, Object h, HistoryCloseBean obj) {
        // h must be an instance of the holder class passed to the base constructor; anything else
        // throws ClassCastException.
        CloseViewHolder holder = (CloseViewHolder) h;
 		//获得商品重量小数位位数
 		int weightDecimalDigitCount = TradeUtil.getWeightDecimalDigitCountByProductId(obj.commodityid);
 		//获得商品价格小数位位数
 		int pricetDecimalDigitCount = TradeUtil.getPriceDecimalDigitCountByProductId(obj.commodityid);
 		// The label and the background below both follow opendirector: red only for 1, green for 2
 		// and any other value.
 		holder.tv_close_type.setText(getCloseType(obj));
 		//设置平仓多单背景色
 		if (obj.opendirector == 1) {
 			holder.tv_close_type.setBackgroundResource(R.drawable.close_red_shape);
 		} else {
 			holder.tv_close_type.setBackgroundResource(R.drawable.close_green_shape);
 		}
 		// The name is shown as received; the weight below uses the product's weight decimals with
 		// 千克 appended.
 		holder.tv_product_type.setText(obj.commodityname);
 		//平仓仓位
 		holder.tv_weight.setText(FormatUtil.format(obj.closeweight, weightDecimalDigitCount) + "千克");
 		//手续费
 		holder.tv_camount.setText(FormatUtil.format(obj.commission, 2));
 		// Both prices use the product's price decimals. Both timestamps below are cast to long
 		// before formatting as MM-dd HH:mm:ss.
 		double closePrice = obj.closeprice;
 		double holdPrice = obj.holdpositionpric;
 		//建仓价格
 		holder.tv_buy_price.setText(FormatUtil.format(holdPrice, pricetDecimalDigitCount));
 		//平仓价格
 		holder.tv_close_price.setText(FormatUtil.format(closePrice, pricetDecimalDigitCount));
 		//建仓时间
 		holder.tv_add_time.setText(FormatUtil.timeToGMT((long) obj.opendate, "MM-dd HH:mm:ss"));
 		//平仓时间
 		holder.tv_close_time.setText(FormatUtil.timeToGMT((long) obj.closedate, "MM-dd HH:mm:ss"));
 		//盈亏
 		if (obj.profitorloss > 0) {
 			// The colour follows the sign: positive is red, zero is blue with a fixed 0.00,
 			// negative is green. NaN fails all three tests, so the view keeps the text and colour
 			// it already had.
 			holder.tv_take_profit.setText(FormatUtil.double2Str(obj.profitorloss));
 			// mContext comes from the base adapter, and the colour is read from resources on each
 			// bind.
 			holder.tv_take_profit.setTextColor(mContext.getResources().getColor(R.color.red));
 		} else if (obj.profitorloss == 0) {
 			holder.tv_take_profit.setText("0.00");
 			holder.tv_take_profit.setTextColor(mContext.getResources().getColor(R.color.blue));
 		} else if (obj.profitorloss < 0) {
 			holder.tv_take_profit.setText(FormatUtil.double2Str(obj.profitorloss));
 			holder.tv_take_profit.setTextColor(mContext.getResources().getColor(R.color.green));
 		}
    }

    /**
     * Same mapping as HistoryBuyAdapter.getTypeText but with closing labels; e.g. opendirector 2
     * gives 平仓空单 and 5 gives "5".
     */
    private String getCloseType(HistoryCloseBean obj) {
        if (obj.opendirector == 1) {
            return CLOSE_MORE;
        } else if (obj.opendirector == 2) {
            return CLOSE_LESS;
        } else {
            return String.valueOf(obj.opendirector);
        }
    }

    /**
     * The fields are package-private so the generated binder can assign them directly.
     */
    public static class CloseViewHolder extends ViewHolder {
        /** 建仓时间 */
        @Bind(R.id.tv_add_time)
        TextView tv_add_time;
        /** 平仓类型 */
        @Bind(R.id.tv_close_type)
        TextView tv_close_type;
        /** 商品名称 */
        @Bind(R.id.tv_product_type)
        TextView tv_product_type;
        /** 平仓仓位 */
        @Bind(R.id.tv_weight)
        TextView tv_weight;
        /** 建仓价格 */
        @Bind(R.id.tv_buy_price)
        TextView tv_buy_price;
        /** 盈亏 */
        @Bind(R.id.tv_take_profit)
        TextView tv_take_profit;
        /** 平仓价格 */
        @Bind(R.id.tv_close_price)
        TextView tv_close_price;
        /** 平仓时间 */
        @Bind(R.id.tv_close_time)
        TextView tv_close_time;
        /** 手续费 */
        @Bind(R.id.tv_camount)
        TextView tv_camount;
    }
}
