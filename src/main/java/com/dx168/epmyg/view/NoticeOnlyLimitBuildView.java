/*
 * Shows a NoticeOnlyBuildLimit notice in its own layout. getContentLayoutId supplies
 * view_only_notice_limit, and setNotice looks up nine child views and fills them with the head
 * image, teacher name, limit description, direction, goods name, limit price, position,
 * take-profit price and stop-loss price.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.Notice;
import com.dx168.epmyg.bean.NoticeOnlyBuildLimit;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 限价建仓
 */

public class NoticeOnlyLimitBuildView extends NoticeView {

    public NoticeOnlyLimitBuildView(Context context) {
        super(context);
    }

    @Override
    public int getContentLayoutId() {
        // Every id that setNotice looks up must exist in this layout, or findViewById returns null
        // and setText throws.
        return R.layout.view_only_notice_limit;
    }

    @Override
    public void setNotice(Notice notice) {
        // The views are looked up again on every call rather than cached in fields.
        CircleImageView iv_head = (CircleImageView) findViewById(R.id.iv_head);
        TextView tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        TextView tv_market_or_limit = (TextView) findViewById(R.id.tv_market_or_limit);
        TextView tv_more_or_less = (TextView) findViewById(R.id.tv_more_or_less);
        TextView tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        TextView tv_position = (TextView) findViewById(R.id.tv_position);
        TextView tv_take_profit_price = (TextView) findViewById(R.id.tv_take_profit_price);
        TextView tv_stop_loss_price = (TextView) findViewById(R.id.tv_stop_loss_price);

        // The cast is unchecked, so any other Notice subtype throws ClassCastException here.
        // super.setNotice is not called, so the parent's handling is skipped.
        NoticeOnlyBuildLimit noticeOnlyBuildLimit = (NoticeOnlyBuildLimit) notice;
        // ImageLoader loads the head image asynchronously into the circular view, so the picture
        // may appear after the text.
        ImageLoader.getInstance().displayImage(noticeOnlyBuildLimit.getHeadUrl(), iv_head);
        tv_teacher_name.setText(noticeOnlyBuildLimit.getTeacherName());
        tv_market_or_limit.setText(noticeOnlyBuildLimit.getLimitDescirble());
        tv_more_or_less.setText(noticeOnlyBuildLimit.getDirection());
        tv_product_name.setText(noticeOnlyBuildLimit.getGoodsname());
        tv_price.setText(noticeOnlyBuildLimit.getLimitprice());
        tv_position.setText(noticeOnlyBuildLimit.getPosition());
        tv_take_profit_price.setText(noticeOnlyBuildLimit.getStopsurplusprice());
        tv_stop_loss_price.setText(noticeOnlyBuildLimit.getStoplossprice());
    }
}
