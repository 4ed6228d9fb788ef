/*
 * Shows the details of one candlestick: high, low, open and close as given, a two-line timestamp,
 * and the change percent with a colored text and an up or down arrow. The constructor inflates the
 * layout into this view and then fills the annotated fields by binding. setData parses the four
 * price strings and the change value with Double.parseDouble, so a value that is not a number
 * throws NumberFormatException before anything is displayed.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortevio.chart.model.KlineInfo;
import com.nortevio.chart.model.LineType;
import com.dx168.epmyg.R;

public class KlineInfoView extends LinearLayout {

    @Bind(R.id.tv_time_big)
    TextView tv_time_big;

    @Bind(R.id.tv_time_small)
    TextView tv_time_small;


    @Bind(R.id.tv_high)
    TextView tv_high;

    @Bind(R.id.tv_low)
    TextView tv_low;

    @Bind(R.id.tv_open)
    TextView tv_open;

    @Bind(R.id.tv_close)
    TextView tv_close;

    @Bind(R.id.tv_updrop_percent)
    TextView tv_updrop_percent;

    @Bind(R.id.iv_direction)
    ImageView iv_direction;

    public KlineInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation has to come before binding, because bind looks up the ids among the views that
        // inflate just added.
        inflate(context, R.layout.view_kline_info, this);
        ButterKnife.bind(this);
    }

    public void setData(KlineInfo klineInfo) {
        double high = Double.parseDouble(klineInfo.getHigh());
        double low = Double.parseDouble(klineInfo.getLow());
        double open = Double.parseDouble(klineInfo.getOpen());
        double close = Double.parseDouble( klineInfo.getClose());

        if (high > klineInfo.getPreClose() || high != klineInfo.getPreClose()) {
        }
        if (low > klineInfo.getPreClose() || low != klineInfo.getPreClose()) {
        }
        if (open > klineInfo.getPreClose() || open != klineInfo.getPreClose()) {
        }
        if (close > klineInfo.getPreClose() || close != klineInfo.getPreClose()) {
        }
        tv_high.setText( klineInfo.getHigh());
        tv_low.setText( klineInfo.getLow());
        tv_open.setText( klineInfo.getOpen());
        tv_close.setText( klineInfo.getClose());
        // Day, week and month candles show the date large ("M月d日") over the year ("yyyy年"). Every
        // other line type shows the time large ("HH:mm") over the date ("M月d日").
        if ( klineInfo.getLineType() == LineType.k1d
                || klineInfo.getLineType() == LineType.k1w
                || klineInfo.getLineType() == LineType.k1M) {
            tv_time_big.setText(klineInfo.getDateTime().toString("M月d日"));
            tv_time_small.setText(klineInfo.getDateTime().toString("yyyy年"));
        } else {
            tv_time_big.setText(klineInfo.getDateTime().toString("HH:mm"));
            tv_time_small.setText(klineInfo.getDateTime().toString("M月d日"));
        }
        double updrop = Double.parseDouble( klineInfo.getUpdrop());
        // The sign of the change picks the style. A positive change gets red text and the up
        // arrow. Zero gets white text but still the up arrow. A negative change gets green text
        // and the down arrow.
        if (updrop > 0) {
            tv_updrop_percent.setTextColor(getResources().getColor(R.color.red));
            iv_direction.setBackgroundResource(R.drawable.quotation_new_up);
        } else if (updrop == 0) {
            tv_updrop_percent.setTextColor(Color.WHITE);
            iv_direction.setBackgroundResource(R.drawable.quotation_new_up);
        } else {
            tv_updrop_percent.setTextColor(getResources().getColor(R.color.green));
            iv_direction.setBackgroundResource(R.drawable.quotation_new_down);
        }
        // The percent text itself is shown exactly as the notice gives it, whatever the sign.
        tv_updrop_percent.setText( klineInfo.getUpdropPercent());
    }
}
