/*
 * Lazily created, process-wide holder of one FinanceCalendar list. setFinanceCalendars stores the
 * caller's list itself, so clear empties that list. getFinanceCalendars returns null as an empty
 * list.
 */
package com.nortevio.chart.dataProvider;

import com.nortevio.chart.model.FinanceCalendar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CalendarDataProvider {
    private static CalendarDataProvider instance;

    private List<FinanceCalendar> financeCalendars;

    private CalendarDataProvider(){
        financeCalendars = new ArrayList<>();
    }

    public static CalendarDataProvider getInstance() {
        if (instance == null) {
            instance = new CalendarDataProvider();
        }
        return instance;
    }

    public List<FinanceCalendar> getFinanceCalendars() {
        return financeCalendars == null ? Collections.<FinanceCalendar>emptyList() : financeCalendars;
    }

    public void setFinanceCalendars(List<FinanceCalendar> financeCalendars) {
        this.financeCalendars = financeCalendars;
    }

    public void clear() {
        financeCalendars.clear();
    }
}
