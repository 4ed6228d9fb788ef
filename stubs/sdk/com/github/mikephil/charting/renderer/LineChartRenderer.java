// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.LineDataProvider;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.github.mikephil.charting.components.YAxis;

import java.util.List;

/**
 * Draws each line data set as a polyline through its entries, and first fills the area between a
 * filled line and the line its fill-to label names.
 */
public class LineChartRenderer extends DataRenderer {

    private static final int FILL_ALPHA = 85;

    private final LineDataProvider mLineChart;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        mLineChart = chart;
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void drawData(Canvas canvas) {
        LineData lineData = mLineChart.getLineData();
        if (lineData == null) {
            return;
        }
        // Every data set is placed on the left axis here, while the library picks each set's
        // transformer by its own axis dependency; the animator's phase is ignored too, so no line
        // animates in.
        Transformer transformer = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        for (LineDataSet dataSet : lineData.getDataSets()) {
            if (dataSet.isDrawFilledEnabled() && dataSet.getDrawFilledToLineLabel() != null) {
                LineDataSet other = lineData.getDataSetByLabel(dataSet.getDrawFilledToLineLabel(), false);
                if (other != null) {
                    drawFill(canvas, transformer, dataSet, other);
                }
            }
        }
        for (LineDataSet dataSet : lineData.getDataSets()) {
            if (dataSet.getEntryCount() < 2) {
                continue;
            }
            mLinePaint.setColor(dataSet.getColor());
            mLinePaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getLineWidth()));
            canvas.drawPath(path(transformer, dataSet.getYVals(), true, null), mLinePaint);
        }
    }

    /**
     * The area from the line along its entries and back along the other line's entries.
     */
    private void drawFill(Canvas canvas, Transformer transformer, LineDataSet dataSet, LineDataSet other) {
        if (dataSet.getEntryCount() == 0 || other.getEntryCount() == 0) {
            return;
        }
        Path fill = path(transformer, dataSet.getYVals(), true, null);
        path(transformer, other.getYVals(), false, fill);
        fill.close();
        // The library takes the data set's own fill alpha, which defaults to 85; this stub always
        // uses 85.
        RenderUtil.drawFilledPath(canvas, fill, dataSet.getFillColor(), FILL_ALPHA, mFillPaint);
    }

    /**
     * A path through the entries, forwards or backwards; appended to the given path if any.
     */
    private Path path(Transformer transformer, List<Entry> entries, boolean forwards, Path into) {
        Path path = into == null ? new Path() : into;
        float[] pt = new float[2];
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(forwards ? i : entries.size() - 1 - i);
            pt[0] = entry.getXIndex();
            pt[1] = entry.getVal();
            transformer.pointValuesToPixel(pt);
            if (i == 0 && into == null) {
                path.moveTo(pt[0], pt[1]);
            } else {
                path.lineTo(pt[0], pt[1]);
            }
        }
        return path;
    }
}
