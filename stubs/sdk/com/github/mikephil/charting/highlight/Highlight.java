// Stand-in for MPAndroidChart 2.x (no registry serves the library): only what the chart code calls.
package com.github.mikephil.charting.highlight;

/**
 * A highlighted x index in one data set, with the touch point that chose it.
 */
public class Highlight {

    private final int mXIndex;
    private final int mDataSetIndex;
    private float mDownX;
    private float mDownY;

    public Highlight(int xIndex, int dataSetIndex) {
        mXIndex = xIndex;
        mDataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public float getDownX() {
        return mDownX;
    }

    public void setDownX(float downX) {
        mDownX = downX;
    }

    public float getDownY() {
        return mDownY;
    }

    public void setDownY(float downY) {
        mDownY = downY;
    }
}
