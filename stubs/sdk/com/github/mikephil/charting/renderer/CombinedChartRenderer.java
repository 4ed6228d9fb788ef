// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a combined chart with one renderer per kind of data, in the chart's draw order.
 */
public class CombinedChartRenderer extends DataRenderer {

    private final List<DataRenderer> mRenderers = new ArrayList<>();

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        // The library adds a renderer only for data the chart holds, bubble and scatter included;
        // this stub adds bar, line and candle ones regardless and skips others.
        for (CombinedChart.DrawOrder order : chart.getDrawOrder()) {
            switch (order) {
                case BAR:
                    mRenderers.add(new BarChartRenderer(chart, animator, viewPortHandler));
                    break;
                case LINE:
                    mRenderers.add(new LineChartRenderer(chart, animator, viewPortHandler));
                    break;
                case CANDLE:
                    mRenderers.add(new CandleStickChartRenderer(chart, animator, viewPortHandler));
                    break;
            }
        }
    }

    /**
     * The renderer at the position of the draw order.
     */
    public DataRenderer getSubRenderer(int index) {
        return index < mRenderers.size() ? mRenderers.get(index) : null;
    }

    @Override
    public void drawData(Canvas canvas) {
        for (DataRenderer renderer : mRenderers) {
            renderer.drawData(canvas);
        }
    }
}
