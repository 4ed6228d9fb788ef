/*
 * Y-axis label with a Float value and a Float position; AvgAxisRenderer builds these with a price,
 * a line colour and a pixel offset.
 */
package com.nortevio.chart.model;

public class YAxisValue extends AxisValue<Float, Float> {

    public YAxisValue(Float value) {
        super(value);
    }

    public YAxisValue(Float value, Float position) {
        super(value);
        this.position = position;
    }

    public YAxisValue(Float value, int lineColor, Float position) {
        super(value, lineColor);
        this.position = position;
    }

}
