/*
 * Line chart data of AvgDataEntry points with a previous close price and a line type, whose lines
 * are found by label.
 */
package com.nortevio.chart.model;

import java.util.List;

public class AvgLineChartData extends LineChartData<AvgDataEntry> {
    private LineType lineType;
    //昨收
    private float preClose;

    public AvgLineChartData(List<Line<AvgDataEntry>> lines, int decimalDigits, float preClose) {
        super(lines, decimalDigits);
        this.decimalDigits = decimalDigits;
        this.preClose = preClose;
    }

    public AvgLineChartData() {
        super();
    }

    public float getPreClose() {
        return preClose;
    }

    public void setPreClose(float preClose) {
        this.preClose = preClose;
    }

    /**
     * Linear scan comparing labels by identity; returns the first match, or null when no line has
     * that label.
     */
    public Line<AvgDataEntry> getLineByLabel(Line.Label label) {
        List<Line<AvgDataEntry>> lines = getLines();
        for (Line<AvgDataEntry> line : lines) {
            if (line.getLabel() == label) {
                return line;
            }
        }
        return null;
    }

    public LineType getLineType() {
        return lineType;
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
    }

    /**
     * Resets this object for reuse: each line recycles its entries, and an empty list gets a CLOSE
     * and an AVG line with null entries so later getLineByLabel calls find both. The left Y axis
     * is replaced with a fresh one and the top X axis is dropped.
     */
    public void recycle() {
        for (Line<AvgDataEntry> line : lines) {
            line.recycle();
        }
        if(lines.size() == 0){
            lines.add(new Line<AvgDataEntry>(null, Line.Label.CLOSE));
            lines.add(new Line<AvgDataEntry>(null, Line.Label.AVG));
        }
        lineType = null;
        preClose = 0;
        decimalDigits = 0;
        axisYLeft = new AxisY();
        axisXTop = null;
    }
}
