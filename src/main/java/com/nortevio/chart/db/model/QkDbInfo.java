/*
 * Shared base for the qk info tables, converting QkDataInfo to and from a row whose next trade
 * date is stored as epoch milliseconds, 0 meaning absent; categoryId and lineType are kept as
 * columns but no method here fills or reads them.
 */
package com.nortevio.chart.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.nortevio.chart.model.QkDataInfo;

import org.joda.time.DateTime;

public abstract class QkDbInfo extends Model {
    @Column(name = "_nick_name")
    public String nickname;
    @Column(name = "_trade_date_next")
    public long tradeDateNext;
    @Column(name = "_category_id")
    public String categoryId;
    @Column(name = "_line_type")
    public String lineType;

    /**
     * Reflection needs a no-argument constructor on T; when it fails the trace is printed and null
     * comes back, as it does for a null qkDataInfo.
     */
    public static <T extends QkDbInfo> T fromQkDataInfo(QkDataInfo qkDataInfo, Class<T> t){
        T dbInfo = null;
        if(qkDataInfo != null){
            try {
                dbInfo = t.newInstance();
                dbInfo.nickname = qkDataInfo.nickname;
                if(qkDataInfo.tradeDateNext != null){
                    dbInfo.tradeDateNext = qkDataInfo.tradeDateNext.getMillis();
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }


        }
        return dbInfo;
    }

    public QkDataInfo toQkDataInfo(){
        QkDataInfo qkDataInfo = new QkDataInfo();
        qkDataInfo.nickname = nickname;
        if(tradeDateNext != 0){
            qkDataInfo.tradeDateNext = new DateTime(tradeDateNext);
        }
        return qkDataInfo;
    }

    /**
     * Null is treated as a fresh QkDataInfo, so nickname takes its default and tradeDateNext
     * resets to 0.
     */
    public void updateData(QkDataInfo qkDataInfo){
        if(qkDataInfo == null){
            qkDataInfo = new QkDataInfo();
        }
        nickname = qkDataInfo.nickname;
        if(qkDataInfo.tradeDateNext != null){
            tradeDateNext = qkDataInfo.tradeDateNext.getMillis();
        }else{
            tradeDateNext = 0;
        }
    }
}
