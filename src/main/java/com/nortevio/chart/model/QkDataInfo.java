/*
 * Gson-mapped info with a nickname and a date read from "tradedatenext".
 */
package com.nortevio.chart.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class QkDataInfo {
    public String nickname;
    @SerializedName("tradedatenext")
    public DateTime tradeDateNext;
}
