/*
 * Base for chart axes holding a light-gray line color and a settable dark-gray label color.
 */
package com.nortevio.chart.model;

import android.graphics.Color;

public abstract class Axis {
    protected int lineColor = Color.LTGRAY;
    protected int labelColor = Color.parseColor("#4e4f52");

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

}
