/*
 * Contract for a holder of line-type tabs: it takes a change listener, shows a given line type and
 * receives the current index type for its permissions.
 */
package com.nortevio.chart.listener;

import com.nortevio.chart.model.LineType;

public interface ILineTypeTabContainer {
    void setOnLineTypeChangeListener(OnLineTypeChangeListener onLineTypeChangeListener);

    void show(LineType lineType);

    void setIndexPermissions(String currentIndexType);
}
