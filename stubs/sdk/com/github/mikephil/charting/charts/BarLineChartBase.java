// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.BarLineScatterCandleDataProvider;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * A chart with an x axis of indexes and a left value axis: it keeps its data, axes and view port,
 * draws grid, data (through its renderer), highlight, axis labels, the subclass's extras and the
 * marker, and reports touches to its gesture listener. A highlight is set by performHighlight
 * (the entry under the touch, told to the selection listener) and cleared by hideHighlight. The
 * view port never zooms: the app turns pinches and drags into the window of entries it sets.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends ViewGroup
        implements BarLineScatterCandleDataProvider {

    protected T mData;
    protected boolean mDataNotSet = true;
    protected ViewPortHandler mViewPortHandler;
    protected ChartAnimator mAnimator;
    protected DataRenderer mRenderer;
    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Highlight[] mIndicesToHighlight;
    /**
     * The span of x values shown, from mXChartMin.
     */
    protected float mDeltaX;
    protected float mXChartMin;

    private Legend mLegend;
    private Transformer mLeftAxisTransformer;
    private MarkerView mMarkerView;
    private boolean mDrawMarkerViews = true;
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mDrawGridBackground;
    private Paint mGridBackgroundPaint;
    private Paint mGridPaint;
    private Paint mAxisLabelPaint;
    private Paint mHighlightPaint;

    public BarLineChartBase(Context context) {
        super(context);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called by the constructor: subclasses set up what their drawing needs here.
     */
    protected void init() {
        Utils.init(getContext());
        setWillNotDraw(false);
        mAnimator = new ChartAnimator();
        mViewPortHandler = new ViewPortHandler();
        mLegend = new Legend();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mGridPaint = new Paint();
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onChartLongPressed(e);
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onChartSingleTapped(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mGestureListener != null) {
                    mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mGestureListener != null) {
                    mGestureListener.onChartScale(detector.getScaleFactor(), 1f, BarLineChartBase.this);
                }
                return true;
            }
        });
    }

    /**
     * Shows the data (null shows none) and recomputes the axes from it.
     */
    public void setData(T data) {
        mData = data;
        mDataNotSet = data == null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        calcMinMax();
        mAxisLeft.computeLabels();
        prepareTransformer();
        postInvalidate();
    }

    /**
     * The x range covers the x labels; the left axis covers the data's values with the axis's
     * spaces added, from 0 when it starts at zero and the values are not negative.
     */
    protected void calcMinMax() {
        mXChartMin = 0f;
        mDeltaX = Math.max(mData.getXValCount() - 1, 0);

        float min = getYMinOfLeftAxis();
        float max = getYMaxOfLeftAxis();
        boolean startAtZero = mAxisLeft.isStartAtZeroEnabled();
        float range = Math.abs(max - (startAtZero ? 0f : min));
        if (range == 0f) {
            max += 1f;
            if (!startAtZero) {
                min -= 1f;
            }
            range = Math.abs(max - (startAtZero ? 0f : min));
        }
        float topSpace = range / 100f * mAxisLeft.getSpaceTop();
        float bottomSpace = range / 100f * mAxisLeft.getSpaceBottom();
        if (startAtZero && min >= 0f) {
            mAxisLeft.mAxisMinimum = 0f;
            mAxisLeft.mAxisMaximum = max + topSpace;
        } else if (startAtZero && max < 0f) {
            mAxisLeft.mAxisMinimum = min - bottomSpace;
            mAxisLeft.mAxisMaximum = 0f;
        } else {
            mAxisLeft.mAxisMinimum = min - bottomSpace;
            mAxisLeft.mAxisMaximum = max + topSpace;
        }
        mAxisLeft.mAxisRange = Math.abs(mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum);
    }

    protected float getYMinOfLeftAxis() {
        return mData.getYMin(YAxis.AxisDependency.LEFT);
    }

    protected float getYMaxOfLeftAxis() {
        return mData.getYMax(YAxis.AxisDependency.LEFT);
    }

    private void prepareTransformer() {
        mLeftAxisTransformer.prepareMatrixValuePx(mXChartMin, mDeltaX, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
    }

    /**
     * Drops the data and the highlight.
     */
    public void clear() {
        mData = null;
        mDataNotSet = true;
        mIndicesToHighlight = null;
        postInvalidate();
    }

    /**
     * Frees what the chart holds (its data) when the host lets it go.
     */
    public void release() {
        clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        postInvalidate();
    }

    @Override
    public RectF getContentRect() {
        return mViewPortHandler.getContentRect();
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return mLeftAxisTransformer;
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    public void setDrawMarkerViews(boolean enabled) {
        mDrawMarkerViews = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    // Settings of MPAndroidChart features these charts do not have (values drawn over entries,
    // y or double-tap zoom, fling deceleration, highlight by dragging, logging, a description, a
    // zoomed view port): the app's setup calls them, and they change nothing.

    public void setMaxVisibleValueCount(int count) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setLogEnabled(boolean enabled) {
    }

    public void setDescription(String description) {
    }

    public void setFullScreen(boolean fullScreen) {
    }

    public void resetScaleX() {
    }

    /**
     * Highlights the entry under the touch and tells the selection listener about it.
     */
    public void performHighlight(MotionEvent me) {
        if (mDataNotSet || mData == null || mData.getXValCount() == 0) {
            return;
        }
        float[] pts = new float[]{me.getX(), me.getY()};
        mLeftAxisTransformer.pixelsToValue(pts);
        int xIndex = Math.max(0, Math.min(mData.getXValCount() - 1, Math.round(pts[0])));
        int dataSetIndex = getHighlightDataSetIndex(xIndex);
        if (dataSetIndex < 0) {
            return;
        }
        Highlight highlight = new Highlight(xIndex, dataSetIndex);
        highlight.setDownX(me.getX());
        highlight.setDownY(me.getY());
        mIndicesToHighlight = new Highlight[]{highlight};
        if (mSelectionListener != null) {
            Entry entry = mData.getEntryForHighlight(highlight);
            if (entry == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(entry, dataSetIndex, highlight);
            }
        }
        postInvalidate();
    }

    /**
     * The data set a touch at the x index highlights: the first one with an entry there, if the
     * data allows highlighting; -1 for none.
     */
    protected int getHighlightDataSetIndex(int xIndex) {
        if (!mData.isHighlightEnabled()) {
            return -1;
        }
        List<? extends DataSet<? extends Entry>> dataSets = mData.getDataSets();
        for (int i = 0; i < dataSets.size(); i++) {
            if (dataSets.get(i).getEntryForXIndexWithNull(xIndex) != null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Clears the highlight; the selection listener hears of it if there was one.
     */
    public void hideHighlight() {
        boolean hadHighlight = mIndicesToHighlight != null;
        mIndicesToHighlight = null;
        if (hadHighlight && mSelectionListener != null) {
            mSelectionListener.onNothingSelected();
        }
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mDataNotSet) {
            return false;
        }
        mGestureDetector.onTouchEvent(event);
        if (mScaleEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mGestureListener != null) {
                    mGestureListener.onDown(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragEnabled && event.getPointerCount() == 1 && !mScaleDetector.isInProgress()
                        && mGestureListener != null) {
                    mGestureListener.onChartDragging(event, this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mGestureListener != null) {
                    mGestureListener.onUp(event);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDataNotSet || mData == null) {
            return;
        }
        prepareTransformer();
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            canvas.drawRect(content, mGridBackgroundPaint);
        }
        drawGrid(canvas, content);

        int save = canvas.save();
        canvas.clipRect(content);
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
        }
        drawHighlights(canvas, content);
        canvas.restoreToCount(save);

        drawLabels(canvas, content);
        onDrawExtra(canvas);
        drawMarkers(canvas, content);
    }

    /**
     * Drawn over the data, below the marker.
     */
    protected void onDrawExtra(Canvas canvas) {
    }

    private void drawGrid(Canvas canvas, RectF content) {
        float[] pt = new float[2];
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mGridPaint.setColor(mXAxis.getGridColor());
            mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
            int modulus = labelModulus(content);
            for (int i = 0; i < mData.getXValCount(); i += modulus) {
                pt[0] = i;
                mLeftAxisTransformer.pointValuesToPixel(pt);
                canvas.drawLine(pt[0], content.top, pt[0], content.bottom, mGridPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mGridPaint.setColor(mXAxis.getAxisLineColor());
            mGridPaint.setStrokeWidth(mXAxis.getAxisLineWidth());
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mGridPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            mGridPaint.setColor(mAxisLeft.getGridColor());
            mGridPaint.setStrokeWidth(mAxisLeft.getGridLineWidth());
            for (float value : mAxisLeft.mEntries) {
                pt[1] = value;
                mLeftAxisTransformer.pointValuesToPixel(pt);
                canvas.drawLine(content.left, pt[1], content.right, pt[1], mGridPaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mGridPaint.setColor(mAxisLeft.getAxisLineColor());
            mGridPaint.setStrokeWidth(mAxisLeft.getAxisLineWidth());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, mGridPaint);
        }
    }

    /**
     * Every how many x indexes a label (and grid line) fits, given the widest label and the
     * space the axis keeps between labels.
     */
    private int labelModulus(RectF content) {
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        int longest = 0;
        for (String label : mData.getXVals()) {
            longest = Math.max(longest, label.length());
        }
        float widthOfChar = mAxisLabelPaint.measureText("0");
        float labelWidth = (longest + mXAxis.getSpaceBetweenLabels()) * widthOfChar;
        float perIndex = mDeltaX <= 0 ? content.width() : content.width() / mDeltaX;
        mXAxis.mAxisLabelModulus = Math.max(1, (int) Math.ceil(labelWidth / perIndex));
        return mXAxis.mAxisLabelModulus;
    }

    private void drawLabels(Canvas canvas, RectF content) {
        float[] pt = new float[2];
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            mAxisLabelPaint.setTextSize(mAxisLeft.getTextSize());
            mAxisLabelPaint.setTypeface(mAxisLeft.getTypeface());
            mAxisLabelPaint.setColor(mAxisLeft.getTextColor());
            boolean inside = mAxisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
            mAxisLabelPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float x = inside ? content.left + mAxisLeft.getXOffset() : content.left - mAxisLeft.getXOffset();
            float textHeight = Utils.calcTextHeight(mAxisLabelPaint, "0");
            for (int i = 0; i < mAxisLeft.mEntries.length; i++) {
                pt[1] = mAxisLeft.mEntries[i];
                mLeftAxisTransformer.pointValuesToPixel(pt);
                // Labels sit just above their grid line, the top one just below it.
                float y = Math.max(pt[1] - 2f, content.top + textHeight + 2f);
                canvas.drawText(mAxisLeft.getFormattedLabel(i), x, y, mAxisLabelPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
            mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
            mAxisLabelPaint.setColor(mXAxis.getTextColor());
            mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
            float y = content.bottom + Utils.calcTextHeight(mAxisLabelPaint, "0") + 2f;
            List<String> labels = mData.getXVals();
            for (int i = 0; i < labels.size(); i += mXAxis.mAxisLabelModulus) {
                pt[0] = i;
                mLeftAxisTransformer.pointValuesToPixel(pt);
                float half = mAxisLabelPaint.measureText(labels.get(i)) / 2;
                float x = Math.max(content.left + half, Math.min(content.right - half, pt[0]));
                canvas.drawText(labels.get(i), x, y, mAxisLabelPaint);
            }
        }
    }

    /**
     * A cross through the highlighted entry (a candle's close) in its data set's highlight colour.
     */
    private void drawHighlights(Canvas canvas, RectF content) {
        if (mIndicesToHighlight == null) {
            return;
        }
        float[] pt = new float[2];
        for (Highlight highlight : mIndicesToHighlight) {
            DataSet<? extends Entry> dataSet = mData.getDataSetByIndex(highlight.getDataSetIndex());
            Entry entry = mData.getEntryForHighlight(highlight);
            if (dataSet == null || entry == null) {
                continue;
            }
            pt[0] = entry.getXIndex();
            pt[1] = entry instanceof CandleEntry ? ((CandleEntry) entry).getClose() : entry.getVal();
            mLeftAxisTransformer.pointValuesToPixel(pt);
            mHighlightPaint.setColor(dataSet.getHighLightColor());
            canvas.drawLine(pt[0], content.top, pt[0], content.bottom, mHighlightPaint);
            canvas.drawLine(content.left, pt[1], content.right, pt[1], mHighlightPaint);
        }
    }

    /**
     * The marker of the highlighted entry, filled and placed at the top away from the touch.
     */
    private void drawMarkers(Canvas canvas, RectF content) {
        if (mMarkerView == null || !mDrawMarkerViews || mIndicesToHighlight == null) {
            return;
        }
        for (Highlight highlight : mIndicesToHighlight) {
            Entry entry = mData.getEntryForHighlight(highlight);
            if (entry == null || highlight.getXIndex() > mDeltaX) {
                continue;
            }
            mMarkerView.refreshContent(entry, highlight);
            mMarkerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
            float[] pos = Utils.getMarkerViewPosition(content.width(), content.height(), getTop(), mMarkerView,
                    highlight.getDownX() - content.left, highlight.getDownY() - content.top);
            mMarkerView.draw(canvas, pos[0] + content.left, pos[1] + content.top);
        }
    }
}
