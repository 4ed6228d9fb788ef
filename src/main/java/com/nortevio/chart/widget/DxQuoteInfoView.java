/*
 * Shows a popup over the candle chart with the touched candle's high, low, open, close, change,
 * change percentage and time. refreshContent takes the QuoteData attached to the entry and finds a
 * reference price: the close of the entry one x index earlier in the same data set, or the
 * candle's own open at index 0. Each price and the change are coloured up, equal or down against
 * that reference, using colours from ThemeConfig. The time text is formatted by formatTime from
 * the chart's line type. The popup sits at no horizontal offset and a vertical offset of
 * marginTop.
 */
package com.nortevio.chart.widget;

import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.util.BigDecimalUtil;
import com.nortevio.chart.util.DeviceUtil;
import com.nortevio.chart.util.QuoteUtil;
import com.nortevio.chart.view.DxMainKlineChartView;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;

import org.joda.time.DateTime;

/**
 * Custom implementation of the MarkerView.
 */
public class DxQuoteInfoView extends MarkerView<CandleEntry> {

    /**
     * Seconds are shown only for quote-price entries. The minute pattern covers intraday line
     * types, and the date-only pattern covers k1d, k1w and k1M.
     */
    private static final String QUOTE_PRICE_PATTERN = "MM-dd HH:mm:ss";
    private static final String MK_PATTERN = "MM-dd HH:mm";
    private static final String DK_PATTERN = "yyyyMMdd";
    /**
     * Value views are looked up once in the constructor and rewritten on every refreshContent
     * call.
     */
    TextView high, low, open, close, updrop, updropPercent, time;
    private DxMainKlineChartView chartView;
    /**
     * Returned as the vertical offset, truncated to whole pixels, so 12.7 becomes 12.
     */
    private float marginTop;

    public DxQuoteInfoView(DxMainKlineChartView chartView, float marginTop) {
        super(chartView.getContext(), R.layout.widget_quote_info);
        // The chart view is kept because refreshContent reads its data to find the previous candle
        // and its line type to choose the time pattern.
        this.chartView = chartView;
        this.marginTop = marginTop;
        high = (TextView) findViewById(R.id.tv_high_value);
        low = (TextView) findViewById(R.id.tv_low_value);
        open = (TextView) findViewById(R.id.tv_open_value);
        close = (TextView) findViewById(R.id.tv_close_value);
        updrop = (TextView) findViewById(R.id.tv_updrop_value);
        updropPercent = (TextView) findViewById(R.id.tv_updrop_percent_value);
        time = (TextView) findViewById(R.id.tv_time);
        setupStyle();
    }

    /**
     * Colours are read from ThemeConfig once, at construction, so later theme changes do not reach
     * this instance. The background is a MarkerViewShape around rl_content with a 1dp border.
     */
    private void setupStyle() {
        ThemeConfig.MarkerView markerViewConfig = ThemeConfig.themeConfig.markerView;
        TextView textView = (TextView) findViewById(R.id.tv_time);
        textView.setTextColor(markerViewConfig.title_color);
        textView = (TextView) findViewById(R.id.tv_high_label);
        textView.setTextColor(markerViewConfig.label_color);
        textView = (TextView) findViewById(R.id.tv_low_label);
        textView.setTextColor(markerViewConfig.label_color);
        textView = (TextView) findViewById(R.id.tv_open_label);
        textView.setTextColor(markerViewConfig.label_color);
        textView = (TextView) findViewById(R.id.tv_close_label);
        textView.setTextColor(markerViewConfig.label_color);
        textView = (TextView) findViewById(R.id.tv_updrop_label);
        textView.setTextColor(markerViewConfig.label_color);
        textView = (TextView) findViewById(R.id.tv_updrop_percent_label);
        textView.setTextColor(markerViewConfig.label_color);
        View contentView = findViewById(R.id.rl_content);
        MarkerViewShape shape = new MarkerViewShape(contentView, markerViewConfig.background, markerViewConfig.border_color, DeviceUtil.dp2px(getResources(), 1.0F));
        ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
        setBackgroundDrawable(shapeDrawable);
    }

    @Override
    public void refreshContent(CandleEntry e, int dataSetIndex) {
        Integer xIndex = e.getXIndex();
        // A null x index leaves every view showing the previous candle's values.
        if (xIndex != null) {
            QuoteData data = (QuoteData) e.getData();
            float preClose;
            // The first candle has no predecessor, so its own open is the reference. Its open is
            // then always drawn in the equal colour.
            if (xIndex == 0) {
                preClose = data.open;
            } else {
                CandleData candleData = (CandleData) chartView.getData();
                CandleDataSet candleDataSet = candleData.getDataSetByIndex(dataSetIndex);
                // For xIndex 5 this takes the close of the entry at x index 4 in the same data set
                // as the reference.
                CandleEntry preCandle = candleDataSet.getEntryForXIndex(xIndex - 1);
                QuoteData preData = (QuoteData) preCandle.getData();
                preClose = preData.close;
            }
            ThemeConfig.MarkerView markerViewConfig = ThemeConfig.themeConfig.markerView;
            int upColor = markerViewConfig.value_up_color;
            int eqColor = markerViewConfig.value_eq_color;
            int downColor = markerViewConfig.value_down_color;
            // Exact float comparison decides the colour. With a reference of 10.0, a high of 10.5
            // gets the up colour, a low of 9.8 gets the down colour, and only a value exactly
            // equal to 10.0 gets the equal colour.
            int highColor = data.high > preClose ? upColor : data.high == preClose ? eqColor : downColor;
            int lowColor = data.low > preClose ? upColor : data.low == preClose ? eqColor : downColor;
            int openColor = data.open > preClose ? upColor : data.open == preClose ? eqColor : downColor;
            int closeColor = data.close > preClose ? upColor : data.close == preClose ? eqColor : downColor;

            // One digit count from QuoteDataProvider formats all four prices and the change, so
            // they line up.
            int decimalDigits = QuoteDataProvider.getDecimalDigits();
            high.setText(BigDecimalUtil.format(data.high, decimalDigits));
            high.setTextColor(highColor);

            low.setText(BigDecimalUtil.format(data.low, decimalDigits));
            low.setTextColor(lowColor);

            open.setText(BigDecimalUtil.format(data.open, decimalDigits));
            open.setTextColor(openColor);

            close.setText(BigDecimalUtil.format(data.close, decimalDigits));
            close.setTextColor(closeColor);

            // When the entry carries no percentage text, its stored updrop is also discarded. Both
            // the change and the percentage are then recomputed from close against the reference,
            // keeping the two consistent.
            float data_updrop = data.updrop;
            String data_percent = data.percent;
            if (TextUtils.isEmpty(data_percent)) {
                data_updrop = QuoteUtil.computeUpdrop(data.close, preClose);
                data_percent = QuoteUtil.computeUpdropPercent(data_updrop, preClose);
            }
            // The percentage reuses the change's colour, so both follow the sign of data_updrop.
            int updropColor = data_updrop > 0 ? upColor : data_updrop == 0 ? eqColor : downColor;
            updrop.setText(BigDecimalUtil.format(data_updrop, decimalDigits));
            updrop.setTextColor(updropColor);

            updropPercent.setText(data_percent);
            updropPercent.setTextColor(updropColor);

            String timeString = formatTime(chartView.getLineType(), data.tradeDate, data.isQuotePrice());
            time.setText(timeString);
        }
    }

    /**
     * isQuotePrice is checked first, so a quote-price entry gets seconds even on a daily chart.
     * Otherwise k1d, k1w and k1M give the date pattern, and any other line type gives the
     * month-day-minute pattern.
     */
    private static String formatTime(LineType lineType, DateTime tradeDate, boolean isQuotePrice) {
        String p;
        if (isQuotePrice) {
            p = QUOTE_PRICE_PATTERN;
        } else if (lineType != LineType.k1d && lineType != LineType.k1w && lineType != LineType.k1M) {
            p = MK_PATTERN;
        } else {
            p = DK_PATTERN;
        }
        return tradeDate.toString(p);
    }

    @Override
    public int getXOffset() {
        // No horizontal shift; only the vertical offset moves the popup.
        return 0;
    }

    @Override
    public int getYOffset() {
        return (int) marginTop;
    }
}
