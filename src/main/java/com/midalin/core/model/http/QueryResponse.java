/*
 * Holds one clearing report reply: the server's totals kept as text, starting as empty strings,
 * and the list of records. reset lets the same object be reused without a new one. Because
 * records.clear() works in place, a list a caller took earlier through getRecords is emptied as
 * well.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;
import java.util.List;

/**
 * The clearing (deal) report: the totals as the server sends them and the records.
 */
public class QueryResponse extends BaseResponse {

    private String totalRecords = "";
    private String tradeFundsSum = "";
    private String quantitySum = "";
    private String tradeFeeSum = "";
    private String marginSum = "";
    private String closePlSum = "";
    private String realPlSum = "";
    private List<PositionRecord> records = new ArrayList<PositionRecord>();

    public void setTotalRecords(String totalRecords) {
        this.totalRecords = totalRecords;
    }

    public void setTradeFundsSum(String tradeFundsSum) {
        this.tradeFundsSum = tradeFundsSum;
    }

    public void setQuantitySum(String quantitySum) {
        this.quantitySum = quantitySum;
    }

    public void setTradeFeeSum(String tradeFeeSum) {
        this.tradeFeeSum = tradeFeeSum;
    }

    public void setMarginSum(String marginSum) {
        this.marginSum = marginSum;
    }

    public void setClosePlSum(String closePlSum) {
        this.closePlSum = closePlSum;
    }

    public void setRealPlSum(String realPlSum) {
        this.realPlSum = realPlSum;
    }

    public List<PositionRecord> getRecords() {
        return records;
    }

    /**
     * The list is kept by reference, and reset later clears this same list.
     */
    public void setRecords(List<PositionRecord> records) {
        this.records = records;
    }

    /**
     * Clears the totals and empties the records in place.
     */
    public void reset() {
        totalRecords = "";
        tradeFundsSum = "";
        quantitySum = "";
        tradeFeeSum = "";
        marginSum = "";
        closePlSum = "";
        realPlSum = "";
        // Needs a modifiable list; a list given to setRecords that rejects clear makes reset throw
        // after the totals are already cleared.
        records.clear();
    }
}
