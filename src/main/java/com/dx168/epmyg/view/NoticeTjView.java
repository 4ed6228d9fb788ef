/*
 * Shows a notice that a product has entered a long or short zone, with a three-color message and
 * buttons that open MainActivity. The constructor inflates view_notice_tj straight into this view
 * and routes all three buttons to onClick. setNotice builds the text and styles the buy button
 * from the notice's category, minute count, price and isLong(). setNotice must run before any
 * click, because onClick reads getNotice() for the category and direction. Each button then asks
 * the host to dismiss the notice through onRequestCloseListener.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.bean.BuyModuleBean;
import com.dx168.epmyg.bean.NoticeTj;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.framework.notice.AbstractNoticeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Marked for the NBS agent's instrumentation; onClick also wraps its body in NBSEventTraceEngine
 * enter and exit calls.
 */
@NBSInstrumented
public class NoticeTjView extends AbstractNoticeView<NoticeTj> implements View.OnClickListener {

    private final TextView btn_buy;
    private final TextView btn_close_position;
    private final TextView tv_message;

    public NoticeTjView(Context context) {
        super(context);

        // Inflating with this view as parent attaches the layout, so the findViewById calls below
        // find the buttons and the message text.
        inflate(context, R.layout.view_notice_tj, this);

        btn_buy = (TextView) findViewById(R.id.btn_buy);
        tv_message = (TextView) findViewById(R.id.tv_message);
        btn_buy.setOnClickListener(this);

        btn_close_position = (TextView) findViewById(R.id.btn_close_position);
        btn_close_position.setOnClickListener(this);

        findViewById(R.id.btn_notice_close).setOnClickListener(this);
    }

    @Override
    public int getContainerLayout() {
        // Returns 0; this view's content comes from the inflate call in the constructor instead.
        return 0;
    }

    @Override
    public void setNotice(NoticeTj notice) {
        super.setNotice(notice);

        // The message is product name, the minute count, a direction phrase plus a newline, then
        // the formatted price. For example, minute 15 on a long notice puts "15" and then the
        // long-zone phrase into the text.
        StringBuilder sb = new StringBuilder(TradeUtil.getProductNameByCategoryId(notice.getCategoryId()));
        sb.append("进入").append(notice.getMinute()).append("分钟太极线");

        String directionMessage;
        int colorResId;
        // Long notices get a red button background and red direction text; the short branch uses
        // green for both.
        if (notice.isLong()) {
            btn_buy.setBackgroundResource(R.drawable.btn_red_selector);
            btn_buy.setText("立即做多");
            btn_close_position.setText("平空单");
            directionMessage = "做多区域";
            sb.append(directionMessage).append("\n");
            colorResId = android.graphics.Color.RED;
        } else {
            btn_buy.setBackgroundResource(R.drawable.btn_green_selector);
            btn_buy.setText("立即做空");
            btn_close_position.setText("平多单");
            directionMessage = "做空区域";
            sb.append(directionMessage).append("\n");
            colorResId = android.graphics.Color.GREEN;
        }

        // The price is formatted with the category's decimal digit count from TradeUtil.
        String midPrice = FormatUtil.format(notice.getPrice(), TradeUtil.getPriceDecimalDigitCountByCategoryId(notice.getCategoryId()));
        sb.append("现价").append(midPrice).append("，请密切关注");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorResId);
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(android.graphics.Color.WHITE);
        // message holds the text before the direction phrase, so its length is where the colored
        // span starts. For example, a 20-character prefix and the 4-character phrase color
        // characters 20 to 24.
        String message = sb.substring(0, sb.indexOf(directionMessage));

        SpannableString s = new SpannableString(sb.toString());
        s.setSpan(whiteSpan, 0, message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        s.setSpan(colorSpan, message.length(), message.length() + directionMessage.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        s.setSpan(whiteSpan, message.length() + directionMessage.length(), sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_message.setText(s);
    }

    @Override
    public void onClick(View v) {
        // Paired with onClickEventExit after the switch; every case breaks out of the switch, so
        // the exit call is reached.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_buy: {
                // 立即做多/空
                Intent intent = new Intent(getContext(), MainActivity.class);
                BuyModuleBean buyModuleBean=new BuyModuleBean();
                // openType and the "index" extra both follow the notice direction: 0 for long, 1
                // for short.
                buyModuleBean.productType=getNotice().getCategoryId();
                if (getNotice().isLong()) {
                    buyModuleBean.openType=0;
                    intent.putExtra("index",0);
                } else {
                    intent.putExtra("index",1);
                    buyModuleBean.openType=1;
                }
                // The bean is passed as the jump_tradefragment extra, so BuyModuleBean has to be a
                // type that Intent extras accept.
                intent.putExtra("jump_tradefragment",buyModuleBean);
                getContext().startActivity(intent);
                // onRequestCloseListener is inherited and may be null; once the trade screen is
                // started, the notice asks to be closed.
                if (onRequestCloseListener != null) {
                    onRequestCloseListener.onRequestClose();
                }
                break;
            }
            case R.id.btn_close_position: {
                // 平多/空单
                Intent intent = new Intent(getContext(), MainActivity.class);
                // Closing a position opens MainActivity with index 2 and no bean.
                intent.putExtra("index",2);
                getContext().startActivity(intent);
                if (onRequestCloseListener != null) {
                    onRequestCloseListener.onRequestClose();
                }
                break;
            }
            case R.id.btn_notice_close:
                if (onRequestCloseListener != null) {
                    onRequestCloseListener.onRequestClose();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
