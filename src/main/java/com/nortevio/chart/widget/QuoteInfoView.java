/*
 * A MarkerView that shows the high, low, open and close prices, the change and change percent, and
 * the time of the highlighted candle. On each refresh, each price is compared with the previous
 * close to choose the up, equal or down colour. Prices are formatted with the chart's decimal
 * digits, and the time pattern is chosen by line type. The theme colours and background shape are
 * applied once, in the constructor, so a later theme change does not restyle an existing marker.
 */
package com.nortevio.chart.widget;

import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.util.BigDecimalUtil;
import com.nortevio.chart.util.DeviceUtil;
import com.nortevio.chart.util.QuoteUtil;
import com.nortevio.chart.view.MainKlineChartView;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import org.joda.time.DateTime;

public class QuoteInfoView extends MarkerView {

    /**
     * Minute-level time format, used for line types that are not daily or longer.
     */
    private static final String MK_PATTERN = "MM-dd HH:mm";
    /**
     * Date-only format for daily, weekly and monthly candles.
     */
    private static final String DK_PATTERN = "yyyyMMdd";
    /**
     * Seconds-level format, used when the entry is a live quote price.
     */
    private static final String QUOTE_PRICE_PATTERN = "MM-dd HH:mm:ss";

    TextView high;
    TextView low;
    TextView open;
    TextView close;
    TextView updrop;
    TextView updropPercent;
    TextView time;

    /**
     * Supplies the previous candle, the decimal digit count and the current line type on each
     * refresh.
     */
    private MainKlineChartView chartView;
    private float marginTop;

    public QuoteInfoView(MainKlineChartView chartView, float marginTop) {
        super(chartView.getContext(), R.layout.widget_quote_info);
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

    private void setupStyle() {
        ThemeConfig.MarkerView markerViewConfig = ThemeConfig.themeConfig.markerView;
        ((TextView) findViewById(R.id.tv_time)).setTextColor(markerViewConfig.title_color);

        ((TextView) findViewById(R.id.tv_high_label)).setTextColor(markerViewConfig.label_color);
        ((TextView) findViewById(R.id.tv_low_label)).setTextColor(markerViewConfig.label_color);
        ((TextView) findViewById(R.id.tv_open_label)).setTextColor(markerViewConfig.label_color);
        ((TextView) findViewById(R.id.tv_close_label)).setTextColor(markerViewConfig.label_color);
        ((TextView) findViewById(R.id.tv_updrop_label)).setTextColor(markerViewConfig.label_color);
        ((TextView) findViewById(R.id.tv_updrop_percent_label)).setTextColor(markerViewConfig.label_color);

        // The background is drawn by MarkerViewShape, sized from the content view, with the theme
        // fill and border colours and a 1dp border.
        View contentView = findViewById(R.id.rl_content);
        setBackgroundDrawable(new ShapeDrawable(new MarkerViewShape(contentView, markerViewConfig.background, markerViewConfig.border_color, DeviceUtil.dp2px(getResources(), 1))));
    }


    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Integer xIndex = e.getXIndex();
        if (xIndex == null) {
            return;
        }

        // Every candle entry must carry a QuoteData as its data, or this cast fails.
        QuoteData data = (QuoteData) e.getData();
        float preClose;
        // The first candle has no earlier candle, so its own open is used as the previous close.
        // For example, open 10.0 and close 10.5 show the close in the up colour.
        if (xIndex == 0) {
            preClose = data.open;
        } else {
            // The previous candle is taken from the first candle data set at xIndex - 1, and its
            // close is the reference price.
            CandleDataSet candleDataSet = chartView.getCandleData().getDataSetByIndex(0);
            CandleEntry preCandle = candleDataSet.getEntryForXIndex(xIndex - 1);
            QuoteData preQuoteData = (QuoteData) preCandle.getData();
            preClose = preQuoteData.close;
        }

        ThemeConfig.MarkerView markerViewConfig = ThemeConfig.themeConfig.markerView;
        int upColor = markerViewConfig.value_up_color;
        int eqColor = markerViewConfig.value_eq_color;
        int downColor = markerViewConfig.value_down_color;

        // Each value is compared with preClose using exact float equality. With preClose 10.0, a
        // high of 10.3 is up, a low of 9.8 is down, and an open of exactly 10.0 uses the equal
        // colour.
        int highColor = data.high > preClose ? upColor : (data.high == preClose ? eqColor : downColor);
        int lowColor = data.low > preClose ? upColor : (data.low == preClose ? eqColor : downColor);
        int openColor = data.open > preClose ? upColor : (data.open == preClose ? eqColor : downColor);
        int closeColor = data.close > preClose ? upColor : (data.close == preClose ? eqColor : downColor);

        int decimalDigits = chartView.getDecimalDigits();
        high.setText(BigDecimalUtil.format(data.high, decimalDigits));
        high.setTextColor(highColor);

        low.setText(BigDecimalUtil.format(data.low, decimalDigits));
        low.setTextColor(lowColor);

        open.setText(BigDecimalUtil.format(data.open, decimalDigits));
        open.setTextColor(openColor);

        close.setText(BigDecimalUtil.format(data.close, decimalDigits));
        close.setTextColor(closeColor);

        // When the data has no percent string, both the change and the percent are recomputed from
        // the close and preClose. Otherwise the stored updrop and percent are shown as given.
        float updrop = data.updrop;
        String percent = data.percent;
        if (TextUtils.isEmpty(percent)) {
            updrop = QuoteUtil.computeUpdrop(data.close, preClose);
            percent = QuoteUtil.computeUpdropPercent(updrop, preClose);
        }
        // The colour depends only on the sign of updrop, and the percent text uses that same
        // colour.
        int updropColor = updrop > 0 ? upColor : (updrop == 0 ? eqColor : downColor);
        this.updrop.setText(BigDecimalUtil.format(updrop, decimalDigits));
        this.updrop.setTextColor(updropColor);
        this.updropPercent.setText(percent);
        this.updropPercent.setTextColor(updropColor);

        String tradeDateStr = formatTime(chartView.getLineType(), data.tradeDate, data.isQuotePrice());
        this.time.setText(tradeDateStr);
    }

    /**
     * The quote-price flag takes precedence over the line type. For example, a non-quote k1d entry
     * uses yyyyMMdd, and a k5m entry uses MM-dd HH:mm.
     */
    private static String formatTime(LineType lineType, DateTime tradeDate, boolean isQuotePrice) {
        String pattern;
        if (isQuotePrice) {
            pattern = QuoteInfoView.QUOTE_PRICE_PATTERN;
        } else if (lineType == LineType.k1d || lineType == LineType.k1w || lineType == LineType.k1M) {
            pattern = QuoteInfoView.DK_PATTERN;
        } else {
            pattern = QuoteInfoView.MK_PATTERN;
        }
        return tradeDate.toString(pattern);
    }

    @Override
    public int getXOffset() {
        // No horizontal shift, so the marker's left edge is placed at the point supplied by the
        // chart.
        return 0;
    }

    @Override
    public int getYOffset() {
        // The float margin is truncated to whole pixels, so 12.7 becomes 12.
        return (int) marginTop;
    }
}
