/*
 * Holds one trade list reply: the parser sets the total and update time as text, and the record
 * list starts empty, so getRecords returns null only if setRecords was given null.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;
import java.util.List;

/**
 * The trade (deal) list: total count, update time and the records.
 */
public class ReportResponse extends BaseResponse {

    private String total;
    private String updateTime;
    private List<ReportRecord> records = new ArrayList<ReportRecord>();

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setRecords(List<ReportRecord> records) {
        this.records = records;
    }

    public List<ReportRecord> getRecords() {
        return records;
    }
}
