/*
 * Callback for a clicked finance calendar entry, with a shared EMPTY instance that ignores the
 * click.
 */
package com.nortevio.chart.listener;

import com.nortevio.chart.model.FinanceCalendar;

public interface OnCalendarClickListener {
    OnCalendarClickListener EMPTY = new OnCalendarClickListener() {
        @Override
        public void onCalendarClicked(FinanceCalendar financeCalendar) {
        }
    };

    void onCalendarClicked(FinanceCalendar financeCalendar);
}
