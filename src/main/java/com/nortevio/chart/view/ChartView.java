/*
 * Base ViewGroup for charts. It holds data of type T, an axis renderer supplied by the subclass, a
 * viewport handler for the content area, and paints coloured from ThemeConfig. dispatchDraw leads
 * to drawAxisAndChart, which draws the axis lines, then the subclass's drawChart, then drawExtra
 * for the highlight. setData and clear swap data under a lock, mark the axis as not calculated,
 * and post a redraw. Touches pass through a GestureDetector to an optional ChartGestureListener: a
 * long press starts a highlight, moves update it, and release or a tap hides it. computePx,
 * computePy and computeXIndex convert between indexes, values and pixels.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.interfaces.ChartViewInterface;
import com.nortevio.chart.model.AvgHighlight;
import com.nortevio.chart.model.AxisY;
import com.nortevio.chart.model.ChartData;
import com.nortevio.chart.renderer.AxisRenderer;
import com.nortevio.chart.util.DeviceUtil;
import com.nortevio.chart.util.ViewPortHandler;
import com.nortevio.logutil.YtxLog;
import com.github.mikephil.charting.renderer.HighlightRender;
import com.github.mikephil.charting.utils.Utils;

import java.util.concurrent.locks.ReentrantLock;

public abstract class ChartView<T extends ChartData> extends ViewGroup implements ChartViewInterface {
    /**
     * getClass() gives the runtime subclass, so log lines name the concrete chart.
     */
    private final String TAG = getClass().getSimpleName();
    private final String LOG_FUNCTION = TAG;

    //全局规则，编写的各种ChartView长度宽度都指示内容部分，也就是ViewPortHandler取缩放后的Rect
    private int backgroundColor = ThemeConfig.themeConfig.kline.background;
    /**
     * Theme colours are read when the instance is created, before init copies them into the paint
     * and the axis renderer.
     */
    private int gridColor = ThemeConfig.themeConfig.kline.grid_color;
    private int borderColor = ThemeConfig.themeConfig.kline.border_color;
    /**
     * 画笔
     */
    protected Paint paint;
    /**
     * 折线画笔
     */
    protected Paint chartLinePaint;
    /**
     * 坐标轴相关数据
     */
    protected AxisRenderer axisRenderer;
    /**
     * 线程锁
     */
    private ReentrantLock lock = new ReentrantLock();
    protected Path path = new Path();
    /**
     * Set from the drawEmptyHint XML attribute; when true, the branch that skips chart drawing
     * also writes emptyHint in the centre.
     */
    private boolean drawEmptyHint;
    private String hintColor = "#ffb3b3b3";
    private String emptyHint = "网络不给力";
    /**
     * In dp; init converts it to pixels for textPaint.
     */
    private float hintTextSize = 22;

    /**
     * Used both as the canvas scale and as a multiplier on the background rect size; 1 means
     * unscaled.
     */
    protected float scaleFactor = 1;
    /**
     * 数据类
     */
    protected T data;
    private Paint textPaint;



    /**
     * The current highlighted point, set by subclasses; clear and hideHighlight set it to null.
     */
    protected AvgHighlight highlight;
    protected HighlightRender highLightRender;
    /**
     * True from a long press until the highlight is hidden; it controls whether moves update the
     * highlight and whether release or a tap hides it.
     */
    private boolean showingHighlight;
    /**
     * 视图处理器
     */
    protected ViewPortHandler viewPortHandler;

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        // Passed to the renderer at once, because init has already created it.
        axisRenderer.setBorderColor(this.borderColor);
    }

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read first, so drawEmptyHint is set before init. init runs inside this
        // constructor, so a subclass's createAxisRender executes before that subclass's own fields
        // are assigned.
        initAttrs(attrs, defStyle);
        init();
        // A ViewGroup skips its own drawing by default; clearing this flag lets the view draw
        // itself.
        setWillNotDraw(false);
    }

    protected void init() {

        paint = new Paint();
        paint.setColor(backgroundColor);
        //线的效果
        chartLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        chartLinePaint.setStyle(Paint.Style.STROKE);
        chartLinePaint.setStrokeWidth(2.0f);
        //坐标轴
        axisRenderer = createAxisRender();
        axisRenderer.setBorderColor(borderColor);
        axisRenderer.setLineColor(gridColor);
        // This is the charting library's Utils, not com.nortevio.chart.util.Utils, and it is
        // initialised with the view's context.
        Utils.init(getContext());
        //十字高亮路径
        highLightRender = new HighlightRender();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor(hintColor));
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(DeviceUtil.dp2px(getResources(), hintTextSize));
        // Created before the setViewPortOffsets call below, which writes into it; the bottom
        // offset leaves room for the axis labels.
        viewPortHandler = new ViewPortHandler();
        //距离左边有个刻度的空格
        setViewPortOffsets(5, 0, 0, axisRenderer.getBottomLabelHeight());
    }


    public void setViewPortOffsets(final float left, final float top, final float right, final float bottom){
        YtxLog.df(TAG,LOG_FUNCTION,"===setViewPortOffsets===");
        viewPortHandler.restrainViewPort(left, top, right, bottom);
    }

    public void setHighLightColor(int color) {
        highLightRender.setLineColor(color);
    }

    private void initAttrs(AttributeSet attrs, int defStyleAttr) {
        // The finally block recycles the TypedArray even if reading the attribute throws.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ChartView, defStyleAttr, 0);

        try {
            drawEmptyHint = a.getBoolean(R.styleable.ChartView_drawEmptyHint, false);
        } finally {
            a.recycle();
        }
    }

    public void setBackgroundPaint(int color) {
        // The colour is only stored here; prepareCanvas copies it into paint on the next chart
        // draw.
        backgroundColor = color;
    }


    public T getData() {
        return data;
    }

    public void setData(T data) {
        // The lock keeps dispatchDraw from reading data halfway through a swap; postInvalidate can
        // be called from any thread.
        lock.lock();
        this.data = data;
        lock.unlock();
        // Makes dispatchDraw recompute the axis from the new data on its next pass.
        axisRenderer.setNotCalculated();
        postInvalidate();
    }

    public float getContentWidth() {
        return viewPortHandler.contentWidth();
    }

    //单元格的宽度指x轴上面一小格的大小
    public float getCellWidth() {
        // For example, 300px of content with 4 vertical lines gives 3 cells of 100px each.
        return viewPortHandler.contentWidth() / (axisRenderer.getVerticalLinesNumber() - 1);
    }

    public float getCellHeight() {
        // As with width, the number of gaps is the line count minus one.
        return getContentHeight() / (axisRenderer.getHorizontalLinesNumber() - 1);
    }

    public float getContentHeight() {
        return viewPortHandler.contentHeight();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // go through all children
        for (int i = 0, count = getChildCount(); i < count; i++) {
            // Each child is laid out over the whole area passed in, so the children stack on top
            // of one another.
            getChildAt(i).layout(left, top, right, bottom);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Null data skips drawing the children entirely.
        lock.lock();
        if (data != null) {
            // shouldDraw can be overridden with more conditions. When it fails, only the
            // background and the optional hint are painted, and the lock must be released before
            // the early return.
            if (!shouldDraw()) {
                // The canvas is not scaled on this path, so the view size is multiplied by
                // scaleFactor directly.
                float width = getWidth() * scaleFactor;
                float height = getHeight() * scaleFactor;
                canvas.drawRect(0, 0, width, height, paint);
                if (drawEmptyHint) {
                    drawEmptyHint(canvas, width, height);
                }
                lock.unlock();
                return;
            }

            // The axis range is computed lazily: once after each setData or clear, under the same
            // lock as the data.
            if (!axisRenderer.isCalculated()) {
                axisRenderer.calculate();
            }

            drawAxisAndChart(canvas);
        }
        lock.unlock();
    }

    public void drawEmptyHint(Canvas canvas, float width, float height) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Align.CENTER centres the text horizontally; the y is the baseline, so the text sits
        // slightly above the middle.
        canvas.drawText(emptyHint, width / 2, height / 2, textPaint);
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        YtxLog.df(TAG,LOG_FUNCTION,"===onSizeChanged===");
        super.onSizeChanged(w, h, oldw, oldh);
        // A width or height of 0, or 10000 and above, is ignored, and the viewport keeps its
        // previous dimensions.
        if(w>0&&h>0&&w<10000&&h<10000){
            viewPortHandler.setCanvasDimens(w, h);
        }
    }


    /**
     * 是否绘图
     */
    protected boolean shouldDraw() {
        // The base rule is to draw whenever data exists; overrides can add further conditions.
        return data != null;
    }

    /**
     * 设置画笔颜色
     */
    protected void prepareCanvas(Canvas canvas) {
        paint.setColor(backgroundColor);
    }

    /**
     * 画坐标轴和图表
     */
    protected void drawAxisAndChart(Canvas canvas) {
        prepareCanvas(canvas);

        // After scaling, the background rect covers the view size multiplied by scaleFactor.
        canvas.save();
        canvas.scale(scaleFactor, scaleFactor);

        canvas.drawRect(0, 0, getWidth() * scaleFactor, getHeight() * scaleFactor, paint);

        // Moves the origin to the top-left of the content rect, so subclasses draw in content
        // coordinates; only the top offset is multiplied by scaleFactor.
        canvas.translate(viewPortHandler.offsetLeft(), viewPortHandler.offsetTop() * scaleFactor);
        AxisY axis = data.getAxisYLeft();
        // Without left-axis values there is no range to map against, so the axis lines, the chart
        // and the extras are all skipped.
        if (axis == null || axis.getValues() == null || axis.getValues().isEmpty()) {
            return;
        }

        // The order sets the layering: the grid first, the series over it, and the highlight last,
        // on top.
        axisRenderer.drawAxisLines(canvas);
        drawChart(canvas);
        drawExtra(canvas);
    }

    //绘制额外的内容,比如高亮线
    protected void drawExtra(Canvas canvas) {
        drawHighlight(canvas);
    }

    public abstract void drawHighlight(Canvas canvas);

    public void clear() {
        lock.lock();
        // Uses the same lock as setData; the highlight state is reset too, so no old crosshair
        // carries over to the next data.
        data=null;
        lock.unlock();
        axisRenderer.setNotCalculated();
        highlight = null;
        showingHighlight = false;
        postInvalidate();
    }

    /**
     * 计算指定横坐标索引对应的像素位置
     */
    protected float computePx(int xIndex) {
        float px;
        int totalPoints = axisRenderer.getTotalPointsOfBottomAxis();
        // Splits the width into totalPoints minus one gaps; for example, width 400 with 101 points
        // puts index 50 at 200.
        px = (float) getWidth() / (totalPoints - 1) * xIndex;
        return px;
    }

    /**
     * 根据数值计算纵坐标像素位置
     */
    protected float computePy(float val) {
        // Maps max to 0 and min to the content height; for example, max 100, min 0, height 200 and
        // val 25 give 150.
        return (axisRenderer.getMax() - val) / (axisRenderer.getMax() - axisRenderer.getMin())
                * viewPortHandler.contentHeight();
    }

    protected int computeXIndex(float px) {
        int totalPoints = axisRenderer.getTotalPointsOfBottomAxis();
        // Inverse of computePx, truncated toward zero; for example, width 400 with 101 points
        // turns px 203 into (int)(203 / 4) = 50.
        int xIndex=(int) (px / ((float) getWidth() / (totalPoints - 1)));
        return xIndex;
    }

    /**
     * 画图表
     */
    protected abstract void drawChart(Canvas canvas);


    /**
     * 获取坐标轴图
     */
    protected abstract AxisRenderer createAxisRender();


    public void hideHighlight() {
        // Unlike clear, this keeps the data and uses invalidate, so it must run on the UI thread.
        highlight = null;
        showingHighlight = false;
        invalidate();
    }

    private ChartGestureListener chartGestureListener;

    /**
     * Created as a field, before the constructor body runs; each callback reads
     * chartGestureListener at the time of the event.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector go on to report the long press, tap and
            // double tap for this gesture.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Only the first long press starts a highlight. The flag is set even without a
            // listener, but then nothing is drawn and no callbacks are forwarded.
            if (!showingHighlight) {
                showingHighlight = true;
                if (chartGestureListener != null) {
                    chartGestureListener.showHighlight(e);
                    chartGestureListener.onHighLightShow();
                }
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // When the listener keeps the highlight after release, a later tap is what hides it.
            if (showingHighlight && chartGestureListener != null && !chartGestureListener.isHideHighlightWhenTouchUp()) {
                showingHighlight = false;
                chartGestureListener.hideHighlight();
            }
            // With a listener, the listener decides whether the tap is consumed; without one, the
            // detector's default result is returned.
            return chartGestureListener != null ? chartGestureListener.onSingleTap(e) : super.onSingleTapUp(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return chartGestureListener != null ? chartGestureListener.onDoubleTap(e) : super.onDoubleTap(e);
        }

    });

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; the switch then adds the drag and release handling
        // it does not provide.
        boolean flag = gestureDetector.onTouchEvent(event);
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_MOVE: {
                if (showingHighlight && chartGestureListener != null) {
                    // While a highlight is showing, each move repositions it and the event counts
                    // as handled.
                    chartGestureListener.showHighlight(event);
                    flag = true;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Release hides the highlight only when the listener asks for it; otherwise
                // onSingleTapUp handles hiding.
                if (showingHighlight && chartGestureListener != null && chartGestureListener.isHideHighlightWhenTouchUp()) {
                    showingHighlight = false;
                    chartGestureListener.hideHighlight();
                    flag = true;
                }
            }
            break;
        }
        return flag;
    }

    /**
     * Its callbacks come from onTouchEvent and the gesture detector; isHideHighlightWhenTouchUp
     * chooses whether release or a later tap hides the highlight.
     */
    public interface ChartGestureListener {

        boolean isHideHighlightWhenTouchUp();

        /**
         * 显示十字架
         */
        void showHighlight(MotionEvent event);

        /**
         * 隐藏十字架
         */
        void hideHighlight();

        boolean onSingleTap(MotionEvent motionEvent);

        boolean onDoubleTap(MotionEvent motionEvent);

        void onHighLightShow();
    }


    public void setChartGestureListener(ChartGestureListener chartGestureListener) {
        // Passing null stops all highlight and tap forwarding, which is how
        // AvgVolumeChartView.deleteChartGestureListener works.
        this.chartGestureListener = chartGestureListener;
    }
}
