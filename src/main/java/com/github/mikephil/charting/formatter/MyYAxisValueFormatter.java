package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

import java.text.DecimalFormat;

/**
 * custom formatter that formats each value of the YAxis to have a suffix of
 * $ and use comma to separate thousands.
 * 
 * 自定义的坐标轴格式化 需要继承 YAxisValueFormatter接口
 */
public class MyYAxisValueFormatter implements YAxisValueFormatter {

    private DecimalFormat mFormat;

    public MyYAxisValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.0");
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return mFormat.format(value)+" $"; //格式化后 拼接
    }
}
