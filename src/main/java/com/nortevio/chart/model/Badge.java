/*
 * A text marker tied to a point in time, optionally highlighted.
 */
package com.nortevio.chart.model;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class Badge {
    public String text;

    public DateTime dateTime;

    public boolean highlighted;

    public Badge(String text, DateTime dateTime) {
        this.text = text;
        this.dateTime = dateTime;
    }

    public Badge(String text, DateTime dateTime, boolean highlighted) {
        this.text = text;
        this.dateTime = dateTime;
        this.highlighted = highlighted;
    }

    /**
     * Numbers the calendars from 1 in list order, using each publishTimeMs as the badge time; only
     * the entry at highlightedIndex is highlighted, so -1 highlights none. Example: three
     * calendars with highlightedIndex 1 give "1", "2", "3" with "2" highlighted. A null list
     * throws.
     */
    public static List<Badge> buildFromCalendars(List<FinanceCalendar> financeCalendars, int highlightedIndex) {
        List<Badge> badges = new ArrayList<Badge>();
        for (int i = 0; i < financeCalendars.size(); i++) {
            FinanceCalendar c = financeCalendars.get(i);
            boolean isHighlighted = i == highlightedIndex;
            badges.add(new Badge(Integer.toString(i + 1), new DateTime(c.publishTimeMs), isHighlighted));
        }
        return badges;
    }
}
