// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.data;

/**
 * One bar from zero to its value. A colour set on the bar wins over the data set's.
 */
public class BarEntry extends Entry {

    private Integer mColor;

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public void setColor(int color) {
        mColor = color;
    }

    public Integer getColor() {
        return mColor;
    }
}
