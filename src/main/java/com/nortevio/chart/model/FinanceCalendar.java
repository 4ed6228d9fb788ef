/*
 * Public fields without checks; the three values stay text, so blank or non-numeric values pass
 * through unchanged.
 */
package com.nortevio.chart.model;

/**
 * One economic release of the finance calendar: when it is published (epoch ms), its title and
 * the former, predicted and published values as the server gives them.
 */
public class FinanceCalendar {
    public long publishTimeMs;
    public String ecTitle;
    public String ecFormerValue;
    public String ecPredictedValue;
    public String ecPublishedValue;
}
