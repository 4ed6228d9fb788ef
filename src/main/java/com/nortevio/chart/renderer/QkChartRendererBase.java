/*
 * Fills one full-height color band per QK entry, from its start index to its end index. Chart x
 * values become pixels through the left-axis Transformer. The factory returns ByChartRenderer for
 * "BY", QkLineChartRenderer for "QK" and null for any other string. Both subclasses call this draw
 * first and then paint over it. feedBuffer loads the scratch rectBuffer as two points, (start,
 * indicator value) and (end, 0), before each conversion.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;

import com.nortevio.chart.model.QkEntry;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.BarLineScatterCandleDataProvider;
import com.github.mikephil.charting.utils.Transformer;

import java.util.List;

public class QkChartRendererBase {

  public BarLineScatterCandleDataProvider chart;
  public Paint indicatorPaint;
  public Paint paint;
  /**
   * Scratch points, overwritten for every entry by each draw pass.
   */
  protected float[] rectBuffer = new float[4];
  public float indicatorOffsetY = 8;
  public Path indicatorPath;
  public Path path;

  public QkChartRendererBase(BarLineScatterCandleDataProvider chart) {
    this.chart = chart;
    indicatorPaint = new Paint();
    paint = new Paint();
    indicatorPath = new Path();
    path = new Path();
  }

  public static QkChartRendererBase getInstanceByIndex(String index, BarLineScatterCandleDataProvider chartView) {
    QkChartRendererBase renderer = null;
    switch (index) {
      case "BY":
        renderer = new ByChartRenderer(chartView);
        break;
      case "QK":
        renderer = new QkLineChartRenderer(chartView);
        break;
    }
    return renderer;
  }

  public void draw(Canvas canvas, List<QkEntry> qkLineEntries, float candleWidth, float candleSpace) {
    Transformer trans = chart.getTransformer(YAxis.AxisDependency.LEFT);

    RectF contentRect = chart.getContentRect();
    float top = contentRect.top;
    float bottom = contentRect.bottom;
    float halfDrawWidth = candleWidth / 2;

    // The left edge is widened by half a candle and the right edge by half a candle plus the
    // space. With candleWidth 10 and space 2, the band runs from startPx-5 to endPx+7. If one
    // index step is 12 px, a band ending at n meets a band starting at n+1.
    float candleFullWidth = halfDrawWidth + candleSpace;
    for (int i = 0; i < qkLineEntries.size(); i++) {
      QkEntry qkEntry = qkLineEntries.get(i);
      feedBuffer(rectBuffer, qkEntry);

      trans.pointValuesToPixel(rectBuffer);

      float left = rectBuffer[0] - halfDrawWidth;
      float right = rectBuffer[2] + candleFullWidth;

      //单个qk围成的所有的矩形线合并
      drawRect(canvas, left, top, right, bottom, qkEntry.getColor());
    }
  }

  private void drawRect(Canvas canvas, float left, float top, float right, float bottom, int color) {
    // From API 18, the band is filled with drawColor inside a temporary clip that save/restore
    // removes. Older versions draw the same rect with the shared paint instead.
    if (Build.VERSION.SDK_INT >= 18) {
      canvas.save();
      canvas.clipRect(left, top, right, bottom);
      canvas.drawColor(color);
      canvas.restore();
    } else {
      paint.setColor(color);
      canvas.drawRect(left, top, right, bottom, paint);
    }
  }

  /**
   * Index 3 is y=0, so only indices 0, 1 and 2 matter to callers.
   */
  protected void feedBuffer(float[] rectBuffer, QkEntry qkEntry) {
    rectBuffer[0] = qkEntry.getStartIndex();
    rectBuffer[1] = qkEntry.getIndicatorValue();
    rectBuffer[2] = qkEntry.getEndIndex();
    rectBuffer[3] = 0f;
  }
}
