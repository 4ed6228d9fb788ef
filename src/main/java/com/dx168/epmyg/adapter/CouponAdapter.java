/*
 * Lists ZPTicketInfo coupons. It gives SmartBeanArrayAdapter the list_item_coupon row layout and
 * the holder class, then fills each row's two text views in bindData.
 */
package com.dx168.epmyg.adapter;

import android.content.Context;
import android.widget.TextView;

import butterknife.Bind;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.ZPTicketInfo;
import com.dx168.epmyg.view.SmartBeanArrayAdapter;

public class CouponAdapter extends SmartBeanArrayAdapter<ZPTicketInfo> {
    public CouponAdapter(Context context) {
        super(context, R.layout.list_item_coupon, CouponViewHolder.class);
    }

    public static final class CouponViewHolder extends ViewHolder {
        @Bind(R.id.tv_weight)
        TextView tv_weight;
        @Bind(R.id.tv_expiry_date)
        TextView tv_expiry_date;
    }

    @Override
    public void bindData(int position, Object holder, ZPTicketInfo obj) {
        CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
        // Appends a kilogram suffix, for example a weight of 5 shows as "5千克".
        couponViewHolder.tv_weight.setText(obj.getWeight() + "千克");
        // Joins start and end times into one line, for example start A and end B give "有效期 A 至 B".
        couponViewHolder.tv_expiry_date.setText("有效期 " + obj.getStartTime() + " 至 " + obj.getEndTime());
    }
}
