/*
 * Fills a limit-order-revoke notice card from a NoticeLimitRevoke bean: the head image, teacher
 * name, limit description, limit price and direction go into views of view_notice_limit_revoke. A
 * tap runs the base handling and returns whether DataManager reports either trade login, without
 * opening any screen.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.bean.NoticeLimitRevoke;
import com.dx168.framework.notice.AbstractNoticeView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NoticeLimitRevokeView extends AbstractNoticeView<NoticeLimitRevoke> {
    @Override
    public int getContainerLayout() {
        return R.layout.view_notice_limit_revoke;
    }

    @Override
    public void setNotice(NoticeLimitRevoke notice) {
        super.setNotice(notice);
        ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
        TextView tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        TextView tv_limit_price = (TextView) findViewById(R.id.tv_limit_price);
        TextView tv_market_or_limit = (TextView) findViewById(R.id.tv_market_or_limit);
        TextView tv_close_type = (TextView) findViewById(R.id.tv_close_type);
        ImageLoader.getInstance().displayImage(notice.getHeadUrl(), iv_head);
        tv_teacher_name.setText(notice.getTeacherName());
        tv_market_or_limit.setText(notice.getLimitDescribe());
        tv_limit_price.setText(notice.getLimitprice());
        // The direction goes into the view with id tv_close_type and the limit description into
        // tv_market_or_limit, so these ids carry different content here than in the close-position
        // card.
        tv_close_type.setText(notice.getDirection());

    }

    public NoticeLimitRevokeView(Context context) {
        super(context);
    }

    @Override
    public boolean onClickContainer() {
        super.onClickContainer();
        if (getContext() instanceof MainActivity) {
        }
        return DataManager.getInstance().isZPTradeLogin() || DataManager.getInstance().isDPTradeLogin();
    }
}
