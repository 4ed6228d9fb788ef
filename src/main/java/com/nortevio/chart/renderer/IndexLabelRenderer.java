/*
 * Draws index labels from left to right on the baseline yPos, starting after the widest-placed
 * left-axis label. A fixed gap comes before each label, and each label keeps its own color.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;

import com.nortevio.chart.index.IndexLabel;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class IndexLabelRenderer extends IndexLabelRendererBase {

  public IndexLabelRenderer(YAxis leftAxis, ViewPortHandler viewPortHandler) {
    super(leftAxis, viewPortHandler);
  }

  @Override public void drawData(Canvas canvas, List<IndexLabel> indexLabels) {

    // 从最上方左轴标签的右侧开始绘制
    String maxLabel = leftAxis.getFormattedLabel(leftAxis.getLabelCount() - 1);
    float x = leftOffset + Utils.calcTextWidth(paint, maxLabel);
    for (IndexLabel indexLabel : indexLabels) {
      x += spaceBetweenLabel;
      paint.setColor(indexLabel.color);
      canvas.drawText(indexLabel.text, x, yPos, paint);
      x += Utils.calcTextWidth(paint, indexLabel.text);
    }
  }

}
