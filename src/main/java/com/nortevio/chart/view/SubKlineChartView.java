/*
 * Sub-chart that draws one index as bars and lines over the shared window. buildChartData reads
 * the quotes including the latest quote price, builds bars from the index's bar lines and lines
 * from the rest, and labels x positions 0..n-1. Highlighting goes to the bars when any bar values
 * exist, and to the lines otherwise. updateLeftAxis sets label count, padding and formatter per
 * index before the data is built. The calcMinMax override then adjusts MACD digits, and the
 * getYMinOfLeftAxis and getYMaxOfLeftAxis overrides fix or widen the axis range per index.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.index.IndexLine;
import com.nortevio.chart.index.IndexLineData;
import com.nortevio.chart.model.QuoteData;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.DefaultYAxisValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.VolumeValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SubKlineChartView extends KlineChartViewBase {

  /**
   * The digit count is replaced by calcLeftAxisFormatterByMinMax when MACD is shown.
   */
  private DefaultYAxisValueFormatter macdValueFormatter = new DefaultYAxisValueFormatter(2);
  private YAxisValueFormatter percentValueFormatter = new PercentFormatter(0);
  private YAxisValueFormatter volumeValueFormatter = new VolumeValueFormatter();
  private DefaultYAxisValueFormatter defaultAxisFormatter = new DefaultYAxisValueFormatter(2);

  public SubKlineChartView(Context context) {
    super(context);
  }

  public SubKlineChartView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SubKlineChartView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected CombinedData buildChartData(int start, int end) {
    Log.d(TAG, String.format("===buildChartData, start:%d, end:%d", start, end));

    List<QuoteData> quoteDatas = getDataProvider().getQuoteDatasWithQuotePrice();
    CombinedData combinedData = new CombinedData(generateXVals(quoteDatas, start, end));
    IndexLine indexLine = IndexFactory.getIndexLine(indexName);
    BarData barData = buildBarData(start, end, indexLine, quoteDatas);
    LineData lineData = buildLineData(start, end, indexLine, quoteDatas);

    // Example: a VOLUME index with bar values puts highlighting on the bars, while a line-only
    // index puts it on the lines.
    if (barData != null && barData.getYValCount() > 0) {
      barData.setHighlightEnabled(true);
      lineData.setHighlightEnabled(false);
    } else {
      barData.setHighlightEnabled(false);
      lineData.setHighlightEnabled(true);
    }
    combinedData.setData(barData);
    combinedData.setData(lineData);

    return combinedData;
  }

  /**
   * Labels are positions, not dates. Example: start 40, end 43 gives "0", "1", "2".
   */
  private List<String> generateXVals(List<QuoteData> quoteDatas, int start, int end) {
    List<String> xVals = new ArrayList<>();
    for (int i = start, xIndex = 0; i < end; i++, xIndex++) {
      xVals.add(String.valueOf(xIndex));
    }
    return xVals;
  }

  @Override
  protected void init() {
    // Bars are drawn before lines so lines appear on top; the order is set before super.init runs.
    setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});
    super.init();
  }

  @Override
  protected void calcMinMax() {
    // Runs after the parent has set the axis range, so the MACD digits follow the final minimum
    // and maximum.
    super.calcMinMax();
    calcLeftAxisFormatterByMinMax();
  }

  private void calcLeftAxisFormatterByMinMax() {
    if (indexName.equals("MACD")) {
      float maxLeft = mAxisLeft.mAxisMaximum;
      float minLeft = mAxisLeft.mAxisMinimum;
      // At least 2 digits; a narrow range can need more.
      int digits = Math.max(Utils.getDecimals(maxLeft - minLeft), 2);
      getAxisLeft().setValueFormatter(macdValueFormatter.withDigits(digits));
      indexLabelRenderer.setFormatDigits(digits);
    } else {
      indexLabelRenderer.resetFormatDigits();// 需要重置原精度。
    }
  }

  @Override
  protected void onDrawExtra(Canvas canvas) {
    if (!mDataNotSet) {
      // Labels are drawn only after data has been set.
      drawIndexLabel(canvas, startIndex, endIndex);
    }
  }

  @Override
  protected float getYMinOfLeftAxis() {
    float yMin = super.getYMinOfLeftAxis();
    // With bars, the axis also covers the bar range. RSI is fixed to 0..100. KDJ always reaches at
    // least 10..90; for example lines between 25 and 70 give an axis of 10..90.
    if (hasBarData()) {
      yMin = Math.min(getBarData().getYMin(YAxis.AxisDependency.LEFT), yMin);
    } else if (indexName.equals("RSI")) {
      yMin = 0;
    } else if (indexName.equals("KDJ")) {
      yMin = Math.min(yMin, 10);
    }
    return yMin;
  }

  @Override
  protected float getYMaxOfLeftAxis() {
    float yMax = super.getYMaxOfLeftAxis();
    if (hasBarData()) {
      yMax = Math.max(getBarData().getYMax(YAxis.AxisDependency.LEFT), yMax);
    } else if (indexName.equals("RSI")) {
      yMax = 100;
    } else if (indexName.equals("KDJ")) {
      yMax = Math.max(yMax, 90);
    }
    return yMax;
  }

  @Override
  protected void updateLeftAxis() {
    YAxis leftAxis = getAxisLeft();
    // MACD uses two axis labels and every other index uses three.
    if (indexName.equals("MACD")) {
      leftAxis.setLabelCount(2);
    } else {
      leftAxis.setLabelCount(3);
    }

    // VOLUME starts at zero with top padding only.
    if (indexName.equals("VOLUME")) {
      leftAxis.setStartAtZero(true);
      leftAxis.setSpaceTop(10);
      leftAxis.setSpaceBottom(0);
      leftAxis.setValueFormatter(volumeValueFormatter);
    } else if (indexName.equals("KDJ") || indexName.equals("RSI")) {
      leftAxis.setStartAtZero(false);
      leftAxis.setSpaceTop(0);
      leftAxis.setSpaceBottom(0);
      leftAxis.setValueFormatter(percentValueFormatter);
    } else if (indexName.equals("MACD")) {
      leftAxis.setStartAtZero(false);
      leftAxis.setSpaceTop(10);
      leftAxis.setSpaceBottom(10);
      leftAxis.setValueFormatter(macdValueFormatter);
    } else {
      leftAxis.setStartAtZero(false);
      leftAxis.setSpaceTop(10);
      leftAxis.setSpaceBottom(10);
      leftAxis.setValueFormatter(defaultAxisFormatter);
    }

    if (indexName.equals("KDJ")) {
      // KDJ labels are pinned to 20 and 80, and every other index clears the custom labels.
      leftAxis.setCustomLabelMinMax(20, 80);
    } else {
      leftAxis.resetCustomLabelMinMax();
    }
  }

  @Override
  protected boolean isValidLineData(IndexLineData data, int xIndex) {
    // xIndex here is the absolute position in the index array, because the base class passes i,
    // not the rebased position. NaN marks a missing value.
    float lineValue = data.data[xIndex];
    return !Float.isNaN(lineValue);
  }

  /**
   * Builds bars only from the index's bar lines. VOLUME bars are coloured one by one from their
   * candle; other bars use the data set's increase and decrease colours.
   */
  private BarData buildBarData(int start, int end, IndexLine indexLine, List<QuoteData> quoteDatas) {
    BarData barData = new BarData();
    barData.setDrawValues(false);

    if (indexLine != null) {
      List<IndexLineData> indexLines = indexLine.getLine(categoryId, lineType);

      if (indexLines != null && !indexLines.isEmpty()) {
        ThemeConfig.Kline klineConfig = ThemeConfig.themeConfig.kline;
        for (IndexLineData indexLineData : indexLines) {
          if (indexLineData.barLine) {
            List<BarEntry> barEntries = new ArrayList<>();
            float[] barDatas = indexLineData.data;
            // end only shrinks, so each later bar line is cut to the shortest array seen so far.
            end = Math.min(end, barDatas.length);
            // every bar line reads from the same start index
            for (int i = start, xIndex = 0; i < end; i++, xIndex++) {
              BarEntry barEntry = new BarEntry(barDatas[i], xIndex);
              if (indexName.equals("VOLUME")) {
                setColorOfBarData(quoteDatas, i, barEntry);
              }

              barEntries.add(barEntry);
            }
            BarDataSet barDataSet = new BarDataSet(barEntries, indexLineData.name);
            barDataSet.setBarSpacePercent(40);
            barDataSet.setIncreaseColor(klineConfig.candle_increasing_color);
            barDataSet.setDecreaseColor(klineConfig.candle_decreasing_color);
            barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

            barData.addDataSet(barDataSet);
          }
        }
      }
    }
    return barData;
  }

  private void setColorOfBarData(List<QuoteData> quoteDatas, int index, BarEntry barEntry) {
    // quoteDatas is read at the same absolute index as the bar array. A close equal to the open
    // counts as increasing.
    QuoteData quoteData = quoteDatas.get(index);
    if (quoteData.close >= quoteData.open) {
      barEntry.setColor(ThemeConfig.themeConfig.kline.candle_increasing_color);
    } else {
      barEntry.setColor(ThemeConfig.themeConfig.kline.candle_decreasing_color);
    }
  }
}
