/*
 * Query modes carrying a "gt", "lt" or null string value; NORMAL has none.
 */
package com.nortevio.chart.model;

public enum QueryType {
    FUTURE("gt"),
    NORMAL(null),
    HISTORY("lt");

    public String value;

    QueryType(String value) {
        this.value = value;
    }
}
