/*
 * Gson-mapped record with an index, a direction type code and a date read from "tradedatepre"; the
 * codes match QkDirectionType values.
 */
package com.nortevio.chart.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class QkData {

    @SerializedName("tradedatepre")
    public DateTime tradeDatePre;
    public int index;
    public int type;    //up 1, shock 0, down -1
}
