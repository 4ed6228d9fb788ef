// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.components;

/**
 * The x axis: the chart data's x labels, every mAxisLabelModulus-th one drawn so that labels keep
 * spaceBetweenLabels characters apart.
 */
public class XAxis extends AxisBase {

    /**
     * Where the labels are drawn.
     */
    public enum XAxisPosition {
        /**
         * Only BOTTOM, and setPosition ignores it; the library also has TOP, its default.
         */
        BOTTOM
    }

    public int mAxisLabelModulus = 1;
    private int mSpaceBetweenLabels = 4;

    /**
     * Labels are always drawn below the content, the one position there is.
     */
    public void setPosition(XAxisPosition position) {
    }

    public void setSpaceBetweenLabels(int characters) {
        mSpaceBetweenLabels = characters;
    }

    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }
}
