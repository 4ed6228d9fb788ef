/*
 * Base for renderers that draw a row of colored index labels near the top of a chart. Font,
 * offsets and baseline are taken from the left YAxis and the ViewPortHandler once, in the
 * constructor, so later viewport changes are not picked up. The static factory returns
 * ByLabelRender for "BY" and IndexLabelRenderer for any other string; a null index throws when the
 * switch runs. A shared DefaultValueFormatter holds a digit count that callers can change and
 * reset.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.chart.index.IndexLabel;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * 比如 MA5, MA10
 */
public abstract class IndexLabelRendererBase {
  public static IndexLabelRendererBase getIndexLabelRenderer(String index, YAxis leftAxis, ViewPortHandler viewPortHandler) {
    IndexLabelRendererBase renderer;
    switch (index) {
      case "BY":
        renderer = new ByLabelRender(leftAxis, viewPortHandler);
        break;
      default:
        renderer = new IndexLabelRenderer(leftAxis, viewPortHandler);
        break;
    }
    return renderer;
  }

  protected static final int DEFAULT_DIGITS = 2;

  protected DefaultValueFormatter valueFormatter;
  protected Paint paint;
  protected float topOffset; // 顶部偏移
  protected float leftOffset;  // 左边距
  protected final YAxis leftAxis;// left Y axis of chart
  protected float yPos; // first label y position
  protected static final float spaceBetweenLabel = 5f;

  public IndexLabelRendererBase(YAxis leftAxis, ViewPortHandler viewPortHandler) {
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setTypeface(leftAxis.getTypeface());
    paint.setTextSize(leftAxis.getTextSize());

    // The label row starts 10 px below the viewport's top offset.
    topOffset = viewPortHandler.offsetTop() + 10f;
    leftOffset = viewPortHandler.offsetLeft() + leftAxis.getXOffset();
    this.leftAxis = leftAxis;
    // With DEFAULT_DIGITS at 2, the baseline is 0.8 times the height of "A" below topOffset. For a
    // text height of 20, yPos is topOffset+16.
    yPos = topOffset + Utils.calcTextHeight(paint, "A") * DEFAULT_DIGITS / 2.5f;
    valueFormatter = new DefaultValueFormatter(DEFAULT_DIGITS);
  }

  // 设置格式化数值的位数
  public void setFormatDigits(int digits) {
    // This changes the one shared formatter, so anyone holding the result of getValueFormatter
    // sees the new digit count.
    valueFormatter.withDigits(digits);
  }

  // 重置数值的格式为默认值
  public void resetFormatDigits() {
    valueFormatter.withDigits(DEFAULT_DIGITS);
  }

  //格式化值,
  public ValueFormatter getValueFormatter() {
    return valueFormatter;
  }

  public float getLabelBottomOffset() {
    // The full text height below topOffset, which is lower than the baseline yPos.
    return topOffset + Utils.calcTextHeight(paint, "A");
  }

  public abstract void drawData(Canvas canvas, List<IndexLabel> indexLabels);
}
