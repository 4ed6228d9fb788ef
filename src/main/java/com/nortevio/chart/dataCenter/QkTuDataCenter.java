/*
 * Supplies the network request for "QKT" index data. It calls getQkTuData with the category, the
 * quotation code that Constants maps from the line type, and the query time formatted by
 * formatQkQueryTime. QkDataCenter adds the scheduling and caching.
 */
package com.nortevio.chart.dataCenter;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QkTuDataList;

import org.joda.time.DateTime;

import rx.Observable;

public class QkTuDataCenter extends QkDataCenter {

    QkTuDataCenter(String categoryId, LineType lineType, String indexName) {
        super(categoryId, lineType, indexName);
    }

    //获取历史奇葩数据
    @Override
    protected Observable<QkTuDataList> getObservable(DateTime qkQueryTime) {
        return getQuoteService().getQkTuData(categoryId
                , Constants.LINE_TYPE_TO_QUOTATION_TYPE.get(lineType), formatQkQueryTime(qkQueryTime));
    }

}
