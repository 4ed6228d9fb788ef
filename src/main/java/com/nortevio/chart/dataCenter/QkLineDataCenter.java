/*
 * Supplies the network request for "QK" index data. It calls getQkData with the category, the
 * quotation code that Constants maps from the line type, and the query time formatted by
 * formatQkQueryTime. QkDataCenter adds the scheduling and caching.
 */
package com.nortevio.chart.dataCenter;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QkDataList;

import org.joda.time.DateTime;

import rx.Observable;

public class QkLineDataCenter extends QkDataCenter {
    QkLineDataCenter(String categoryId, LineType lineType, String indexName) {
        super(categoryId, lineType, indexName);
    }

    //获取历史奇葩数据
    @Override
    protected Observable<QkDataList> getObservable(DateTime qkQueryTime) {
        return getQuoteService().getQkData(categoryId
                , Constants.LINE_TYPE_TO_QUOTATION_TYPE.get(lineType), formatQkQueryTime(qkQueryTime));
    }

}
