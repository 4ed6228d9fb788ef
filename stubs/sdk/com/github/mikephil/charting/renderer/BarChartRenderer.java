// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.BarDataProvider;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws bars from zero to each value, the data set's bar space left free in each x slot. A bar's
 * own colour wins; otherwise non-negative bars take the increase colour and negative ones the
 * decrease colour.
 */
public class BarChartRenderer extends DataRenderer {

    private final BarDataProvider mBarChart;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        mBarChart = chart;
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void drawData(Canvas canvas) {
        BarData barData = mBarChart.getBarData();
        if (barData == null) {
            return;
        }
        Transformer transformer = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        float[] pts = new float[4];
        for (BarDataSet dataSet : barData.getDataSets()) {
            float half = (1f - dataSet.getBarSpace()) / 2f;
            for (BarEntry entry : dataSet.getYVals()) {
                if (Float.isNaN(entry.getVal())) {
                    continue;
                }
                pts[0] = entry.getXIndex() - half;
                // In this stub the bar always reaches its full value whatever the animator's
                // phase, unlike the library, which scales bar heights by the y phase.
                pts[1] = entry.getVal();
                pts[2] = entry.getXIndex() + half;
                pts[3] = 0f;
                transformer.pointValuesToPixel(pts);
                if (entry.getColor() != null) {
                    mPaint.setColor(entry.getColor());
                } else {
                    mPaint.setColor(entry.getVal() >= 0 ? dataSet.getIncreaseColor() : dataSet.getDecreaseColor());
                }
                canvas.drawRect(pts[0], Math.min(pts[1], pts[3]), pts[2], Math.max(pts[1], pts[3]), mPaint);
            }
        }
    }
}
