/*
 * Gson-mapped category metadata, reading trade date and next start time from "tradedate" and
 * "nstarttime"; other fields map by their own names.
 */
package com.nortevio.chart.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class CategoryInfo {
    public String name;
    public String nickname;
    public float preclose;
    public int start;
    public String nxtrade;
    @SerializedName("tradedate")
    public DateTime tradeDate;
    @SerializedName("nstarttime")
    public DateTime nextStartTime;
    public long id;
    public long updatetime;
}
