/*
 * Shows quote data as candlesticks and overlays one selected index: a set of index lines, "QK"
 * direction segments that also recolor candles, or "BY" records that give both segments and filled
 * band lines. Callers pick the category, line type and index through updateChartView, switchIndex
 * or notifyIndexSettingChanged, and gestures or newly arrived data move the visible window through
 * updateChart and notifyHasLatestData. Every path ends in setData, which cuts the window
 * startIndex to endIndex out of the quote list, builds candles plus the overlay for indexName, and
 * stores lineData and qkData. The left axis range and getLineData/getQkLineData expose that state
 * to renderers. The quote provider is looked up again from categoryId and lineType on each use
 * rather than cached.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;

import com.nortevio.chart.config.DxColor;
import com.nortevio.chart.dataProvider.ByDataProvider;
import com.nortevio.chart.dataProvider.ByDataProviderFactory;
import com.nortevio.chart.dataProvider.QkDataProvider;
import com.nortevio.chart.dataProvider.QkDataProviderFactory;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.index.IndexLabel;
import com.nortevio.chart.index.IndexLine;
import com.nortevio.chart.index.IndexLineData;
import com.nortevio.chart.interfaces.QkLineIndexDataProvider;
import com.nortevio.chart.listener.KlineChartGestureListener;
import com.nortevio.chart.model.ByData;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QkData;
import com.nortevio.chart.model.QkDirectionType;
import com.nortevio.chart.model.QkEntry;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.chart.renderer.DxKLineCharRenderer;
import com.nortevio.chart.renderer.IndexLabelRendererBase;
import com.nortevio.chart.renderer.QkChartRendererBase;
import com.nortevio.chart.util.ChartUtil;
import com.nortevio.chart.widget.DxQuoteInfoView;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.LineDataProvider;
import com.github.mikephil.charting.renderer.CandleStickChartRenderer;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.DefaultValueFormatter;
import com.github.mikephil.charting.utils.FillFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 主图k线view
 * 绘制蜡烛图
 */
public class DxMainKlineChartView extends CandleStickChart implements LineDataProvider, KlineChartGestureListener.GestureObserver, QkLineIndexDataProvider {

    private static final String TAG = "MainKlineChartView";
    private static final String X_VALUE_PATTERN_DK = "yyyy/MM/dd";
    private static final String X_VALUE_PATTERN_HH_MM = "HH:mm";
    private static final String X_VALUE_PATTERN_MK = "yyyy/MM/dd HH:mm";
    /**
     * Together with lineType, the key for every provider and index lookup; only updateChartView
     * assigns it.
     */
    private String categoryId;

    public DxMainKlineChartView(Context context) {
        super(context);
    }

    public DxMainKlineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DxMainKlineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fill color that drawFillWhenTj applies between a pair of TJ lines.
     */
    private static final int TJ_LINE_FILLED_COLOR = Color.parseColor("#55E24027");


    private LineType lineType;
    /**
     * Selected index: "QK" and "BY" take their own branches in setData, and any other name is
     * treated as an IndexFactory line set.
     */
    private String indexName = "TJ";
    private LineChartRenderer lineChartRenderer;
    private QkChartRendererBase qkChartRenderer;
    private IndexLabelRendererBase indexLabelRenderer;
    private LineData lineData;
    private FillFormatter mFillFormatter;
    /**
     * Visible window into the provider's quote list, start inclusive and end exclusive, as handed
     * to subList in buildCandleData.
     */
    private int startIndex;
    private int endIndex;
    /**
     * Base formatter; updateLeftAxis derives a copy with the provider's decimal digits on every
     * setData.
     */
    private DefaultValueFormatter leftAxisValueFormatter = new DefaultValueFormatter(0);
    /**
     * Segments from the last setData; null when the current index produced none.
     */
    private List<QkEntry> qkData;
    private TimerAxis timerAxis;

    @Override
    protected void init() {
        super.init();
        // Swaps in the custom candle renderer after super.init has built the default one, so it
        // draws the candles.
        mRenderer = new DxKLineCharRenderer(this, mAnimator, mViewPortHandler);
        setDrawMarkerViews(true);
        // Second renderer that draws lineData on top of the candles, using this view as its
        // LineDataProvider.
        lineChartRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
        // The marker is placed below the index label row, whose height is measured here once, with
        // the viewport offset current at init.
        setMarkerView(new DxQuoteInfoView(this, calculateLabelIndexHeight()));
    }

    /**
     * Height of the label row: top viewport offset, 10px padding, then the height of "A" in the
     * left-axis font; with offset 20 and text height 12 this gives 42.
     */
    protected float calculateLabelIndexHeight() {
        float h = mViewPortHandler.offsetTop() + 10f;
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(mAxisLeft.getTypeface());
        p.setTextSize(mAxisLeft.getTextSize());
        h += Utils.calcTextHeight(p, "A");
        return h;
    }

    @Override
    protected void onDrawExtra(Canvas canvas) {
        if (mDataNotSet) return;
    }

    /**
     * Label row for the newest BY record: a title, then bound1 and bound2 cast to int (123.9 shows
     * as 123). When longShort is 1, bound1 is labeled conservative in the up candle color;
     * otherwise bound1 is labeled radical in the down color.
     */
    private void drawByLabel(Canvas canvas) {
        ByDataProvider dataProvider = ByDataProviderFactory.get(categoryId, lineType);
        ByData lastByData = dataProvider.getLastData();
        List<IndexLabel> labels = new ArrayList<>();
        IndexLabel tiles = new IndexLabel("建议止损", Color.LTGRAY);
        labels.add(tiles);
        String conservative = "保守";
        String radical = "激进";

        IndexLabel label1;
        IndexLabel label2;
        if (lastByData.longShort == 1) {
            label1 = new IndexLabel(conservative + ":" + (int) lastByData.bound1, ByDataProvider.COLOR_OF_CANDLE.get(QkDirectionType.UP));
            label2 = new IndexLabel(radical + ":" + (int) lastByData.bound2, ByDataProvider.COLOR_OF_CANDLE.get(QkDirectionType.UP));
        } else {
            label1 = new IndexLabel(radical + ":" + (int) lastByData.bound1, ByDataProvider.COLOR_OF_CANDLE.get(QkDirectionType.DOWN));
            label2 = new IndexLabel(conservative + ":" + (int) lastByData.bound2, ByDataProvider.COLOR_OF_CANDLE.get(QkDirectionType.DOWN));
        }
        labels.add(label1);
        labels.add(label2);
        indexLabelRenderer.drawData(canvas, labels);
    }

    /**
     * Candle width and spacing come from the candle renderer so segment backgrounds line up with
     * the drawn candles.
     */
    private void drawQkChart(Canvas canvas) {
        boolean noQkData = qkData == null || qkData.isEmpty();
        if (qkChartRenderer == null || noQkData) {return;}

        CandleStickChartRenderer renderer = (CandleStickChartRenderer)mRenderer;
        float candleWidth = renderer.getCandleWidth();
        float candleSpace = renderer.getCandleSpace();
        qkChartRenderer.draw(canvas, candleWidth, candleSpace);
    }

    private void drawLineChart(Canvas canvas){
        if (hasLineData()) {
            // X bounds are recalculated before drawing so the line renderer only covers the
            // currently visible x range.
            this.lineChartRenderer.calcXBounds(this, mXAxis.mAxisLabelModulus);
            this.lineChartRenderer.drawData(canvas);
            this.lineChartRenderer.drawExtras(canvas);
        }
    }

    /**
     * Shows the value at the last x index of the first data set, or at a highlighted x index when
     * it lies within mDeltaX and the animation phase. The first label lists the index parameters,
     * e.g. "(5,10,20)"; then each line adds "label:value", with "--" where the entry is missing or
     * zero.
     */
    private void drawIndexLabel(Canvas canvas) {
        if (IndexFactory.isValidIndexLine(indexName)) {
            List<LineDataSet> dataSets = lineData.getDataSets();
            int xIndex = dataSets.get(0).getLastEntry().getXIndex();
            // A later highlight in the array overrides an earlier one.
            for (int i = 0; mIndicesToHightlight != null && i < mIndicesToHightlight.length; i++) {
                int temp = mIndicesToHightlight[i].getXIndex();
                if (temp <= mDeltaX && temp <= mDeltaX * mAnimator.getPhaseX()) xIndex = temp;
            }

            IndexLine indexLine = IndexFactory.getIndexLine(indexName);
            List<IndexLabel> indexes = new ArrayList<>();
            ValueFormatter formatter = indexLabelRenderer.getValueFormatter();
            indexes.add(new IndexLabel(Joiner.on(",").appendTo(new StringBuilder("("), Ints.asList(indexLine.getIndexValues())).append(")").toString(), Color.BLUE));
            for (LineDataSet lineDataSet : dataSets) {
                StringBuilder sb = new StringBuilder();
                sb.append(lineDataSet.getLabel()).append(":");
                Entry e = lineDataSet.getEntryForXIndexWithNull(xIndex);
                float index = e != null ? e.getVal() : 0;
                if (index == 0){
                    sb.append("--");
                } else {
                    sb.append(formatter.getFormattedValue(index));
                }
                indexes.add(new IndexLabel(sb.toString(), lineDataSet.getColor()));
            }
            indexLabelRenderer.drawData(canvas, indexes);
        }
    }



    // 是否能绘制曲线图
    private boolean hasLineData() {
        // Null and empty line data both count as nothing to draw, which gates drawing, buffer
        // setup and the axis range.
        return lineData != null && lineData.getYValCount() > 0;

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // Line buffers are only rebuilt when there is line data, since the line renderer sizes
        // them from the current lineData.
        if(lineChartRenderer !=null&&!mDataNotSet && hasLineData() )
            lineChartRenderer.initBuffers();
    }

    /**
     * Widens the left axis so index lines are not clipped: candles spanning 100–120 with a line
     * low of 95 give a minimum of 95.
     */
    @Override
    protected float getYMinOfLeftAxis() {
        float yMin = super.getYMinOfLeftAxis();
        if (hasLineData()) {
            yMin = Math.min(lineData.getYMin(YAxis.AxisDependency.LEFT), yMin);
        }
        return yMin;
    }

    /**
     * Same widening for the maximum, taking the larger of the candle and line highs.
     */
    @Override
    protected float getYMaxOfLeftAxis() {
        float yMax = super.getYMaxOfLeftAxis();
        if (hasLineData()) {
            yMax =  Math.max(lineData.getYMax(YAxis.AxisDependency.LEFT), yMax);
        }
        return yMax;
    }

    /**
     * Key and index name are always stored, but renderers, window, index computation and rebuild
     * only happen once the provider reports its data as initialized; otherwise the old window and
     * renderers remain.
     */
    public void updateChartView(int start, int end, String indexName, LineType lineType, String categoryId) {
        this.categoryId = categoryId;
        this.lineType = lineType;
        setIndexName(indexName);
        if (getDataProvider().isDataInitial()) {
            qkChartRenderer = QkChartRendererBase.getInstanceByIndex(this.indexName, this);
            indexLabelRenderer = IndexLabelRendererBase.getIndexLabelRenderer(this.indexName, mAxisLeft, mViewPortHandler);
            this.startIndex = start;
            this.endIndex = end;
            computeIndexLineData();
            setData();
        }
    }

    /**
     * Clears horizontal zoom and leaves full-screen mode; no data is rebuilt here.
     */
    public void resetChartView() {
        resetScaleX();
        setFullScreen(false);
    }

    /**
     * Order matters: the axis formatter is set first, then candles are built, then the overlay
     * builders recolor those candle entries in place before setData(candleData) hands them to the
     * chart. Any exception is logged and the rest of the update is skipped.
     */
    private void setData() {
        try {
            boolean hasData = getDataProvider().isDataInitial();
            if (!hasData) return;

            int s = startIndex;
            int e = endIndex;
            updateLeftAxis();
            CandleData candleData = buildCandleData(s, e);
            LineData lineData = null;
            List<QkEntry> qks = null;
            // QK yields only segments, so lineData stays null and hasLineData turns false.
            if (indexName.equals("QK")) {
                qks = buildQkDataAndStyleCandle(candleData);
            } else if (indexName.equals("BY")) {
                // BY gives [segments, lines], or an empty list when no BY records fall in range,
                // in which case both overlays are cleared.
                List<Object> list = buildBoYiDataAndStyleCandle(candleData);
                if (!list.isEmpty()) {
                    // The unchecked casts depend on the element order built in
                    // buildBoYiDataAndStyleCandle.
                    qks = (List<QkEntry>) list.get(0);
                    lineData = (LineData)list.get(1);
                }
            } else {
                lineData = buildLineData(s, e ,candleData);
            }
            setQkData(qks);
            setLineData(lineData);
            setData(candleData);
            // postInvalidate lets this rebuild be triggered from a non-UI thread.
            postInvalidate();
        } catch (Exception exception) {
            Log.e(TAG, "setData error ", exception);
        }
    }

    @Nullable
    private List<Object> buildBoYiDataAndStyleCandle(CandleData candleData) {
        // Queries BY records from the first candle's time to the last. When the last candle
        // carries a live quote price, its time is first adjusted by timerAxis.fixTime using the
        // line type's minutesOfAdjacentData, so timerAxis must be set beforehand in that case.
        CandleDataSet candleDataSet = (CandleDataSet)candleData.getDataSetByIndex(0);
        CandleEntry firstEntry = candleDataSet.getEntryForXIndex(0);
        CandleEntry endEntry = candleDataSet.getEntryForXIndex(candleDataSet.getEntryCount()-1);
        long endTime = endEntry.getDateTime();
        if (((QuoteData)(endEntry.getData())).isQuotePrice() ){
            endTime = timerAxis.fixTime(endTime, lineType.minutesOfAdjacentData).getMillis();
        }
        ByDataProvider dataProvider = ByDataProviderFactory.get(categoryId, lineType);
        List<ByData> byDatas = dataProvider.getByDatas(firstEntry.getDateTime(), endTime);
        List<Object> result;
        if (byDatas.isEmpty()) {
            result = Collections.emptyList();
        } else {
            // Both builders use a record's list position as its candle x index, so the records are
            // taken as one per candle starting at x 0.
            List<QkEntry> qkData = getQkDataOfBy(candleDataSet, byDatas);
            LineData lineData = buildByLineData(candleDataSet, byDatas);
            result = Lists.newArrayList(qkData, lineData);
        }
        return result;
    }

    /**
     * 将波意多空数据装换成与其匹配的qk数据
     */
    private List<QkEntry> getQkDataOfBy(CandleDataSet candleDataSet, List<ByData> byDatas) {
        // Splits records into runs of equal longShort. For [1,1,-1,-1,-1]: at i=2 the direction
        // changes and run 0..1 is emitted; at i=4 (the end) run 2..4 is emitted. Each entry's
        // anchor is the low or high of the run's first candle. A single record never enters the
        // loop and yields no entries.
        int start = 0;
        int end = byDatas.size() - 1;
        List<QkEntry> qks = new ArrayList<>();
        int currentDirection = byDatas.get(start).longShort;
        for (int i = 1; i <= end; i++) {
            ByData byData = byDatas.get(i);
            // 如果有不同方向的趋势出现,需要按不同方向切割entry以便对蜡烛图和蜡烛边缘上色
            if (currentDirection != byData.longShort || i == end) {
                // On the final record the run is closed inclusive of it; otherwise it ends just
                // before the record that changed direction.
                int endIndex = i == end ? end : i - 1;
                QkDirectionType direction = QkDirectionType.from(currentDirection);
                qks.add(new QkEntry(start, endIndex, direction,
                                getIndicatorValueOfQk(candleDataSet.getEntryForXIndex(start), direction),
                        ByDataProvider.COLOR_OF_BG.get(direction))
                );
                start = i;
                currentDirection = byData.longShort;
            }
        }
        return qks;
    }

    @NonNull
    private LineData buildByLineData(CandleDataSet candleDataSet, List<ByData> byDatas) {

        // Colors every candle by its own record's direction and, for each run of equal longShort,
        // emits an up/down pair from bound1/bound2 with the up line filled down to the down line
        // in the run's line color.
        String UP_LINE_LABEL = "up";
        String DOWN_LINE_LABEL = "down";

        int start = 0;
        List<LineDataSet> lines = new ArrayList<>();
        List<Entry> upLineValue = new ArrayList<>();
        List<Entry> downLineValue = new ArrayList<>();
        ByData firstData = byDatas.get(start);
        upLineValue.add(new Entry(firstData.bound1, start));
        downLineValue.add(new Entry(firstData.bound2, start));
        setCandleColorAndStyle(candleDataSet, QkDirectionType.from(firstData.longShort), start, ByDataProvider.COLOR_OF_CANDLE);

        int currentDirection = byDatas.get(start).longShort;
        for (int i = start + 1; i < byDatas.size(); i++) {
            ByData byData = byDatas.get(i);
            setCandleColorAndStyle(candleDataSet, QkDirectionType.from(byData.longShort), i, ByDataProvider.COLOR_OF_CANDLE);

            // A pair is closed when the direction changes or the last record is reached; the last
            // record's point is added to the current run before closing.
            if (currentDirection != byData.longShort || i == byDatas.size() - 1) {
                if (i == byDatas.size() - 1) {
                    upLineValue.add(new Entry(byData.bound1, i));
                    downLineValue.add(new Entry(byData.bound2, i));
                }
                int lineColor = ByDataProvider.getLineColor(QkDirectionType.from(currentDirection));
                // Labels are suffixed with the closing index (e.g. "up5", "down5"), so every pair
                // has unique labels and the fill target resolves to its own partner.
                LineDataSet up = ChartUtil.newLineDataSet(upLineValue, YAxis.AxisDependency.LEFT, UP_LINE_LABEL + i, lineColor);
                LineDataSet down = ChartUtil.newLineDataSet(downLineValue, YAxis.AxisDependency.LEFT, DOWN_LINE_LABEL + i, lineColor);

                up.setDrawFilled(true);
                up.setDrawFilledToLineLabel(down.getLabel());
                up.setFillColor(lineColor);
                lines.add(up);
                lines.add(down);
                upLineValue = new ArrayList<>();
                downLineValue = new ArrayList<>();
                // The next run starts at the record where the direction changed.
                upLineValue.add(new Entry(byData.bound1, i));
                downLineValue.add(new Entry(byData.bound2, i));

                currentDirection = byData.longShort;
            } else {
                upLineValue.add(new Entry(byData.bound1, i));
                downLineValue.add(new Entry(byData.bound2, i));
            }
        }
        return new LineData(lines);
    }

    private void updateLeftAxis() {
        YAxis leftAxis = getAxisLeft();
        // Axis labels follow the provider's decimal digits, e.g. 2 digits shows 1234.50.
        leftAxis.setValueFormatter(leftAxisValueFormatter.withDigits(getDataProvider().getDecimalDigits()));
    }

    /**
     * Same as buildQkDataAndStyleCandle but without recoloring candles; returns null when the
     * provider has no records.
     */
    private List<QkEntry> buildQkTuDataAndStyleCandle(CandleData candleData) {
        QkDataProvider qkDataProvider = QkDataProviderFactory.get(categoryId, lineType, indexName);
        List<QkData> qkData = qkDataProvider.getQkData();
        List<QkEntry> qkIndexEntries = null;
        if (qkData != null && !qkData.isEmpty()) {
            qkIndexEntries = buildQkIndexData(candleData, qkData, qkDataProvider.getColorOfBG());
        }
        return qkIndexEntries;
    }

    /**
     * Clips ascending-dated records to the visible candles: the record in force at the first
     * candle is re-dated to that candle, records starting inside the range follow, and the record
     * in force at the last candle is re-dated to it. Records on days 1, 5, 9 with candles spanning
     * days 3–7 give types of day 1@3, day 5@5, day 5@7.
     */
    @NonNull
    private List<QkData> subQkDataToShow(List<QkData> qkData, List<CandleEntry> candleSet) {
        DateTime startTradeDate = new DateTime(candleSet.get(0).getDateTime());
        DateTime endTradeDate = new DateTime(candleSet.get(candleSet.size() - 1).getDateTime());
        int indexOfStartIndicator = getLatestQkDataToTimestamp(qkData, startTradeDate);
        int indexOfEndIndicator = getLatestQkDataToTimestamp(qkData, endTradeDate);

        // When both lookups hit the same record, or none, the middle part is empty and only the
        // boundary copies remain.
        List<QkData> qkData1 = Lists.newArrayList(indexOfEndIndicator > indexOfStartIndicator ? qkData.subList(indexOfStartIndicator + 1, indexOfEndIndicator + 1) : new ArrayList<QkData>());
        // -1 means every record starts after the first candle, so no boundary record is prepended.
        if (indexOfStartIndicator >= 0) {
            QkData startIndicator = new QkData();
            startIndicator.type = qkData.get(indexOfStartIndicator).type;
            startIndicator.tradeDatePre = startTradeDate;
            qkData1.add(0, startIndicator);
        }

        if (indexOfEndIndicator >= 0) {
            QkData endIndicator = new QkData();
            endIndicator.type = qkData.get(indexOfEndIndicator).type;
            endIndicator.tradeDatePre = endTradeDate;
            qkData1.add(endIndicator);
        }
        return qkData1;
    }

    private List<QkEntry> buildQkDataAndStyleCandle(CandleData candleData) {
        QkDataProvider qkDataProvider = QkDataProviderFactory.get(categoryId, lineType, indexName);
        List<QkData> qkData = qkDataProvider.getQkData();
        List<QkEntry> qkIndexEntries = null;
        if (qkData != null && !qkData.isEmpty()) {
            qkIndexEntries = buildQkIndexData(candleData, qkData, qkDataProvider.getColorOfBG());
            setCandleColorOfQk(candleData, qkIndexEntries, qkDataProvider.getColorOfCandle());
        }
        return qkIndexEntries;
    }

    /**
     * Consecutive clipped records form segments, each ending one candle before the next begins,
     * except the last pair, which keeps the final candle. With dates at x 0, 2, 4 this gives 0..1
     * and 2..4. A pair is dropped if either date matches no candle exactly.
     */
    private List<QkEntry> buildQkIndexData(CandleData candleData, List<QkData> qkData, ImmutableMap<QkDirectionType, Integer> colorsOfQk) {
        List<CandleEntry> candleSet = ((CandleDataSet) candleData.getDataSetByIndex(0)).getYVals();
        List<QkData> qkData1 = subQkDataToShow(qkData, candleSet);

        List<QkEntry> qktEntries = new ArrayList<>();
        int size = qkData1.size();
        for (int i = 0; i < size - 1; i++) {
            QkData qkData2 = qkData1.get(i);
            CandleEntry candleEntry = getCandleEntryByDateTime(candleSet, qkData2.tradeDatePre);
            CandleEntry endCandleEntry = getCandleEntryByDateTime(candleSet, qkData1.get(i+1).tradeDatePre);
            if (candleEntry != null && endCandleEntry != null){
                int startXIndex = candleEntry.getXIndex();
                int endXIndex = endCandleEntry.getXIndex();
                endXIndex = i == size - 2 ? endXIndex : endXIndex - 1;
                QkDirectionType direction = QkDirectionType.from(qkData2.type);
                qktEntries.add(new QkEntry(startXIndex, endXIndex, direction, getIndicatorValueOfQk(candleEntry, direction),  colorsOfQk.get(direction)));
            }
        }
        return qktEntries;
    }

    /**
     * Binary search over candles ordered by time, matching exact milliseconds; null when no candle
     * has that time or the list is empty.
     */
    private CandleEntry getCandleEntryByDateTime(List<CandleEntry> candleEntries, DateTime tradeDate) {
        int start = 0, end = candleEntries.size() - 1;
        while (end >= start) {
            int mid = (start + end) / 2;
            CandleEntry candleEntry = candleEntries.get(mid);
            if (candleEntry.getDateTime() == tradeDate.getMillis()) {
                return candleEntry;
            }
            if (candleEntry.getDateTime() < tradeDate.getMillis()) {
                start = mid + 1;
            }
            if (candleEntry.getDateTime() > tradeDate.getMillis()) {
                end = mid - 1;
            }
        }
        return null;
    }

    /**
     * Scans backward for the last record whose start time is at or before the timestamp, which
     * assumes records in ascending time order.
     */
    private int getLatestQkDataToTimestamp(List<QkData> qkData, DateTime timestamp) {
        int size = qkData.size();
        // -1 when every Qk is later than the timestamp
        int qkDataIndex = -1;
        for (int i = size - 1; i >= 0; i--) {
            QkData qkData2 = qkData.get(i);
            if (timestamp.getMillis() >= qkData2.tradeDatePre.getMillis()) {
                qkDataIndex = i;
                break;
            }
        }
        return qkDataIndex;
    }

    /**
     * Paints every candle inside each segment, both ends inclusive, with the segment direction's
     * candle color.
     */
    private void setCandleColorOfQk(CandleData candleData, List<QkEntry> qkIndexEntries, ImmutableMap<QkDirectionType, Integer> colorsOfCandle) {
        CandleDataSet candleDataSet = (CandleDataSet) candleData.getDataSetByIndex(0);
        for (QkEntry entry : qkIndexEntries) {
            int startXIndex = entry.getStartIndex();
            int endXIndex = entry.getEndIndex();

            for (int xIndex = startXIndex; xIndex <= endXIndex; xIndex++) {
                setCandleColorAndStyle(candleDataSet, entry.getDirection(), xIndex, colorsOfCandle);
            }
        }
    }

    private void setCandleColorAndStyle(CandleDataSet candleDataSet, QkDirectionType direction, int xIndex, ImmutableMap<QkDirectionType, Integer> colorsOfCandle) {
        CandleEntry candleEntry = candleDataSet.getEntryForXIndex(xIndex);
        candleEntry.setColor(colorsOfCandle.get(direction));
        // Rising or flat candles are drawn hollow and falling ones filled, regardless of the
        // direction color.
        if (candleEntry.getClose() >= candleEntry.getOpen()) {
            candleEntry.setPaintStyle(Paint.Style.STROKE);
        } else {
            candleEntry.setPaintStyle(Paint.Style.FILL);
        }
    }

    private float getIndicatorValueOfQk(CandleEntry candleEntry, QkDirectionType direction) {
        // Up segments anchor at the candle's low, others at its high.
        return direction == QkDirectionType.UP ? candleEntry.getLow() : candleEntry.getHigh();
    }

    /**
     * Refreshes the index with the latest quotes and the live price first, then builds one data
     * set per index line over the window; lines with no usable values are left out. Returns null
     * when the index is unknown or has no lines.
     */
    private LineData buildLineData(int start, int end, CandleData candleData) {
        LineData lineData = null;
        updateIndexLineData();
        IndexLine indexLine = IndexFactory.getIndexLine(indexName);
        if (indexLine != null){
            List<IndexLineData> indexLines = indexLine.getLine(categoryId, lineType);
            if (indexLines != null && !indexLines.isEmpty()) {
                int lineSize = indexLines.size();
                List<LineDataSet> lineDataSets = new ArrayList<>();
                for (int i = 0; i < lineSize; i++) {
                    IndexLineData indexLineData = indexLines.get(i);
                    LineDataSet lineDataSet = newLineDataSetFromIndexData(indexLineData, start, end);
                    if (null != lineDataSet) {
                        lineDataSets.add(lineDataSet);
                    }
                }
                lineData = new LineData(lineDataSets);

                // Fill decision needs the candles, so it runs after the line sets exist.
                drawFillWhenTj(lineData, candleData, end);
            }
        }
        return lineData;
    }

    /**
     * With no live quote price the index's live value is cleared, otherwise recomputed from the
     * quote list that includes it.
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

    private QuoteDataProvider getDataProvider() {
        return QuoteDataProviderFactory.getDataProvider(categoryId, lineType);
    }

    /**
     * Applies only to TJ and only when the window reaches the newest data. If the last close is
     * above 乾1 at the last x index, 乾1 is filled toward 乾2; otherwise, if it is below 坤1, 坤1 is
     * filled toward 坤2; between them nothing is filled.
     */
    private void drawFillWhenTj(LineData lineData, CandleData candleData, int end) {
        if(indexName.equals("TJ") &&end == getDataProvider().getDataSize()) {
            List<CandleEntry> candleEntries = ((CandleDataSet)candleData.getDataSetByIndex(0)).getYVals();
            int index = candleEntries.size() - 1;
            float lastValue = candleEntries.get(index).getClose();
            LineDataSet up1 = lineData.getDataSetByLabel("乾1", false);
            // The candle's list position works as an x index here because line entries are also
            // numbered from the window start.
            if (lastValue > up1.getEntryForXIndex(index).getVal()) {
                up1.setDrawFilled(true);
                up1.setDrawFilledToLineLabel("乾2");
                up1.setFillColor(TJ_LINE_FILLED_COLOR);
            } else {
                LineDataSet down1 = lineData.getDataSetByLabel("坤1", false);
                if (lastValue < down1.getEntryForXIndex(index).getVal()) {
                    down1.setDrawFilled(true);
                    down1.setDrawFilledToLineLabel("坤2");
                    down1.setFillColor(TJ_LINE_FILLED_COLOR);
                }
            }
        }
    }

    @Nullable
    private LineDataSet newLineDataSetFromIndexData(IndexLineData indexLineData, int start, int end) {
        int xIndex = 0;
        List<Entry> entries = new ArrayList<>();
        end = Math.min(end, indexLineData.data.length);
        while (start < end) {
            float indexValue = indexLineData.data[start];
            if ( !Float.isNaN(indexValue) && indexValue != 0) {
                entries.add(new Entry(indexValue, xIndex));
            }
            start ++;
            xIndex ++;
        }
        return entries.isEmpty() ? null : ChartUtil.newLineDataSet(entries, YAxis.AxisDependency.LEFT, indexLineData.name, indexLineData.color);
    }

    private CandleData buildCandleData(int start, int end) {
        // subList throws when start or end lie outside the quote list; setData catches and logs
        // that.
        List<QuoteData> subList = getDataProvider().getQuoteDatasWithQuotePrice().subList(start, end);
        ArrayList<CandleEntry> yVals1 = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();
        boolean isDkChart = isDkChart();
        for (int i = 0; i < subList.size(); i++) {
            QuoteData data = subList.get(i);
            float high = data.high;
            float shadowLow = data.low;
            float bodyLow = data.open;
            float bodyHigh = data.close;
            yVals1.add(new CandleEntry(i, high, shadowLow, bodyLow, bodyHigh, data.tradeDate.getMillis(), data));
            // Day, week and month charts label each candle with its date; intraday charts use date
            // and time on the first and last candle and HH:mm between.
            if (isDkChart) {
                xVals.add(data.tradeDate.toString(X_VALUE_PATTERN_DK));
            } else if (i == 0 || i == subList.size() - 1) {
                xVals.add(data.tradeDate.toString(X_VALUE_PATTERN_MK));
            } else {
                xVals.add(data.tradeDate.toString(X_VALUE_PATTERN_HH_MM));
            }
        }
        CandleDataSet set1 = buildCandleDataSetFromEntries(yVals1);
        return new CandleData(xVals, set1 );
    }

    private boolean isDkChart() {
        return lineType == LineType.k1d || lineType == LineType.k1w || lineType == LineType.k1M;
    }

    /**
     * Default increase/decrease colors; QK and BY coloring overrides them per entry.
     */
    private CandleDataSet buildCandleDataSetFromEntries(List<CandleEntry> yVals1) {
        CandleDataSet set1 = new CandleDataSet(yVals1, "CandleData");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setShadowWidth(1f);
        set1.setDecreasingColor(DxColor.kline_view_decrease_rect);
        set1.setDecreasingPaintStyle(Paint.Style.FILL);
        set1.setIncreasingColor(DxColor.kline_view_increase_rect);
        set1.setIncreasingPaintStyle(Paint.Style.FILL);
        return set1;
    }

    public void setLineData(LineData lineData) {
        this.lineData = lineData;
    }

    @Override
    public LineData getLineData() {
        return this.lineData;
    }


    public void setFillFormatter(FillFormatter formatter) {
        mFillFormatter = formatter;
    }

    public FillFormatter getFillFormatter() {
        return mFillFormatter;
    }

    public void switchIndex(String indexName, String categoryId, LineType lineType) {
        // Only acts when the caller's category and line type match the current ones and the index
        // actually changes; categoryId must not be null. The window is kept as it is.
        boolean needSwitch = isValidState(categoryId, lineType) && !indexName.equals(this.indexName);
        if (needSwitch) {
            setIndexName(indexName);
            // Index data is computed only if not already computed for this category and line type.
            if (IndexFactory.isValidIndexLine(this.indexName)
                    && !IndexFactory.getIndexLine(this.indexName).isComputed(this.categoryId, this.lineType)) {
                computeIndexLineData();
            }
            qkChartRenderer = QkChartRendererBase.getInstanceByIndex(this.indexName, this);
            indexLabelRenderer = IndexLabelRendererBase.getIndexLabelRenderer(this.indexName, mAxisLeft, mViewPortHandler);
            setData();
        }
    }

    private boolean isValidState(String categoryId, LineType lineType) {
        return categoryId.equals(this.categoryId) && lineType == this.lineType;
    }

    /**
     * Settings changed, so the current index is always recomputed and redrawn; other index names
     * are ignored.
     */
    public void notifyIndexSettingChanged(String indexName) {
        if (this.indexName.equals(indexName)) {
            computeIndexLineData();
            setData();
        }
    }

    private void computeIndexLineData() {
        QuoteDataProvider dataProvider = getDataProvider();
        if (dataProvider.isDataInitial() && IndexFactory.isValidIndexLine(indexName)) {
             IndexFactory.getIndexLine(indexName).computeIndexData(dataProvider.getQuoteDatas(), categoryId, lineType);
        }
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    /**
     * Drag leaves full-screen mode, scale enters it, and any other gesture string keeps the mode
     * while still applying the new window.
     */
    @Override
    public void updateChart(int start, int end, String gesture) {
        this.startIndex = start;
        this.endIndex = end;
        if (gesture.equals("drag")) {
            setFullScreen(false);
        } else if (gesture.equals("scale")) {
            setFullScreen(true);
        }
        setData();
    }

    private void setQkData(List<QkEntry> qkData) {
        this.qkData = qkData;
    }

    @Override
    public List<QkEntry> getQkLineData() {
        return qkData;
    }

    /**
     * Follows new data only when the window ended at the old data end, so a window scrolled back
     * stays put. The width is kept: start 40, end 100, new size 103 becomes 43..103.
     */
    public void notifyHasLatestData(int preSize, String categoryId, LineType lineType) {
        boolean needUpdate = isValidState(categoryId, lineType) && endIndex == preSize;
        if (needUpdate) {
            int dataSize = getDataProvider().getDataSize();
            int size = endIndex - startIndex;
            endIndex = dataSize;
            startIndex = endIndex - size;
            setData();
        }
    }

    /**
     * The index is updated from the closed quotes first, then its live-price value is refreshed.
     */
    private void updateIndexLineData() {
        if (IndexFactory.isValidIndexLine(indexName)) {
            IndexFactory.getIndexLine(indexName).updateLatest(categoryId, lineType, getDataProvider().getQuoteDatas());
        }
        updateLatestQuotePrice();

    }

    public LineType getLineType() {
        return lineType;
    }

    public void setTimerAxis(TimerAxis timerAxis) {
        this.timerAxis = timerAxis;
    }
}
