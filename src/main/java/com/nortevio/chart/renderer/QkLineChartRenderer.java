/*
 * Adds one filled triangle per entry over the base color bands. The apex sits at the pixel of the
 * entry's start index and indicator value, moved indicatorOffsetY away from the value. The
 * triangle's half-width and height both equal candleWidth/2 + candleSpace, and its color is the
 * entry's color at full alpha.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.chart.model.QkDirectionType;
import com.nortevio.chart.model.QkEntry;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.BarLineScatterCandleDataProvider;
import com.github.mikephil.charting.renderer.RenderUtil;
import com.github.mikephil.charting.utils.Transformer;

import java.util.List;

public class QkLineChartRenderer extends QkChartRendererBase {

  public QkLineChartRenderer(BarLineScatterCandleDataProvider chart) {
    super(chart);
    // FILL is what the base class's older-API branch uses when it draws each band with this paint.
    paint.setStrokeWidth(3f);
    paint.setStyle(Paint.Style.FILL);
    indicatorPaint.setStyle(Paint.Style.FILL);
  }

  @Override
  public void draw(Canvas canvas, List<QkEntry> qkLineEntries, float candleWidth, float candleSpace) {
    super.draw(canvas, qkLineEntries, candleWidth, candleSpace);
    drawIndicator(canvas, qkLineEntries, candleWidth, candleSpace);
  }

  protected void drawIndicator(Canvas canvas, List<QkEntry> qkLineEntries, float candleWidth, float candleSpace) {
    float candleFullWidth = candleWidth / 2 + candleSpace;
    Transformer trans = chart.getTransformer(YAxis.AxisDependency.LEFT);
    for (int i = 0; i < qkLineEntries.size(); i++) {
      QkEntry qkEntry = qkLineEntries.get(i);
      feedBuffer(rectBuffer, qkEntry);
      trans.pointValuesToPixel(rectBuffer);

      float centerX = rectBuffer[0];
      float centerY = rectBuffer[1];

      indicatorPath.reset();
      // Screen y grows downward. For UP, both the apex and the base are below the value, so the
      // triangle points up at it. With candleWidth 10, space 2, offset 8 and the value at
      // (100,200), the apex is (100,208) and the base runs from (93,215) to (107,215). Any other
      // direction mirrors this above the value.
      if (qkEntry.getDirection() == QkDirectionType.UP) {
        indicatorPath.moveTo(centerX, centerY + indicatorOffsetY);
        indicatorPath.lineTo(centerX - candleFullWidth, centerY + candleFullWidth + indicatorOffsetY);
        indicatorPath.lineTo(centerX + candleFullWidth, centerY + candleFullWidth + indicatorOffsetY);
      } else {
        indicatorPath.moveTo(centerX, centerY - indicatorOffsetY);
        indicatorPath.lineTo(centerX - candleFullWidth, centerY - candleFullWidth - indicatorOffsetY);
        indicatorPath.lineTo(centerX + candleFullWidth, centerY - candleFullWidth - indicatorOffsetY);
      }
      indicatorPath.close();

      RenderUtil.drawFilledPath(canvas, indicatorPath, qkEntry.getColor(), 255, indicatorPaint);
    }
  }
}
