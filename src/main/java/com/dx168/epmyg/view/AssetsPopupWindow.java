/*
 * A popup panel that shows account figures and offers two buttons. Each button dismisses the popup
 * and starts MainActivity with a different "index" extra. Each setter formats one BigDecimal into
 * one TextView and shows "--" when the value is missing. setTotalProfit also depends on the flag
 * stored by setHoldPositionInfo, so that flag must be set first for a profit to appear. The two
 * show methods act as toggles: calling either one while the popup is visible dismisses it instead.
 */
package com.dx168.epmyg.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.utils.FormatUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.math.BigDecimal;

public class AssetsPopupWindow extends PopupWindowView {
    /**
     * The constructor casts its context to Activity, so passing any other kind of context throws
     * ClassCastException. The activity is later used to start MainActivity and to read colors.
     */
    private final Activity activity;
    private final TextView tv_risk_rate;
    private final TextView tv_total_balance;
    private final TextView tv_available_margin;
    private final TextView tv_take_profit;
    private final TextView tv_agree_margin;
    private final TextView tv_frozen_margin;
    /**
     * Defaults to false, so setTotalProfit shows "--" in gray until setHoldPositionInfo(true) has
     * been called.
     */
    private boolean hasHoldPositionInfo;

    public AssetsPopupWindow(Context context) {
        super(context);
        activity = (Activity) (context);
        // The popup is not part of a view hierarchy, so every lookup below goes through
        // contentView rather than findViewById on this.
        View contentView = View.inflate(context, R.layout.popup_assets, null);
        setContentView(contentView);
        init();

        tv_take_profit = (TextView) contentView.findViewById(R.id.tv_take_profit);
        tv_available_margin = (TextView) contentView.findViewById(R.id.tv_available_margin);
        tv_frozen_margin = (TextView) contentView.findViewById(R.id.tv_frozen_margin);
        tv_agree_margin = (TextView) contentView.findViewById(R.id.tv_agree_margin);
        tv_risk_rate = (TextView) contentView.findViewById(R.id.tv_risk_rate);
        tv_total_balance = (TextView) contentView.findViewById(R.id.tv_total_balance);

        View btn_order = contentView.findViewById(R.id.btn_order);
        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The popup is dismissed before the activity starts so it does not stay on top of
                // the new screen.
                dismiss();
                Intent intent = new Intent(activity, MainActivity.class);
                // This button passes 2 under the "index" extra and the btn_kill button passes 3.
                // That number is the only difference between the two handlers.
                intent.putExtra("index", 2);
                activity.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        View btn_kill = contentView.findViewById(R.id.btn_kill);
        btn_kill.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("index", 3);
                activity.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    private void init() {
        // Color 0 gives a fully transparent background. Combined with setFocusable, this is how
        // PopupWindow is usually made to take key input such as Back.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
    }

    /**
     * A second call while the popup is showing dismisses it instead of moving it to the new
     * location.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!isShowing()) {
            super.showAtLocation(parent, gravity, x, y);
        } else {
            dismiss();
        }
    }

    /**
     * The anchored variant toggles the same way, dropping the popup down below the given view.
     */
    public void showPopupWindow(View view) {
        if (!isShowing()) {
            showAsDropDown(view);
        } else {
            dismiss();
        }
    }

    public void setFrozenAmount(BigDecimal frozenAmount) {
        if (frozenAmount == null) {
            tv_frozen_margin.setText("--");
        } else {
            tv_frozen_margin.setText(FormatUtil.double2Str(frozenAmount.doubleValue()));
        }
    }

    public void setPerformanceAmount(BigDecimal performanceAmount) {
        if (performanceAmount == null) {
            tv_agree_margin.setText("--");
        } else {
            tv_agree_margin.setText(FormatUtil.double2Str(performanceAmount.doubleValue()));
        }
    }

    /**
     * A profit of zero or more shows red and a negative one shows green. For example, -12.5 shows
     * green and 0.00 shows red. A null value, or no hold info, shows "--" in gray.
     */
    public void setTotalProfit(BigDecimal totalProfit) {
        if (totalProfit != null && hasHoldPositionInfo) {
            // compareTo ignores scale, so 0.00 counts as zero here where equals would not.
            if (totalProfit.compareTo(BigDecimal.ZERO) >= 0) {
                tv_take_profit.setTextColor(activity.getResources().getColor(R.color.red));
            } else {
                tv_take_profit.setTextColor(activity.getResources().getColor(R.color.green));
            }
            tv_take_profit.setText(FormatUtil.double2Str(totalProfit.doubleValue()));
        } else {
            tv_take_profit.setText("--");
            tv_take_profit.setTextColor(activity.getResources().getColor(R.color.gray));
        }
    }

    public void setReserveAmount(BigDecimal reserveAmount) {
        if (reserveAmount == null) {
            tv_available_margin.setText("--");
        } else {
            tv_available_margin.setText(FormatUtil.double2Str(reserveAmount.doubleValue()));
        }
    }

    public void setTotalBalance(BigDecimal totalBalance) {
        if (totalBalance == null) {
            tv_total_balance.setText("--");
        } else {
            tv_total_balance.setText(FormatUtil.double2Str(totalBalance.doubleValue()));
        }
    }

    /**
     * Total balance divided by performance amount, as a percent with two decimals. For example,
     * 15000 / 10000 * 100 = 150 gives "150.00%". A missing value or a zero performance amount
     * shows "--%", and the zero check keeps the division from producing Infinity. String.format
     * uses the default locale, so the decimal separator follows the device.
     */
    public void setRiskRate(BigDecimal totalBalance, BigDecimal performanceAmount) {
        if (totalBalance != null && performanceAmount != null && performanceAmount.doubleValue() != 0) {
            double riskRate = totalBalance.doubleValue() / performanceAmount.doubleValue() * 100;
            tv_risk_rate.setText(String.format("%.2f", riskRate) + "%");
        } else {
            tv_risk_rate.setText("--%");
        }
    }

    public void setHoldPositionInfo(boolean hasHoldPositionInfo) {
        this.hasHoldPositionInfo = hasHoldPositionInfo;
    }
}
