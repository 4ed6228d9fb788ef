/*
 * Maps an index name to its shared QkDataHelper: "QK" to the QK line helper and "QKT" to the QKT
 * helper; any other name throws IllegalStateException.
 */
package com.nortevio.chart.db;

public class QkDataHelperFactory {

    public static QkDataHelper get(String indexName) {
        QkDataHelper helper;
        // A null indexName throws NullPointerException from the string switch.
        switch (indexName) {
            case "QK":
                helper = QKLineDataHelper.getInstance();
                break;
            case "QKT":
                helper = QKTuDataHelper.getInstance();
                break;
            default:
                throw new IllegalStateException("QkDataHelperFactor do not support the index:" + indexName);
        }
        return helper;
    }
}
