/*
 * Draws the grid and axis labels on top of AvgAxisRenderer, using the left Y axis values for
 * horizontal lines and left and right labels, and the bottom X axis values for vertical lines and
 * bottom labels. The first and last Y values act as frame edges: they get solid lines, and their
 * labels are shifted to sit inside the content. Middle values get dashed lines and vertically
 * centred labels. Paints are taken from inherited arrays by index and have their colour, style,
 * width and path effect set on every draw.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

import com.nortevio.chart.config.DxColor;
import com.nortevio.chart.interfaces.LineChartDataProvider;
import com.nortevio.chart.model.AxisX;
import com.nortevio.chart.model.AxisY;
import com.nortevio.chart.model.XAxisValue;
import com.nortevio.chart.model.YAxisValue;

public class DxAxisRenderer extends AvgAxisRenderer {

    private static final String TAG = "DxAxisRenderer";

    public DxAxisRenderer(LineChartDataProvider chartView, Integer labelTextSize) {
        super(chartView, labelTextSize);
    }

    @Override
    public void drawLeftLabels(Canvas canvas) {
        AxisY axis = chartView.getData().getAxisYLeft();
        if (axis != null && axis.getValues() != null && !axis.getValues().isEmpty()) {
            // The top label's baseline is moved by axisLabelAscent, middle ones by half of ascent
            // plus descent, and the bottom one uses its raw position. With a single value the loop
            // is skipped and that value is drawn a second time as the last label.
            YAxisValue yax = axis.getValues().get(0);
            //first
            drawLeftAxisLabel(axis.format(yax.getValue()), (yax.getPosition() - axisLabelAscent), yax.getLabelColor(), canvas);
            //中间
            for (int i = 1; i < (axis.getValues().size() - 1); i++) {
                yax = axis.getValues().get(i);
                float py = yax.getPosition();
                drawLeftAxisLabel(axis.format(yax.getValue()), py - (axisLabelAscent + axisLabelDecent) / 2, yax.getLabelColor(), canvas);
            }

            //last
            yax = axis.getValues().get(axis.getValues().size() - 1);
            drawLeftAxisLabel(axis.format(yax.getValue()), yax.getPosition(), yax.getLabelColor(), canvas);
        }
    }

    private void drawLeftAxisLabel(String label, float py, int labelColor, Canvas canvas) {
        // Left labels use labelPaints[1], right labels [2] and bottom labels [3]; the colour is
        // always DxColor.bg_text_color, so the labelColor argument has no effect on the paint.
        Paint axisLabelPaint = labelPaints[1];
        axisLabelPaint.setColor(DxColor.bg_text_color);
        canvas.drawText(label, 0, py, axisLabelPaint);
    }

    @Override
    public void drawRightLabels(Canvas canvas) {
        // Right labels are also taken from the left Y axis, but from the raw float value through
        // formatRightLabel instead of axis.format.
        AxisY axis = chartView.getData().getAxisYLeft();
        if (axis == null || axis.getValues() == null || axis.getValues().size() == 0) {
            // 没有左y轴，也就不需要右边的y轴标签
            return;
        }
        if (!axis.getValues().isEmpty()) {
            YAxisValue yax = axis.getValues().get(0);
            //first
            drawRightAxisLabel(yax.getValue(), (yax.getPosition() - axisLabelAscent), yax.getLabelColor(), canvas);
            //中间
            for (int i = 1; i < (axis.getValues().size() - 1); i++) {
                yax = axis.getValues().get(i);
                float py = yax.getPosition();
                drawRightAxisLabel(yax.getValue(), py - (axisLabelAscent + axisLabelDecent) / 2, yax.getLabelColor(), canvas);
            }

            //last
            yax = axis.getValues().get(axis.getValues().size() - 1);
            drawRightAxisLabel(yax.getValue(), yax.getPosition(), yax.getLabelColor(), canvas);
        }
    }

    protected void drawRightAxisLabel(float label, float py, int color, Canvas canvas) {
        Paint axisLabelPaint = labelPaints[2];
        axisLabelPaint.setColor(DxColor.bg_text_color);
        String text = formatRightLabel(label);
        // Right-aligns the text by starting it at the content width minus its measured width.
        canvas.drawText(text, chartView.getContentWidth() - axisLabelPaint.measureText(text, 0, text.length()), py, axisLabelPaint);
    }

    @Override
    protected void drawHorizontalLines(Canvas canvas) {
        AxisY axis = chartView.getData().getAxisYLeft();
        if (axis == null || axis.getValues() == null || axis.getValues().size() == 0) {
            // 没有左y轴，也就不需要水平线
            return;
        }
        // Top edge: a solid bg_rect_line line drawn before the dashed settings are applied.
        Paint paint = linePaints[1];
        YAxisValue yax = (YAxisValue) axis.getValues().get(0);
        paint.setColor(DxColor.bg_rect_line);
        canvas.drawLine(0, yax.getPosition(), chartView.getContentWidth(), yax.getPosition(), paint);
        paint.setColor(DxColor.bg_dashed_line);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // Dash intervals of 2 on and 4 off with phase 1; a new Path is built for each middle line.
        PathEffect effects = new DashPathEffect(new float[]{2, 4, 2, 4}, 1);
        paint.setPathEffect(effects);
        for (int i = 1, len = axis.getValues().size() - 1; i < len; i++) {
            yax = axis.getValues().get(i);
            Path path = new Path();
            path.moveTo(0, yax.getPosition());
            path.lineTo(chartView.getContentWidth(), yax.getPosition());
            canvas.drawPath(path, paint);
        }
        // The path effect is cleared so the bottom edge is drawn solid, at width 4 in
        // polygon_down_line.
        paint.setPathEffect(null);
        paint.setColor(DxColor.polygon_down_line);
        paint.setStrokeWidth(4);
        yax = (YAxisValue) axis.getValues().get(axis.getValues().size() - 1);
        canvas.drawLine(0, yax.getPosition(), chartView.getContentWidth(), yax.getPosition(), paint);
    }

    @Override
    protected void drawVerticalLines(Canvas canvas) {
        AxisX axis = chartView.getData().getAxisXBottom();
        if (axis == null || axis.getValues() == null || axis.getValues().isEmpty()) {
            return;
        }
        // Draws a solid left border at x=0, a dashed line at each X tick mapped through
        // computeXPositionOfDateTime, then a solid right border at the content width.
        Paint paint = linePaints[3];
        paint.setColor(DxColor.bg_rect_line);
        paint.setStrokeWidth(2);
        canvas.drawLine(0, 0, 0, chartView.getContentHeight(), paint);
        paint.setColor(DxColor.bg_dashed_line);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        PathEffect effects = new DashPathEffect(new float[]{2, 4, 2, 4}, 1);
        paint.setPathEffect(effects);
        for (XAxisValue value : axis.getValues()) {
            float px = computeXPositionOfDateTime(value.getPosition());
            Path path = new Path();
            path.moveTo(px, 0);
            path.lineTo(px, chartView.getContentHeight());
            canvas.drawPath(path, paint);
        }
        paint.setPathEffect(null);
        paint.setColor(DxColor.bg_rect_line);
        paint.setStrokeWidth(2);
        canvas.drawLine(chartView.getContentWidth(), 0, chartView.getContentWidth(), chartView.getContentHeight(), paint);
    }

    @Override
    protected void drawBottomLabels(Canvas canvas) {
        AxisX xAxis = chartView.getData().getAxisXBottom();
        if (xAxis != null && xAxis.getValues() != null && !xAxis.getValues().isEmpty()) {
            Paint paint = labelPaints[3];
            paint.setColor(xAxis.getLabelColor());
            float contentWidth = chartView.getContentWidth();
            for (XAxisValue value : xAxis.getValues()) {
                String label = value.getValue();
                float px = computeXPositionOfDateTime(value.getPosition());
                // Alignment is chosen by exact float equality. With a content width of 1000, px 0
                // aligns LEFT so the text starts at the edge, px 1000 aligns RIGHT, and px 500 is
                // centred. It is reset on every iteration, so no alignment carries over between
                // labels.
                if (px == 0) {
                    // 左边
                    paint.setTextAlign(Paint.Align.LEFT);
                } else if (px == contentWidth) {
                    // 右边
                    paint.setTextAlign(Paint.Align.RIGHT);
                } else {
                    paint.setTextAlign(Paint.Align.CENTER);
                }
                // The baseline is the full view height rather than the content height, placing the
                // labels below the plot area.
                canvas.drawText(label, px, chartView.getHeight(), paint);
            }
        }
    }
}
