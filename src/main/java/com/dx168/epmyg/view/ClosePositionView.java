/*
 * Fills a notice layout from a NoticeClosePosition each time setNotice is called, looking its
 * views up afresh. Data type 2026 shows the close price with its market-or-limit and close-type
 * labels and hides the stop row; every other type shows the open price with stop-loss and
 * take-profit prices. Both cases end with the same coloured risk notice.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.NoticeClosePosition;

public class ClosePositionView extends LinearLayout {
    public ClosePositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_close_position, this);
    }

    public void setNotice(NoticeClosePosition notice) {
        TextView tv_stop_loss_price = (TextView) findViewById(R.id.tv_stop_loss_price);
        TextView tv_take_profit_price = (TextView) findViewById(R.id.tv_take_profit_price);
        TextView tv_close_position_price = (TextView) findViewById(R.id.tv_close_position_price);
        TextView tv_message = (TextView) findViewById(R.id.tv_message);
        TextView tv_market_or_limit = (TextView) findViewById(R.id.tv_market_or_limit);
        TextView tv_close_type = (TextView) findViewById(R.id.tv_close_type);
        TextView tv_text_description = (TextView) findViewById(R.id.tv_text_description);
        LinearLayout ll_stop_win_loss = (LinearLayout) findViewById(R.id.ll_stop_win_loss);
        if (notice.getDataType() == 2026) {
            ll_stop_win_loss.setVisibility(GONE);
            // The label beside the shared price view switches between close-price and open-price
            // wording to match the value placed in it.
            tv_text_description.setText("平仓价");
            tv_close_position_price.setText(notice.getCloseprice());
            tv_market_or_limit.setText(notice.getMarketOrSetting());
            tv_close_type.setText(notice.getClosePositionOrStopWin());
        } else {
            ll_stop_win_loss.setVisibility(VISIBLE);
            tv_text_description.setText("建仓价");
            tv_close_position_price.setText(notice.getOpenPrice());
            // A null or empty stop-loss or take-profit price shows "----" instead.
            if (TextUtils.isEmpty(notice.getStoplossprice())) {
                tv_stop_loss_price.setText("----");
            } else {
                tv_stop_loss_price.setText(notice.getStoplossprice());
            }
            if (TextUtils.isEmpty(notice.getStopsurplusprice())) {
                tv_take_profit_price.setText("----");
            } else {
                tv_take_profit_price.setText(notice.getStopsurplusprice());
            }
        }

        ForegroundColorSpan suffixSpan = new ForegroundColorSpan(Color.parseColor("#024e90"));
        String suffix = "（据此入市交易，风险自担）";
        SpannableString sp = new SpannableString(suffix);
        // The start index works out to 0, so the colour covers the whole suffix, which is the only
        // text shown.
        sp.setSpan(suffixSpan, suffix.length() - suffix.length(), suffix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_message.setText(sp);
    }
}
