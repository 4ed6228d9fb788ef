/*
 * X-axis label pairing String text with a DateTime position and an optional line colour;
 * AvgAxisRenderer draws the text and places it with computeXPositionOfDateTime on that position.
 */
package com.nortevio.chart.model;

import org.joda.time.DateTime;

public class XAxisValue extends AxisValue<String, DateTime> {

    public XAxisValue(String value) {
        super(value);
    }

    public XAxisValue(String value, DateTime position) {
        super(value);
        this.position = position;
    }

    public XAxisValue(String value, int lineColor, DateTime position) {
        super(value, lineColor);
        this.position = position;
    }

    @Override
    public DateTime getPosition() {
        return position;
    }

    @Override
    public void setPosition(DateTime position) {
        this.position = position;
    }

}
