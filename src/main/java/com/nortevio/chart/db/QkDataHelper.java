/*
 * Defines the storage operations shared by the QK and QKT helpers, each keyed by category id and
 * line type, so callers from QkDataHelperFactory can save, merge, count and reload series without
 * knowing which tables back them.
 */
package com.nortevio.chart.db;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QkDataList;

import org.joda.time.DateTime;

public interface QkDataHelper {

    int count(final String categoryId, LineType lineType);


    void saveOrUpdate(QkDataList qkDataList, String category, LineType lineType);


    DateTime getLatestQueryTime(final String categoryId, LineType lineType);

    void add(QkDataList rKuanData, String categoryId, LineType lineType);

    <T extends QkDataList> T getQkData(final String categoryId, LineType lineType);

    DateTime getTradeDateNext(final String categoryId, LineType lineType);
}
