/*
 * Mutable value for one chart point: long and short percentages, a Joda timestamp and a people
 * count, each behind a getter and setter.
 */
package com.dx168.epmyg.bean;

import org.joda.time.DateTime;

public class BbiChart {
    private int longPercent;
    private int shortPercent;
    private DateTime dateTime;
    private long peopleNum;

    public int getLongPercent() {
        return longPercent;
    }

    public void setLongPercent(int longPercent) {
        this.longPercent = longPercent;
    }

    public int getShortPercent() {
        return shortPercent;
    }

    public void setShortPercent(int shortPercent) {
        this.shortPercent = shortPercent;
    }

    public DateTime getDateTime() {
        return dateTime;
    }

    /**
     * Takes epoch milliseconds and wraps them in a Joda DateTime in the default zone, so the
     * setter and getDateTime use different types; setDateTime(0) gives the epoch instant.
     */
    public void setDateTime(long time) {
        this.dateTime = new DateTime(time);
    }

    public long getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(long peopleNum) {
        this.peopleNum = peopleNum;
    }
}
