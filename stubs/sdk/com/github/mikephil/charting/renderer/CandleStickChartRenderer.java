// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.interfaces.CandleDataProvider;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws candles: the shadow from high to low and the body from open to close, 80% of the space of
 * one x index wide. A candle's own colour and style win over the data set's.
 */
public class CandleStickChartRenderer extends DataRenderer {

    private static final float BODY_SPACE = 0.1f;

    private final CandleDataProvider mCandleChart;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CandleStickChartRenderer(CandleDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        mCandleChart = chart;
    }

    /**
     * The width of a candle's body in pixels.
     */
    public float getCandleWidth() {
        return xDistanceBetweenData() * (1f - 2 * BODY_SPACE);
    }

    /**
     * The pixels between the bodies of two neighbouring candles.
     */
    public float getCandleSpace() {
        return xDistanceBetweenData() * 2 * BODY_SPACE;
    }

    @Override
    public void drawData(Canvas canvas) {
        CandleData candleData = mCandleChart.getCandleData();
        if (candleData == null) {
            return;
        }
        Transformer transformer = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        float halfBody = getCandleWidth() / 2;
        float[] pts = new float[4];
        for (CandleDataSet dataSet : candleData.getDataSets()) {
            for (CandleEntry entry : dataSet.getYVals()) {
                pts[0] = entry.getXIndex();
                // In this stub high, low, open and close are drawn at their full values whatever
                // the animator's phase, unlike the library, which scales them by the y phase.
                pts[1] = entry.getHigh();
                pts[2] = entry.getXIndex();
                pts[3] = entry.getLow();
                transformer.pointValuesToPixel(pts);
                float open = toPixelY(transformer, entry.getOpen());
                float close = toPixelY(transformer, entry.getClose());

                mPaint.setColor(colorOf(dataSet, entry));
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dataSet.getShadowWidth());
                canvas.drawLine(pts[0], pts[1], pts[2], pts[3], mPaint);

                mPaint.setStyle(styleOf(dataSet, entry));
                float top = Math.min(open, close);
                float bottom = Math.max(open, close);
                if (bottom - top < 1f) {
                    bottom = top + 1f;
                }
                canvas.drawRect(pts[0] - halfBody, top, pts[0] + halfBody, bottom, mPaint);
            }
        }
    }

    private static float toPixelY(Transformer transformer, float value) {
        float[] pt = new float[]{0f, value};
        transformer.pointValuesToPixel(pt);
        return pt[1];
    }

    private static int colorOf(CandleDataSet dataSet, CandleEntry entry) {
        if (entry.getColor() != null) {
            return entry.getColor();
        }
        if (entry.getClose() > entry.getOpen()) {
            return dataSet.getIncreasingColor();
        }
        return entry.getClose() < entry.getOpen() ? dataSet.getDecreasingColor() : dataSet.getImmobileColor();
    }

    private static Paint.Style styleOf(CandleDataSet dataSet, CandleEntry entry) {
        if (entry.getPaintStyle() != null) {
            return entry.getPaintStyle();
        }
        return entry.getClose() >= entry.getOpen() ? dataSet.getIncreasingPaintStyle() : dataSet.getDecreasingPaintStyle();
    }
}
