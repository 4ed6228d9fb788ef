/*
 * Fills a limit-build notice card in view_only_notice_limit from a NoticeOnlyBuildLimit bean: head
 * image, teacher, limit description, direction, product, limit price, position, and the
 * take-profit and stop-loss prices. Only the layout and setNotice are overridden, so taps get only
 * the base class behaviour.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.NoticeOnlyBuildLimit;
import com.dx168.framework.notice.AbstractNoticeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class NoticeOnlyBuildLimitView  extends AbstractNoticeView<NoticeOnlyBuildLimit> {

    public NoticeOnlyBuildLimitView(Context context) {
        super(context);
    }

    @Override
    public int getContainerLayout() {
        return R.layout.view_only_notice_limit;
    }

    @Override
    public void setNotice(NoticeOnlyBuildLimit notice) {
        super.setNotice(notice);
        CircleImageView iv_head = (CircleImageView) findViewById(R.id.iv_head);
        TextView tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        TextView tv_market_or_limit = (TextView) findViewById(R.id.tv_market_or_limit);
        TextView tv_more_or_less = (TextView) findViewById(R.id.tv_more_or_less);
        TextView tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        TextView tv_position = (TextView) findViewById(R.id.tv_position);
        TextView tv_take_profit_price = (TextView) findViewById(R.id.tv_take_profit_price);
        TextView tv_stop_loss_price = (TextView) findViewById(R.id.tv_stop_loss_price);

        // ImageLoader loads the head image into iv_head asynchronously, so the picture can appear
        // after the text. Every getter below is written as it comes with no placeholder, so
        // take-profit and stop-loss can show blank here, while the close-position card shows
        // "----" for them.
        ImageLoader.getInstance().displayImage(notice.getHeadUrl(), iv_head);
        tv_teacher_name.setText(notice.getTeacherName());
        tv_market_or_limit.setText(notice.getLimitDescirble());
        tv_more_or_less.setText(notice.getDirection());
        tv_product_name.setText(notice.getGoodsname());
        tv_price.setText(notice.getLimitprice());
        tv_position.setText(notice.getPosition());
        tv_take_profit_price.setText(notice.getStopsurplusprice());
        tv_stop_loss_price.setText(notice.getStoplossprice());

    }

}
