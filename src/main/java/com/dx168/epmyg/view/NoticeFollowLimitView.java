/*
 * Shows a limit-order follow notice built from a NoticeFollow bean and turns a tap into a jump to
 * the trade screen. setNotice passes the bean to the base class, then writes the head image,
 * teacher, direction, product, limit price, position and the take-profit and stop-loss prices into
 * views of view_notice_follow_limit. onClickContainer reads the same bean back through
 * getNotice(), packs it with a product category and an open type into a BuyModuleBean, and starts
 * MainActivity with it.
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

public class NoticeFollowLimitView extends AbstractNoticeView<NoticeFollow> {


    public NoticeFollowLimitView(Context context) {
        super(context);
    }

    @Override
    public int getContainerLayout() {
        return R.layout.view_notice_follow_limit;
    }

    @Override
    public void setNotice(NoticeFollow notice) {
        super.setNotice(notice);
        CircleImageView iv_head = (CircleImageView) findViewById(R.id.iv_head);
        TextView tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        TextView tv_more_or_less = (TextView) findViewById(R.id.tv_more_or_less);
        TextView tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        TextView tv_price = (TextView) findViewById(R.id.tv_price);
        TextView tv_position = (TextView) findViewById(R.id.tv_position);
        TextView tv_take_profit_price = (TextView) findViewById(R.id.tv_take_profit_price);
        TextView tv_stop_loss_price = (TextView) findViewById(R.id.tv_stop_loss_price);
        TextView tv_message = (TextView) findViewById(R.id.tv_message);

        ImageLoader.getInstance().displayImage(notice.getHeadUrl(), iv_head);
        tv_teacher_name.setText(notice.getTeacherName());
        tv_more_or_less.setText(notice.getDirection());
        tv_product_name.setText(notice.getGoodsname());
        // Unlike the market follow cards, this card shows getLimitprice() rather than the open
        // price. The profit and loss prices are written as they come, with no placeholder for
        // empty values.
        tv_price.setText(notice.getLimitprice());
        tv_position.setText(notice.getPosition());
        tv_take_profit_price.setText(notice.getStopsurplusprice());
        tv_stop_loss_price.setText(notice.getStoplossprice());
        // The start index is length minus length, which is 0, so the colour covers the whole
        // bracketed disclaimer.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#024e90"));
        String message = "（据此入市交易，风险自担）";
        SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(foregroundColorSpan, message.length() - message.length(), message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_message.setText(spannableString);

    }

    /**
     * Works on the bean given to the last setNotice call, read back through getNotice().
     * TradeUtil.getCategoryIdByName turns the product name into productType, and the notice itself
     * travels in noticeFollow with isCallList set. The return value says whether DataManager
     * reports either trade login; the activity is started whatever that value is.
     */
    @Override
    protected boolean onClickContainer() {
        super.onClickContainer();
        Intent intent = new Intent(getContext(),MainActivity.class);
        BuyModuleBean buyModuleBean = new BuyModuleBean();
        buyModuleBean.productType = TradeUtil.getCategoryIdByName(getNotice().getGoodsname());
        buyModuleBean.isCallList = true;
        buyModuleBean.noticeFollow = getNotice();
        // A buy ("做多", or JG's "买入") counts as long (index 0, openType 0); anything else,
        // including null, is treated as short (1).
        if(TextUtils.equals("做多",getNotice().getDirection()) || TextUtils.equals("买入",getNotice().getDirection())){
            // Inside the buy branch both "index" and openType are 0. The else branch sets both to
            // 1, and that includes a null direction.
            buyModuleBean.openType = 0;
            intent.putExtra("index",0);
        }else{
            intent.putExtra("index",1);
            buyModuleBean.openType = 1;
        }
        // The bean goes under the "jump_tradefragment" key, so the receiving MainActivity must
        // read it under that same name.
        intent.putExtra("jump_tradefragment",buyModuleBean);
        getContext().startActivity(intent);
        return DataManager.getInstance().isZPTradeLogin() || DataManager.getInstance().isDPTradeLogin();
    }
}
