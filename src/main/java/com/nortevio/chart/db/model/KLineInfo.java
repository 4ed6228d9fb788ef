/*
 * Holds the header of one quote category in tab_kline_info and converts it to and from
 * CategoryInfo, while getDatas loads the KLineData candles that point at this row. Trade date is
 * kept as epoch milliseconds; the open and close time strings, categoryId and lineType are not set
 * by any conversion here.
 */
package com.nortevio.chart.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.nortevio.chart.model.CategoryInfo;

import java.util.List;

import org.joda.time.DateTime;

@Table(name = "tab_kline_info")
public class KLineInfo extends Model {

    @Column(name = "_nickname")
    public String nickName;
    /**
     * Holds the id copied from CategoryInfo; it is separate from the ActiveAndroid row id that
     * getId() returns.
     */
    @Column(name = "_info_id")
    public long id;
    @Column(name = "_name")
    public String name;
    @Column(name = "_pre_close")
    public float preClose;
    @Column(name = "_start")
    public int start;
    @Column(name = "_nx_trade")
    public String nxTrade;
    @Column(name = "_update_time")
    public long updateTime;
    //开盘时间
    @Column(name = "_nstart_time")
    public String nstartTime;
    //收盘时间
    @Column(name = "_nend_time")
    public String nendTime;
    @Column(name = "_trade_date")
    public long tradeDate;
    @Column(name = "_category_id")
    public String categoryId;
    @Column(name = "_line_type")
    public String lineType;

    /**
     * Queries by getId(), the row id, so the row must be saved first; candles come back oldest
     * first by their _trade_date millis.
     */
    public List<KLineData> getDatas() {
        return new Select().from(KLineData.class).where("_info=?", getId()).orderBy("_trade_date asc").execute();
    }



    /**
     * Copies every mapped field except start, which only updateData and toCategoryInfo carry.
     */
    public static KLineInfo fromCategoryInfo(CategoryInfo info){
        if(info != null){
            KLineInfo kLineInfo = new KLineInfo();
            kLineInfo.id = info.id;
            kLineInfo.name = info.name;
            kLineInfo.nickName = info.nickname;
            kLineInfo.preClose = info.preclose;
            kLineInfo.updateTime = info.updatetime;
            kLineInfo.nxTrade = info.nxtrade;
            kLineInfo.tradeDate = info.tradeDate.getMillis();
            return kLineInfo;
        }
        return null;

    }
    public CategoryInfo toCategoryInfo(){
        CategoryInfo categoryInfo = new CategoryInfo();
        categoryInfo.id = id;
        categoryInfo.name = name;
        categoryInfo.nickname = nickName;
        categoryInfo.preclose = preClose;
        categoryInfo.updatetime = updateTime;
        categoryInfo.nxtrade = nxTrade;
        categoryInfo.start = start;
        categoryInfo.tradeDate = new DateTime(tradeDate);
        return categoryInfo;
    }

    /**
     * A null argument is replaced by a fresh CategoryInfo, so the fields here take its default
     * values; tradeDate is left unchanged.
     */
    public void updateData(CategoryInfo categoryInfo){
        if(categoryInfo == null){
            categoryInfo = new CategoryInfo();
        }
        id = categoryInfo.id;
        nickName = categoryInfo.nickname;
        name = categoryInfo.name;
        preClose = categoryInfo.preclose;
        updateTime = categoryInfo.updatetime;
        nxTrade = categoryInfo.nxtrade;
        start = categoryInfo.start;
    }

}
