/*
 * A CombinedChart base that draws one window of quote data, from startIndex inclusive to endIndex
 * exclusive, for one category and line type, together with a selected index. Several entry points
 * update the fields, recompute index data when needed and then call reRenderData: updateChartView,
 * the gesture callback updateChart, notifyHasLatestData, notifyIndexSettingChanged and
 * switchIndex. reRenderData refreshes the left axis and the index's latest values, asks the
 * subclass for chart data, and posts setData and invalidate to the UI thread. The data provider is
 * looked up again on every call from categoryId and lineType, so both must be set before any
 * method reads data.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;

import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.index.IndexLabel;
import com.nortevio.chart.index.IndexLine;
import com.nortevio.chart.index.IndexLineData;
import com.nortevio.chart.listener.KlineChartGestureListener;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.renderer.IndexLabelRendererBase;
import com.nortevio.chart.util.ChartUtil;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.google.common.base.Joiner;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.List;

public abstract class KlineChartViewBase extends CombinedChart implements KlineChartGestureListener.GestureObserver {
  /**
   * Uses the concrete subclass name, so log lines show which chart wrote them.
   */
  protected final String TAG = getClass().getSimpleName();
  /**
   * Window into the provider's quote list, with start inclusive and end exclusive, so the number
   * of points drawn is endIndex - startIndex.
   */
  protected int startIndex, endIndex;
  protected String categoryId;
  protected LineType lineType;
  /**
   * Compared with equals throughout, so it must never be set to null.
   */
  protected String indexName = "EMPTY";
  /**
   * Replaced in updateChartView and switchIndex, and stays null until updateChartView runs while
   * the provider has data.
   */
  protected IndexLabelRendererBase indexLabelRenderer;
  protected int decimalDigits;

  public KlineChartViewBase(Context context) {
    super(context);
  }

  public KlineChartViewBase(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public KlineChartViewBase(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setDecimalDigits(int decimalDigits) {
    this.decimalDigits = decimalDigits;
  }

  public int getDecimalDigits() {
    return decimalDigits;
  }

  /**
   * Category, line type and index name are stored even without data, so later isValidState checks
   * compare against them; the window and renderer change only once data exists.
   */
  public final void updateChartView(int startIndex, int endIndex, String indexName, LineType lineType, String categoryId) {
    this.categoryId = categoryId;
    this.lineType = lineType;
    this.indexName = indexName;
    if (getDataProvider().hasData()) {
      this.indexLabelRenderer = IndexLabelRendererBase.getIndexLabelRenderer(this.indexName, mAxisLeft, mViewPortHandler);
      this.startIndex = startIndex;
      this.endIndex = endIndex;
      computeIndexLineData();
      setUpWhenSwitchIndex(this.indexName);
      reRenderData();
    }
  }

  /**
   * Empty hook that runs after the label renderer is replaced and before the data is re-rendered.
   */
  protected void setUpWhenSwitchIndex(String indexName) {

  }

  public final void resetChartView() {
    resetScaleX();
    setFullScreen(false);
  }

  /**
   * The window is copied into locals and the data is built on the calling thread; only setData and
   * invalidate are posted. Any exception is logged and swallowed, so the previous data stays on
   * screen.
   */
  protected void reRenderData() {
    try {
      if (getDataProvider().hasData()) {
        final int start = startIndex;
        final int end = endIndex;
        // The axis and the latest index values are updated before buildChartData, so the built
        // data already reflects the newest quote.
        updateLeftAxis();
        updateIndexLineData();
        final CombinedData combinedData = buildChartData(start, end);

        post(new Runnable() {
          @Override
          public void run() {
            setData(combinedData);
            invalidate();
          }
        });
      }
    } catch (Exception e) {
      Log.e(TAG, "reRenderData error ", e);
    }
  }

  protected abstract void updateLeftAxis();

  protected abstract boolean isValidLineData(IndexLineData data, int xIndex);

  protected abstract CombinedData buildChartData(int start, int end);

  /**
   * Not cached, so a change to categoryId or lineType takes effect on the next call.
   */
  public final QuoteDataProvider getDataProvider() {
    return QuoteDataProviderFactory.getDataProvider(categoryId, lineType);
  }

  private void computeIndexLineData() {
    QuoteDataProvider dataProvider = getDataProvider();
    // Computes only when the provider reports initial data and the name is a known index line;
    // otherwise any existing index data is left as it is.
    if (dataProvider.isDataInitial() && IndexFactory.isValidIndexLine(indexName)) {
      IndexLine indexLine = IndexFactory.getIndexLine(indexName);
      indexLine.computeIndexData(dataProvider.getQuoteDatas(), categoryId, lineType);
    }
  }

  /**
   * A "drag" gesture turns full-screen mode off and a "scale" gesture turns it on; any other
   * string leaves it unchanged. gesture must be non-null.
   */
  @Override
  public final void updateChart(int startIndex, int endIndex, String gesture) {
    this.startIndex = startIndex;
    this.endIndex = endIndex;
    if (gesture.equals("drag")) {
      setFullScreen(false);
    } else if (gesture.equals("scale")) {
      setFullScreen(true);
    }
    reRenderData();
  }

  public final void notifyHasLatestData(final int preSize, final String categoryId, final LineType lineType) {
    // Follows new data only when the window ended at the old last bar. Example: preSize 100 and
    // window 40..100; a new size of 102 gives window 42..102, keeping the width of 60.
    boolean needUpdate = isValidState(categoryId, lineType) && endIndex == preSize;
    if (needUpdate) {
      int size = getDataProvider().getDataSize();
      int numbersToDraw = endIndex - startIndex;
      this.endIndex = size;
      this.startIndex = this.endIndex - numbersToDraw;
      reRenderData();
    }
  }

  /**
   * categoryId must be non-null because equals is called on it.
   */
  private boolean isValidState(String categoryId, LineType lineType) {
    return categoryId.equals(this.categoryId) && lineType == this.lineType;
  }

  public final void notifyIndexSettingChanged(String indexName) {
    // Changes to an index that is not currently shown are ignored.
    if (this.indexName.equals(indexName)) {
      computeIndexLineData();
      reRenderData();
    }
  }

  public final void switchIndex(String indexName, String categoryId, LineType lineType) {
    // Ignores a switch to the index already shown, and notices for a category or line type this
    // chart no longer shows.
    boolean needSwitch = isValidState(categoryId, lineType) && !indexName.equals(this.indexName);
    if (needSwitch) {
      this.indexName = indexName;
      // Computes only if this index has no data yet for the current category and line type.
      if (IndexFactory.isValidIndexLine(this.indexName) && !IndexFactory.getIndexLine(this.indexName).isComputed(this.categoryId, this.lineType)) {
        computeIndexLineData();
      }
      this.indexLabelRenderer = IndexLabelRendererBase.getIndexLabelRenderer(this.indexName, mAxisLeft, mViewPortHandler);
      setUpWhenSwitchIndex(this.indexName);
      reRenderData();
    }
  }

  protected final void updateIndexLineData() {
    if (IndexFactory.isValidIndexLine(indexName)) {
      IndexFactory.getIndexLine(indexName).updateLatest(categoryId, lineType, getDataProvider().getQuoteDatas());
    }
    updateLatestQuotePrice();
  }

  /**
   * A provider without a latest quote price clears the index's latest value, so no stale value
   * remains.
   */
  private void updateLatestQuotePrice() {
    if (IndexFactory.isValidIndexLine(indexName)) {
      QuoteDataProvider dataProvider = getDataProvider();
      if (dataProvider.latestQuotePriceIsEmpty()) {
        IndexFactory.getIndexLine(indexName).clearLatestQuotePrice();
      } else {
        IndexFactory.getIndexLine(indexName).updateLatestQuotePrice(categoryId, lineType, dataProvider.getQuoteDatasWithQuotePrice());
      }
    }
  }

  /**
   * Line data from the non-bar lines of the index. Highlighting is turned off when lines exist;
   * when there is no index or no lines, an empty LineData with default settings is returned.
   */
  protected final LineData buildLineData(int start, int end, IndexLine indexLine, List<QuoteData> quoteDatas) {
    List<LineDataSet> lineDataSetList = new ArrayList<>();

    if (indexLine != null) {
      List<IndexLineData> indexLines = indexLine.getLine(categoryId, lineType);

      if (indexLines != null && !indexLines.isEmpty()) {
        int lineSize = indexLines.size();

        for (int lineIndex = 0; lineIndex < lineSize; lineIndex++) {
          IndexLineData indexLineData = indexLines.get(lineIndex);
          if (indexLineData.barLine) {// 不用显示柱线
            continue;
          }

          LineDataSet lineDataSet = newLineDataSetFromIndexData(indexLineData, start, end);
          lineDataSetList.add(lineDataSet);
        }

        LineData lineData = new LineData(lineDataSetList);
        lineData.setHighlightEnabled(false);

        return lineData;
      }
    }

    return new LineData(lineDataSetList);
  }

  @NonNull
  private LineDataSet newLineDataSetFromIndexData(IndexLineData indexLineData, int start, int end) {
    List<Entry> entryList = new ArrayList<>();

    end = Math.min(end, indexLineData.data.length);
    for (int i = start, xIndex = 0; i < end; i++, xIndex++) {
      float data = indexLineData.data[i];

      if (isValidLineData(indexLineData, i)) {
        Entry entry = new Entry(data, xIndex);
        entryList.add(entry);
      }
    }

    LineDataSet lineDataSet = ChartUtil.newLineDataSet(entryList, YAxis.AxisDependency.LEFT, indexLineData.name, indexLineData.color);

    return lineDataSet;
  }

  /**
   * Line data sets come first and bar data sets after them; the first set decides the default x
   * position.
   */
  protected final void drawIndexLabel(Canvas canvas, int star, int end) {
    if (IndexFactory.isValidIndexLine(indexName)) {
      List<LineDataSet> lineDataSets = getLineData().getDataSets();
      List<DataSet> dataSets = new ArrayList<>();
      if (lineDataSets != null) {
        dataSets.addAll(lineDataSets);
      }
      if (hasBarData()) {
        dataSets.addAll(getBarData().getDataSets());
      }
      if (dataSets == null || dataSets.isEmpty()) {
        return;
      }
      // Used only when the first data set has no entries.
      int xIndex = end - 1;
      if (dataSets.get(0).getEntryCount() != 0) {
        xIndex = dataSets.get(0).getLastEntry().getXIndex();
      }
      if (mIndicesToHighlight != null) {                // 高亮数据显示最后一个Highlight。
        for (int i = 0; i < mIndicesToHighlight.length; i++) {
          int temp = mIndicesToHighlight[i].getXIndex();
          // Keeps the last highlight whose x index is within mDeltaX and within the range already
          // revealed by the animation phase.
          if (temp <= mDeltaX && temp <= mDeltaX * mAnimator.getPhaseX()) {
            xIndex = temp;
          }
        }
      }

      IndexLine indexLine = IndexFactory.getIndexLine(indexName);
      List<IndexLabel> indexLabels = new ArrayList<>();
      // Index parameters become a leading label, for example values {12, 26, 9} give "(12,26,9)".
      if (indexLine.getIndexValues().length > 0) {
        String joinedIndexValues = Joiner.on(",").appendTo(new StringBuilder("("), Ints.asList(indexLine.getIndexValues())).append(")").toString();
        indexLabels.add(new IndexLabel(joinedIndexValues, -16776961));
      }

      ValueFormatter formatter = indexLabelRenderer.getValueFormatter();
      for (DataSet dataSet : dataSets) {
        String text = dataSet.getLabel() + ":";
        Entry entryForXIndex = dataSet.getEntryForXIndexWithNull(xIndex);
        float indexDataValue; // 无数据 或者 无效数据
        if (entryForXIndex != null) {
          indexDataValue = entryForXIndex.getVal();
        } else {
          indexDataValue = 0;
        }

        // A value of exactly 0 is treated like a missing entry and shows "--", so a real zero
        // reading also shows "--".
        if (indexDataValue == 0) {
          text += "--";
        } else {
          text += formatter.getFormattedValue(indexDataValue, entryForXIndex, mViewPortHandler);
        }
        indexLabels.add(new IndexLabel(text, dataSet.getColor()));
      }

      indexLabelRenderer.drawData(canvas, indexLabels);
    }
  }

  @Override
  public void clear() {
    // Hiding first resets the gesture listener's highlight flag before the chart data is cleared.
    hideHighlight();
    super.clear();
  }

  @Override
  public void hideHighlight() {
    OnChartGestureListener onChartGestureListener = getOnChartGestureListener();
    // Only a KlineChartGestureListener tracks highlight state; other listeners are left alone.
    if (onChartGestureListener instanceof KlineChartGestureListener) {
      KlineChartGestureListener listener = (KlineChartGestureListener) onChartGestureListener;
      listener.setShowingHighlight(false);
    }
    super.hideHighlight();
  }
}
