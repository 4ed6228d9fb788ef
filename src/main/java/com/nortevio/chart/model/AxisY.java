/*
 * A vertical axis holding its tick values, an optional formatter and two more label colors, up and
 * below, both the same dark gray by default.
 */
package com.nortevio.chart.model;

import android.graphics.Color;

import com.nortevio.chart.formatter.AxisYValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class AxisY extends Axis {

    private List<YAxisValue> values = new ArrayList<>();
    /**
     * Package-visible; null until setFormatter is called.
     */
    AxisYValueFormatter formatter;
    private int labelColorUp = Color.parseColor("#4e4f52");
    private int labelColorBelow = Color.parseColor("#4e4f52");

    public AxisY() {

    }

    /**
     * A null list is replaced with an empty one, so getValues does not return null after this
     * constructor; a non-null list is kept by reference, not copied.
     */
    public AxisY(List<YAxisValue> values) {
        if (values == null) {
            this.values = new ArrayList<>();
        } else {
            this.values = values;
        }
    }

    public List<YAxisValue> getValues() {
        return values;
    }

    public void setValues(List<YAxisValue> values) {
        this.values = values;
    }

    public void setFormatter(AxisYValueFormatter formatter){
        this.formatter = formatter;
    }

    public int getLabelColorUp() {
        return labelColorUp;
    }

    public void setLabelColorUp(int labelColorUp) {
        this.labelColorUp = labelColorUp;
    }

    public int getLabelColorBelow() {
        return labelColorBelow;
    }

    public void setLabelColorBelow(int labelColorBelow) {
        this.labelColorBelow = labelColorBelow;
    }

    /**
     * Without a formatter every value formats to an empty string, so labels come out blank instead
     * of failing.
     */
    public String format(float axisValue){
        return formatter == null ? "" : formatter.format(axisValue);
    }
}
