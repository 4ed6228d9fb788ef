/*
 * Draws an intraday chart of the CLOSE line as a stroked path over a filled area, with a
 * crosshair, an info box and an optional dashed order-price line. A touch goes through
 * showHighlight, which clamps the touched x index into the CLOSE points, stores it in the
 * inherited highlight field and invalidates. The drawing overrides then read that index:
 * drawHighlight places the crosshair, and drawExtra adds the info box and the order line. drawLine
 * and drawPolygon share the inherited path and reset it after use, so each one starts from an
 * empty path.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nortevio.chart.R;
import com.nortevio.chart.config.DxColor;
import com.nortevio.chart.interfaces.LineChartDataProvider;
import com.nortevio.chart.listener.AvgChartGestureListener;
import com.nortevio.chart.model.AvgDataEntry;
import com.nortevio.chart.model.AvgHighlight;
import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.AxisY;
import com.nortevio.chart.model.Badge;
import com.nortevio.chart.model.Line;
import com.nortevio.chart.model.LineLabel;
import com.nortevio.chart.model.YAxisValue;
import com.nortevio.chart.renderer.AvgAxisRenderer;
import com.nortevio.chart.renderer.AvgLineLabelRenderer;
import com.nortevio.chart.renderer.BadgeRenderer;
import com.nortevio.chart.renderer.DxAxisRenderer;
import com.nortevio.chart.util.BigDecimalUtil;
import com.nortevio.chart.util.MathUtil;
import com.nortevio.chart.widget.DxInfoView;
import com.github.mikephil.charting.data.Entry;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Implementing GestureObserver lets gesture handling pass touches to showHighlight;
 * LineChartDataProvider exposes the data through getData.
 */
public class DxChartView extends ChartView<AvgLineChartData> implements LineChartDataProvider<AvgLineChartData>,
        AvgChartGestureListener.GestureObserver {

    private static final String TAG = "DxChartView";
    /**
     * Created in the constructor with the axis label height as its vertical offset. It reads this
     * view's data when refreshed.
     */
    private DxInfoView mMarkerView;//信息框
    /**
     * Created lazily on the first polygon draw and reused on later frames.
     */
    private Paint polygonPaint;
    private AvgLineLabelRenderer lineLabelRenderer;
    private BadgeRenderer badgeRenderer;
    private List<Badge> badges;
    private Paint orderPaint;
    private Paint highlightPaint = new Paint();
    /**
     * A negative price (the default -1) means no order line is drawn.
     */
    private double orderPrice = -1;
    private int orderLineColor = DxColor.order_price_line;

    public DxChartView(Context context) {
        this(context, null);
    }

    public DxChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DxChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        //初始化信息框
        mMarkerView = new DxInfoView(this, axisRenderer.getLabelHeight());
        lineLabelRenderer = new AvgLineLabelRenderer(axisRenderer);
        badgeRenderer = new BadgeRenderer(axisRenderer);
    }

    private void initView() {
        paint.setColor(DxColor.bg_color);
    }

    @Override
    protected void prepareCanvas(Canvas canvas) {
        // Runs per frame to reset the background colour. It also makes the axis border and grid
        // lines transparent, so only labels remain.
        paint.setColor(DxColor.bg_color);
        axisRenderer.setBorderColor(Color.TRANSPARENT);
        axisRenderer.setLineColor(Color.TRANSPARENT);
    }

    @Override
    public void showHighlight(MotionEvent event) {
        // Touches before any line is loaded are ignored, so highlight stays unset.
        if (!shouldDraw()) {
            return;
        }
        Line<AvgDataEntry> avgLine = data.getLineByLabel(Line.Label.CLOSE);
        if (avgLine == null) return;
        int xIndex = computeXIndex(event.getX());
        // Clamps to the last valid point. For example, with 240 points a touch mapped to index 300
        // becomes 239.
        xIndex = MathUtil.between(0, avgLine.getPoints().size() - 1, xIndex);//限制在可绘制的数据范围内
        highlight = new AvgHighlight(xIndex);
        invalidate();
    }

    @Override
    protected AvgAxisRenderer createAxisRender() {
        // The label text size comes from a dimension resource, in pixels.
        return new DxAxisRenderer(this, getResources().getDimensionPixelSize(R.dimen.avg_label_text_size));
    }

    @Override
    protected void drawChart(Canvas canvas) {

        // Only the CLOSE line is drawn. Other lines in the data, such as AVG, are skipped here.
        for (Line<AvgDataEntry> line : data.getLines()) {
            if (line.getLabel() == Line.Label.CLOSE) {
                chartLinePaint.setColor(DxColor.line_color);
                chartLinePaint.setStrokeWidth(4);
                // The stroke is drawn first and the filled area second, so the fill is painted
                // over the line.
                drawLine(canvas, line);
                drawPolygon(canvas, line);
            }
        }
    }

    /**
     * Pass a negative price to hide the line; invalidate redraws it at once.
     */
    public void setOrderLine(double price, int orderLineColor) {
        this.orderPrice = price;
        this.orderLineColor = orderLineColor;
        invalidate();
    }

    /**
     * Maps each point's index to x and its value to y, joining consecutive points with segments.
     */
    protected void drawLine(Canvas canvas, Line line) {
        List<AvgDataEntry> points = line.getPoints();
        if (points == null || points.size() == 0) return;
        path.moveTo(computePx(0), computePy(points.get(0).value));
        for (int i = 1; i < points.size(); i++) {
            // A point that crosses a trade date starts a new subpath, so two sessions are not
            // joined. For points 0, 1 and 2 where 2 is flagged, only 0 and 1 are joined, and 2
            // begins afresh.
            if (points.get(i).isCrossTradeDate()) {
                path.moveTo(computePx(i), computePy(points.get(i).value));
            } else {
                path.lineTo(computePx(i), computePy(points.get(i).value));
            }
        }
        canvas.drawPath(path, chartLinePaint);
        // Clears the shared path so the next draw does not repeat these segments.
        path.reset();
    }

    /**
     * Fills the area between the price values and a baseline taken from the left axis. Unlike
     * drawLine, it ignores trade-date breaks, so the fill is one continuous shape.
     */
    private void drawPolygon(Canvas canvas, Line line) {
        List<AvgDataEntry> points = line.getPoints();
        if (points == null || points.size() == 0) return;

        float atomyY = 0;
        // The baseline is the pixel position of the last left-axis value. If the axis or its value
        // list is missing, the exception is swallowed and the baseline stays at 0.
        try {
            AxisY axis = getData().getAxisYLeft();
            YAxisValue lastValue = axis.getValues().get(axis.getValues().size() - 1);
            atomyY = lastValue.getPosition();
        } catch (Exception e) {
        }

        float maxTop = getContentHeight();
        // Starts on the baseline below index 0, then follows points 1 onward, so the left edge
        // rises from the baseline.
        path.moveTo(computePx(0), atomyY);
        for (int i = 1; i < points.size(); i++) {
            if (maxTop > computePy(points.get(i).value)) {
                maxTop = computePy(points.get(i).value);
            }
            path.lineTo(computePx(i), computePy(points.get(i).value));
        }
        // Drops to the baseline under the last point and runs back to x of index 0, closing the
        // shape.
        path.lineTo(computePx(points.size() - 1), atomyY);
        path.lineTo(computePx(0), atomyY);

        if (polygonPaint == null) {
            polygonPaint = new Paint();
        }
        polygonPaint.setStyle(Paint.Style.FILL);
        polygonPaint.setAntiAlias(true);
        polygonPaint.setColor(DxColor.polygon_bg);
        canvas.drawPath(path, polygonPaint);
        path.reset();
    }

    @Override
    protected void drawExtra(Canvas canvas) {
        // The base extras go first, then the info box, then the order line, so the order line
        // paints over the info box.
        super.drawExtra(canvas);
        drawMarkerView(canvas);
        drawOrderLine(canvas);
    }

    private void drawOrderLine(Canvas canvas) {
        // Written as a negated >= so that a NaN price also skips drawing, since any comparison
        // with NaN is false.
        if (!(orderPrice >= 0)) {
            return;
        }
        if (orderPaint == null) {
            orderPaint = new Paint();
        }
        orderPaint.setAntiAlias(true);
        // 订单线
        orderPaint.setColor(orderLineColor);
        orderPaint.setStyle(Paint.Style.STROKE);
        orderPaint.setStrokeWidth(1);
        // Dashes of 2 px on and 4 px off, shifted by a phase of 1.
        PathEffect effects = new DashPathEffect(new float[]{2, 4, 2, 4}, 1);
        orderPaint.setPathEffect(effects);
        // Runs from x of index 0 to the full view width, at the y of the order price.
        canvas.drawLine(this.computePx(0), this.computePy((float) orderPrice), getWidth(),
                this.computePy((float) orderPrice),
                orderPaint);
        // 订单文字
        orderPaint.setStyle(Paint.Style.FILL);
        orderPaint.setPathEffect(null);
        orderPaint.setTextSize(20);
        String title = " 建仓价 ";
        // Measured after the text size is set to 20, so the coloured box below matches the drawn
        // label width.
        float lenght = orderPaint.measureText(title);
        // 订单矩形背景
        orderPaint.setColor(orderLineColor);
        // The box is anchored 100 px left of the horizontal centre and spans from 30 to 5 px above
        // the line. With a width of 600 it starts at x = 200 and ends at 200 plus the label width.
        canvas.drawRect(getWidth() / 2 - 100,
                this.computePy((float) orderPrice) - 30, getWidth() / 2 - 100 + lenght,
                this.computePy((float) orderPrice) - 5, orderPaint);
        // 订单线文字
        orderPaint.setColor(DxColor.order_price_text);
        canvas.drawText(title, getWidth() / 2 - 100,
                this.computePy((float) orderPrice) - 10,
                orderPaint);
        // 数值
        orderPaint.setColor(orderLineColor);
        // The price follows right after the label, formatted with the data's decimal digits.
        canvas.drawText("  " + BigDecimalUtil.format(orderPrice, getData().getDecimalDigits()),
                getWidth() / 2 - 100 + lenght,
                this.computePy((float) orderPrice) - 10,
                orderPaint);
    }

    /**
     * Draws only when the list set through setBadges holds at least one badge.
     */
    private void drawBadges(Canvas canvas) {
        if (badges != null && !badges.isEmpty()) {
            badgeRenderer.drawBadge(canvas, badges, getContentHeight());
        }
    }

    /**
     * Needs both AVG and CLOSE lines with the chosen index. Without a highlight it uses the last
     * AVG index, read from the CLOSE line too, so both lines must be at least that long.
     */
    private void drawLineLabel(Canvas canvas) {
        if (lineLabelRenderer == null || data.getAxisYLeft().getValues().isEmpty()) return;

        Line<AvgDataEntry> avgLine = data.getLineByLabel(Line.Label.AVG);

        int xIndex = avgLine.getPoints().size() - 1;
        if (highlight != null) {
            xIndex = highlight.getXIndex();
        }

        Line<AvgDataEntry> closeLine = data.getLineByLabel(Line.Label.CLOSE);
        float close = closeLine.getPoints().get(xIndex).value;
        float avg = avgLine.getPoints().get(xIndex).value;
        int decimalDigits = data.getDecimalDigits();

        List<LineLabel> lineLabels = Lists.newArrayList(
                new LineLabel("价格:" + BigDecimalUtil.format(close, decimalDigits), closeLine.getColor()),
                new LineLabel("均价:" + BigDecimalUtil.format(avg, decimalDigits), avgLine.getColor()));
        lineLabelRenderer.drawLabel(canvas, lineLabels);
    }

    /**
     * 绘制信息框
     *
     * @param canvas 画布
     */
    private void drawMarkerView(Canvas canvas) {
        if (highlight == null || mMarkerView == null) {
            return;
        }
        int xIndex = highlight.getXIndex();
        // Guards against a highlight left over from earlier, longer data.
        if (xIndex >= data.getLineByLabel(Line.Label.CLOSE).getPoints().size()) {
            return;
        }
        // Only the x index in the Entry matters, since refreshContent reads it through getXIndex.
        mMarkerView.refreshContent(new Entry(0, xIndex), 0);
        // An unspecified measure lets the box take its natural size, and layout gives it bounds
        // before it is drawn onto this canvas.
        mMarkerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(),
                mMarkerView.getMeasuredHeight());
        float contentRight = getContentWidth();
        float[] pos = new float[]{computePx(xIndex), 0};
        // The box sits at the right edge unless the highlighted x falls under that spot, in which
        // case it moves to the left edge. For a content width of 600 and a box of 200, x = 450
        // puts it at 0, and x = 100 puts it at 400.
        if (pos[0] > contentRight - mMarkerView.getWidth()) {
            pos[0] = 0;
        } else {
            pos[0] = contentRight - mMarkerView.getWidth();
        }
        // Vertical position is this view's top within its parent; the box's own offset supplies
        // the label margin.
        pos[1] = getTop();
        mMarkerView.draw(canvas, pos[0], pos[1]);
    }

    @Override
    public void drawHighlight(Canvas canvas) {
        // Draws a full-width horizontal and a full-height vertical line that cross at the
        // highlighted CLOSE point.
        if (highlight != null) {
            highlightPaint.setColor(DxColor.mark_view_high_line);
            int xIndex = highlight.getXIndex();
            List<AvgDataEntry> points = data.getLineByLabel(Line.Label.CLOSE).getPoints();
            // Skips a stale index that exceeds the current CLOSE points.
            if (xIndex >= points.size()) return;
            float px = this.computePx(xIndex);
            float py = this.computePy(points.get(xIndex).value);
            canvas.drawLine(0, py, getWidth(), py, highlightPaint);
            canvas.drawLine(px, getHeight(), px, 0, highlightPaint);
        }
    }

    @Override
    public AvgLineChartData getData() {
        // DxInfoView reads the chart data through this accessor.
        return data;
    }

    public void setBadges(List<Badge> badges) {
        this.badges = badges;
        // Without data a redraw is skipped; the badges are still kept for the next draw.
        if (shouldDraw()) {
            invalidate();
        }
    }

    @Override
    protected boolean shouldDraw() {
        // Drawing needs data with a non-null, non-empty list of lines.
        return data != null && data.getLines() != null && !data.getLines().isEmpty();
    }
}
