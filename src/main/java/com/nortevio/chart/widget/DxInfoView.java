/*
 * Provides the info box drawn over DxChartView for the highlighted point, showing its time, its
 * close price and the change from the previous close. The box is inflated from a layout and styled
 * once from ThemeConfig colours, on a bordered shape around the content view. Before each draw,
 * the chart calls refreshContent with the point's x index, and the box then reads the CLOSE line
 * and previous close back from the chart's data.
 */
package com.nortevio.chart.widget;

import android.annotation.SuppressLint;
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
import com.nortevio.chart.view.DxChartView;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

import org.joda.time.DateTime;

@SuppressLint("ViewConstructor")
public class DxInfoView extends MarkerView {

    private static final String TAG = "AvgInfoView";
    /**
     * Vertical draw offset, returned by getYOffset; it is the chart's axis label height.
     */
    private float marginTop;
    private DxChartView chartView;

    TextView time;
    TextView price;
    TextView updrop;


    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     */
    @SuppressLint("InflateParams")
    public DxInfoView(DxChartView chartView, float marginTop) {
        super(chartView.getContext(), R.layout.widget_avg_info);
        this.chartView = chartView;
        this.marginTop = marginTop;

        Log.d(TAG, "===marginTop: " + marginTop);

        this.price = (TextView) this.findViewById(R.id.tv_price_value);
        this.updrop = (TextView) this.findViewById(R.id.tv_updrop_value);
        this.time = (TextView) this.findViewById(R.id.tv_time);

        setupStyle();
    }

    private void setupStyle() {
        ThemeConfig.MarkerView markerViewConfig = ThemeConfig.themeConfig.markerView;
        ((TextView) findViewById(R.id.tv_time)).setTextColor(markerViewConfig.title_color);
        ((TextView) findViewById(R.id.tv_price_label)).setTextColor(markerViewConfig.label_color);
        ((TextView) findViewById(R.id.tv_updrop_label)).setTextColor(markerViewConfig.label_color);
        View contentView = findViewById(R.id.rl_content);
        // The background is a shape around rl_content, drawn with the theme's background and
        // border colours and a 1 dp border.
        setBackgroundDrawable(new ShapeDrawable(new MarkerViewShape(contentView, markerViewConfig.background,
                markerViewConfig.border_color, DeviceUtil.dp2px(getResources(), 1))));
    }

    /**
     * The x index must be a valid position in the CLOSE points; DxChartView checks this before
     * calling, and dataSetIndex is not used.
     */
    public void refreshContent(Entry e, int dataSetIndex) {
        int xIndex = e.getXIndex();

        AvgLineChartData chartData = chartView.getData();
        float preClose = chartView.getData().getPreClose();
        int decimalDigits = chartData.getDecimalDigits();

        Line<AvgDataEntry> line = chartData.getLineByLabel(Line.Label.CLOSE);
        AvgDataEntry dataEntry = line.getPoints().get(xIndex);
        float close = dataEntry.value;
        // An entry's position is passed to DateTime as epoch milliseconds and shown as hours and
        // minutes.
        long updateTime = dataEntry.position;

        ThemeConfig.MarkerView markerViewConfig = ThemeConfig.themeConfig.markerView;

        int updateColor = markerViewConfig.value_up_color; // 上涨颜色
        int dropDownColor = markerViewConfig.value_down_color; // 下跌颜色
        // A close equal to the previous close counts as up. For example, 10.5 against 10.2 takes
        // the up colour.
        int priceColor = close >= preClose ? updateColor : dropDownColor;

        time.setText(new DateTime(updateTime).toString("HH:mm"));
        price.setText(BigDecimalUtil.format(close, decimalDigits));
        price.setTextColor(priceColor);
        // The change is formatted with the same decimal digits and shares the price's colour.
        updrop.setText(BigDecimalUtil.format(QuoteUtil.computeUpdrop(close, preClose), decimalDigits));
        updrop.setTextColor(priceColor);
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return (int) marginTop;
    }
}
