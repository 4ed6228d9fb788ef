/*
 * Gson-mapped category info plus quote records read from the "datas" key.
 */
package com.nortevio.chart.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QuoteDataList {
    public CategoryInfo info;

    @SerializedName("datas")
    public ArrayList<QuoteData> data = new ArrayList<>();

    /**
     * Shallow copy: a new list over the same QuoteData objects, and the same info.
     */
    public QuoteDataList copy(){
        QuoteDataList quoteDataList = new QuoteDataList();
        quoteDataList.data = new ArrayList<>(data);
        quoteDataList.info = info;
        return quoteDataList;
    }
}
