/*
 * Draws a price chart whose lines come from AvgLineChartData, with a CLOSE line and an AVG line,
 * and adds overlays: a touch crosshair with price and percent readouts, a marker view, a label row
 * for the two values, badges, dashed limit-open and hold-position price lines, and trade-plan
 * bubbles along the bottom edge. The base ChartView drives rendering through the overridden hooks:
 * drawChart draws the series, drawHighlight draws the crosshair, and drawExtra draws the overlays
 * in a fixed order, so later overlays paint over earlier ones. Each setter stores its list and
 * creates its paints lazily on the first non-empty call, so a draw method only reaches those
 * paints while its list is non-empty. An empty call sets their alpha to 0, and the next non-empty
 * call restores it. The `path` field is shared by drawLine and drawTradePlan, and each resets it
 * after drawing. Touches record the down point, and a release over the same trade-plan bubble
 * calls the click listener.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nortevio.chart.R;
import com.nortevio.chart.interfaces.LineChartDataProvider;
import com.nortevio.chart.listener.AvgChartGestureListener;
import com.nortevio.chart.model.AvgDataEntry;
import com.nortevio.chart.model.AvgHighlight;
import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.AxisY;
import com.nortevio.chart.model.Badge;
import com.nortevio.chart.model.Line;
import com.nortevio.chart.model.LineLabel;
import com.nortevio.chart.model.PriceLine;
import com.nortevio.chart.model.TradePlan;
import com.nortevio.chart.model.YAxisValue;
import com.nortevio.chart.renderer.AvgAxisRenderer;
import com.nortevio.chart.renderer.AvgLineLabelRenderer;
import com.nortevio.chart.renderer.BadgeRenderer;
import com.nortevio.chart.util.BigDecimalUtil;
import com.nortevio.chart.util.DeviceUtil;
import com.nortevio.chart.util.MathUtil;
import com.nortevio.chart.widget.AvgInfoView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Plugs into the generic ChartView drawing and touch flow, typed to AvgLineChartData; the
 * overridden hooks below supply everything specific to this chart.
 */
public class AvgChartView extends ChartView<AvgLineChartData> implements LineChartDataProvider<AvgLineChartData>,
        AvgChartGestureListener.GestureObserver {
    private static final String TAG = "AvgChartView";
    //限买 限卖
    private Path loLinePath = new Path();
    private Path loTrianglePath = new Path();
    /**
     * Right-hand space left beside the price text of limit-open and hold-position labels,
     * converted from dp once, when the view is built.
     */
    private final float MARGIN_RIGHT = DeviceUtil.dp2px(getResources(), 50);
    private final float TRIANGLE_WIDTH = DeviceUtil.dp2px(getResources(), 5);//三角形的宽
    private final float GAP = DeviceUtil.dp2px(getResources(), 3);//文字框与价格的间距
    /**
     * RED colours the long ("做多") variants of the price lines and labels, and GREEN the short
     * ones.
     */
    private final int RED = Color.parseColor("#fc303f");
    private final int GREEN = Color.parseColor("#12bc65");

    /**
     * Set on ACTION_DOWN and compared with the ACTION_UP point, so a trade-plan click needs both
     * ends over the same bubble.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * These paints stay null until setLimitOpens receives a non-empty list; drawLimitOpen runs
     * only when limitOpens is non-empty, so it never sees them null.
     */
    private Paint loLineLongPaint; //限买线画笔
    private Paint loLineShortPaint; //限卖线画笔
    private Paint loTextPaint; //限买限卖文字画笔
    private Paint loBgLongPaint; //限买文字背景画笔
    private Paint loBgShortPaint; //限卖文字背景画笔
    private Paint loPriceLongPaint; //限买价格画笔
    private Paint loPriceShortPaint; //限卖价格画笔
    private Paint loXianBgPaint; //"限"的背景画笔
    private Paint loXianTextPaint; //"限"的文字画笔

    private AvgChartGestureListener gestureListener;
    /**
     * Both flags are read only at draw time; their setters do not invalidate, so a change shows on
     * the next redraw.
     */
    private boolean lineLableShouldDraw = true;
    private boolean avgLineShouldDraw = true;

    //持仓
    private Path hoLinePath = new Path();
    private Path hoTrianglePath = new Path();
    /**
     * Created lazily by setHoldPositions, following the same rules as the limit-open paints.
     */
    private Paint hoLineLongPaint; //做多持仓线画笔
    private Paint hoLineShortPaint; //做空持仓线画笔
    private Paint hoTextPaint; //持仓文字画笔
    private Paint hoBgLongPaint; //做多持仓文字背景画笔
    private Paint hoBgShortPaint; //做空持仓文字背景画笔
    private Paint hoPriceLongPaint; //做多持仓价格画笔
    private Paint hoPriceShortPaint; //做空持仓价格画笔
    private List<TradePlan> tradePlans;
    private Paint tradePlanPopPaint;
    private Paint tradePlanTextPaint;
    private Paint tradePlanArrowPaint;
    /**
     * Bubble metrics in pixels, filled by setTradePlans and shared by drawTradePlan and
     * getTradePlanByXY, so drawing and hit-testing agree on geometry.
     */
    private float tpPopPaddingLeft;
    private float tpPopPaddingTop;
    private float tpPopPaddingRight;
    private float tpPopPaddingBottom;
    private float tpPopHeight;
    private float tpArrowWidth;
    private float tpMarginBottom;
    private float tpTitleHeight;
    private List<Badge> badges;
    private List<PriceLine> limitOpens;
    private List<PriceLine> holdPositions;
    private AvgInfoView mMarkerView;
    private AvgLineLabelRenderer lineLabelRenderer;
    private BadgeRenderer badgeRenderer;

    public AvgChartView(Context context) {
        this(context, null);
    }

    public AvgChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvgChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads axisRenderer right after super returns, so the marker, label and badge helpers all
        // measure against the chart's own axis renderer.
        mMarkerView = new AvgInfoView(this, axisRenderer.getLabelHeight());
        lineLabelRenderer = new AvgLineLabelRenderer(axisRenderer);
        badgeRenderer = new BadgeRenderer(axisRenderer);
    }

    /**
     * Moves the highlight to the touched column and stores the raw touch point, which the
     * crosshair's horizontal line and the marker position use later. Nothing changes when
     * shouldDraw fails or there is no AVG line.
     */
    @Override
    public void showHighlight(MotionEvent e) {
        if (shouldDraw()) {
            Line<AvgDataEntry> avgLine = getData().getLineByLabel(Line.Label.AVG);
            if (avgLine != null) {
                int xIndex = computeXIndex(e.getX());

                List<AvgDataEntry> points = avgLine.getPoints();
                // Bounds the computed index to the AVG line's 0..size-1 range; for example, with
                // 240 points a touch past the right edge that computes 260 ends up as 239.
                xIndex = MathUtil.between(0, points.size() - 1, xIndex);
                highlight = new AvgHighlight(xIndex, 0);
                highlight.setDownX(e.getX());
                highlight.setDownY(e.getY());
                invalidate();
            }
        }
    }

    @Override
    protected AvgAxisRenderer createAxisRender() {
        // The label text-size dimension is passed to the renderer as its shadow width.
        int shadowWidth = getResources().getDimensionPixelSize(R.dimen.avg_label_text_size);
        AvgAxisRenderer renderer = new AvgAxisRenderer(this, shadowWidth);
        return renderer;
    }

    /**
     * Sets the shared chartLinePaint to each line's colour just before drawing it, so every series
     * keeps its own colour.
     */
    @Override
    protected void drawChart(Canvas canvas) {

        for (Line<AvgDataEntry> line : getData().getLines()) {
            // When the AVG line is hidden, only that line is skipped; the lines after it are still
            // drawn.
            if (Line.Label.AVG.equals(line.getLabel()) && !avgLineShouldDraw) {
                continue;
            }
            chartLinePaint.setColor(line.getColor());
            drawLine(canvas, line);
        }
    }

    /**
     * Builds one path per line. Leading null entries are skipped, and a null entry in the middle
     * is skipped so the stroke joins its neighbours. An entry flagged isCrossTradeDate starts a
     * new subpath. For [null, 10, 11, cross 12, 13], this gives moveTo at index 1, lineTo at 2,
     * moveTo at 3 and lineTo at 4: two separate strokes.
     */
    protected void drawLine(Canvas canvas, Line line) {
        List<AvgDataEntry> points = line.getPoints();
        if (points == null || points.size() == 0) return;
        int first = 0;
        while (first < points.size() && points.get(first) == null) first++;
        // All entries null means there is no starting point, so nothing is drawn.
        if (first == points.size()) return;
        path.moveTo(computePx(first), computePy(points.get(first).value));
        for (int i = first + 1; i < points.size(); i++) {
            AvgDataEntry avgDataEntry = points.get(i);
            if (avgDataEntry != null) {
                if (avgDataEntry.isCrossTradeDate()) {
                    path.moveTo(computePx(i), computePy(avgDataEntry.value));
                } else {
                    path.lineTo(computePx(i), computePy(avgDataEntry.value));
                }
            }

        }
        canvas.drawPath(path, chartLinePaint);
        // The path is a shared field, so it must be reset here or the next line (or a trade-plan
        // arrow) would include this line's segments.
        path.reset();
    }

    @Override
    protected void drawExtra(Canvas canvas) {
        // Overlay order matters: each step paints over the previous ones, so trade-plan bubbles
        // end up on top and the marker view at the bottom.
        super.drawExtra(canvas);
        drawMarkerView(canvas);
        drawLineLabel(canvas);
        drawBadges(canvas);
        drawLimitOpen(canvas);
        drawHoldPosition(canvas);
        drawTradePlan(canvas);
    }

    /**
     * Skips the renderer entirely when there are no badges; otherwise it passes the content height
     * so badges are placed within the plot area.
     */
    private void drawBadges(Canvas canvas) {
        if (badges == null || badges.isEmpty())
            return;
        badgeRenderer.drawBadge(canvas, badges,getContentHeight());
    }

    /**
     * Shows the CLOSE and AVG values as "价格:" and "均价:" labels, both formatted to the data's
     * decimal digits. It uses the highlighted column while a highlight exists and the last AVG
     * point otherwise.
     */
    private void drawLineLabel(Canvas canvas) {
        if (lineLabelRenderer == null || getData() == null || getData().getAxisYLeft() == null
                || getData().getAxisYLeft().getValues().isEmpty()) {
            return;
        }
        if (!lineLableShouldDraw)
            return;
        Line<AvgDataEntry> avgLine = getData().getLineByLabel(Line.Label.AVG);
        if (avgLine.getPoints() == null || avgLine.getPoints().size() == 0) return;
        // Defaults to the newest point, so without a touch the labels show the latest values.
        int xIndex = avgLine.getPoints().size() - 1;
        if (highlight != null) {
            xIndex = highlight.getXIndex();
        }
        //拿到价格数据
        Line<AvgDataEntry> closeLine = getData().getLineByLabel(Line.Label.CLOSE);
        if (closeLine.getPoints() == null || closeLine.getPoints().size() == 0) return;
        // Reads the same index from both lines, so the CLOSE line is expected to hold an entry at
        // every AVG index.
        float close = closeLine.getPoints().get(xIndex).value;
        float avg = avgLine.getPoints().get(xIndex).value;
        int decimalDigits = this.getData().getDecimalDigits();
        LineLabel closeLabel = new LineLabel("价格:" + BigDecimalUtil.format(close, decimalDigits), closeLine.getColor());
        LineLabel avgLabel = new LineLabel("均价:" + BigDecimalUtil.format(avg, decimalDigits), avgLine.getColor());
        //画线段说明
        List<LineLabel> lineLabels = Lists.newArrayList(closeLabel, avgLabel);
        lineLabelRenderer.drawLabel(canvas, lineLabels);
    }

    /**
     * highlight布局到markerView 并画到 canvas
     */
    private void drawMarkerView(Canvas canvas) {
        // Measures the marker with UNSPECIFIED specs so it takes its natural size, lays it out at
        // the origin with that size, and then draws it at the position computed from the touch
        // point and content bounds.
        if (highlight == null || mMarkerView == null)
            return;
        int xIndex = highlight.getXIndex();
        Line<AvgDataEntry> line = getData().getLineByLabel(Line.Label.CLOSE);
        // If the highlighted index is past the CLOSE points, for example after the data shrank,
        // the highlight is cleared instead of drawing a stale marker.
        if (line != null && line.getPoints().size() > xIndex) {
            mMarkerView.refreshContent(new Entry(0, xIndex), highlight);

            mMarkerView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(),
                    mMarkerView.getMeasuredHeight());

            float[] pos = Utils.getMarkerViewPosition(getContentWidth(), getContentHeight(), getTop(), mMarkerView, highlight.getDownX(), highlight.getDownY());
            mMarkerView.draw(canvas, pos[0], pos[1]);
        } else {
            hideHighlight();
        }

    }


    @Override
    public void clear() {
        // After the base clear, tells any highlight listener to hide its display by passing null,
        // so outside widgets stop showing a value for cleared data.
        super.clear();
        if (gestureListener != null) {
            if (gestureListener.getHighLightListener() != null) {
                gestureListener.getHighLightListener().onHideLightHide(null);
            }
        }
    }

    @Override
    public void drawHighlight(Canvas canvas) {
        if (highlight != null) {
            int xIndex = highlight.getXIndex();
            getData().getLineByLabel(Line.Label.CLOSE).getPoints();
            float px = computePx(xIndex);
            //拿到当前down的Y值
            float py = highlight.getDownY();
            float contentW = getContentWidth();
            float contentH = getContentHeight();
            //边界控制
            if (py > contentH) {
                py = contentH;
            } else if (py < 0) {
                py = 0;
            }
            float[] pts = new float[]{
                    0, py,
                    getContentWidth(), py,
                    px, getContentHeight(),
                    px, 0
            };
            highLightRender.drawLines(canvas, pts);

            // The readouts need the left axis range; without values only the bare crosshair
            // remains.
            AxisY axis = getData().getAxisYLeft();
            if (axis == null || axis.getValues() == null || axis.getValues().isEmpty())
                return;
            // The first axis value is treated as the top (maximum) and the last as the bottom
            // (minimum).
            YAxisValue maxValue = axis.getValues().get(0);
            YAxisValue minValue = axis.getValues().get(axis.getValues().size() - 1);
            // Linear interpolation from the top of the plot: with min 100, max 110, content height
            // 200 and py 50, price = 100 + 10 × 0.75 = 107.5.
            float price = minValue.getValue().floatValue()
                    + (maxValue.getValue().floatValue() - minValue.getValue().floatValue()) * (1 - py / contentH);
            //Y轴左边指标画笔
            String strPrice = axis.format(price);
            //Y轴右边指标画笔
            float preClose = getData().getPreClose();
            // Absolute percentage change from the previous close: a price of 107.5 against 100
            // gives 7.5, and 92.5 also gives 7.5 because the sign is dropped.
            float upDown = Math.abs((price - getData().getPreClose()) / preClose * 100);
            String strUpDown = getData().getAxisYRight().format(upDown);

            float x = 0;
            // Centres each readout box vertically on the horizontal line; the price sits at the
            // left edge and the percent box ends at the right edge of the content.
            float y = py - highLightRender.mHighLightIndexRectHight / 2;
            highLightRender.drawIndex(canvas, strPrice, x, y);

            x = contentW - highLightRender.getIndexBgWidth(strUpDown);
            y = py - highLightRender.mHighLightIndexRectHight / 2;
            highLightRender.drawIndex(canvas, strUpDown, x, y);

        }
    }

    /**
     * postInvalidate queues a redraw from any thread; it is skipped while the chart has nothing to
     * draw.
     */
    public void setBadges(List<Badge> badges) {
        this.badges = badges;
        if (shouldDraw()) {
            postInvalidate();
        }
    }

    @Override
    protected boolean shouldDraw() {
        return getData() != null && getData().getLines() != null && !getData().getLines().isEmpty() &&
                getData().getTimerAxis() != null;
    }

    public void setGestureListener(AvgChartGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    /**
     * 画 "限买" "限卖"
     */
    private void drawLimitOpen(Canvas canvas) {
        AxisY axis = getData().getAxisYLeft();
        if (limitOpens == null || limitOpens.isEmpty() || axis == null
                || axis.getValues() == null || axis.getValues().isEmpty()) {
            return;
        }
        List<YAxisValue> axisYLeft = axis.getValues();
        YAxisValue lastValue = axisYLeft.get(axisYLeft.size() - 1);
        for (PriceLine limitOpen : limitOpens) {
            String weight;
            if (limitOpen.isLong()) {
                weight = "做多 " + limitOpen.getWeight() + "千克";
            } else {
                weight = "做空 " + limitOpen.getWeight() + "千克";
            }
            // The price comes as a string and is parsed here; a non-numeric value throws
            // NumberFormatException during drawing.
            float py = computePy(Float.parseFloat(limitOpen.getPrice()));
            // Larger y is lower on screen, so a py beyond the last (bottom) axis label's position
            // means the price is under the visible range.
            if (py > lastValue.getPosition().floatValue()) {//如果超出，就不画
                continue;
            }
            float rectWidth = Utils.calcTextWidth(loTextPaint, weight) + DeviceUtil.dp2px(getResources(), 5);
            float rectHeight = Utils.calcTextHeight(loTextPaint, weight) + DeviceUtil.dp2px(getResources(), 5);
            float priceWidth = loTextPaint.measureText(limitOpen.getPrice());
            // Anchors the group from the right: with content width 1000, box 120, gap 9, price 60
            // and margin 150, the box starts at x = 661, and the price text ends at the margin.
            float x = getContentWidth() - rectWidth - GAP - priceWidth - MARGIN_RIGHT;
            loLinePath.moveTo(0, py);
            loLinePath.lineTo(getContentWidth(), py);
            // The box bottom sits TRIANGLE_WIDTH above the price line, leaving room for the
            // pointer that runs down to the line.
            RectF rect = new RectF(x, py - rectHeight - TRIANGLE_WIDTH, x + rectWidth, py - TRIANGLE_WIDTH);
            Paint.FontMetricsInt fontMetrics = loTextPaint.getFontMetricsInt();
            // Centres the text vertically in the box: the midpoint of top and bottom, shifted by
            // the font's top and bottom metrics.
            float yBaseLine = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            loTrianglePath.moveTo(rect.centerX() - TRIANGLE_WIDTH / 2, rect.bottom);
            loTrianglePath.lineTo(rect.centerX() + TRIANGLE_WIDTH / 2, rect.bottom);
            loTrianglePath.lineTo(rect.centerX(), py);
            loTrianglePath.close();
            // A square "限" box with sides equal to the label height, placed GAP to the left of the
            // label box.
            RectF xianRect = new RectF(x - rectHeight - GAP, py - rectHeight - TRIANGLE_WIDTH, x - GAP, py - TRIANGLE_WIDTH);
            if (limitOpen.isLong()) {
                canvas.drawRoundRect(rect, 5, 5, loBgLongPaint);
                canvas.drawText(weight, rect.centerX(), yBaseLine, loTextPaint);
                canvas.drawText(limitOpen.getPrice(), rect.right + GAP, yBaseLine, loPriceLongPaint);
                canvas.drawPath(loLinePath, loLineLongPaint);
                canvas.drawPath(loTrianglePath, loBgLongPaint);
            } else {
                canvas.drawRoundRect(rect, 5, 5, loBgShortPaint);
                canvas.drawText(weight, rect.centerX(), yBaseLine, loTextPaint);
                canvas.drawText(limitOpen.getPrice(), rect.right + GAP, yBaseLine, loPriceShortPaint);
                canvas.drawPath(loLinePath, loLineShortPaint);
                canvas.drawPath(loTrianglePath, loBgShortPaint);
            }
            canvas.drawRoundRect(xianRect, 5, 5, loXianBgPaint);
            canvas.drawText("限", xianRect.centerX(), yBaseLine, loXianTextPaint);
            loTrianglePath.reset();
            loLinePath.reset();
        }
    }

    /**
     * An empty or null list only sets existing paints transparent; the paints are kept for later
     * reuse. A non-empty list creates any missing paints once and then restores their alpha. This
     * restore is needed because an earlier empty call may have zeroed it.
     */
    public void setLimitOpens(List<PriceLine> priceLines) {
        this.limitOpens = priceLines;

        if (priceLines == null || priceLines.isEmpty()) {
            if (loLineLongPaint != null)
                loLineLongPaint.setAlpha(0);
            if (loLineShortPaint != null)
                loLineShortPaint.setAlpha(0);
            if (loTextPaint != null)
                loTextPaint.setAlpha(0);
            if (loBgLongPaint != null)
                loBgLongPaint.setAlpha(0);
            if (loBgShortPaint != null)
                loBgShortPaint.setAlpha(0);
            if (loPriceLongPaint != null)
                loPriceLongPaint.setAlpha(0);
            if (loPriceShortPaint != null)
                loPriceShortPaint.setAlpha(0);
            if (loXianTextPaint != null)
                loXianTextPaint.setAlpha(0);
            if (loXianBgPaint != null)
                loXianBgPaint.setAlpha(0);
            postInvalidate();
            return;
        }
        if (loLineLongPaint == null) {
            loLineLongPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            loLineLongPaint.setStrokeWidth(2f);
            loLineLongPaint.setStyle(Paint.Style.STROKE);
            loLineLongPaint.setColor(RED);
            // A dash pattern of 5 pixels on and 5 pixels off, with a phase of 1.
            DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
            loLineLongPaint.setPathEffect(effect);
        }
        if (loLineShortPaint == null) {
            loLineShortPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            loLineShortPaint.setStrokeWidth(2f);
            loLineShortPaint.setStyle(Paint.Style.STROKE);
            loLineShortPaint.setColor(GREEN);
            DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
            loLineShortPaint.setPathEffect(effect);
        }
        if (loTextPaint == null) {
            loTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            loTextPaint.setColor(Color.WHITE);
            loTextPaint.setStrokeWidth(3f);
            loTextPaint.setTextSize(DeviceUtil.sp2px(getResources(), 11));
            loTextPaint.setTextAlign(Paint.Align.CENTER);
        }
        if (loBgLongPaint == null) {
            loBgLongPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            loBgLongPaint.setColor(RED);
        }
        if (loBgShortPaint == null) {
            loBgShortPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            loBgShortPaint.setColor(GREEN);
        }
        if (loPriceLongPaint == null) {
            loPriceLongPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            loPriceLongPaint.setColor(RED);
            loPriceLongPaint.setStrokeWidth(3f);
            loPriceLongPaint.setTextSize(DeviceUtil.sp2px(getResources(), 11));
        }
        if (loPriceShortPaint == null) {
            loPriceShortPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            loPriceShortPaint.setColor(GREEN);
            loPriceShortPaint.setStrokeWidth(3f);
            loPriceShortPaint.setTextSize(DeviceUtil.sp2px(getResources(), 11));
        }
        if (loXianTextPaint == null) {
            loXianTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            loXianTextPaint.setColor(Color.GRAY);
            loXianTextPaint.setStrokeWidth(3f);
            loXianTextPaint.setTextSize(DeviceUtil.sp2px(getResources(), 11));
            loXianTextPaint.setTextAlign(Paint.Align.CENTER);
        }
        if (loXianBgPaint == null) {
            loXianBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            loXianBgPaint.setStyle(Paint.Style.STROKE);
            loXianBgPaint.setColor(Color.GRAY);
        }
        loLineLongPaint.setAlpha(255);
        loLineShortPaint.setAlpha(255);
        loTextPaint.setAlpha(255);
        // Label backgrounds are restored to alpha 200 rather than fully opaque, like the
        // hold-position backgrounds.
        loBgLongPaint.setAlpha(200);
        loBgShortPaint.setAlpha(200);
        loPriceLongPaint.setAlpha(255);
        loPriceShortPaint.setAlpha(255);
        loXianTextPaint.setAlpha(255);
        loXianBgPaint.setAlpha(255);
        postInvalidate();
    }

    /**
     * Called from onTouchEvent when a press and its release both land on the same trade-plan
     * bubble.
     */
    public interface OnClickTradePlanListener {
        void onClick(TradePlan tradePlan);
    }

    public void setLineLableShouldDraw(boolean lineLableShouldDraw) {
        this.lineLableShouldDraw = lineLableShouldDraw;
    }

    public void setAvgLineShouldDraw(boolean avgLineShouldDraw) {
        this.avgLineShouldDraw = avgLineShouldDraw;
    }


    /**
     * 做多成本线 做空成本线
     *
     * @param priceLines 持仓
     */
    public void setHoldPositions(List<PriceLine> priceLines) {
        this.holdPositions = priceLines;

        if (priceLines == null || priceLines.isEmpty()) {
            if (hoLineLongPaint != null)
                hoLineLongPaint.setAlpha(0);
            if (hoLineShortPaint != null)
                hoLineShortPaint.setAlpha(0);
            if (hoTextPaint != null)
                hoTextPaint.setAlpha(0);
            if (hoBgLongPaint != null)
                hoBgLongPaint.setAlpha(0);
            if (hoBgShortPaint != null)
                hoBgShortPaint.setAlpha(0);
            if (hoPriceLongPaint != null)
                hoPriceLongPaint.setAlpha(0);
            if (hoPriceShortPaint != null)
                hoPriceShortPaint.setAlpha(0);
            postInvalidate();
        } else {
            if (hoLineLongPaint == null) {
                hoLineLongPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                hoLineLongPaint.setStrokeWidth(2f);
                hoLineLongPaint.setStyle(Paint.Style.STROKE);
                hoLineLongPaint.setColor(RED);
                DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
                hoLineLongPaint.setPathEffect(effect);
            }
            if (hoLineShortPaint == null) {
                hoLineShortPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                hoLineShortPaint.setStrokeWidth(2f);
                hoLineShortPaint.setStyle(Paint.Style.STROKE);
                hoLineShortPaint.setColor(GREEN);
                DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
                hoLineShortPaint.setPathEffect(effect);
            }
            if (hoTextPaint == null) {
                hoTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                hoTextPaint.setColor(Color.WHITE);
                hoTextPaint.setStrokeWidth(3f);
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
                hoPriceLongPaint.setStrokeWidth(3f);
                hoPriceLongPaint.setTextSize(DeviceUtil.sp2px(getResources(), 11));
            }
            if (hoPriceShortPaint == null) {
                hoPriceShortPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                hoPriceShortPaint.setColor(GREEN);
                hoPriceShortPaint.setStrokeWidth(3f);
                hoPriceShortPaint.setTextSize(DeviceUtil.sp2px(getResources(), 11));
            }
            hoLineLongPaint.setAlpha(255);
            hoLineShortPaint.setAlpha(255);
            hoTextPaint.setAlpha(255);
            hoBgLongPaint.setAlpha(200);
            hoBgShortPaint.setAlpha(200);
            hoPriceLongPaint.setAlpha(255);
            hoPriceShortPaint.setAlpha(255);
            postInvalidate();
        }

    }

    /**
     * The pixel metrics are recomputed on every non-empty call; an empty call keeps the old values
     * and only hides the paints. getTradePlanByXY returns early on an empty list, so the old
     * values are never used.
     */
    public void setTradePlans(List<TradePlan> tradePlans) {
        this.tradePlans = tradePlans;

        if (tradePlans == null || tradePlans.isEmpty()) {
            if (tradePlanPopPaint != null)
                tradePlanPopPaint.setAlpha(0);
            if (tradePlanArrowPaint != null)
                tradePlanArrowPaint.setAlpha(0);
            if (tradePlanTextPaint != null)
                tradePlanTextPaint.setAlpha(0);
            postInvalidate();
        } else {
            if (tradePlanPopPaint == null) {
                tradePlanPopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                tradePlanPopPaint.setStrokeWidth(3f);
                tradePlanPopPaint.setStyle(Paint.Style.STROKE);
                tradePlanPopPaint.setColor(Color.parseColor("#575d66"));
            }
            if (tradePlanArrowPaint == null) {
                tradePlanArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                tradePlanArrowPaint.setStyle(Paint.Style.FILL);
                tradePlanArrowPaint.setColor(Color.parseColor("#575d66"));
            }
            if (tradePlanTextPaint == null) {
                tradePlanTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                tradePlanTextPaint.setColor(Color.parseColor("#575d66"));
                tradePlanTextPaint.setTextSize(DeviceUtil.dp2px(getResources(), 12));
            }
            tpPopPaddingLeft = DeviceUtil.dp2px(getResources(), 5);
            tpPopPaddingTop = DeviceUtil.dp2px(getResources(), 1);
            tpPopPaddingRight = DeviceUtil.dp2px(getResources(), 5);
            tpPopPaddingBottom = DeviceUtil.dp2px(getResources(), 1);
            tpArrowWidth = DeviceUtil.dp2px(getResources(), 5);
            // ascent is negative, so descent minus ascent is the full text height; adding the top
            // and bottom padding gives the bubble height.
            tpTitleHeight = tradePlanTextPaint.descent() - tradePlanTextPaint.ascent();
            tpPopHeight = tpTitleHeight + tpPopPaddingTop + tpPopPaddingBottom;
            tpMarginBottom = DeviceUtil.dp2px(getResources(), 10);
            postInvalidate();

        }
    }

    /**
     * Draws each plan as a pill-shaped outlined bubble along the bottom of the view, tMarginBottom
     * above the edge, with a filled arrow under it pointing at the plan's time on the x axis. It
     * uses the full view width and height, not the content area.
     */
    private void drawTradePlan(Canvas canvas) {
        if (tradePlans == null || tradePlans.size() == 0 || axisRenderer == null || getData().getAxisYLeft() == null
                || getData().getAxisYLeft().getValues() == null || getData().getAxisYLeft().getValues().isEmpty()) {
            return;
        }
        for (TradePlan tradePlan : tradePlans) {
            float titleWidth = tradePlanTextPaint.measureText(tradePlan.getTitle(), 0, tradePlan.getTitle().length());
            float popWidth = tpPopPaddingLeft + titleWidth + tpPopPaddingRight;
            float xPos = Math.max(0, axisRenderer.computeXPositionOfDateTime(tradePlan.getDateTime()));
            float popLeft = xPos - popWidth / 2;
            // Keeps the bubble on screen and moves the arrow to its centre: with a bubble 80 wide
            // at xPos 10, popLeft is -30, so it becomes 0 and the arrow moves to 40.
            if (popLeft < 0) {
                popLeft = 0;
                xPos = popWidth / 2;
            }
            float popRight = popLeft + popWidth;
            // The right edge is handled the same way: the bubble is shifted left to end at the
            // view width, and the arrow follows its centre.
            if (popRight > getWidth()) {
                popRight = getWidth();
                popLeft = popRight - popWidth;
                xPos = popLeft + popWidth / 2;
            }


            float popTop = getHeight() - tpPopHeight - tpMarginBottom - tpArrowWidth;
            float popBottom = getHeight() - tpMarginBottom - tpArrowWidth;
            RectF rectF = new RectF(popLeft, popTop, popRight, popBottom);
            // A corner radius of half the height makes the bubble ends fully round.
            canvas.drawRoundRect(rectF, tpPopHeight / 2, tpPopHeight / 2, tradePlanPopPaint);

            path.moveTo(xPos - tpArrowWidth / 2, getHeight() - tpArrowWidth - tpMarginBottom);
            path.lineTo(xPos + tpArrowWidth / 2, getHeight() - tpArrowWidth - tpMarginBottom);
            path.lineTo(xPos, getHeight() - tpMarginBottom);
            path.close();
            canvas.drawPath(path, tradePlanArrowPaint);
            // Reset because the path is shared with drawLine.
            path.reset();

            float titleX = Math.max(0, xPos - titleWidth / 2);
            // The baseline is the bubble's vertical centre minus half of (ascent + descent), which
            // centres the glyphs vertically in the bubble.
            float titleY = getHeight() - tpMarginBottom - tpArrowWidth - tpPopHeight / 2
                    - (tradePlanTextPaint.ascent() + tradePlanTextPaint.descent()) / 2;

            canvas.drawText(tradePlan.getTitle(), titleX, titleY, tradePlanTextPaint);
        }
    }

    /**
     * Hit-tests against the drawn bubbles. The vertical band runs from the bubble top down to the
     * arrow tip, and the horizontal bounds use the same edge clamping as drawTradePlan. When
     * bubbles overlap, the first plan in list order wins.
     */
    private TradePlan getTradePlanByXY(float x, float y) {
        if (tradePlans == null || tradePlans.isEmpty() || y > getHeight() - tpMarginBottom
                || y < (getHeight() - tpMarginBottom - tpArrowWidth - tpPopHeight)) {
            return null;
        }
        for (TradePlan tradePlan : tradePlans) {
            float titleWidth = tradePlanTextPaint.measureText(tradePlan.getTitle(), 0, tradePlan.getTitle().length());
            float popWidth = tpPopPaddingLeft + titleWidth + tpPopPaddingRight;
            float xPos = Math.max(0, axisRenderer.computeXPositionOfDateTime(tradePlan.getDateTime()));
            float popLeft = xPos - popWidth / 2;
            if (popLeft < 0) {
                popLeft = 0;
            }
            float popRight = popLeft + popWidth;
            if (popRight > getWidth()) {
                popRight = getWidth();
                popLeft = popRight - popWidth;
            }
            if (x >= popLeft && x <= popRight) {
                return tradePlan;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getData() == null) {
            return super.onTouchEvent(event);
        }
        // Locks on the data object for the whole event, so touch handling does not interleave with
        // other code that synchronizes on the same instance.
        synchronized (getData()) {
            if (!shouldDraw()) {
                return super.onTouchEvent(event);
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownX = event.getX();
                touchDownY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP && onClickTradePlanListener != null) {
                TradePlan downTradePlan = getTradePlanByXY(touchDownX, touchDownY);
                TradePlan upTradePlan = getTradePlanByXY(event.getX(), event.getY());
                // Compares by identity, so dragging from one bubble and releasing on another does
                // not count as a click.
                if (upTradePlan != null && downTradePlan == upTradePlan) {
                    onClickTradePlanListener.onClick(upTradePlan);
                }
            }
            // The event always reaches the base class, so highlight and other gestures keep
            // working alongside trade-plan clicks.
            return super.onTouchEvent(event);
        }

    }

    public void setOnClickTradePlanListener(OnClickTradePlanListener onClickTradePlanListener) {
        this.onClickTradePlanListener = onClickTradePlanListener;
    }

    private OnClickTradePlanListener onClickTradePlanListener;

    /**
     * 画 "持仓"
     */
    private void drawHoldPosition(Canvas canvas) {
        AxisY axis = getData().getAxisYLeft();
        if (holdPositions == null || holdPositions.isEmpty() || axis == null
                || axis.getValues() == null || axis.getValues().isEmpty()) {
            return;
        }
        List<YAxisValue> axisYLeft = axis.getValues();
        YAxisValue lastValue = axisYLeft.get(axisYLeft.size() - 1);
        for (PriceLine priceLine : holdPositions) {
            String weight;
            if (priceLine.isLong()) {
                weight = "做多 " + priceLine.getWeight() + "千克";
            } else {
                weight = "做空 " + priceLine.getWeight() + "千克";
            }
            // Parsed from the price string just like the limit-open prices, and skipped when it
            // falls below the bottom axis label.
            float py = computePy(Float.parseFloat(priceLine.getPrice()));
            if (py > lastValue.getPosition().floatValue()) {//如果超出，就不画
                continue;
            }
            float rectWidth = Utils.calcTextWidth(hoTextPaint, weight) + DeviceUtil.dp2px(getResources(), 5);
            float rectHeight = Utils.calcTextHeight(hoTextPaint, weight) + DeviceUtil.dp2px(getResources(), 5);
            float priceWidth = hoTextPaint.measureText(priceLine.getPrice());
            float x = getWidth() - rectWidth - GAP - priceWidth - MARGIN_RIGHT;
            float bottom = py - TRIANGLE_WIDTH;
            RectF rect = new RectF(x, py - TRIANGLE_WIDTH - rectHeight, x + rectWidth, bottom);
            hoLinePath.moveTo(0, py);
            hoLinePath.lineTo(getWidth(), py);
            Paint.FontMetricsInt fontMetrics = hoTextPaint.getFontMetricsInt();
            float yBaseLine = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            hoTrianglePath.moveTo(rect.centerX() - TRIANGLE_WIDTH / 2, rect.bottom);
            hoTrianglePath.lineTo(rect.centerX() + TRIANGLE_WIDTH / 2, rect.bottom);
            hoTrianglePath.lineTo(rect.centerX(), py);
            hoTrianglePath.close();
            if (priceLine.isLong()) {
                canvas.drawRoundRect(rect, 5, 5, hoBgLongPaint);
                canvas.drawText(weight, rect.centerX(), yBaseLine, hoTextPaint);
                canvas.drawText(priceLine.getPrice(), rect.right + GAP, yBaseLine, hoPriceLongPaint);
                canvas.drawPath(hoLinePath, hoLineLongPaint);
                canvas.drawPath(hoTrianglePath, hoBgLongPaint);
            } else {
                canvas.drawRoundRect(rect, 5, 5, hoBgShortPaint);
                canvas.drawText(weight, rect.centerX(), yBaseLine, hoTextPaint);
                canvas.drawText(priceLine.getPrice(), rect.right + GAP, yBaseLine, hoPriceShortPaint);
                canvas.drawPath(hoLinePath, hoLineShortPaint);
                canvas.drawPath(hoTrianglePath, hoBgShortPaint);
            }
            hoTrianglePath.reset();
            hoLinePath.reset();
        }
    }
}
