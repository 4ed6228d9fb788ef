/*
 * Wraps a mutable list of points with a colour and a label. recycle returns each point and clears
 * the list in place, so anyone holding the list sees it empty.
 */
package com.nortevio.chart.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One polyline of a line chart: its points in time order, its colour and which line it is.
 */
public class Line<T extends DataEntry> {

    /**
     * Which line of the intraday chart this is.
     */
    public enum Label {
        CLOSE, AVG
    }

    private List<T> points;
    /**
     * 0 until setColor is called.
     */
    private int color;
    private Label label;

    /**
     * A null list starts the line empty, ready for points to be added.
     */
    public Line(List<T> points, Label label) {
        // A list that is passed in is kept, not copied, so the caller's later changes show in the
        // line.
        this.points = points == null ? new ArrayList<T>() : points;
        this.label = label;
    }

    public List<T> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Label getLabel() {
        return label;
    }

    /**
     * Gives every point back to its pool and empties the line; the line itself stays usable.
     */
    public void recycle() {
        for (T point : points) {
            point.recycle();
        }
        points.clear();
    }
}
