/*
 * One Gson-mapped record per trade date with a longshort int and two float bounds.
 */
package com.nortevio.chart.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class ByData {
    @SerializedName("tradedate")
    public DateTime tradeDate;
    @SerializedName("longshort")
    public int longShort;
    public float bound1;
    public float bound2;
}
