/*
 * Gson-mapped header for ByData records, with the trade date read from the "tradedate" key.
 */
package com.nortevio.chart.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class ByInfo {
    public String categoryId;
    public String name;
    public String nickname;
    @SerializedName("tradedate")
    public DateTime tradeDate;
    public int count;
    public String lineType;
    public int period;
}
