/*
 * Shows a trial offer dialog with the current price per kilogram and the weight and market value
 * of the first coupon. It can also show one randomly chosen trading plan with its teacher, weekly
 * yield and direction. The price comes in through setPrice and the coupon data from DataManager.
 * setWeight combines them into the weight text and runs again when setPrice is called or when
 * StateManager first raises the coupon-loaded flag. The buy buttons call an OnBtnClickListener set
 * by the caller, and the close button dismisses the dialog.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.bean.ZPTicketInfo;
import com.dx168.epmyg.service.WPBService;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.MainExpandableView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 体验Dialog
 */
public class WPBExpDialog extends Dialog {
    @Bind(R.id.tv_price)
    TextView tv_price;
    @Bind(R.id.tv_weight)
    TextView tv_weight;
    @Bind(R.id.rl_trade_plan)
    View rl_trade_plan;
    @Bind(R.id.tv_teacher_name)
    TextView tv_teacher_name;
    @Bind(R.id.tv_profit_rate)
    TextView tv_profit_rate;
    @Bind(R.id.tv_buy_price)
    TextView tv_buy_price;
    @Bind(R.id.tv_buy_direction)
    TextView tv_buy_direction;
    @Bind(R.id.iv_teacher_head)
    ImageView iv_teacher_head;
    @Bind(R.id.iv_teacher_head_border)
    ImageView iv_teacher_head_border;

    /**
     * Zero means no price is known yet; setPrice stores null as 0.
     */
    private double price;
    /**
     * Cached weight text built by setWeight, or null when there is no coupon; show copies it into
     * tv_weight.
     */
    private String weight;
    private DisplayImageOptions headOptions;
    private OnBtnClickListener onBtnClickListener;

    public WPBExpDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wpb_exp);
        // Binding in the constructor, right after setContentView, makes the views usable before
        // the dialog is first shown.
        ButterKnife.bind(this);

        headOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .build();

        StateManager.getInstance().addStateChangeListener(this, new StateManager.StateChangeListener() {
            @Override
            public void onStateChanged(StateManager stateManager, int oldState, int newState) {
                // 状态位 0x8000 刚被置位时刷新克重信息
                if ((oldState & StateManager.FLAG_WPB_COUPON_LOADED) == 0 && (newState & StateManager.FLAG_WPB_COUPON_LOADED) != 0) {
                    setWeight();
                }
            }
        });
    }

    public void show(MainExpandableView.Plan plan) {
        super.show();
        if (plan == null) {
            rl_trade_plan.setVisibility(View.GONE);
        } else {
            rl_trade_plan.setVisibility(View.VISIBLE);

            ImageLoader.getInstance().displayImage(plan.getTeacherImage(), iv_teacher_head, headOptions);
            tv_teacher_name.setText(plan.getTeacherName());
            // The weekly yield rate is multiplied by 100 and rounded to a whole percent, so 0.1234
            // gives 12. Math.round turns -0.004 into 0, which counts as non-negative and is shown
            // in red.
            long profitRate = Math.round(plan.getLastWeekYieldRate() * 100);

            tv_profit_rate.setText(profitRate + "%周收益");
            if (profitRate >= 0) {
                tv_profit_rate.setTextColor(getContext().getResources().getColor(R.color.red));
            } else {
                tv_profit_rate.setTextColor(getContext().getResources().getColor(R.color.green));
            }
            tv_buy_price.setText(FormatUtil.format(plan.getOpenPrice(),
                    TradeUtil.getPricetDecimalDigitCountByCategoryId(plan.getTradeCode())));
            if (plan.isLong()) {
                iv_teacher_head_border.setImageResource(R.drawable.main_expandable_buy_long_head_bg);
                tv_buy_direction.setText("做多");
                tv_buy_price.setTextColor(getContext().getResources().getColor(R.color.red));
            } else {
                iv_teacher_head_border.setImageResource(R.drawable.main_expandable_buy_short_head_bg);
                tv_buy_direction.setText("做空");
                tv_buy_price.setTextColor(getContext().getResources().getColor(R.color.green));
            }
        }

        if (price == 0) {
            tv_price.setText("--元/千克");
        } else {
            tv_price.setText(FormatUtil.format(WPBService.convertPrice(price), 0) + "元/千克");
        }

        if (weight == null) {
            tv_weight.setText("--千克，市场价--元");
        } else {
            tv_weight.setText(weight);
        }
    }

    @Override
    public void show() {
        // With no plans, the trade plan block is hidden. Otherwise Math.random(), which lies in
        // [0, 1), is multiplied by the list size and truncated to an index. For example, size 3
        // and 0.9 give 2, so the index is always in range.
        if (DataManager.getInstance().getDoPlanList().size() == 0) {
            show(null);
        } else {
            // 随机展示一个方案
            int index = (int) (Math.random() * DataManager.getInstance().getDoPlanList().size());
            MainExpandableView.Plan plan = (MainExpandableView.Plan) DataManager.getInstance().getDoPlanList().get(index);
            show(plan);
        }
    }

    public void setPrice(Double price) {
        // A null price is stored as 0 and shown as a placeholder; tv_price is updated only when it
        // is bound.
        this.price = price == null ? 0 : price;
        if (tv_price != null) {
            if (price == null) {
                tv_price.setText("--元/千克");
            } else {
                tv_price.setText(FormatUtil.format(WPBService.convertPrice(price), 0) + "元/千克");
            }
        }
        // setWeight runs again because the market value depends on the price just stored.
        setWeight();
    }

    /**
     * 设置克重
     */
    private void setWeight() {
        // Only the first coupon in DataManager's list is used; a null or empty list clears weight
        // and shows placeholders.
        if (DataManager.getInstance().getCouponList() == null || DataManager.getInstance().getCouponList().size() == 0) {
            weight = null;
            if (tv_weight != null) tv_weight.setText("--千克，市场价--元");
        } else {
            ZPTicketInfo couponInfo = DataManager.getInstance().getCouponList().get(0);
            StringBuilder sb = new StringBuilder();
            // The weight is shown with one decimal. The market value is convertPrice(price) times
            // the weight, shown with no decimals; a zero price shows -- instead.
            sb.append(FormatUtil.format(couponInfo.getWeight(), 1) + "千克，市场价");
            if (price == 0) {
                sb.append("--");
            } else {
                String marketPrice = FormatUtil.format(WPBService.convertPrice(price) * couponInfo.getWeight(), 0);
                sb.append(marketPrice);
            }
            sb.append("元");
            weight = sb.toString();
            if (tv_weight != null) tv_weight.setText(weight);
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @OnClick(R.id.btn_buy_long)
    public void onClickBtnBuyLong() {
        // Each buy button does nothing until a listener has been set.
        if (onBtnClickListener != null) onBtnClickListener.onBtnBuyLongClick();
    }

    @OnClick(R.id.btn_buy_short)
    public void onClickBtnBuyShort() {
        if (onBtnClickListener != null) onBtnClickListener.onBtnBuyShortClick();
    }

    @OnClick(R.id.ib_close)
    public void onClickIbClose() {
        dismiss();
    }

    public interface OnBtnClickListener {
        void onBtnBuyLongClick();
        void onBtnBuyShortClick();
    }
}
