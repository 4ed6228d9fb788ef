/*
 * Fills a follow notice card in view_notice_follow from a NoticeFollow bean, with the same fields
 * as the plain follow view: head image, teacher, direction, product, open price, position and a
 * coloured disclaimer. A tap goes to the trade screen: onClickContainer takes the bean back via
 * getNotice(), puts it with its product category and direction-based open type into a
 * BuyModuleBean, and launches MainActivity carrying it.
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

public class NoticeFollowView2024 extends AbstractNoticeView<NoticeFollow> {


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

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#024e90"));
        String message = "（据此入市交易，风险自担）";
        SpannableString spannableString = new SpannableString(message);
        // From index 0 (length minus length) to the full length, so the whole disclaimer takes
        // #024e90.
        spannableString.setSpan(foregroundColorSpan, message.length() - message.length(), message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_message.setText(spannableString);

    }

    public NoticeFollowView2024(Context context) {
        super(context);
    }

    /**
     * TradeUtil.getCategoryIdByName on the product name fills productType, isCallList is set, and
     * the notice rides along in noticeFollow. Only "做多" gives long (openType and "index" both 0),
     * while "买入", null or any other direction gives 1. The return value reflects DataManager's two
     * trade-login flags, and MainActivity is launched before they are checked.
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
            buyModuleBean.openType = 0;
            intent.putExtra("index",0);
        }else{
            buyModuleBean.openType = 1;
            intent.putExtra("index",1);
        }
        intent.putExtra("jump_tradefragment",buyModuleBean);
        getContext().startActivity(intent);
        return DataManager.getInstance().isZPTradeLogin() || DataManager.getInstance().isDPTradeLogin();
    }
}
