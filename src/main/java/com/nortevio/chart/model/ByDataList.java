/*
 * Gson-mapped info plus a list of ByData records read from the "datas" key.
 */
package com.nortevio.chart.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ByDataList {
    public ByInfo info;
    @SerializedName("datas")
    public List<ByData> data = new ArrayList<ByData>(); //empty default

    /**
     * New list over the same records and the same info, so the copy's list can change without
     * touching this one.
     */
    public ByDataList copy() {
        ByDataList ret = new ByDataList();
        ret.data = new ArrayList<>(data);
        ret.info = info;
        return ret;
    }
}
