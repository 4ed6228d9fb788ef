/*
 * Another close-position notice view over the same view_notice_close_position layout. Its
 * setNotice fills it exactly as the other close-position views do: head image, names, a close
 * section for data type 2026, an open section with stop prices for other types, then a colored
 * disclaimer. A container tap runs the base handling and returns whether DataManager reports
 * either trade login as active, without starting an activity of its own.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.bean.NoticeClosePosition;
import com.dx168.framework.notice.AbstractNoticeView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 平仓通知
 */

public class NoticeClosePositionView2027 extends AbstractNoticeView<NoticeClosePosition> {
    public NoticeClosePositionView2027(Context context) {
        super(context);
    }

    @Override
    public int getContainerLayout() {
        return R.layout.view_notice_close_position;
    }

    @Override
    public void setNotice(NoticeClosePosition  notice) {
        super.setNotice(notice);
        // Views are looked up by id on each call, so the container layout's views must already be
        // present.
        ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
        TextView tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        TextView tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        TextView tv_stop_loss_price = (TextView) findViewById(R.id.tv_stop_loss_price);
        TextView tv_take_profit_price = (TextView) findViewById(R.id.tv_take_profit_price);
        TextView tv_close_position_price = (TextView) findViewById(R.id.tv_close_position_price);// 建仓或者平仓
        TextView tv_message = (TextView) findViewById(R.id.tv_message);
        TextView tv_market_or_limit = (TextView) findViewById(R.id.tv_market_or_limit);
        TextView tv_close_type = (TextView) findViewById(R.id.tv_close_type);
        TextView tv_text_description = (TextView) findViewById(R.id.tv_text_description);//显示建仓或者平仓的描述
        LinearLayout ll_stop_win_loss = (LinearLayout) findViewById(R.id.ll_stop_win_loss);
        LinearLayout ll_close_position = (LinearLayout) findViewById(R.id.ll_close_position);
        ImageLoader.getInstance().displayImage(notice.getHeadUrl(), iv_head);
        tv_teacher_name.setText(notice.getTeacherName());

        //如果是平仓消息
        if (notice.getDataType() == 2026){
            // Type 2026 swaps in the close row and fills the shared price field with the close
            // price.
            ll_stop_win_loss.setVisibility(View.GONE);
            ll_close_position.setVisibility(View.VISIBLE);
            tv_text_description.setText("平仓价");
            tv_close_position_price.setText(notice.getCloseprice());
            tv_market_or_limit.setText(notice.getMarketOrSetting());
            tv_close_type.setText(notice.getClosePositionOrStopWin());
        }else {
            //建仓消息
            ll_stop_win_loss.setVisibility(View.VISIBLE);
            // Any other type shows the stop row and puts the open price in that same price field.
            ll_close_position.setVisibility(View.GONE);
            tv_text_description.setText("建仓价");
            tv_close_position_price.setText(notice.getOpenPrice());
            // A null or empty stop-loss or take-profit price is shown as four dashes.
            if(TextUtils.isEmpty(notice.getStoplossprice())){
                tv_stop_loss_price.setText("----");
            }else{
                tv_stop_loss_price.setText(notice.getStoplossprice());
            }

            if(TextUtils.isEmpty(notice.getStopsurplusprice())){
                tv_take_profit_price.setText("----");
            }else {
                tv_take_profit_price.setText(notice.getStopsurplusprice());
            }
        }

        // Repeated after the branch, so both fields are also filled for open messages.
        tv_market_or_limit.setText(notice.getMarketOrSetting());
        tv_close_type.setText(notice.getClosePositionOrStopWin());
        tv_product_name.setText(notice.getGoodsname());
        ForegroundColorSpan normalSpan = new ForegroundColorSpan(Color.parseColor("#024e90"));
        String endText = "据此入市交易，风险自担";
        SpannableString spannableString1 = new SpannableString(endText);
        // The start index works out to 0, so the span colors the whole 11-character disclaimer.
        spannableString1.setSpan(normalSpan, endText.length() - endText.length(), endText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_message.setText(spannableString1);
    }

    @Override
    public boolean onClickContainer() {
        // The base container handling runs before the login check.
        super.onClickContainer();
        if (getContext () instanceof  MainActivity){
        }
        // True when either isZPTradeLogin or isDPTradeLogin reports an active login.
        return DataManager.getInstance().isZPTradeLogin() || DataManager.getInstance().isDPTradeLogin();
    }
}
