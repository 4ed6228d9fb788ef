/*
 * Holds one list of QK bars keyed by tradeDatePre, together with the candle and background color
 * maps each subclass passes in. add adopts the first list it gets; after that it appends only the
 * bars later than the stored last tradeDatePre and copies tradeDateNext from the new info.
 * getQkData and the date getters read that stored state.
 */
package com.nortevio.chart.dataProvider;

import com.nortevio.chart.model.QkData;
import com.nortevio.chart.model.QkDataInfo;
import com.nortevio.chart.model.QkDataList;
import com.nortevio.chart.model.QkDirectionType;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public abstract class QkDataProvider<T extends QkDataList> {
    private T qkDataList;
    ImmutableMap<QkDirectionType, Integer> colorOfCandle;
    ImmutableMap<QkDirectionType, Integer> colorOfBG;
    QkDataProvider(ImmutableMap<QkDirectionType, Integer> colorOfCandle, ImmutableMap<QkDirectionType, Integer> colorOfBG) {
        this.colorOfCandle = colorOfCandle;
        this.colorOfBG = colorOfBG;
    }

    public void setQkDataList(T qkDataList) {
        this.qkDataList = qkDataList;
    }

    /**
     * Returns null until a list is set. Otherwise it returns a copy plus one extra entry, which
     * takes the last bar's type and has tradeDateNext as its tradeDatePre. The data must be
     * non-empty, because ret.get(size - 1) throws otherwise.
     */
    public List<QkData> getQkData() {
        List<QkData> ret = null;
        if (qkDataList != null) {
            ret = new ArrayList(qkDataList.data);
            QkData info = new QkData();
            info.type = ret.get(ret.size() - 1).type;
            info.tradeDatePre = qkDataList.info.tradeDateNext;

            ret.add(info);
        }
        return ret;
    }

    public DateTime getTradeDateNext() {
        return (!isDataInitial()) ? null : qkDataList.info.tradeDateNext;
    }

    /**
     * This is the tradeDatePre of the newest stored bar.
     */
    public DateTime getLatestQueryTime() {
        return (!isDataInitial()) ? null : qkDataList.data.get(qkDataList.data.size() - 1).tradeDatePre;
    }

    public void add(T qkDataList) {
        if (isDataInitial()) {
            updateInfo(qkDataList.info);
            int endIndex = this.qkDataList.data.size() - 1;

            int index = qkDataList.data.size() - 1;
            // The scan goes back from the newest incoming bar to the one matching the stored last
            // tradeDatePre, and only the bars after it are added; with no match, all are added.
            for (; index >= 0; index--) {
                QkData quoteData = qkDataList.data.get(index);
                if (quoteData.tradeDatePre.isEqual(this.qkDataList.data.get(endIndex).tradeDatePre)) {
                    break;
                }
            }
            this.qkDataList.data.addAll(qkDataList.data.subList(index + 1, qkDataList.data.size()));
        } else {
            setQkDataList(qkDataList);
        }
    }

    public void clear() {
        this.qkDataList = null;
    }

    public boolean isDataInitial() {
        return qkDataList != null && qkDataList.info != null && qkDataList.data != null && !qkDataList.data.isEmpty();
    }

    public ImmutableMap<QkDirectionType, Integer> getColorOfCandle() {
        return colorOfCandle;
    }

    public ImmutableMap<QkDirectionType, Integer> getColorOfBG() {
        return colorOfBG;
    }

    /**
     * Only tradeDateNext is copied, and only once data exists.
     */
    public void updateInfo(QkDataInfo info) {
        if (isDataInitial()) {
            qkDataList.info.tradeDateNext = info.tradeDateNext;
        }
    }
}
