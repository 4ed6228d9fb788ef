/*
 * A span from startIndex to endIndex with a direction, an indicator value and a color, exposed
 * through getters only.
 */
package com.nortevio.chart.model;

import com.nortevio.chart.dataProvider.ByDataProvider;

public class QkEntry {

    protected int startIndex;
    protected int endIndex;
    protected QkDirectionType direction;
    protected float indicatorValue;
    protected int color;

    public QkEntry(int startIndex, int endIndex, QkDirectionType direction, float indicatorValue, int color) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.direction = direction;
        this.indicatorValue = indicatorValue;
        this.color = color;
    }

    /**
     * Leaves every field at its default, including a null direction.
     */
    public QkEntry() {
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public QkDirectionType getDirection() {
        return direction;
    }

    public float getIndicatorValue() {
        return indicatorValue;
    }

    public int getColor() {
        return color;
    }

    /**
     * Looks up the color for the current direction in ByDataProvider.COLOR_OF_BG_LINE on each
     * call, so nothing is cached here.
     */
    public int getBgLineColor() {
        return ByDataProvider.COLOR_OF_BG_LINE.get(direction);
    }
}
