/*
 * A notice banner for a game-matrix alert. setNotice builds the message from the product name, the
 * minute count and a long or short direction phrase, colors that phrase red or green, and sets the
 * buy and close-position buttons to match. The buy and close-position buttons open MainActivity
 * with an "index" extra, and the buy button also attaches a BuyModuleBean. All three buttons ask
 * the host to close the banner through the inherited onRequestCloseListener when one is set.
 * onClick reads getNotice(), so setNotice must have run before a button is tapped.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.bean.BuyModuleBean;
import com.dx168.epmyg.bean.NoticeBy;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.framework.notice.AbstractNoticeView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class NoticeByView extends AbstractNoticeView<NoticeBy> implements View.OnClickListener {

    /**
     * 立即做多
     */
    private final TextView btn_buy;
    /**
     * xxxx进入3分钟博弈矩阵，请密切关注
     */
    private final TextView tv_message;
    /**
     * 平多单
     */
    private final TextView btn_close_position;

    /**
     * Inflates its own layout into this view and makes this class the click handler of the buy,
     * close-position and close buttons.
     */
    public NoticeByView(Context context) {
        super(context);
        inflate(context, R.layout.view_notice_by, this);

        btn_buy = (TextView) findViewById(R.id.btn_buy);
        tv_message = (TextView) findViewById(R.id.tv_message);

        btn_buy.setOnClickListener(this);

        btn_close_position = (TextView) findViewById(R.id.btn_close_position);
        btn_close_position.setOnClickListener(this);

        findViewById(R.id.btn_notice_close).setOnClickListener(this);
    }

    @Override
    public int getContainerLayout() {
        // Returns 0 instead of a layout resource, unlike the close-position views; this view's
        // content comes from the inflate in the constructor.
        return 0;
    }

    @Override
    public void setNotice(NoticeBy notice) {
        super.setNotice(notice);

        // The message starts with the product name looked up from the notice's category id,
        // followed by the minute count.
        StringBuilder sb = new StringBuilder(TradeUtil.getProductNameByCategoryId(notice.getCategoryId()));
        sb.append("进入").append(notice.getMinute()).append("分钟博弈矩阵");
        int directionColor;
        String directionText;
        // Long alerts get a red buy button, a button to close short positions and a red phrase.
        // Short alerts mirror this in green, with a button to close long positions.
        if (notice.isLong()) {
            btn_buy.setBackgroundResource(R.drawable.btn_red_selector);
            btn_buy.setText("立即做多");
            btn_close_position.setText("平空单");
            directionColor = Color.RED;
            directionText = "做多区域";
            sb.append(directionText);
        } else {
            btn_buy.setBackgroundResource(R.drawable.btn_green_selector);
            btn_buy.setText("立即做空");
            btn_close_position.setText("平多单");
            directionColor = Color.GREEN;
            directionText = "做空区域";
            sb.append(directionText);
        }

        sb.append("，请密切关注");

        ForegroundColorSpan boldSpan = new ForegroundColorSpan(directionColor);
        ForegroundColorSpan normalSpan = new ForegroundColorSpan(Color.WHITE);

        // Text before the direction phrase, used to compute the span bounds. For example, a
        // four-character product name with minute 3 gives a 13-character prefix, so the direction
        // phrase covers indexes 13 to 17 of a 23-character message.
        String startText = sb.substring(0, sb.indexOf(directionText));
        SpannableString spannableString = new SpannableString(sb.toString());
        spannableString.setSpan(normalSpan, 0, startText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Only this span carries the red or green direction color.
        spannableString.setSpan(boldSpan, startText.length(), startText.length() + directionText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(normalSpan, startText.length() + directionText.length(), sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_message.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_buy:
                // Long alerts open MainActivity with index 0 and openType 0, short ones with index
                // 1 and openType 1. The bean also carries the category id as productType and is
                // sent under the "jump_tradefragment" key.
                Intent intent = new Intent(getContext(), MainActivity.class);
                BuyModuleBean buyModuleBean = new BuyModuleBean();
                buyModuleBean.productType = getNotice().getCategoryId();
                if (getNotice().isLong()) {
                    intent.putExtra("index", 0);
                    buyModuleBean.openType = 0;
                } else {
                    intent.putExtra("index", 1);
                    buyModuleBean.openType = 1;
                }
                intent.putExtra("jump_tradefragment", buyModuleBean);
                getContext().startActivity(intent);
                // After navigating, the banner asks to be closed; nothing happens here if no close
                // listener is registered.
                if (onRequestCloseListener != null) {
                    onRequestCloseListener.onRequestClose();
                }
                break;
            case R.id.btn_close_position:
                // Closing a position passes only index 2 and no bean.
                Intent intent1 = new Intent(getContext(), MainActivity.class);
                intent1.putExtra("index", 2);
                getContext().startActivity(intent1);
                if (onRequestCloseListener != null) {
                    onRequestCloseListener.onRequestClose();
                }
                break;
            case R.id.btn_notice_close:
                if (onRequestCloseListener != null) {
                    onRequestCloseListener.onRequestClose();
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
