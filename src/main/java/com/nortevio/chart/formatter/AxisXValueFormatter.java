package com.nortevio.chart.formatter;

import org.joda.time.DateTime;

/**
 * X轴的标签格式化
 */
public abstract class AxisXValueFormatter implements AxisValueFormatter<DateTime> {

}
