/*
 * Draws all index labels in one row on the baseline yPos, right-aligned to the canvas width. Each
 * label keeps its own color.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;

import com.nortevio.chart.index.IndexLabel;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class ByLabelRender extends IndexLabelRendererBase {

  public ByLabelRender(YAxis leftAxis, ViewPortHandler viewPortHandler) {
    super(leftAxis, viewPortHandler);
  }

  @Override
  public void drawData(Canvas canvas, List<IndexLabel> indexLabels) {
    StringBuilder stringBuilder = new StringBuilder();
    for (IndexLabel indexLabel : indexLabels) {
      stringBuilder.append(indexLabel.text);
    }
    // The total width is the width of the joined text plus one gap between each pair of labels.
    // For example, three labels add 2×5 = 10 px. With an empty list nothing is drawn.
    float labelWidth = Utils.calcTextWidth(paint, stringBuilder.toString());
    labelWidth += (indexLabels.size() - 1) * spaceBetweenLabel;
    float x = canvas.getWidth() - labelWidth;
    for (IndexLabel indexLabel : indexLabels) {
      paint.setColor(indexLabel.color);
      canvas.drawText(indexLabel.text, x, yPos, paint);
      x += Utils.calcTextWidth(paint, indexLabel.text) + spaceBetweenLabel;
    }
  }

}
