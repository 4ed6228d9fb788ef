/*
 * Volume chart built on ChartView's drawing pipeline. drawChart draws one vertical bar per entry,
 * from the bottom of the content area up to its value. drawExtra then adds the base highlight and
 * a "VOL:" label for either the highlighted bar or the latest one. Touch moves go through
 * showHighlight, which turns the touch x into a bar index, stores it as an AvgHighlight and
 * redraws. drawHighlight then marks that index with a full-height vertical line.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nortevio.chart.R;
import com.nortevio.chart.interfaces.VolumeChartDataProvider;
import com.nortevio.chart.listener.AvgChartGestureListener;
import com.nortevio.chart.model.AvgHighlight;
import com.nortevio.chart.model.LineLabel;
import com.nortevio.chart.model.VolumeChartData;
import com.nortevio.chart.model.VolumeDataEntry;
import com.nortevio.chart.renderer.AvgLineLabelRenderer;
import com.nortevio.chart.renderer.VolumeAxisRenderer;
import com.nortevio.chart.util.MathUtil;

import java.util.Arrays;
import java.util.List;

public class AvgVolumeChartView extends ChartView<VolumeChartData> implements VolumeChartDataProvider, AvgChartGestureListener.GestureObserver {

    private static final String TAG = "AvgVolumeChartView";
    private AvgLineLabelRenderer lineLabelRenderer;

    public AvgVolumeChartView(Context context) {
        this(context, null);
    }


    public AvgVolumeChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AvgVolumeChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Created after super() returns, so it can share the axisRenderer that ChartView.init
        // built through createAxisRender.
        lineLabelRenderer = new AvgLineLabelRenderer(axisRenderer);
    }

    @Override
    protected VolumeAxisRenderer createAxisRender() {
        // Runs inside the base constructor, before this class's fields are assigned, so it may use
        // only the view and its resources.
        return new VolumeAxisRenderer(this,getResources().getDimensionPixelSize(R.dimen.avg_label_text_size));
    }

    @Override
    protected void drawChart(Canvas canvas) {
        List<VolumeDataEntry> dataEntries = getData().getEntries();
        if (dataEntries.isEmpty()) {
            return;
        }

        // Each bar is one drawLines segment of four floats (x0, y0, x1, y1); for example, entry 2
        // fills pts[8] to pts[11].
        int pointsPerLine = 4;
        float[] pts = new float[dataEntries.size() * pointsPerLine];
        //每根量柱从内容区底部画到对应数值的高度
        float height = getContentHeight();
        for (int i = 0; i < dataEntries.size(); i++) {
            float xPos = computePx(i);
            float yPos = computePy(dataEntries.get(i).value);
            pts[i * pointsPerLine] = xPos;
            pts[i * pointsPerLine + 1] = height;
            pts[i * pointsPerLine + 2] = xPos;
            pts[i * pointsPerLine + 3] = yPos;
        }
        // Bars use a 1px stroke, which overrides the 2px width that ChartView.init gave the shared
        // paint.
        chartLinePaint.setStrokeWidth(1f);
        chartLinePaint.setColor(getData().getLineColor());
        canvas.drawLines(pts, chartLinePaint);
    }

    @Override
    protected void drawExtra(Canvas canvas) {
        super.drawExtra(canvas);
        drawLineLabel(canvas);
    }

    private void drawLineLabel(Canvas canvas) {
        if (lineLabelRenderer == null || getData().getAxisYLeft().getValues().isEmpty()) {
            return;
        }
        List<VolumeDataEntry> entries = getData().getEntries();
        // Shows the latest bar unless a highlight picks another one that the data still holds.
        int xIndex = entries.size() - 1;
        if (highlight != null && highlight.getXIndex() < entries.size()) {
            xIndex = highlight.getXIndex();
        }
        float value = entries.get(xIndex).value;

        // The value is truncated to int and the label takes the bar colour; for example, 1234.7
        // shows as "VOL:1234".
        List<LineLabel> lineLabels = Arrays.asList(new LineLabel("VOL:" + (int) value, getData().getLineColor()));
        lineLabelRenderer.drawLabel(canvas, lineLabels);
    }

    @Override
    public void drawHighlight(Canvas canvas) {
        if (highlight != null) {
            int xIndex = highlight.getXIndex();
            float px = computePx(xIndex);
            // The y coordinates run from the content bottom to 0, the top of the canvas after
            // drawAxisAndChart's translate.
            float[] pts = {px, getContentHeight(), px, 0};
            highLightRender.drawLines(canvas, pts);
        }
    }

    @Override
    public void showHighlight(MotionEvent event) {
        // Converts the touch x into an entry index, then limits it with MathUtil.between, using 0
        // and the last entry index as bounds.
        int xIndex = computeXIndex(event.getX());
        List<VolumeDataEntry> points = getData().getEntries();
        xIndex = MathUtil.between(0, points.size() - 1, xIndex);
        highlight = new AvgHighlight(xIndex, 0);
        // Redrawing makes both drawHighlight and the VOL label follow the new index.
        invalidate();
    }

    public void deleteChartGestureListener() {
        // With no listener, ChartView's touch handling forwards no highlight, tap or double-tap
        // callbacks.
        setChartGestureListener(null);
    }
}
