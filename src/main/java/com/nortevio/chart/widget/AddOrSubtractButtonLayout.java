/*
 * Splits the layout into two equal touch areas, subtract first and add second, placed over a range
 * seek bar that is supplied later. Each tap moves the bar's selected maximum by one, shows the
 * value the bar then holds in the text view, and reports the button kind to the chart listener.
 * Only the two-argument constructor creates these areas, and setRangeSeekBarAndText must be called
 * before the first tap because the handlers read seekBar and showValueTextView directly.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.chart.ChartFragment;
import com.nortevio.rangeseekbar.RangeSeekBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class AddOrSubtractButtonLayout extends LinearLayout {

    /**
     * Button kinds passed to ChartListener.onIndexSettingButtonClick; this layout itself sends
     * only SettingAdd and SettingSubtract.
     */
    public static enum IndexSettingButtonType{
        SettingAdd,
        SettingSubtract,
        SettingConfirm,
        SettingCancel,
        SettingDefault;
    }
    private View addButton;
    private View subtractButton;
    private RangeSeekBar<Integer> seekBar;
    private TextView showValueTextView;

    private ChartFragment.ChartListener chartListener;

    public void setChartListener(ChartFragment.ChartListener chartListener) {
        this.chartListener = chartListener;
    }

    public AddOrSubtractButtonLayout(Context context) {
        super(context);
    }

    public AddOrSubtractButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBUtton();
    }

    private void initBUtton() {
        addButton = new View(getContext());
        subtractButton = new View(getContext());
        // Both views share one LayoutParams with width 0 and weight 1, so they divide the width
        // equally.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1f;
        addButton.setLayoutParams(layoutParams);
        subtractButton.setLayoutParams(layoutParams);
        // Added first, so in a horizontal layout subtract takes the leading half and add takes the
        // trailing half.
        addView(subtractButton);
        addView(addButton);

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Integer currentMaxValue = seekBar.getSelectedMaxValue();
                seekBar.setSelectedMaxValue(currentMaxValue+1);
                // Reads the value back from the bar instead of using currentMaxValue + 1, so the
                // text shows whatever the bar actually holds after the update.
                Integer newMaxValue = seekBar.getSelectedMaxValue();
                showValueTextView.setText(String.valueOf(newMaxValue));
                if(chartListener != null){
                    chartListener.onIndexSettingButtonClick(IndexSettingButtonType.SettingAdd);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        subtractButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Integer currentMaxValue = seekBar.getSelectedMaxValue();
                // Same steps as add, but with -1. For example, a max of 5 becomes 4, and 4 is
                // displayed.
                seekBar.setSelectedMaxValue(currentMaxValue-1);
                Integer newMaxValue = seekBar.getSelectedMaxValue();
                showValueTextView.setText(String.valueOf(newMaxValue));
                if(chartListener != null){
                    chartListener.onIndexSettingButtonClick(IndexSettingButtonType.SettingSubtract);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public AddOrSubtractButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRangeSeekBarAndText(RangeSeekBar<Integer> seekBar, TextView showValueTextView){
        this.seekBar = seekBar;
        this.showValueTextView = showValueTextView;
    }
}
