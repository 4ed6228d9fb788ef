/*
 * Fills a market follow notice card from a NoticeFollow bean. setNotice hands the bean to the base
 * class, then writes the head image, teacher name, direction, product, open price and position
 * into the views of view_notice_follow and colours a fixed disclaimer line. onClickContainer is
 * not overridden, so taps get only the base class behaviour.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.NoticeFollow;
import com.dx168.framework.notice.AbstractNoticeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class NoticeFollowView extends AbstractNoticeView<NoticeFollow> {


    @Override
    public int getContainerLayout() {
        return R.layout.view_notice_follow;
    }

    @Override
    public void setNotice(NoticeFollow notice) {
        super.setNotice(notice);
        CircleImageView iv_head = (CircleImageView) findViewById(R.id.iv_head);
        TextView tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        TextView tv_do_more = (TextView) findViewById(R.id.tv_do_more);
        TextView tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        TextView tv_position = (TextView) findViewById(R.id.tv_position);
        TextView tv_message = (TextView) findViewById(R.id.tv_message);

        ImageLoader.getInstance().displayImage(notice.getHeadUrl(), iv_head);
        tv_teacher_name.setText(notice.getTeacherName());
        tv_do_more.setText(notice.getDirection());
        tv_product_name.setText(notice.getGoodsname());
        // The price field takes getOpenPrice(), while the limit-order card puts getLimitprice()
        // into its own price field.
        tv_price.setText(notice.getOpenPrice());
        tv_position.setText(notice.getPosition());

        // The start index is length minus length, which is 0, so the colour spans the whole
        // string, brackets included.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#024e90"));
        String message = "（据此入市交易，风险自担）";
        SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(foregroundColorSpan, message.length() - message.length(), message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_message.setText(spannableString);

    }

    public NoticeFollowView(Context context) {
        super(context);
    }
}
