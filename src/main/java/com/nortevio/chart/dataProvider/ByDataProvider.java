/*
 * Holds one ByDataList of bars keyed by tradeDate and gives out copies, boundary dates and
 * time-range slices of it. The list is set whole, extended at the end by append or at the front by
 * preAppend, and cleared to null. Reads first check isDataInitial, which needs a list, its info
 * and at least one bar. Static maps give an ARGB color for each QkDirectionType, for candles,
 * lines and backgrounds.
 */
package com.nortevio.chart.dataProvider;

import android.graphics.Color;

import com.nortevio.chart.model.ByData;
import com.nortevio.chart.model.ByDataList;
import com.nortevio.chart.model.QkDirectionType;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public class ByDataProvider {
    /**
     * Each color map holds only UP and DOWN; get for any other key returns null.
     */
    public static final ImmutableMap<QkDirectionType, Integer> COLOR_OF_CANDLE = new ImmutableMap.Builder<QkDirectionType, Integer>()
            .put(QkDirectionType.UP, Color.parseColor("#fff12a17"))
            .put(QkDirectionType.DOWN, Color.parseColor("#ff2de32c"))
            .build();

    public static final ImmutableMap<QkDirectionType, Integer> COLOR_OF_LINE = new ImmutableMap.Builder<QkDirectionType, Integer>()
            .put(QkDirectionType.UP, Color.parseColor("#32f12a17"))
            .put(QkDirectionType.DOWN, Color.parseColor("#322de32c"))
            .build();

    public static final ImmutableMap<QkDirectionType, Integer> COLOR_OF_BG_LINE = new ImmutableMap.Builder<QkDirectionType, Integer>()
            .put(QkDirectionType.UP, Color.parseColor("#80f12a17"))
            .put(QkDirectionType.DOWN, Color.parseColor("#802de32c"))
            .build();

    public static final ImmutableMap<QkDirectionType, Integer> COLOR_OF_BG = new ImmutableMap.Builder<QkDirectionType, Integer>()
            .put(QkDirectionType.UP, Color.parseColor("#08f12a17"))
            .put(QkDirectionType.DOWN, Color.parseColor("#082de32c"))
            .build();

    /**
     * The field is volatile, so a list swapped in by setDataList or clearData is seen by other
     * threads. append and preAppend change the list's contents in place.
     */
    protected volatile ByDataList byDataList;

    ByDataProvider() {
    }

    public void clearData() {
        this.byDataList = null;
    }

    public boolean isDataInitial() {
        return byDataList != null && byDataList.info != null && !byDataList.data.isEmpty();
    }

    public void setDataList(ByDataList byDataList) {
        this.byDataList = byDataList;
    }

    public DateTime getLastDateTime() {
        if (!isDataInitial()) {
            return null;
        } else {
            List<ByData> quoteDatas = byDataList.data;
            return quoteDatas.get(quoteDatas.size() - 1).tradeDate;
        }
    }

    public void append(ByDataList byDataList) {
        // The scan goes from the newest incoming bar back to the one whose tradeDate equals the
        // stored last bar, and only the bars after it are added. Example: stored last D3 and
        // incoming D2, D3, D4 add only D4. If no bar matches, all are added. Without data, the
        // incoming list itself becomes the stored list.
        if (isDataInitial()) {
            int endIndex = this.byDataList.data.size() - 1;

            int index = byDataList.data.size() - 1;
            for (; index >= 0; index--) {
                ByData byData = byDataList.data.get(index);
                if (byData.tradeDate.isEqual(this.byDataList.data.get(endIndex).tradeDate)) {
                    break;
                }
            }
            this.byDataList.data.addAll(byDataList.data.subList(index + 1, byDataList.data.size()));
        } else {
            setDataList(byDataList);
        }
    }

    public int getDataSize() {
        // This counts bars even when info is null, which isDataInitial would reject.
        return (byDataList == null) ? 0 : byDataList.data.size();
    }

    public List<ByData> getByDatas() {
        return (!isDataInitial()) ? Collections.<ByData>emptyList() : new ArrayList<ByData>(byDataList.data);
    }

    public void preAppend(ByDataList byDataList) {
        // Ignored until data exists. The incoming bars go in front as they are, with no check for
        // overlapping dates.
        if (isDataInitial()) {
            this.byDataList.data.addAll(0, byDataList.data);
        }
    }

    public ByData getLastData() {
        return (!isDataInitial()) ? null : byDataList.data.get(byDataList.data.size() - 1);
    }

    public DateTime getFirstDateTime() {
        return (!isDataInitial()) ? null : byDataList.data.get(0).tradeDate;
    }

    /**
     * Example with bars at 100, 200 and 300: start 150 and end 300 give indexes 1 and 2; end
     * matches exactly, so it becomes 3 and the result is [200, 300]. With end 250 the result is
     * [200]. The result is a view of a copy, not of the stored list.
     */
    public List<ByData> getByDatas(long startTime, long endTime) {
        if (!isDataInitial()) {
            return Collections.emptyList();
        }
        List<ByData> datas = getByDatas();
        int startIndex = findDataByTradeDate(startTime, datas);
        int endIndex = findDataByTradeDate(endTime, datas);
        // findDataByTradeDate never returns -1, so this check never trips.
        if (startIndex == -1 || endIndex == -1) {
            return Collections.emptyList();
        }
        if (endIndex < datas.size() && datas.get(endIndex).tradeDate.getMillis() == endTime) {
            endIndex++;
        }
        return datas.subList(startIndex, endIndex);
    }

    /**
     * A binary search on millis that needs tradeDate ascending. It returns the index of an exact
     * match, or else low, the index of the first later bar, which can equal size.
     */
    private int findDataByTradeDate(long dateTime, List<ByData> byDatas) {
        int low = 0;
        int high = byDatas.size() - 1;
        int i;
        while (high >= low) {
            i = (low + high) / 2;
            ByData byData = byDatas.get(i);
            if (byData.tradeDate.getMillis() == dateTime) return i;
            else if (byData.tradeDate.getMillis() < dateTime) low = i + 1;
            if (byData.tradeDate.getMillis() > dateTime) high = i - 1;
        }
        i = low;
        return i;
    }

    /**
     * The Integer is unboxed, so a direction missing from COLOR_OF_LINE throws
     * NullPointerException.
     */
    public static int getLineColor(QkDirectionType directionType) {
        return COLOR_OF_LINE.get(directionType);
    }
}
