/*
 * Notice view that, when given a notice, shows a trade-plan card for one plan picked at random
 * from the shared do-plan list in DataManager, or hides the card when that list is empty. The card
 * shows the teacher's avatar and name, last week's yield as a whole percent, the open price with
 * the product's own decimal count, and a follow-long or follow-short action. Tapping the action
 * emits SHOW_WPB_EXP_DIALOG with the chosen plan, then asks the notice host to close through
 * onRequestCloseListener if one is set.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.NoticeReceiveCoupon;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.framework.notice.AbstractNoticeView;
import com.dx168.framework.utils.EventEmitter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class NoticeReceiveCouponView extends AbstractNoticeView<NoticeReceiveCoupon> {
    /**
     * Avatar options: an empty URI and a failed load both fall back to the default head drawable.
     */
    private DisplayImageOptions headOptions;

    public NoticeReceiveCouponView(Context context) {
        super(context);
        headOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .build();
    }

    @Override
    public int getContainerLayout() {
        return R.layout.view_notice_receive_coupon;
    }

    @Override
    public void setNotice(NoticeReceiveCoupon notice) {
        super.setNotice(notice);
        View ll_trade_plan = findViewById(R.id.ll_trade_plan);
        // An empty plan list hides the whole card, which also keeps the random pick below from
        // indexing into an empty list.
        if (DataManager.getInstance().getDoPlanList().size() == 0) {
            ll_trade_plan.setVisibility(View.GONE);
        } else {
            ll_trade_plan.setVisibility(View.VISIBLE);
            CircleImageView iv_teacher_head = (CircleImageView) findViewById(R.id.iv_teacher_head);
            TextView tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
            TextView tv_profit_rate = (TextView) findViewById(R.id.tv_profit_rate);
            TextView tv_buy_price = (TextView) findViewById(R.id.tv_buy_price);
            TextView tv_buy_direction = (TextView) findViewById(R.id.tv_buy_direction);
            TextView tv_action = (TextView) findViewById(R.id.tv_action);

            // Math.random() is in [0,1), so the index lies in 0..size-1; with 3 plans, 0.72 * 3 =
            // 2.16 truncates to index 2.
            final int random = (int) (Math.random() * DataManager.getInstance().getDoPlanList().size());
            final MainExpandableView.Plan plan = (MainExpandableView.Plan) DataManager.getInstance().getDoPlanList().get(random);

            ImageLoader.getInstance().displayImage(plan.getTeacherImage(), iv_teacher_head, headOptions);
            tv_teacher_name.setText(plan.getTeacherName());

           // The yield rate is a fraction: 0.1234 * 100 = 12.34 rounds to 12 and is shown as
           // "12%周收益".
           long ratePercent = Math.round(plan.getLastWeekYieldRate()*100);
            tv_profit_rate.setText(ratePercent+"%周收益");
            // The number of decimals comes from the plan's trade code through TradeUtil, so each
            // product keeps its own price precision.
            tv_buy_price.setText(FormatUtil.format(plan.getOpenPrice(), TradeUtil.getPricetDecimalDigitCountByCategoryId(plan.getTradeCode())));

            // Long plans get the red button and follow-long text; all other plans are treated as
            // short and get green.
            if (plan.isLong()) {
                tv_buy_direction.setText("做多");
                tv_action.setBackgroundResource(R.drawable.btn_red_selector);
                tv_action.setText("跟他做多");
            } else {
                tv_buy_direction.setText("做空");
                tv_action.setBackgroundResource(R.drawable.btn_green_selector);
                tv_action.setText("跟他做空");
            }
            tv_action.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // plan is final, so the click sends the same plan that is displayed; the
                    // dialog event is emitted before the close request.
                    EventEmitter.getDefault().emit(YGEvent.SHOW_WPB_EXP_DIALOG, plan);
                    if (onRequestCloseListener != null) {
                        onRequestCloseListener.onRequestClose();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }
}
