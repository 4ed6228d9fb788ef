/*
 * Persists ByInfo headers in tab_by_info, copying all seven fields each way so a ByInfo survives a
 * save and load with the same values; ByDbData rows point here through their info column.
 */
package com.nortevio.chart.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.nortevio.chart.model.ByInfo;

import org.joda.time.DateTime;

@Table(name = "tab_by_info")
public class ByDbInfo extends Model {
    @Column(name = "_nickname")
    public String nickname;
    @Column(name = "_period")
    public int period;
    @Column(name = "_count")
    public int count;
    @Column(name = "_name")
    public String name;
    @Column(name = "_trade_date")
    public DateTime tradeDate;
    @Column(name = "_category_id")
    public String categoryId;
    @Column(name = "_line_type")
    public String lineType;

    /**
     * Builds an unsaved row; the ActiveAndroid row id is assigned only once save() is called on
     * it.
     */
    public static ByDbInfo from(ByInfo info){
        ByDbInfo dbInfo = new ByDbInfo();
        dbInfo.period = info.period;
        dbInfo.count = info.count;
        dbInfo.nickname = info.nickname;
        dbInfo.name = info.name;
        dbInfo.tradeDate = info.tradeDate;
        dbInfo.categoryId = info.categoryId;
        dbInfo.lineType = info.lineType;
        return dbInfo;
    }

    /**
     * Returns a fresh ByInfo detached from the row, so changing its fields does not alter the
     * stored columns.
     */
    public ByInfo toByInfo(){
        ByInfo byInfo = new ByInfo();
        byInfo.period = period;
        byInfo.count = count;
        byInfo.nickname = nickname;
        byInfo.name = name;
        byInfo.tradeDate = tradeDate;
        byInfo.categoryId = categoryId;
        byInfo.lineType = lineType;
        return byInfo;
    }
}
