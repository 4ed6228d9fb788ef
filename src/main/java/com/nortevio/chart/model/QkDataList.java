/*
 * Gson-mapped info plus QkData records read from the "datas" key.
 */
package com.nortevio.chart.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QkDataList {

    public QkDataInfo info;
    @SerializedName("datas")
    public List<QkData> data = new ArrayList<>(); //empty default

    /**
     * Empty when info, its tradeDateNext or the list is missing, or the list has no items, so
     * callers need not null-check each part.
     */
    public boolean isEmpty() {
        return info == null || info.tradeDateNext == null || data == null || data.isEmpty();
    }

    /**
     * Shallow: a new list over the same records, and the same info.
     */
    public QkDataList copy() {
        QkDataList ret = new QkDataList();
        ret.data = new ArrayList<>(data);
        ret.info = info;
        return ret;
    }
}
