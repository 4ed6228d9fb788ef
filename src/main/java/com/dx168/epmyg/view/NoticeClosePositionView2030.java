/*
 * Fills a close-position notice card from a NoticeClosePosition bean and answers taps on it.
 * getContainerLayout names the layout. setNotice first hands the bean to the base class, then
 * looks up each child view in that layout and writes the bean's fields into them, picking one of
 * two sub-layouts from the bean's data type. onClickContainer runs the base click handling and
 * then reports whether DataManager holds either trade login.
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

public class NoticeClosePositionView2030  extends AbstractNoticeView<NoticeClosePosition> {

    public NoticeClosePositionView2030(Context context) {
        super(context);
    }

    @Override
    public int getContainerLayout() {
        return R.layout.view_notice_close_position;
    }

    /**
     * Views are looked up by id on every call rather than cached, so every id used below must
     * exist in view_notice_close_position; an absent id gives a null view and the later setText
     * call throws.
     */
    @Override
    public void setNotice(NoticeClosePosition notice) {
        super.setNotice(notice);
        ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
        TextView tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        TextView tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        TextView tv_stop_loss_price = (TextView) findViewById(R.id.tv_stop_loss_price);
        TextView tv_take_profit_price = (TextView) findViewById(R.id.tv_take_profit_price);
        TextView tv_close_position_price = (TextView) findViewById(R.id.tv_close_position_price);
        TextView tv_message = (TextView) findViewById(R.id.tv_message);
        TextView tv_market_or_limit = (TextView) findViewById(R.id.tv_market_or_limit);
        TextView tv_close_type = (TextView) findViewById(R.id.tv_close_type);
        TextView tv_text_description = (TextView) findViewById(R.id.tv_text_description);
        LinearLayout ll_stop_win_loss = (LinearLayout) findViewById(R.id.ll_stop_win_loss);
        LinearLayout ll_close_position = (LinearLayout) findViewById(R.id.ll_close_position);
        ImageLoader.getInstance().displayImage(notice.getHeadUrl(), iv_head);
        tv_teacher_name.setText(notice.getTeacherName());

            // Data type 2026 shows the close-position row and hides the stop-loss/take-profit row,
            // and any other value does the reverse. Both branches write into
            // tv_close_position_price, and tv_text_description switches between the close-price
            // label and the open-price label so that one field can carry either price.
            if(notice.getDataType() == 2026){
                ll_stop_win_loss.setVisibility(View.GONE);
                ll_close_position.setVisibility(View.VISIBLE);
                tv_text_description.setText("平仓价");
                tv_close_position_price.setText(notice.getCloseprice());
                tv_market_or_limit.setText(notice.getMarketOrSetting());
                //手动平仓 止损止盈平仓
                tv_close_type.setText(notice.getClosePositionOrStopWin());

            }else {//建仓止盈 止损
                ll_stop_win_loss.setVisibility(View.VISIBLE);
                ll_close_position.setVisibility(View.GONE);
                tv_text_description.setText("建仓价");
                tv_close_position_price.setText(notice.getOpenPrice());
                // TextUtils.isEmpty treats both null and "" as empty, so a missing stop-loss or
                // take-profit price shows "----" instead of a blank.
                if (TextUtils.isEmpty(notice.getStoplossprice())){
                    tv_stop_loss_price.setText("----");
                }else {
                    tv_stop_loss_price.setText(notice.getStoplossprice());
                }
                if (TextUtils.isEmpty(notice.getStopsurplusprice())){
                    tv_take_profit_price.setText("----");
                }else {
                    tv_take_profit_price.setText(notice.getStopsurplusprice());
                }
            }
        // These two fields are set here for every data type, so the open-position branch also
        // shows the market/limit text and the close type.
        tv_market_or_limit.setText(notice.getMarketOrSetting());
        //手动平仓 止损止盈平仓
        tv_close_type.setText(notice.getClosePositionOrStopWin());
        tv_product_name.setText(notice.getGoodsname());

        // The span runs from 0 (length minus length) to the full length, so the whole disclaimer
        // is drawn in #024e90. SPAN_INCLUSIVE_EXCLUSIVE only matters if text is later inserted at
        // either end.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#024e90"));
        String message = "据此入市交易，风险自担";
        SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(foregroundColorSpan, message.length() - message.length(), message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_message.setText(spannableString);

    }

    /**
     * Returns true when DataManager reports either trade login and false when it reports neither.
     * The base click handling runs first in both cases.
     */
    @Override
    public boolean onClickContainer() {
        super.onClickContainer();
        if (getContext() instanceof MainActivity) {
        }
        return DataManager.getInstance().isZPTradeLogin() || DataManager.getInstance().isDPTradeLogin();
    }
}
