/*
 * Base holder for a chart's axes: left and right Y axes start as empty AxisY objects, while both X
 * axes and the timer axis stay null until set.
 */
package com.nortevio.chart.model;

public abstract class ChartData {

    //底部X轴轴线
    protected AxisX axisXBottom;
    //顶部X轴轴线
    protected AxisX axisXTop;
    //左侧Y轴轴线
    protected AxisY axisYLeft = new AxisY();
    //右侧Y轴轴线
    protected AxisY axisYRight = new AxisY();
    //时间轴
    protected TimerAxis timerAxis;


    public AxisX getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisXBottom(AxisX xAxisXBottom) {
        this.axisXBottom = xAxisXBottom;
    }

    public AxisY getAxisYLeft() {
        return axisYLeft;
    }

    /**
     * Setters assign without null checks, so getAxisYLeft can return null after
     * setAxisYLeft(null).
     */
    public void setAxisYLeft(AxisY axisYLeft) {
        this.axisYLeft = axisYLeft;
    }

    public AxisX getAxisXTop() {
        return axisXTop;
    }

    public void setAxisXTop(AxisX xAxisXTop) {
        this.axisXTop = xAxisXTop;
    }

    public AxisY getAxisYRight() {
        return axisYRight;
    }

    public void setAxisYRight(AxisY axisYRight) {
        this.axisYRight = axisYRight;
    }

    public TimerAxis getTimerAxis() {
        return timerAxis;
    }

    public void setTimerAxis(TimerAxis timerAxis) {
        this.timerAxis = timerAxis;
    }
}
