/*
 * Plain holder for a pushed QK update; indexName defaults to "QK" and other fields start null or
 * zero.
 */
package com.nortevio.chart.model;

import org.joda.time.DateTime;

public class PushedQkData {
    public String indexName = "QK";
    public int type;
    public String sid;
    public DateTime tradeDatePre;
    public DateTime tradeDateNext;
    public String lineType;
}
