package com.nortevio.chart.index;

/**
 * A piece of text paired with the color it is drawn in.
 */
public class IndexLabel {
    public String text;
    public int color;

    public IndexLabel(String text, int color) {
        this.text = text;
        this.color = color;
    }
}
