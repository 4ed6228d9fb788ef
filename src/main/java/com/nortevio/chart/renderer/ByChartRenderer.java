/*
 * Draws the base QK color bands first, then one vertical line per entry on top of them. Each
 * line's x is the pixel of the entry's start index under the left-axis transformer. The line spans
 * the content rect and uses the entry's background line color.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.nortevio.chart.model.QkEntry;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.BarLineScatterCandleDataProvider;
import com.github.mikephil.charting.utils.Transformer;

import java.util.List;

public class ByChartRenderer extends QkChartRendererBase {

  public ByChartRenderer(BarLineScatterCandleDataProvider chart) {
    super(chart);
  }

  @Override
  public void draw(Canvas canvas, List<QkEntry> qkLineEntries, float candleWidth, float candleSpace) {
    super.draw(canvas, qkLineEntries, candleWidth, candleSpace);
    drawBoyiBgLine(canvas, qkLineEntries, candleWidth, candleSpace);
  }

  public void drawBoyiBgLine(Canvas canvas, List<QkEntry> qkLineEntries, float candleWidth, float candleSpace) {
    Transformer trans = chart.getTransformer(YAxis.AxisDependency.LEFT);

    RectF contentRect = chart.getContentRect();
    float top = contentRect.top;
    float bottom = contentRect.bottom;

    // The loop starts at 1, so the first entry gets no line. The shared rectBuffer is overwritten
    // for each entry, and only its x at index 0 is read.
    for (int i = 1; i < qkLineEntries.size(); i++) {
      QkEntry qkEntry = qkLineEntries.get(i);
      feedBuffer(rectBuffer, qkEntry);
      trans.pointValuesToPixel(rectBuffer);
      float px = rectBuffer[0];
      paint.setColor(qkEntry.getBgLineColor());
      canvas.drawLine(px, top, px, bottom, paint);
    }
  }
}
