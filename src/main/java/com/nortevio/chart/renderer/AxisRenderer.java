/*
 * Draws the grid lines and left-axis labels of a time-based chart from data held by the chart
 * view, and turns a time into an x pixel on a minute scale that skips rest periods. calculate()
 * runs the subclass hooks setMinMaxValue and generateLeftAxisValues, then counts the bottom-axis
 * minutes. That count must be set before computeXPositionOfDateTime is used, because it divides
 * the content width by it. drawAxisLines draws the grid first, then the left labels, then the
 * subclass's right and bottom labels. Each side has its own paint, picked by the side constants,
 * and line and label colors are set again on each draw.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.nortevio.chart.interfaces.ChartViewInterface;
import com.nortevio.chart.model.AxisX;
import com.nortevio.chart.model.AxisY;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.chart.model.XAxisValue;
import com.nortevio.chart.model.YAxisValue;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

/**
 * <p>
 * 坐标渲染器，主要绘制k线图的坐标轴
 */

public abstract class AxisRenderer<T extends ChartViewInterface> {
  /**
   * Text size used for every label paint when the constructor gets a null labelSize.
   */
  protected static final int LABEL_SIZE = 16;

  /**
   * Side indices into the four-element linePaints and labelPaints arrays.
   */
  protected static final int LEFT = 1;
  protected static final int BOTTOM = 3;
  protected static final int TOP = 0;
  protected static final int RIGHT = 2;
  protected static final int AXIS_LINE_COLOR = Color.WHITE;
  protected static final int AXIS_BORDER_COLOR = Color.RED;

  protected T chartView;//chart

  /**
   * 纵轴数值的最大值和最小值
   */
  protected float max, min;
  /**
   * 横向网格线条数
   */
  protected int horizontalLinesNumber = 7;
  /**
   * 纵向线的数量
   */
  protected int verticalLinesNumber = 11;
  /**
   * 上下的空余空间留白
   */
  protected float paddingValue = 0.3f;

  /**
   * 绘制外围轮廓的paint
   * 0，上
   * 1,左
   * 2，右
   * 3，下
   */
  protected Paint[] linePaints;
  protected int lineColor = AXIS_LINE_COLOR;
  protected int borderColor = AXIS_BORDER_COLOR;
  protected int labelTextSize = LABEL_SIZE;

  /**
   * 绘制坐标值的paint
   * 0，上
   * 1,左
   * 2，右
   * 3，下
   */
  protected Paint[] labelPaints;
  /**
   * Measured once from the TOP label paint. Ascent is negative (above the baseline) and descent is
   * positive, so getLabelHeight is descent minus ascent.
   */
  protected float axisLabelAscent, axisLabelDecent;
  /**
   * Set by calculate() and cleared by setNotCalculated(), so callers can check isCalculated() and
   * recompute only when needed.
   */
  private boolean calculated;
  /**
   * Minutes spanned by the bottom axis with rest periods removed; it stays 0 until calculate()
   * runs.
   */
  private int totalPointsOfBottomAxis;

  public AxisRenderer(T chartView, Integer labelSize) {
    linePaints = new Paint[] { new Paint(), new Paint(), new Paint(), new Paint() };
    labelPaints = new Paint[] { new Paint(Paint.ANTI_ALIAS_FLAG), new Paint(Paint.ANTI_ALIAS_FLAG),
      new Paint(Paint.ANTI_ALIAS_FLAG), new Paint(Paint.ANTI_ALIAS_FLAG) };
    for (int i = 0; i < 4; i++) {
      linePaints[i].setColor(lineColor);
      linePaints[i].setStrokeWidth(2f);
      // A non-null labelSize replaces LABEL_SIZE for all four label paints.
      if (labelSize != null) {
        labelTextSize = labelSize;
      }
      labelPaints[i].setTextSize(labelTextSize);
      labelPaints[i].setTypeface(Typeface.DEFAULT_BOLD);
    }
    axisLabelAscent = labelPaints[TOP].ascent();
    axisLabelDecent = labelPaints[TOP].descent();
    this.chartView = chartView;
  }

  /**
   * Draw axis labels and grid.
   */
  public final void drawAxisLines(Canvas canvas) {
    // Grid lines are drawn before the labels so the text paints over them.
    drawHorizontalLines(canvas);
    drawVerticalLines(canvas);

    drawLeftLabels(canvas);

    drawRightLabels(canvas);

    drawBottomLabels(canvas);
  }

  /**
   * 算到下面X轴上总单位长度总共的点数
   */
  protected final void calculateTotalPoints() {
    TimerAxis timerAxis = chartView.getData().getTimerAxis();
    DateTime openTime = timerAxis.getOpenTime();
    DateTime endTime = timerAxis.getEndTime();
    // Example: open at 9:30 and end at 15:00 gives 330 minutes; a rest from 11:30 to 13:00 removes
    // 90, which leaves 240.
    int totalPoints = Minutes.minutesBetween(openTime, endTime).getMinutes();
    for (TimerAxis.RestTime restTime : timerAxis.getRestTimeList()) {
      totalPoints -= Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime())
              .getMinutes();
    }
    totalPointsOfBottomAxis = totalPoints;
  }

  /**
   * Draw labels for RIGHT Axis.
   */
  protected abstract void drawRightLabels(Canvas canvas);

  /**
   * Draw labels for LEFT Axis.
   */
  public final void drawLeftLabels(Canvas canvas) {
    AxisY axisYLeft = chartView.getData().getAxisYLeft();

    if (axisYLeft == null
            || axisYLeft.getValues() == null
            || axisYLeft.getValues().isEmpty()) {
      return;
    }
    // The first value's baseline is position minus ascent, so its text hangs below the line.
    // Middle values are centred on their line, and the last value sits above its line. With ascent
    // -12 and descent 4, the baselines are position+12, position+4 and position-4. If there is
    // only one value, it is drawn twice.
    YAxisValue axisValue = axisYLeft.getValues().get(0);
    drawLeftAxisLabel(axisYLeft.format(axisValue.getValue()),
      axisValue.getPosition() - axisLabelAscent, axisValue.getLabelColor(), canvas);

    for (int i = 1; i < axisYLeft.getValues().size() - 1; i++) {
      YAxisValue yAxisValue = axisYLeft.getValues().get(i);
      float position = yAxisValue.getPosition();
      float baseLine = position - (axisLabelAscent + axisLabelDecent) / 2.f;
      drawLeftAxisLabel(axisYLeft.format(yAxisValue.getValue()), baseLine, yAxisValue.getLabelColor(), canvas);
    }

    YAxisValue topAxisVal = axisYLeft.getValues().get(axisYLeft.getValues().size() - 1);
    drawLeftAxisLabel(axisYLeft.format(topAxisVal.getValue()),
      topAxisVal.getPosition() - axisLabelDecent, topAxisVal.getLabelColor(), canvas );
  }

  private void drawLeftAxisLabel(String label, float py, int labelColor, Canvas canvas) {
    Paint leftLabelPaint = labelPaints[LEFT];
    leftLabelPaint.setColor(labelColor);
    // x is 0, so the left labels start at the canvas's left edge.
    canvas.drawText(label, 0f, py, leftLabelPaint);
  }

  /**
   * 画X轴，网格线
   *
   * @param canvas canvas
   */
  protected final void drawVerticalLines(Canvas canvas) {
    AxisX axisXBottom = chartView.getData().getAxisXBottom();
    if (axisXBottom == null
            || axisXBottom.getValues() == null
            || axisXBottom.getValues().isEmpty()) {
      return;
    }
    float x;//屏幕位置
    Paint linePaint = linePaints[BOTTOM];
    linePaint.setColor(lineColor);
    for (XAxisValue value : axisXBottom.getValues()) {
      // Each bottom-axis value's time goes through the same time-to-pixel mapping as the data, and
      // its line spans the full content height.
      x = computeXPositionOfDateTime(value.getPosition());
      canvas.drawLine(x, 0, x, chartView.getContentHeight(), linePaint);
    }
  }

  /**
   * 画Y轴，网格线
   *
   * @param canvas canvas
   */
  protected final void drawHorizontalLines(Canvas canvas) {
    AxisY axisYLeft = chartView.getData().getAxisYLeft();
    if (axisYLeft == null || axisYLeft.getValues() == null || axisYLeft.getValues().size() == 0) {
      return;
    }

    // The first and last levels use borderColor and the middle levels use lineColor. They all
    // share the LEFT line paint, so its color is set again before each draw.
    Paint tempPaint = linePaints[LEFT];
    YAxisValue topYAxisValue = axisYLeft.getValues().get(0);
    tempPaint.setColor(borderColor);
    canvas.drawLine(0, topYAxisValue.getPosition(), chartView.getContentWidth(),
      topYAxisValue.getPosition(), tempPaint);

    for (int i = 1; i < axisYLeft.getValues().size() - 1; i++) {
      YAxisValue yAxisValue = axisYLeft.getValues().get(i);
      float position = yAxisValue.getPosition();
      tempPaint.setColor(lineColor);
      canvas.drawLine(0,
        position, chartView.getContentWidth(), position,
        tempPaint);
    }

    tempPaint.setColor(borderColor);
    YAxisValue lastYAxisValue = axisYLeft.getValues().get(axisYLeft.getValues().size() - 1);
    canvas.drawLine(0,
      lastYAxisValue.getPosition(), chartView.getContentWidth(), lastYAxisValue.getPosition(), tempPaint);
  }

  /**
   * 设置极值
   */
  protected abstract void setMinMaxValue();

  /**
   * 计算左侧坐标轴的坐标、坐标值
   */
  protected abstract void generateLeftAxisValues();

  public void calculate() {
    // Order matters: the left axis values come from min and max, so setMinMaxValue must run first.
    setMinMaxValue();
    generateLeftAxisValues();
    calculateTotalPoints();
    calculated = true;
  }

  public final float getMin() {
    return min;
  }

  public final float getMax() {
    return max;
  }

  public final int getVerticalLinesNumber() {
    return verticalLinesNumber;
  }

  public final int getHorizontalLinesNumber() {
    return horizontalLinesNumber;
  }

  public final boolean isCalculated() {
    return calculated;
  }

  public final void setNotCalculated() {
    calculated = false;
  }

  public final void setBorderColor(int borderColor) {
    this.borderColor = borderColor;
  }

  public final void setLineColor(int lineColor) {
    this.lineColor = lineColor;
  }

  /**
   * 坐标转换
   *
   * @param dateTime 时间
   * @return x磅值
   */
  public final float computeXPositionOfDateTime(DateTime dateTime) {
    TimerAxis timerAxis = chartView.getData().getTimerAxis();
    // Counts the minutes from the open time, then subtracts each rest period that ended at or
    // before dateTime. A time inside a rest is not shifted. With 240 total points, a width of 480,
    // open at 9:30 and a rest from 11:30 to 13:00, a time of 13:30 gives 240-90=150 points, so
    // 480/239*150 ≈ 301 px.
    int pointsBetween = Minutes.minutesBetween(timerAxis.getOpenTime(), dateTime)
      .getMinutes();

    // 算出在休市时间里的点
    float contentWidth = chartView.getContentWidth();
    for (TimerAxis.RestTime restTime : timerAxis.getRestTimeList()) {
      if (!dateTime.isEqual(restTime.getEndTime()) && !dateTime.isAfter(restTime.getEndTime())) {
        continue;
      }
      pointsBetween -= Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime())
        .getMinutes();
    }
    // Only the right side is clamped to contentWidth; a time before the open time gives a negative
    // x.
    return Math.min(contentWidth / (this.totalPointsOfBottomAxis - 1) * pointsBetween, contentWidth);
  }

  /**
   * 返回下边坐标轴上，点的总数
   */
  public final int getTotalPointsOfBottomAxis() {
    return totalPointsOfBottomAxis;
  }

  /**
   * Draw labels for X-Axis.
   */
  protected abstract void drawBottomLabels(Canvas canvas);

  public final float getBottomLabelHeight() {
    Paint bottomPaint = labelPaints[BOTTOM];
    // Full text height of the BOTTOM label paint, from the top of the ascent to the bottom of the
    // descent.
    return bottomPaint.descent() - bottomPaint.ascent();
  }

  public final float getLabelHeight() {
    return axisLabelDecent - axisLabelAscent;
  }

  public final int getLabelTextSize() {
    return labelTextSize;
  }

  public final float getWidthOfTopLabel() {
    // Width of the first left-axis label as formatted by the axis, or 0 when the axis has no
    // values.
    AxisY axisYLeft = chartView.getData().getAxisYLeft();
    float width = 0;
    if (axisYLeft != null && axisYLeft.getValues() != null && !axisYLeft.getValues().isEmpty()) {
      YAxisValue axisValue = axisYLeft.getValues().get(0);
      String label = axisYLeft.format(axisValue.getValue());
      width = labelPaints[LEFT].measureText(label);
    }
    return width;
  }
}
