/*
 * Renders the main candlestick chart: for the visible window it builds candle data from the data
 * provider's quotes, adds the current index's lines, and for the QK and BY indexes recolours
 * candles by trend runs and records those runs as QkEntry spans. buildChartData produces the chart
 * data and stores the spans in qkData. onDrawExtra then draws index labels, the Qk overlay, the BY
 * labels and held-position markers on top. setUpWhenSwitchIndex picks the overlay renderer.
 * setTimerAxis must be called before any window holds a quote-price row. setHoldPositions creates
 * the marker paints before they are drawn.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.dataProvider.ByDataProvider;
import com.nortevio.chart.dataProvider.ByDataProviderFactory;
import com.nortevio.chart.dataProvider.QkDataProvider;
import com.nortevio.chart.dataProvider.QkDataProviderFactory;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.index.IndexLabel;
import com.nortevio.chart.index.IndexLine;
import com.nortevio.chart.index.IndexLineData;
import com.nortevio.chart.model.ByData;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.PriceLine;
import com.nortevio.chart.model.QkData;
import com.nortevio.chart.model.QkDirectionType;
import com.nortevio.chart.model.QkEntry;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.chart.renderer.QkChartRendererBase;
import com.nortevio.chart.util.ChartUtil;
import com.nortevio.chart.util.DeviceUtil;
import com.nortevio.chart.widget.QuoteInfoView;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.DefaultYAxisValueFormatter;
import com.github.mikephil.charting.renderer.CandleStickChartRenderer;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public class MainKlineChartView extends KlineChartViewBase {
  private static final String X_VALUE_PATTERN_MK = "yyyy/MM/dd HH:mm";
  private static final String X_VALUE_PATTERN_DK = "yyyy/MM/dd";
  private static final String X_VALUE_PATTERN_HH_MM = "HH:mm";

  /**
   * Fill colours for the area between the TJ lines; drawFillWhenTj uses the top one when the close
   * is above 乾1 and the bottom one when it is below 坤1.
   */
  private static final int TJ_LINE_FILLED_COLOR_TOP = Color.parseColor("#2632FA32");
  private static final int TJ_LINE_FILLED_COLOR_BOTTOM = Color.parseColor("#25F91400");

  private DefaultYAxisValueFormatter leftAxisValueFormatter = new DefaultYAxisValueFormatter(0);
  DefaultValueFormatter candleDataValueFormatter = new DefaultValueFormatter(2);
  private Transformer transformer = getTransformer(YAxis.AxisDependency.LEFT);
  private QkChartRendererBase qkChartRenderer; // 绘制Qk，BoYi信号的Renderer

  /**
   * Trend spans for the current window, replaced on each buildChartData; null when the index is
   * neither QK nor BY or has no data, which makes drawQkChart skip.
   */
  private List<QkEntry> qkData;

  private TimerAxis timerAxis;

  /**
   * Set only through setHoldPositions, which also creates every ho* paint, so drawHoldPosition
   * never sees a non-empty list without paints.
   */
  private List<PriceLine> holdPositions;
  private Paint hoLineLongPaint;
  private Paint hoLineShortPaint;
  private Paint hoTextPaint;
  private Paint hoPriceLongPaint;
  private Paint hoPriceShortPaint;
  private Paint hoBgLongPaint;
  private Paint hoBgShortPaint;
  /**
   * The two paths are shared by all markers and are reset after each marker is drawn, so geometry
   * never carries over between markers.
   */
  private Path hoLinePath = new Path();
  private Path hoTrianglePath = new Path();

  private final float MARGIN_RIGHT = DeviceUtil.dp2px(getResources(), 50);
  private final float TRIANGLE_WIDTH = DeviceUtil.dp2px(getResources(), 5);
  private final float GAP = DeviceUtil.dp2px(getResources(), 3);
  private final int RED = Color.parseColor("#fc303f");
  private final int GREEN = Color.parseColor("#12bc65");

  public MainKlineChartView(Context context) {
    super(context);
  }

  public MainKlineChartView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MainKlineChartView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void setUpWhenSwitchIndex(String indexName) {
    super.setUpWhenSwitchIndex(indexName);
    // Uses the indexName field rather than the parameter, so it relies on super having stored the
    // new name first; an index without its own overlay renderer may yield null, which drawQkChart
    // tolerates.
    qkChartRenderer = QkChartRendererBase.getInstanceByIndex(this.indexName, this);
  }

  @Override
  protected CombinedData buildChartData(int startIndex, int endIndex) {
    // The window is cut from the full quote list, so candle x index 0 is quote startIndex and
    // every later index step is relative to the window.
    List<QuoteData> quoteDatas = getDataProvider().getQuoteDatasWithQuotePrice();
    CandleData candleData = buildCandleData(quoteDatas, startIndex, endIndex);
    CombinedData combinedData = new CombinedData(candleData.getXVals());
    IndexLine indexLine = IndexFactory.getIndexLine(indexName);
    LineData lineData = buildLineData(startIndex, endIndex, indexLine, quoteDatas);

    // Runs on the index lines before the BY branch below can replace lineData.
    drawFillWhenTj(lineData, candleData, endIndex);

    List<QkEntry> qkData = null;
    // For BY, when the provider has data, the result list holds the spans at position 0 and the BY
    // band lines at position 1, and the band lines replace the index lines entirely; an empty
    // result keeps the index lines and leaves qkData null.
    if (indexName.equals("QK")) {
      qkData = buildQkDataAndStyleCandle(candleData);
    } else if (indexName.equals("BY")) {
      List<Object> datas = buildBoYiDataAndStyleCandle(candleData);
      if (!datas.isEmpty()) {
        qkData = (List<QkEntry>) datas.get(0);
        lineData = (LineData) datas.get(1);
      }
    }
    combinedData.setData(candleData);
    combinedData.setData(lineData);
    setQkData(qkData);
    return combinedData;
  }

  @Override protected void init() {
    // Candles are drawn before lines, so index lines lie on top; drawQkChart also depends on the
    // candle renderer being sub-renderer 0, which follows from this order.
    setDrawOrder(new CombinedChart.DrawOrder[] { CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE });
    super.init();
    setDrawMarkerViews(true);
    // The marker view gets the label-row height so its info box can sit below the index labels.
    setMarkerView(new QuoteInfoView(this, calculateLabelIndexHeight()));
  }

  /**
   * 计算绘制指标名称的高度
   */
  protected float calculateLabelIndexHeight() {
    // 指标的高度增加10
    float yoffset = mViewPortHandler.offsetTop() + 10;
    YAxis yAxis = mAxisLeft;
    yoffset += Utils.calcTextHeight(
        new Paint(Paint.ANTI_ALIAS_FLAG) {{
          setTypeface(yAxis.getTypeface());
          setTextSize(yAxis.getTextSize());}
        },
        "A");
    return yoffset;
  }

  @Override
  protected void onDrawExtra(Canvas c) {
    // Nothing extra is drawn before data is set, so the fields read below are never used from an
    // empty chart. The markers are drawn last so they lie over the labels and the overlay.
    if (!mDataNotSet) {
      drawIndexLabel(c, startIndex, endIndex);
      drawQkChart(c);
      if (indexName.equals("BY")) {
        drawByLabel(c);
      }
      drawHoldPosition(c);
    }
  }

  private void drawByLabel(Canvas c) {
    ByDataProvider byDataProvider = ByDataProviderFactory.get(categoryId, lineType);
    // Only the newest BY row is used, so the stop-loss labels show current values whatever window
    // is on screen.
    ByData byData = byDataProvider.getLastData();
    List<IndexLabel> indexLabelList = new ArrayList<>();
    indexLabelList.add(new IndexLabel("建议止损", Color.LTGRAY));
    String prefix1 = "保守";
    String prefix2 = "激进";
    IndexLabel label1;
    IndexLabel label2;
    // longShort 1 pairs bound1 with the first prefix and bound2 with the second, in the UP colour;
    // any other value swaps which bound goes with which prefix and uses the DOWN colour. Values
    // are cast to int, so fractions are cut off.
    if (byData.longShort == 1) {
      label1 = new IndexLabel(prefix1 + ":" + String.valueOf((int) byData.bound1), ByDataProvider.COLOR_OF_CANDLE.get(QkDirectionType.UP));
      label2 = new IndexLabel(prefix2 + ":" + String.valueOf((int) byData.bound2), ByDataProvider.COLOR_OF_CANDLE.get(QkDirectionType.UP));
    } else {
      label2 = new IndexLabel(prefix2 + ":" + String.valueOf((int) byData.bound1), ByDataProvider.COLOR_OF_CANDLE.get(QkDirectionType.DOWN));
      label1 = new IndexLabel(prefix1 + ":" + String.valueOf((int) byData.bound2), ByDataProvider.COLOR_OF_CANDLE.get(QkDirectionType.DOWN));
    }
    indexLabelList.add(label1);
    indexLabelList.add(label2);
    indexLabelRenderer.drawData(c, indexLabelList);
  }

  private void drawQkChart(Canvas c) {
    boolean isQkDataNotEmpty = qkData != null && !qkData.isEmpty();
    if (qkChartRenderer != null && isQkDataNotEmpty) {
      // Sub-renderer 0 is the candle renderer because CANDLE comes first in the draw order set in
      // init; its width and spacing let the overlay line up with the candles.
      CandleStickChartRenderer candleStickChartRenderer =
          (CandleStickChartRenderer) ((CombinedChartRenderer) mRenderer).getSubRenderer(
              0
          );
      float candleWidth = candleStickChartRenderer.getCandleWidth();
      float candleSpace = candleStickChartRenderer.getCandleSpace();
      qkChartRenderer.draw(c, qkData, candleWidth, candleSpace);
    }
  }

  @Nullable private List<Object> buildBoYiDataAndStyleCandle(CandleData candleData) {
    CandleDataSet candleDataSet = candleData.getDataSetByIndex(0);
    // The first and last candle times bound the BY query, so only rows inside the visible window
    // come back.
    CandleEntry firstCandle = candleDataSet.getEntryForXIndex(0);
    CandleEntry lastCandle = candleDataSet.getEntryForXIndex(candleDataSet.getEntryCount() - 1);

    long latestDate = lastCandle.getDateTime();
    ByDataProvider byDataProvider = ByDataProviderFactory.get(categoryId, lineType);
    List<ByData> byDatas = byDataProvider.getByDatas(firstCandle.getDateTime(), latestDate);
    if (byDatas.isEmpty()) {
      // An empty list tells buildChartData to keep the index lines and leave the spans unset.
      return Collections.emptyList();
    }

    // Both helpers treat a row's list position as the candle x index, so the BY rows are expected
    // to line up one-to-one with the window's candles.
    List<QkEntry> qkEntries = getQkDataOfBy(candleDataSet, byDatas);

    LineData lineData = buildByLineData(candleDataSet, byDatas);
    return Lists.newArrayList(qkEntries, lineData);
  }

  /**
   * 从趋势数据中构造对应的QkEntry
   */
  private List<QkEntry> getQkDataOfBy(CandleDataSet candleDataSet, List<ByData> byDatas) {
    // Walks the rows and closes a run each time longShort changes, or at the last row. Example:
    // [1, 1, -1, -1] gives spans 0..1 and 2..3. At the last row the open run is closed at that row
    // whatever its direction, and a single row yields no span because the loop never runs.
    int startIndex = 0;
    int endIndexOfByData = byDatas.size() - 1;
    List<QkEntry> qkEntries = new ArrayList<>();

    int currentDirection = byDatas.get(startIndex).longShort;
    for (int i = 1; i <= endIndexOfByData; i++) {
      ByData temp = byDatas.get(i);
      // 当前趋势方向与前一个趋势方向不一致
      // 或者已经是最后一个趋势
      if (currentDirection != temp.longShort
          || i == endIndexOfByData) {
        int endIndex;
        if (i == endIndexOfByData) {
          endIndex = endIndexOfByData;
        } else {
          endIndex = i - 1;
        }
        QkDirectionType directionType = QkDirectionType.from(currentDirection);

        qkEntries.add(
            new QkEntry(
                startIndex, endIndex, directionType,
                getIndicatorValueOfQk(candleDataSet.getEntryForXIndex(startIndex), directionType),
                ByDataProvider.COLOR_OF_BG.get(directionType)
            )
        );
        startIndex = i;
        currentDirection = temp.longShort;
      }
    }
    return qkEntries;
  }

  @NonNull private LineData buildByLineData(CandleDataSet candleDataSet, List<ByData> byDatas) {
    final String upLineLabel = "up";
    final String downLineLabel = "down";

    // Builds paired upper (bound1) and lower (bound2) lines, split into one segment per direction
    // run. Every candle is coloured by its own row's direction.
    int startIndex = 0;
    List<LineDataSet> lineDataSets = new ArrayList<>();
    List<Entry> upEntries = new ArrayList<>(), downEntries = new ArrayList<>();
    ByData currentBy = byDatas.get(startIndex);
    upEntries.add(new Entry(currentBy.bound1, startIndex));
    downEntries.add(new Entry(currentBy.bound2, startIndex));
    setCandleColorAndStyle(
        candleDataSet,
        QkDirectionType.from(currentBy.longShort),
        startIndex,
        ByDataProvider.COLOR_OF_CANDLE
    );

    int currentDirection = byDatas.get(startIndex).longShort;
    for (int i = startIndex + 1; i < byDatas.size(); i++) {
      ByData currentBy1 = byDatas.get(i);
      setCandleColorAndStyle(
          candleDataSet,
          QkDirectionType.from(currentBy1.longShort),
          i,
          ByDataProvider.COLOR_OF_CANDLE
      );
      // A direction change closes the segment without the changing row, and that row opens the
      // next segment. At the last row the point is added first, so the final segment reaches the
      // end.
      if (currentDirection != currentBy1.longShort || i == byDatas.size() - 1) {
        if (i == byDatas.size() - 1) {
          upEntries.add(new Entry(currentBy1.bound1, i));
          downEntries.add(new Entry(currentBy1.bound2, i));
        }
        int lineColor = ByDataProvider.getLineColor(QkDirectionType.from(currentDirection));
        // Appending i to the labels keeps every segment's names unique, so each upper line fills
        // down to its own lower partner through setDrawFilledToLineLabel.
        LineDataSet upLineDataSet =
            ChartUtil.newLineDataSet(upEntries, YAxis.AxisDependency.LEFT, upLineLabel + i, lineColor);
        LineDataSet downLineDataSet =
            ChartUtil.newLineDataSet(downEntries, YAxis.AxisDependency.LEFT, downLineLabel + i, lineColor);
        upLineDataSet.setDrawFilled(true);
        upLineDataSet.setDrawFilledToLineLabel(downLineDataSet.getLabel());
        upLineDataSet.setFillColor(lineColor);
        lineDataSets.add(upLineDataSet);
        lineDataSets.add(downLineDataSet);
        upEntries = new ArrayList<>();
        downEntries = new ArrayList<>();

        currentDirection = currentBy1.longShort;
        upEntries.add(new Entry(currentBy1.bound1, i));
        downEntries.add(new Entry(currentBy1.bound2, i));
      } else {
        upEntries.add(new Entry(currentBy1.bound1, i));
        downEntries.add(new Entry(currentBy1.bound2, i));
      }
    }
    LineData lineData = new LineData(lineDataSets);
    // Highlighting is turned off on the bands so that touches highlight only the candles.
    lineData.setHighlightEnabled(false);
    return lineData;
  }

  @Override
  protected void updateLeftAxis() {
    YAxis leftAxis = getAxisLeft();
    // Tick labels follow the instrument's decimal digits.
    leftAxis.setValueFormatter(leftAxisValueFormatter.withDigits(decimalDigits));
  }

  @NonNull
  private List<QkData> subQkDataToShow(List<QkData> qkDatas, List<CandleEntry> candleEntries) {
    // Clips the Qk change points to the window. Example: change points at t0, t5 and t9, with
    // candles from 3 to 12: the start match is t0 and the end match is t9. The sublist is [t5,
    // t9]. A copy of t0's type is placed at time 3 and one of t9's type at time 12, giving [3, t5,
    // t9, 12], whose neighbouring pairs mark the runs.
    DateTime startTradeDate = new DateTime(candleEntries.get(0).getDateTime());
    CandleEntry lastCandle = candleEntries.get(candleEntries.size() - 1);
    DateTime endTradeDate = new DateTime(lastCandle.getDateTime());
    int indexOfStartQk = getLatestQkDataToTimestamp(qkDatas, startTradeDate);
    int indexOfEndQk = getLatestQkDataToTimestamp(qkDatas, endTradeDate);

    // newArrayList copies the sublist, so the insertions below never change the provider's list.
    List<QkData> subList = Lists.newArrayList(
        indexOfEndQk > indexOfStartQk ? qkDatas.subList(indexOfStartQk + 1, indexOfEndQk + 1) : new ArrayList<QkData>()
    );
    // Start index −1 means the window begins before every change point, so no leading run is
    // added.
    if (indexOfStartQk >= 0) {
      QkData startQkData = new QkData();
      startQkData.type = qkDatas.get(indexOfStartQk).type;
      startQkData.tradeDatePre = startTradeDate;
      subList.add(0, startQkData);
    }

    // 如果数据不是趋价则将时间轴末尾的Qk添加进去
    QuoteData quoteData = (QuoteData) lastCandle.getData();
    boolean isQuotePrice = quoteData.isQuotePrice();
    // For an ordinary last candle the closing point always goes at its time. For a quote-price
    // candle it is added only when that candle's time, already moved by timerAxis in
    // buildCandleData, is later than the newest change point overall.
    if (indexOfEndQk >= 0 && !isQuotePrice) {
      QkData endQkData = new QkData();
      endQkData.type = qkDatas.get(indexOfEndQk).type;
      endQkData.tradeDatePre = endTradeDate;
      subList.add(endQkData);
    } else if (indexOfEndQk >= 0) {
      // 如果趋价的时间戳大于最后一个Qk的时间戳则将末尾的Qk添加进去
      List<QkData> allQkData = qkDatas;
      long lastQkTime = allQkData.get(allQkData.size() - 1).tradeDatePre.getMillis();
      if (lastCandle.getDateTime() > lastQkTime) {
        QkData endQkData = new QkData();
        endQkData.type = qkDatas.get(indexOfEndQk).type;
        endQkData.tradeDatePre = endTradeDate;
        subList.add(endQkData);
      }
    }

    return subList;
  }

  private List<QkEntry> buildQkDataAndStyleCandle(CandleData candleData) {
    //设置K线颜色风格
    QkDataProvider qkDataProvider =
        QkDataProviderFactory.get(categoryId, lineType, indexName);
    List<QkData> qkDatas = qkDataProvider.getQkData();
    // A null or empty list leaves candle colours unchanged and returns null, so no overlay is
    // drawn.
    if (qkDatas != null && !qkDatas.isEmpty()) {
      List<QkEntry> qkLineEntries =
          buildQkIndexData(candleData, qkDatas, qkDataProvider.getColorOfBG());
      setCandleColorOfQk(
          candleData, qkLineEntries, qkDataProvider.getColorOfCandle()
      );
      return qkLineEntries;
    }
    return null;
  }

  private List<QkEntry> buildQkIndexData(CandleData candleData, List<QkData> realQkDatas, ImmutableMap<QkDirectionType, Integer>  colorsOfQk) {
    CandleDataSet candleDataSet = candleData.getDataSetByIndex(0);
    List<CandleEntry> candleEntries = candleDataSet.getYVals();
    List<QkData> qkDatasInCandle = subQkDataToShow(realQkDatas, candleEntries);

    // 计算QkData显示在图表时应占据的位置
    List<QkEntry> qktEntries = new ArrayList<>();
    int qkCount = qkDatasInCandle.size();
    // Each neighbouring pair of points defines one span. Every span but the last ends one candle
    // before the next point's candle so that spans don't overlap, while the last keeps its end so
    // it covers the final candle.
    for (int i = 0; i < qkCount - 1; i++) {
      QkData qkData = qkDatasInCandle.get(i);
      CandleEntry startCandleEntry = getCandleEntryByDateTime(candleEntries, qkData.tradeDatePre);
      CandleEntry endCandleEntry =
          getCandleEntryByDateTime(candleEntries, qkDatasInCandle.get(i + 1).tradeDatePre);
      // Because of how the lookup works, a null here occurs only for an empty candle list.
      if (startCandleEntry != null && endCandleEntry != null) {
        int startIndex = startCandleEntry.getXIndex();
        int endIndex = endCandleEntry.getXIndex();
        if (i != qkCount - 2) endIndex --;
        QkDirectionType directionType = QkDirectionType.from(qkData.type);
        qktEntries.add(
            new QkEntry(
                startIndex, endIndex, directionType,
                getIndicatorValueOfQk(startCandleEntry, directionType),
                colorsOfQk.get(directionType)
            )
        );
      }
    }

    return qktEntries;
  }

  private CandleEntry getCandleEntryByDateTime(List<CandleEntry> candleEntries, DateTime tradeDate) {
    //使用二分查找
    int low = 0;
    int high = candleEntries.size() - 1;
    int middle;
    CandleEntry temp = null;
    while (high >= low) {
      middle = (low + high) / 2;
      temp = candleEntries.get(middle);
      if (temp.getDateTime() == tradeDate.getMillis()) {
        break;
      }
      if (temp.getDateTime() < tradeDate.getMillis()) {
        low = middle + 1;
      }
      if (temp.getDateTime() > tradeDate.getMillis()) {
        high = middle - 1;
      }
    }
    return temp;
  }

  /**
   * 计算小于等于指定当前时间戳的最新QkData的索引，找不到时返回-1
   */
  private int getLatestQkDataToTimestamp(List<QkData> qkDatas, DateTime timestamp) {
    int indexOfQk = -1;
    int size = qkDatas.size();
    // Scans from the end and stops at the first point whose time is at or before the timestamp,
    // which is the latest one when points are ascending.
    for (int i = size - 1; i >= 0; i--) {
      QkData qkData = qkDatas.get(i);
      if (timestamp.getMillis() >= qkData.tradeDatePre.getMillis()) {
        indexOfQk = i;
        break;
      }
    }
    return indexOfQk;
  }

  private void setCandleColorOfQk(
      CandleData candleData, List<QkEntry> qkLineEntries, ImmutableMap<QkDirectionType, Integer>  colorsOfCandle
  ) {
    CandleDataSet candleDataSet = candleData.getDataSetByIndex(0);
    for (QkEntry qktEntry : qkLineEntries) {
      int startXIndex = qktEntry.getStartIndex();
      int endXIndex = qktEntry.getEndIndex();
      // Both ends are inclusive, matching the span bounds built above.
      for (int xIndex = startXIndex; xIndex <= endXIndex; xIndex++) {
        setCandleColorAndStyle(candleDataSet, qktEntry.getDirection(), xIndex, colorsOfCandle);
      }
    }
  }

  private void setCandleColorAndStyle(
      CandleDataSet candleDataSet, QkDirectionType qkDirectionType, int xIndex, ImmutableMap<QkDirectionType, Integer>  colorsOfQk
  ) {
    CandleEntry entry = candleDataSet.getEntryForXIndex(xIndex);
    // The per-entry colour and style take the place of the data set's own increasing and
    // decreasing settings. Rising or flat candles are drawn hollow and falling ones are filled.
    entry.setColor(colorsOfQk.get(qkDirectionType));
    if (entry.getClose() >= entry.getOpen()) {
      entry.setPaintStyle(Paint.Style.STROKE);
    } else {
      entry.setPaintStyle(Paint.Style.FILL);
    }
  }

  private float getIndicatorValueOfQk(CandleEntry candleEntry, QkDirectionType directionType) {
    if (directionType == QkDirectionType.UP) {
      return candleEntry.getLow();
    } else {
      return candleEntry.getHigh();
    }
  }

  private void drawFillWhenTj(LineData lineData, CandleData candleData, int endIndex) {
    // TJ指标显示到最新数据时，按最新收盘价填充乾1~乾2或坤1~坤2之间的区域
    if (indexName.equals("TJ") && endIndex == getDataProvider().getDataSize()) {
      CandleDataSet candleDataSet = candleData.getDataSetByIndex(0);
      List<CandleEntry> candleEntries = candleDataSet.getYVals();
      int index = candleEntries.size() - 1;
      CandleEntry lastCandleEntry = candleEntries.get(index);
      float lastClose = lastCandleEntry.getClose();
      LineDataSet up1LineDataSet = lineData.getDataSetByLabel("乾1", false);
      float up1 = up1LineDataSet.getEntryForXIndex(index).getVal();
      if (lastClose > up1) {
        up1LineDataSet.setDrawFilled(true);
        up1LineDataSet.setDrawFilledToLineLabel("乾2");
        up1LineDataSet.setFillColor(TJ_LINE_FILLED_COLOR_TOP);
      } else {
        LineDataSet dn1LineDataSet = lineData.getDataSetByLabel("坤1", false);
        float dn1 = dn1LineDataSet.getEntryForXIndex(index).getVal();
        if (lastClose < dn1) {
          dn1LineDataSet.setDrawFilled(true);
          dn1LineDataSet.setDrawFilledToLineLabel("坤2");
          dn1LineDataSet.setFillColor(TJ_LINE_FILLED_COLOR_BOTTOM);
        }
      }
    }
  }

  @Override protected boolean isValidLineData(IndexLineData indexLineData, int index) {
    float value = indexLineData.data[index];
    // Index arrays hold NaN or 0 where there is no value, and those points are skipped.
    return !Float.isNaN(value) && value != 0;
  }

  private CandleData buildCandleData(List<QuoteData> quoteDatas, int start, int end) {
    // end is exclusive; x index i counts from the start of the window.
    List<QuoteData> showQuoteData = quoteDatas.subList(start, end);
    ArrayList<CandleEntry> yVals = new ArrayList<>();
    ArrayList<String> xVals = new ArrayList<>();
    boolean isDk = isDkChart();
    for (int i = 0; i < showQuoteData.size(); i++) {
      QuoteData quoteData = showQuoteData.get(i);
      float shadowH = quoteData.high;
      float shadowL = quoteData.low;
      float open = quoteData.open;
      float close = quoteData.close;
      long tradeDate = quoteData.tradeDate.getMillis();
      // Quote-price rows have their time moved by timerAxis to the period of the line type, so
      // they line up with the candle grid and with the Qk clipping above.
      if (quoteData.isQuotePrice()) {
        // 按K线周期修正趋价的时间
        tradeDate = timerAxis.fixTime(tradeDate, lineType.minutesOfAdjacentData).getMillis();
      }
      yVals.add(new CandleEntry(i, shadowH, shadowL, open, close, tradeDate, quoteData));
      if (isDk) {
        xVals.add(quoteData.tradeDate.toString(X_VALUE_PATTERN_DK));
      } else {
        // Intraday charts show the full date only on the first and last labels and just the time
        // in between; day, week and month charts always show the date.
        if (i == 0 || i == showQuoteData.size() - 1) {
          xVals.add(quoteData.tradeDate.toString(X_VALUE_PATTERN_MK));
        } else {
          xVals.add(quoteData.tradeDate.toString(X_VALUE_PATTERN_HH_MM));
        }
      }
    }
    CandleDataSet candleDataSet = buildCandleDataSetFromEntries(yVals);
    CandleData candleData = new CandleData(xVals, candleDataSet);
    candleDataValueFormatter.withDigits(decimalDigits);
    candleData.setValueFormatter(candleDataValueFormatter);
    candleData.setHighlightEnabled(true);
    return candleData;
  }

  private boolean isDkChart() {
    return lineType == LineType.k1d || lineType == LineType.k1w || lineType == LineType.k1M;
  }

  private CandleDataSet buildCandleDataSetFromEntries(List<CandleEntry> values) {
    // Defaults come from the global theme; QK and BY styling later overrides colour and style per
    // entry.
    ThemeConfig.Kline kline = ThemeConfig.themeConfig.kline;
    CandleDataSet candleDataSet = new CandleDataSet(values, "CandleData");
    candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
    candleDataSet.setShadowWidth(1f);
    candleDataSet.setDecreasingColor(kline.candle_decreasing_color);
    candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);
    candleDataSet.setIncreasingColor(kline.candle_increasing_color);
    candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
    candleDataSet.setHighLightColor(kline.high_light_color);
    candleDataSet.setImmobileColor(kline.candle_immobile_color);
    return candleDataSet;
  }

  private void setQkData(List<QkEntry> qkData) {
    this.qkData = qkData;
  }

  public LineType getLineType() {
    return this.lineType;
  }

  public void setTimerAxis(TimerAxis timerAxis) {
    this.timerAxis = timerAxis;
  }

  private void drawHoldPosition(Canvas canvas) {
    if (holdPositions != null && holdPositions.size() > 0) {

      for (PriceLine holdPosition : holdPositions) {
        String content;
        if(holdPosition.isLong()) {
          content = "做多" + " " + holdPosition.getWeight() + "千克";
        } else {
          content = "做空" + " " + holdPosition.getWeight() + "千克";
        }

        float[] values = new float[2];
        values[0] = 0;
        values[1] = Float.parseFloat(holdPosition.getPrice());

        // calculate the position on the canvas
        transformer.pointValuesToPixel(values);

        float positionY = values[1];
        // The price maps to a pixel y through the left-axis transformer; the x value is ignored.
        // The label box ends GAP + price width + MARGIN_RIGHT before the content's right edge,
        // leaving room for the price text after it. The box sits TRIANGLE_WIDTH above the line,
        // and a triangle points down from it to the line.
        float maxWidth = Utils.calcTextWidth(hoTextPaint, content) + DeviceUtil.dp2px(getResources(), 5);
        float maxHeight = Utils.calcTextHeight(hoTextPaint, content) + DeviceUtil.dp2px(getResources(), 5);
        float priceWidth = hoTextPaint.measureText(holdPosition.getPrice());
        float left = getContentRect().right - maxWidth - GAP - priceWidth - MARGIN_RIGHT;
        hoLinePath.moveTo(0, positionY);
        hoLinePath.lineTo(getContentRect().right, positionY);
        RectF rect = new RectF(left, positionY - maxHeight - TRIANGLE_WIDTH, left + maxWidth, positionY - TRIANGLE_WIDTH);
        Paint.FontMetricsInt fontMetricsInt = hoTextPaint.getFontMetricsInt();
        // Centres the text vertically: the font-metrics top and bottom offsets are taken from the
        // box's vertical midpoint to get the baseline.
        float baseline = (rect.bottom + rect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        hoTrianglePath.moveTo(rect.centerX() - TRIANGLE_WIDTH / 2, rect.bottom);
        hoTrianglePath.lineTo(rect.centerX() + TRIANGLE_WIDTH / 2, rect.bottom);
        hoTrianglePath.lineTo(rect.centerX(), positionY);
        hoTrianglePath.close();
        if (holdPosition.isLong()) {
          canvas.drawRoundRect(rect, 5, 5, hoBgLongPaint);
          canvas.drawText(content, rect.centerX(), baseline, hoTextPaint);
          canvas.drawText(holdPosition.getPrice(), rect.right + GAP, baseline, hoPriceLongPaint);
          canvas.drawPath(hoLinePath, hoLineLongPaint);
          canvas.drawPath(hoTrianglePath, hoBgLongPaint);
        } else {
          canvas.drawRoundRect(rect, 5, 5, hoBgShortPaint);
          canvas.drawText(content, rect.centerX(), baseline, hoTextPaint);
          canvas.drawText(holdPosition.getPrice(), rect.right + GAP, baseline, hoPriceShortPaint);
          canvas.drawPath(hoLinePath, hoLineShortPaint);
          canvas.drawPath(hoTrianglePath, hoBgShortPaint);
        }
        hoTrianglePath.reset();
        hoLinePath.reset();
      }
    }
  }

  public void setHoldPositions(List<PriceLine> holdPositions) {
    this.holdPositions = holdPositions;
    if (holdPositions != null && holdPositions.size() > 0) {

      // Each paint is created once on first use and reused afterwards. The lines are drawn dashed,
      // 5 px on and 5 px off.
      if (hoLineLongPaint == null) {
        hoLineLongPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hoLineLongPaint.setStrokeWidth(2);
        hoLineLongPaint.setStyle(Paint.Style.STROKE);
        hoLineLongPaint.setColor(RED);
        DashPathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        hoLineLongPaint.setPathEffect(effects);
      }

      if (hoLineShortPaint == null) {
        hoLineShortPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hoLineShortPaint.setStrokeWidth(2);
        hoLineShortPaint.setStyle(Paint.Style.STROKE);
        hoLineShortPaint.setColor(GREEN);
        DashPathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        hoLineShortPaint.setPathEffect(effects);
      }

      if (hoTextPaint == null) {
        hoTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hoTextPaint.setColor(Color.WHITE);
        hoTextPaint.setStrokeWidth(3);
        hoTextPaint.setTextSize(DeviceUtil.sp2px(getResources(), 11));
        hoTextPaint.setTextAlign(Paint.Align.CENTER);
      }

      if (hoBgLongPaint == null) {
        hoBgLongPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hoBgLongPaint.setColor(RED);
      }

      if (hoBgShortPaint == null) {
        hoBgShortPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hoBgShortPaint.setColor(GREEN);
      }

      if (hoPriceLongPaint == null) {
        hoPriceLongPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hoPriceLongPaint.setColor(RED);
        hoPriceLongPaint.setStrokeWidth(3);
        hoPriceLongPaint.setTextSize(DeviceUtil.sp2px(getResources(), 11));
      }

      if (hoPriceShortPaint == null) {
        hoPriceShortPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hoPriceShortPaint.setColor(GREEN);
        hoPriceShortPaint.setStrokeWidth(3);
        hoPriceShortPaint.setTextSize(DeviceUtil.sp2px(getResources(), 11));
      }

      // Making the paints opaque again undoes the hiding done by an earlier empty call; the
      // backgrounds stay partly transparent at 200.
      hoLineLongPaint.setAlpha(255);
      hoLineShortPaint.setAlpha(255);
      hoTextPaint.setAlpha(255);
      hoBgLongPaint.setAlpha(200);
      hoBgShortPaint.setAlpha(200);
      hoPriceLongPaint.setAlpha(255);
      hoPriceShortPaint.setAlpha(255);
      postInvalidate();
    } else {
      // Null or empty input hides the markers by making every existing paint transparent, while
      // drawHoldPosition also skips on an empty list. postInvalidate allows this to be called off
      // the UI thread.
      if (hoLineLongPaint != null) hoLineLongPaint.setAlpha(0);
      if (hoLineShortPaint != null) hoLineShortPaint.setAlpha(0);
      if (hoTextPaint != null) hoTextPaint.setAlpha(0);
      if (hoBgLongPaint != null) hoBgLongPaint.setAlpha(0);
      if (hoBgShortPaint != null) hoBgShortPaint.setAlpha(0);
      if (hoPriceLongPaint != null) hoPriceLongPaint.setAlpha(0);
      if (hoPriceShortPaint != null) hoPriceShortPaint.setAlpha(0);
      postInvalidate();
    }
  }

  public void setThemeConfig(ThemeConfig.Theme theme) {
    // Applies only to the background, grid and axis colours. Candle colours still come from the
    // global ThemeConfig.themeConfig when the next data is built, and no redraw is requested here.
    ThemeConfig themeConfig = new ThemeConfig.Builder(theme).build();
    ThemeConfig.Kline kline = themeConfig.kline;
    setGridBackgroundColor(kline.background);
    getXAxis().setGridColor(kline.grid_color);
    getXAxis().setTextColor(kline.bottom_axis_label_color);
    getXAxis().setAxisLineColor(kline.bottom_axis_line_color);
    getAxisLeft().setGridColor(kline.grid_color);
    getAxisLeft().setTextColor(kline.left_axis_label_color);
  }
}
