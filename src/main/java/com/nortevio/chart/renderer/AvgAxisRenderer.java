/*
 * Draws the axes of an intraday price chart around the previous close. The value range is made
 * symmetric about preClose. The left axis gets evenly spaced price lines, coloured by whether they
 * lie above, at or below the middle. The right side shows each line's unsigned percent distance
 * from preClose. Bottom labels are time strings placed by their DateTime position, with a label
 * skipped when the next one is too few minutes away. calculate refreshes preClose before
 * delegating to the base class, so the methods that read it see the current value.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.nortevio.chart.interfaces.LineChartDataProvider;
import com.nortevio.chart.model.AvgDataEntry;
import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.AxisX;
import com.nortevio.chart.model.AxisY;
import com.nortevio.chart.model.DataEntry;
import com.nortevio.chart.model.Line;
import com.nortevio.chart.model.XAxisValue;
import com.nortevio.chart.model.YAxisValue;

import java.util.List;

public class AvgAxisRenderer extends AxisRenderer<LineChartDataProvider<AvgLineChartData>> {

    private static final String TAG = "AvgAxisRender";

    /**
     * Previous close: the centre of the value range and the base of the right-axis percentages;
     * when it is 0 those percentages are not finite.
     */
    private float preClose;

    public AvgAxisRenderer(LineChartDataProvider chartView, Integer labelTextSize) {
        super(chartView, labelTextSize);
    }

    @Override
    public void calculate() {
        AvgLineChartData chartData = chartView.getData();
        preClose = chartData.getPreClose();
        super.calculate();
    }

    @Override
    public void setMinMaxValue() {
        List<Line<AvgDataEntry>> lines = chartView.getData().getLines();
        // min ignores values of zero or below. max starts at Float.MIN_VALUE, the smallest
        // positive float. With no points min stays Float.MAX_VALUE and the range can become
        // infinite, which generateLeftAxisValues checks for.
        float min = Float.MAX_VALUE;
        float max = Float.MIN_VALUE;
        for (Line<AvgDataEntry> line : lines) {
            for (DataEntry point : line.getPoints()) {
                if (point.value < min && point.value > 0) {
                    min = point.value;
                }

                if (point.value > max) {
                    max = point.value;
                }
            }
        }

        // Example: preClose 10, values 9.5 to 10.8 and paddingValue 0.1 give a diff of 0.8 and a
        // range of 9.12 to 10.88, the same distance on both sides of preClose.
        float diff = Math.max(Math.abs(min - preClose), Math.abs(max - preClose));
        this.min = preClose - (paddingValue + 1f) * diff;
        this.max = preClose + (paddingValue + 1f) * diff;
        // Equal bounds occur when every value equals preClose; the range then falls back to 1% on
        // either side, e.g. 9.9 to 10.1 for 10.
        if (this.min == this.max) {
            this.min = preClose * 0.99f;
            this.max = preClose * 1.01f;
        }
    }

    @Override
    public void generateLeftAxisValues() {
        if (Float.isInfinite(min) || Float.isInfinite(max)) {
            return;
        }
        AxisY axisYLeft = chartView.getData().getAxisYLeft();
        List<YAxisValue> values = axisYLeft.getValues();
        values.clear();
        // Lines run from max at index 0 down to min at the last index, one cell height apart, e.g.
        // a quarter of the range apart with 5 lines; at least 2 lines are needed for a finite gap.
        float valueGap = (max - min) / (horizontalLinesNumber - 1);
        // Because the range is symmetric, with an odd line count the middle index lands on
        // preClose, e.g. index 2 of 5. Lines above it take the up colour and lines below take the
        // down colour.
        int yesterdayClosePosition = horizontalLinesNumber / 2;
        int axisLabelColor = axisYLeft.getLabelColor();
        int axisLabelColorUp = axisYLeft.getLabelColorUp();
        int axisLabelColorBelow = axisYLeft.getLabelColorBelow();

        for (int i = 0; i < horizontalLinesNumber; i++) {
            int lineColor;
            if (i == yesterdayClosePosition) {
                lineColor = axisLabelColor;
            } else if (i < yesterdayClosePosition) {
                lineColor = axisLabelColorUp;
            } else {
                lineColor = axisLabelColorBelow;
            }

            values.add(new YAxisValue(max - valueGap * i, lineColor,
                    chartView.getCellHeight() * i));
        }
    }

    @Override
    public void drawRightLabels(Canvas canvas) {
        if (((LineChartDataProvider) chartView).getData() == null) {
            return ;
        }
        // The right labels are computed from the left axis's values, so they sit on the same
        // lines; only the number format comes from the right axis.
        AxisY rightAxis = chartView.getData().getAxisYLeft();
        if (rightAxis == null || rightAxis.getValues() == null || rightAxis.getValues().size() == 0) {
            return;
        }

        //绘制顶部的
        YAxisValue topYAxisValue = rightAxis.getValues().get(0);
        drawRightAxisLabel(topYAxisValue.getValue(), topYAxisValue.getPosition() - axisLabelAscent, topYAxisValue.getLabelColor(), canvas);

        for (int i = 1; i < rightAxis.getValues().size() - 1; i++) {
            YAxisValue axisValue = rightAxis.getValues().get(i);
            float yPos = axisValue.getPosition();
            float py = yPos - ((axisLabelAscent + axisLabelDecent) / 2);
            drawRightAxisLabel(axisValue.getValue(), py, axisValue.getLabelColor(), canvas);
        }

        YAxisValue bottomYAxisValue = rightAxis.getValues().get(rightAxis.getValues().size() - 1);
        drawRightAxisLabel(bottomYAxisValue.getValue(), bottomYAxisValue.getPosition() - axisLabelDecent, bottomYAxisValue.getLabelColor(), canvas);
    }

    private void drawRightAxisLabel(float label, float py, int color, Canvas canvas) {
        Paint labelPaint = labelPaints[2];
        labelPaint.setColor(color);
        String rightLabel = formatRightLabel(label);
        // Right-aligns the text by starting it its measured width before the content's right edge.
        float px = chartView.getContentWidth() - labelPaint.measureText(rightLabel, 0,
                rightLabel.length());
        canvas.drawText(rightLabel, px, py, labelPaint);
    }

    private String formatRightLabel(float value) {
        // Unsigned percent distance from preClose, e.g. 10.5 against 10 gives 5, so above and
        // below differ only in colour.
        float rightValue = Math.abs((value - preClose) / preClose * 100);
        return chartView.getData().getAxisYRight().format(rightValue);
    }

    @Override
    protected void drawBottomLabels(Canvas canvas) {
        AxisX bottomAxis = chartView.getData().getAxisXBottom();
        if (bottomAxis == null || bottomAxis.getValues() == null || bottomAxis.getValues().isEmpty()) {
            return;
        }

        Paint labelPaint = labelPaints[3];
        labelPaint.setColor(bottomAxis.getLabelColor());

        float contentWidth = chartView.getContentWidth();
        for (int i = 0; i < bottomAxis.getValues().size(); i++) {

            XAxisValue xAxisLabel = bottomAxis.getValues().get(i);
            String label = xAxisLabel.getValue();
            // A label is skipped when the next label is under minuteGap minutes later, so they
            // don't overlap; the last label is always drawn. A negative difference means the next
            // label is past midnight.
            if (i < bottomAxis.getValues().size() - 1) {
                // The current label's time is its part after the last '/', and the next label's
                // time is its part before the first '/'.
                String nowTimeStr = label.split("/")[label.split("/").length - 1];
                String[] nowTime = nowTimeStr.split(":");
                if (nowTime != null && nowTime.length >= 2 && !TextUtils.isEmpty(nowTime[0]) && !TextUtils.isEmpty(nowTime[1])) {
                    int nowHour = Integer.parseInt(nowTime[0]);
                    int nowMin = Integer.parseInt(nowTime[1]);
                    String nextTimeStr = bottomAxis.getValues().get(i + 1).getValue().split("/")[0];
                    String[] nextTime = nextTimeStr.split(":");
                    int nextHour = Integer.parseInt(nextTime[0]);
                    int nextMin = Integer.parseInt(nextTime[1]);
                    // Example: 23:30 followed by 00:15 gives -1395, and adding 1440 makes it 45
                    // minutes.
                    int gap = (nextHour - nowHour) * 60 + (nextMin - nowMin);
                    if (gap < 0) {
                        gap += 24 * 60;
                    }
                    if (gap < bottomAxis.getMinuteGap()) {
                        continue;
                    }
                }
            }

            // Negative x positions are clamped to 0. Labels exactly at 0 or at the content width
            // are left- or right-aligned so they stay inside, and the rest are centred.
            float px = Math.max(0, computeXPositionOfDateTime(xAxisLabel.getPosition()));
            if (px == 0) {
                labelPaint.setTextAlign(Paint.Align.LEFT);
            } else if (px == contentWidth) {
                labelPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                labelPaint.setTextAlign(Paint.Align.CENTER);
            }

            // The view height is used as the text baseline.
            canvas.drawText(label, px, chartView.getHeight(), labelPaint);
        }
    }
}
