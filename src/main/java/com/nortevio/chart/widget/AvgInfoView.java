/*
 * Popup marker for the average chart. For a highlighted entry it looks up the CLOSE line point at
 * that x index. It shows the point's time as HH:mm, plus its price and its change from the
 * previous close formatted to the chart's decimal digits, all colored by direction. It sits at
 * zero x offset and shifted down by marginTop.
 */
package com.nortevio.chart.widget;

import android.graphics.drawable.ShapeDrawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.model.AvgDataEntry;
import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.Line;
import com.nortevio.chart.util.BigDecimalUtil;
import com.nortevio.chart.util.DeviceUtil;
import com.nortevio.chart.util.QuoteUtil;
import com.nortevio.chart.view.AvgChartView;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import org.joda.time.DateTime;

public class AvgInfoView extends MarkerView {
    private static final String TAG = "AvgInfoView";

    private AvgChartView chartView;
    private float marginTop;
    TextView time;
    TextView price;
    TextView updrop;

    public AvgInfoView(AvgChartView chartView, float marginTop) {
        super(chartView.getContext(), R.layout.widget_avg_info);
        this.chartView = chartView;
        this.marginTop = marginTop;
        Log.d(TAG, "===marginTop: " + marginTop);
        price = (TextView) findViewById(R.id.tv_price_value);
        updrop = (TextView) findViewById(R.id.tv_updrop_value);
        time = (TextView) findViewById(R.id.tv_time);
        setupStyle();
    }

    private void setupStyle() {
        ThemeConfig.MarkerView config = ThemeConfig.themeConfig.markerView;
        ((TextView) findViewById(R.id.tv_time)).setTextColor(config.title_color);
        ((TextView) findViewById(R.id.tv_price_label)).setTextColor(config.label_color);
        ((TextView) findViewById(R.id.tv_updrop_label)).setTextColor(config.label_color);
        View contentView = findViewById(R.id.rl_content);
        // The border stroke is 1dp converted to pixels, so it keeps the same physical thickness on
        // different screen densities.
        MarkerViewShape markerViewShape = new MarkerViewShape(contentView, config.background, config.border_color, DeviceUtil.dp2px(getResources(), 1f));
        ShapeDrawable shapeDrawable = new ShapeDrawable(markerViewShape);
        setBackgroundDrawable(shapeDrawable);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int xIndex = e.getXIndex();
        AvgLineChartData chartData = chartView.getData();
        float referencePrice = chartView.getData().getPreClose();
        int decimalDigits = chartData.getDecimalDigits();
        Line<AvgDataEntry> avgLine = chartData.getLineByLabel(Line.Label.CLOSE);
        // A missing line or an index past the end returns early and leaves the previously shown
        // text unchanged.
        if (avgLine == null || avgLine.getPoints() == null || avgLine.getPoints().size() <= xIndex) {
            return;
        }

        AvgDataEntry avgEntry;
        // Any failure while fetching the point, such as a negative index, also returns without
        // updating the text.
        try{
            avgEntry = avgLine.getPoints().get(xIndex);
        }catch (Throwable t){
            return;
        }
        float curPrice = avgEntry.value;
        long position = avgEntry.position;
        ThemeConfig.MarkerView config = ThemeConfig.themeConfig.markerView;
        // A price equal to the previous close counts as up. For example, 10.00 against 10.00 gets
        // value_up_color, and 9.99 gets value_down_color.
        int updropValColor = !(curPrice >= referencePrice) ? config.value_down_color : config.value_up_color;
        // position is passed to Joda DateTime as milliseconds since the epoch and formatted in the
        // default time zone.
        time.setText(new DateTime(position).toString("HH:mm"));
        price.setText(BigDecimalUtil.format(curPrice, decimalDigits));
        price.setTextColor(updropValColor);
        updrop.setText(BigDecimalUtil.format(QuoteUtil.computeUpdrop(curPrice, referencePrice), decimalDigits));
        updrop.setTextColor(updropValColor);
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        // The cast truncates, so a marginTop of 12.7 gives an offset of 12.
        return (int)marginTop;
    }
}
