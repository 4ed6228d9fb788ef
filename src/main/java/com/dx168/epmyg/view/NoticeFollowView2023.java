/*
 * Fills the same card as the plain follow view, reusing view_notice_follow and the same field
 * mapping, but here a tap opens the trade screen. setNotice hands the bean to the base class and
 * fills the head image, teacher, direction, product, open price, position and a coloured
 * disclaimer. onClickContainer reads the bean back through getNotice(), wraps it in a
 * BuyModuleBean with a product category and open type, and starts MainActivity.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.bean.BuyModuleBean;
import com.dx168.epmyg.bean.NoticeFollow;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.framework.notice.AbstractNoticeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class NoticeFollowView2023 extends AbstractNoticeView<NoticeFollow> {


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
        tv_price.setText(notice.getOpenPrice());
        tv_position.setText(notice.getPosition());

        // The span starts at length minus length, which is 0, and ends at the full length, so
        // every character of the disclaimer is coloured.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#024e90"));
        String message = "（据此入市交易，风险自担）";
        SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(foregroundColorSpan, message.length() - message.length(), message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_message.setText(spannableString);

    }

    public NoticeFollowView2023(Context context) {
        super(context);
    }

    /**
     * Only the exact direction "做多" selects long, giving "index" 0 and openType 0. Any other text,
     * including "买入" (which the limit-order card also counts as long) and null, gives 1.
     * productType comes from TradeUtil.getCategoryIdByName on the product name, and the bean
     * travels under "jump_tradefragment". Returns whether DataManager reports either trade login,
     * and the activity starts either way.
     */
    @Override
    protected boolean onClickContainer() {
        super.onClickContainer();
        Intent intent = new Intent(getContext(),MainActivity.class);
        BuyModuleBean buyModuleBean = new BuyModuleBean();
        buyModuleBean.productType = TradeUtil.getCategoryIdByName(getNotice().getGoodsname());
        buyModuleBean.isCallList = true;
        buyModuleBean.noticeFollow = getNotice();
        if(TextUtils.equals("做多",getNotice().getDirection())){
            intent.putExtra("index",0);
            buyModuleBean.openType = 0;
        }else{
            intent.putExtra("index",1);
            buyModuleBean.openType = 1;
        }
        intent.putExtra("jump_tradefragment",buyModuleBean);
        getContext().startActivity(intent);
        return DataManager.getInstance().isZPTradeLogin() || DataManager.getInstance().isDPTradeLogin();
    }
}
