/*
 * Shared base for rows of qk data: it holds the index, type and previous trade date columns and
 * converts them to and from QkData, while each concrete subclass adds its own info column and
 * implements setInfo. The previous trade date is stored as epoch milliseconds with 0 meaning
 * absent.
 */
package com.nortevio.chart.db.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.nortevio.chart.model.QkData;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public abstract class QKDbData<I extends QkDbInfo> extends Model {

    @Column(name = "_index")
    public int index;

    @Column(name = "_type")
    public int type;

    @Column(name = "_trade_date_pre")
    public long tradeDatePre;

    /**
     * Creates the subclass by reflection, so T needs an accessible no-argument constructor; if
     * that fails the trace is printed and null returned. The info link is not set here.
     */
    public static <T extends QKDbData> T fromQkData(QkData qkData, Class<T> clazz) {
        T qkDb = null;
        if (qkData != null) {
            try {
                qkDb = clazz.newInstance();
                qkDb.index = qkData.index;
                qkDb.type = qkData.type;
                if (qkData.tradeDatePre != null) {
                    qkDb.tradeDatePre = qkData.tradeDatePre.getMillis();
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
        return qkDb;
    }

    public static <T extends QKDbData> List<QkData> toQkDatas(List<T> qkDbData) {
        if (qkDbData != null) {
            List<QkData> qkDataList = new ArrayList<>();
            for (T data : qkDbData) {
                qkDataList.add(data.toQkData());
            }
            return qkDataList;
        } else {
            return null;
        }
    }

    public abstract void setInfo(I info);

    public QkData toQkData() {
        QkData qkData = new QkData();
        qkData.index = index;
        qkData.type = type;
        if (tradeDatePre != 0) {
            qkData.tradeDatePre = new DateTime(tradeDatePre);
        }
        return qkData;
    }

    /**
     * A null argument is swapped for a new QkData, so index and type take its defaults and
     * tradeDatePre becomes 0.
     */
    public void updateData(QkData qkData) {
        if (qkData == null) {
            qkData = new QkData();
        }
        index = qkData.index;
        type = qkData.type;
        if (qkData.tradeDatePre != null) {
            tradeDatePre = qkData.tradeDatePre.getMillis();
        } else {
            tradeDatePre = 0;
        }

    }
}
