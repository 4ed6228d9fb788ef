/*
 * Draws a row of bold, coloured line labels to the right of the axis renderer's top label, at that
 * renderer's label text size.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.nortevio.chart.model.LineLabel;

import java.util.List;

public class AvgLineLabelRenderer {

    private static final float SPACE_BETWEEN_LABEL = 5f;

    private Paint paint;
    private AxisRenderer axisRenderer;

    public AvgLineLabelRenderer(AxisRenderer axisRenderer) {
        this.axisRenderer = axisRenderer;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(axisRenderer.getLabelTextSize());
        paint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Nothing is drawn while the top label's width is 0. Otherwise each label follows a 5-unit gap
     * after the previous one, and the baseline at minus the ascent puts the text top at y = 0.
     */
    public void drawLabel(Canvas canvas, List<LineLabel> lineLabels) {
        float px = axisRenderer.getWidthOfTopLabel();
        if (px == 0) {
            return;
        }

        float py = -paint.ascent();
        for (LineLabel lineLabel : lineLabels) {
            px += SPACE_BETWEEN_LABEL;
            paint.setColor(lineLabel.color);
            canvas.drawText(lineLabel.text, px, py, paint);
            px += paint.measureText(lineLabel.text);
        }
    }
}
