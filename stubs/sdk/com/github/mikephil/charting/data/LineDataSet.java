// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * A polyline. With drawFilled and a fill-to label, the area between this line and the line of
 * that label in the same LineData is filled with the fill colour.
 */
public class LineDataSet extends DataSet<Entry> {

    private float mLineWidth = 1f;
    private boolean mDrawFilled;
    private int mFillColor;
    private String mFillToLineLabel;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * The width is kept as given in this stub, unlike the library, which clamps it to between 0.2
     * and 10 and converts it from dp to pixels.
     */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    // Circles at the entries: the lines here are drawn without them, so these change nothing.

    public void setDrawCircles(boolean enabled) {
    }

    public void setCircleSize(float size) {
    }

    public void setDrawCircleHole(boolean enabled) {
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setDrawFilledToLineLabel(String label) {
        mFillToLineLabel = label;
    }

    public String getDrawFilledToLineLabel() {
        return mFillToLineLabel;
    }
}
