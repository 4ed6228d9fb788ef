package com.nortevio.chart.formatter;

/**
 * y轴的标签格式化
 */
public abstract class AxisYValueFormatter implements AxisValueFormatter<Float> {

}
