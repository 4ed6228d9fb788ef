/*
 * Fills a close-position notice card in view_only_notice_close_position from a
 * NoticeOnlyClosePosition bean: head image, teacher, product, close price, direction and the
 * win/loss text. Taps are left to the base class.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.NoticeOnlyClosePosition;
import com.dx168.framework.notice.AbstractNoticeView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NoticeOnlyClosePositionView extends AbstractNoticeView<NoticeOnlyClosePosition> {

    public NoticeOnlyClosePositionView(Context context) {
        super(context);
    }

    @Override
    public int getContainerLayout() {
        return R.layout.view_only_notice_close_position;
    }

    @Override
    public void setNotice(NoticeOnlyClosePosition notice) {
        super.setNotice(notice);
        ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
        TextView tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        TextView tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        TextView tv_close_position_price = (TextView) findViewById(R.id.tv_close_position_price);
        TextView tv_market_or_limit = (TextView) findViewById(R.id.tv_market_or_limit);
        TextView tv_close_type = (TextView) findViewById(R.id.tv_close_type);
        ImageLoader.getInstance().displayImage(notice.getHeadUrl(), iv_head);
        tv_teacher_name.setText(notice.getTeacherName());
        tv_product_name.setText(notice.getGoodsname());
        tv_close_position_price.setText(notice.getCloseprice());
        // Here tv_market_or_limit gets the direction and tv_close_type the getLossOrWin() text. In
        // NoticeClosePositionView2030 the same ids hold getMarketOrSetting() and
        // getClosePositionOrStopWin().
        tv_market_or_limit.setText(notice.getDirection());
        tv_close_type.setText(notice.getLossOrWin());

    }

}
