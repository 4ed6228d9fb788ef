/*
 * Holds one calendar event as texts only: country, time, importance, title and the previous,
 * forecast and released values.
 */
package com.dx168.epmyg.bean;

/**
 * One event of the economic calendar; values are texts with their unit, e.g. "3.5%".
 */
public class EconomyInfoBean {

    private String country;
    /**
     * Kept as the server's text; no parsing or time-zone conversion is done here.
     */
    private String time;
    /**
     * "高", "中" or "低".
     */
    private String importance;
    /**
     * Starts with the country name, which the list strips.
     */
    private String title;
    private String frontValue;
    private String predictedValue;
    private String publishedValue;

    public String getCountry() {
        return country;
    }

    public String getTime() {
        return time;
    }

    public String getImportance() {
        return importance;
    }

    public String getTitle() {
        return title;
    }

    public String getFrontValue() {
        return frontValue;
    }

    public String getPredictedValue() {
        return predictedValue;
    }

    public String getPublishedValue() {
        return publishedValue;
    }
}
