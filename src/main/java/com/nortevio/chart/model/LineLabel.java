/*
 * A text label paired with its color int.
 */
package com.nortevio.chart.model;

public class LineLabel {
    public String text;
    public int color;

    public LineLabel(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
