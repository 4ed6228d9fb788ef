/*
 * Shows the outcome of a closed position. When getPlamount() is at most zero it shows a fixed
 * no-profit message. Otherwise it shows the profit with two decimals. Both branches color fixed
 * character ranges of a literal sentence white and note_bg_yellow. Tapping the container opens
 * MyAccountActivity with enterMoney set, then returns whatever the base onClickContainer returns.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.MyAccountActivity;
import com.dx168.epmyg.bean.NoticeWPBClosePosition;
import com.dx168.framework.notice.AbstractNoticeView;

import java.text.DecimalFormat;

public class NoticeWPBClosePositionView extends AbstractNoticeView<NoticeWPBClosePosition> {


    public NoticeWPBClosePositionView(Context context) {
        super(context);
    }

    @Override
    public int getContainerLayout() {
        return R.layout.view_notice_wpb_close_position;
    }

    @Override
    public void setNotice(NoticeWPBClosePosition notice) {
        super.setNotice(notice);

        TextView tv_title = (TextView) findViewById(R.id.notice_title);
        TextView tv_content = (TextView) findViewById(R.id.notice_content);

        // A zero amount counts as the no-profit case.
        if (notice.getPlamount() <= 0) {
            tv_title.setText("很遗憾,你这单没赚到");
            SpannableStringBuilder builder = new SpannableStringBuilder("让我们的资深分析师下次带你赚");
            // The offsets index into the literal above: 0–4 white, 4–9 yellow, 9 to the end white.
            // Changing the text means updating these numbers.
            builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.white)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.note_bg_yellow)), 4, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.white)), 9, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(builder);
        } else {
            // For example, 12.5 becomes "12.50" and 3 becomes "3.00".
            DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            String p=decimalFormat.format(notice.getPlamount());//format 返回的是字符串

            tv_title.setText("恭喜你,盈利" + p + "元");
            SpannableStringBuilder builder = new SpannableStringBuilder("入金激活即可提取");
            // Characters 0–4 are white and 4 to the end yellow, again tied to the literal's
            // length.
            builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.white)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.note_bg_yellow)), 4, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(builder);
        }
    }

    @Override
    protected boolean onClickContainer() {
        Intent intent = new Intent(getContext(), MyAccountActivity.class);//我的帐户
        intent.putExtra("enterMoney", true);
        getContext().startActivity(intent);

        // The activity is started before the base handling runs, and the base result is passed
        // through unchanged.
        return super.onClickContainer();
    }
}
