/*
 * Maps rows of tab_by_data to and from ByData values, one field per column; the info column links
 * each row to a ByDbInfo row through the ActiveAndroid Model relation.
 */
package com.nortevio.chart.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.nortevio.chart.model.ByData;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

@Table(name = "tab_by_data")
public class ByDbData extends Model {
    @Column(name = "_info")
    public ByDbInfo info;
    @Column(name = "_long_short")
    public int longShort;
    @Column(name = "_trade_date")
    public DateTime tradeDate;
    @Column(name = "_bound1")
    public float bound1;
    @Column(name = "_bound2")
    public float bound2;

    /**
     * Copies the four value fields only; info stays null, so the row has no ByDbInfo link until
     * one is assigned.
     */
    public static ByDbData from(ByData data){
        ByDbData dbData = new ByDbData();
        dbData.longShort = data.longShort;
        dbData.tradeDate = data.tradeDate;
        dbData.bound1 = data.bound1;
        dbData.bound2 = data.bound2;
        return dbData;
    }

    private ByData toByData(){
        ByData byData = new ByData();
        byData.longShort = longShort;
        byData.tradeDate = tradeDate;
        byData.bound1 = bound1;
        byData.bound2 = bound2;
        return byData;
    }

    /**
     * Converts each stored row in list order; the list must be non-null, since the for-each loop
     * dereferences it.
     */
    public static List<ByData> toByDatas(List<ByDbData> dbDataList){
        List<ByData> byDatas = new ArrayList<>();
        for(ByDbData dbData: dbDataList){
            byDatas.add(dbData.toByData());
        }
        return byDatas;
    }
}
