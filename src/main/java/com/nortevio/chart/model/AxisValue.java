/*
 * A labeled axis tick pairing a value of type T with a position of type P and a label color.
 */
package com.nortevio.chart.model;

import android.graphics.Color;

public abstract class AxisValue<T, P> {
    private static final int DEFAULT_LABEL_COLOR = Color.WHITE;

    //axis label的颜色
    protected int labelColor;
    //坐标值
    protected T value;
    //坐标位置
    protected P position;

    /**
     * Label color defaults to white; position stays null with this constructor.
     */
    public AxisValue(T value) {
        setValue(value);
        setLabelColor(DEFAULT_LABEL_COLOR);
    }

    public AxisValue(T value, P position) {
        this(value);
        this.position = position;
    }

    /**
     * The int argument is stored as the label color; position stays null.
     */
    public AxisValue(T value, int lineColor) {
        setValue(value);
        setLabelColor(lineColor);
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public P getPosition() {
        return position;
    }

    public void setPosition(P position) {
        this.position = position;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

}
