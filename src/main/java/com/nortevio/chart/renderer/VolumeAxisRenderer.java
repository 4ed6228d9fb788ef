/*
 * Axis renderer for a volume chart. The left axis runs from 0 to the largest volume plus 20%
 * headroom, split into five evenly spaced levels. It draws no right or bottom labels.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;

import com.nortevio.chart.interfaces.VolumeChartDataProvider;
import com.nortevio.chart.model.AxisY;
import com.nortevio.chart.model.DataEntry;
import com.nortevio.chart.model.VolumeDataEntry;
import com.nortevio.chart.model.YAxisValue;

import java.util.List;

public class VolumeAxisRenderer extends AxisRenderer<VolumeChartDataProvider> {
  private static final String TAG = "AvgAxisRender";

  public VolumeAxisRenderer(VolumeChartDataProvider chartView, Integer labelSize) {
    super(chartView, labelSize);
    horizontalLinesNumber = 5;
    paddingValue = 0.2f;
  }

  @Override
  public void setMinMaxValue() {
    List<VolumeDataEntry> volumeDataEntries = chartView.getData().getEntries();

    // Float.MIN_VALUE is the smallest positive float. With no entries, max stays a tiny positive
    // number. With a largest volume of 1000, max becomes 1200.
    float maxVolume = Float.MIN_VALUE;
    for (DataEntry dataEntry : volumeDataEntries) {
      if (dataEntry.value > maxVolume) {
        maxVolume = dataEntry.value;
      }
    }

    min = 0;
    max = maxVolume * (paddingValue + 1);
  }

  @Override
  public void drawRightLabels(Canvas canvas) {
    // 右侧为空，不做绘制
  }

  @Override
  public void generateLeftAxisValues() {
    // The values list is cleared and rebuilt on each call, but only when both bounds are finite.
    if (!Float.isInfinite(min) && !Float.isInfinite(max)) {
      AxisY axisYLeft = chartView.getData().getAxisYLeft();
      List<YAxisValue> values = axisYLeft.getValues();
      values.clear();

      final float valueRange = max - min;
      // Example: with max 1200 and five lines the step is 300. The values 1200, 900, 600, 300 and
      // 0 are placed at 0, 1, 2, 3 and 4 cell heights, so index 0 is the top line.
      final float valueStep = valueRange / (horizontalLinesNumber - 1);
      final int labelColor = axisYLeft.getLabelColor();
      final float cellHeight = chartView.getCellHeight();

      for (int i = 0; i < this.horizontalLinesNumber; i++) {
        values.add(new YAxisValue(max - i * valueStep, labelColor, i * cellHeight));
      }
    }
  }

  @Override
  protected void drawBottomLabels(Canvas canvas) {
    // 底部为空，不做绘制
  }
}
