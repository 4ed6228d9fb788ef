/*
 * Callbacks for a highlight appearing or disappearing, given a line type; both gesture listeners
 * in this package always pass null.
 */
package com.nortevio.chart.listener;

import com.nortevio.chart.model.LineType;

public interface IHighLightListener {
    void onHighLightShow(LineType lineType);

    void onHideLightHide(LineType lineType);
}
