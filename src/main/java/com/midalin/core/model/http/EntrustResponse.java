/*
 * The totals are kept as the text the server sent and start as empty strings rather than null. The
 * records hold one OrderDetail per row, and reset returns the object to that starting state.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;
import java.util.List;

/**
 * The holding report: the totals as the server sends them and the records.
 */
public class EntrustResponse extends BaseResponse {

    /**
     * Empty rather than null until a setter runs, and reset puts it back to empty.
     */
    private String totalRecords = "";
    private String holdQtySum = "";
    private String holdPlSum = "";
    private String holdMarginSum = "";
    private String delayFeeSum = "";
    /**
     * Starts empty so that reset and getRecords work before any reply has been set.
     */
    private List<OrderDetail> records = new ArrayList<OrderDetail>();

    public void setTotalRecords(String totalRecords) {
        this.totalRecords = totalRecords;
    }

    public void setHoldQtySum(String holdQtySum) {
        this.holdQtySum = holdQtySum;
    }

    public void setHoldPlSum(String holdPlSum) {
        this.holdPlSum = holdPlSum;
    }

    public void setHoldMarginSum(String holdMarginSum) {
        this.holdMarginSum = holdMarginSum;
    }

    public void setDelayFeeSum(String delayFeeSum) {
        this.delayFeeSum = delayFeeSum;
    }

    public List<OrderDetail> getRecords() {
        return records;
    }

    public void setRecords(List<OrderDetail> records) {
        this.records = records;
    }

    /**
     * Clears the totals and empties the records in place.
     */
    public void reset() {
        totalRecords = "";
        holdQtySum = "";
        holdPlSum = "";
        holdMarginSum = "";
        delayFeeSum = "";
        // Clears the list in place instead of replacing it, so the list passed to setRecords, and
        // any caller still holding getRecords, is emptied too.
        records.clear();
    }
}
