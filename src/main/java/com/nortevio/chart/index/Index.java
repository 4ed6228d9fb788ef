/*
 * Base contract for anything that exposes integer index parameters, with a shared blue color
 * constant.
 */
package com.nortevio.chart.index;

import android.graphics.Color;

public interface Index {
    public static final int INDEX_VALUES_COLOR = Color.BLUE;

    public int[] getIndexValues();
}
