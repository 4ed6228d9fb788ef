/*
 * Reports a switch between line types, passing the new type and then the previous one; EMPTY is a
 * shared instance that ignores the call.
 */
package com.nortevio.chart.listener;

import com.nortevio.chart.model.LineType;

public interface OnLineTypeChangeListener {
    OnLineTypeChangeListener EMPTY = new OnLineTypeChangeListener() {
        @Override
        public void onLineTypeChanged(LineType currentLineType, LineType preLineType) {
        }
    };

    void onLineTypeChanged(LineType currentLineType, LineType preLineType);
}
