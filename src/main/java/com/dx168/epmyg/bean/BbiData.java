/*
 * Holds one sample of the long/short sentiment split, its head count and its time.
 */
package com.dx168.epmyg.bean;

import org.joda.time.DateTime;

public class BbiData {
    private int longPercent;//	看多百分比
    private int shortPercent;//	看空百分比
    private DateTime dateTime;//时间
    private long peopleNum;//	人数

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

    public void setDateTime(long dateTime) {
        // Wraps the millisecond value in a Joda DateTime in the default time zone. The getter
        // returns that DateTime, not the long passed in.
        this.dateTime = new DateTime(dateTime);
    }

    public long getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(long peopleNum) {
        this.peopleNum = peopleNum;
    }
}
