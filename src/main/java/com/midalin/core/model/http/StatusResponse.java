/*
 * Holds the heartbeat's view of the session in one long-lived object that the parser updates and
 * the screens poll. Several accessors alias one field: statusTime is read as getStatusTime,
 * getVersion, getNum and getRequestTime; lastId as getLastId, getNewOne and getResponseTime; level
 * as getStatus and getTickRate; updateTime as getUpdateTime and getLatestCommodityTime. The flags
 * levelChanged, noticeChanged and alert are raised on the writing side and lowered by the reader,
 * levelChanged through setTickRateChanged(false) and alert by isInfoDetailNeeded itself, so each
 * change is acted on once.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;
import java.util.List;

/**
 * The account status the heartbeat returns (ResponseParser.parseAccountInfo): server time, market
 * status, notice, pushed deals and the status counters. One object lives for the whole session, so
 * the parser can compare each reply with the one before; -1 marks a value not known yet.
 */
public class StatusResponse extends BaseResponse {

    /**
     * Why the session ended: 0 forced logoff, 1 kicked by another login.
     */
    public static int loginStatus;

    private long timestamp;
    private String formattedTime;
    private long statusTime = -1;
    /**
     * Starts at -1 so that the first setLevel with a real status, e.g. 0, counts as a change and
     * raises levelChanged.
     */
    private byte level = -1;
    private boolean levelChanged;
    private long expireTime;
    private String notice;
    private boolean noticeChanged;
    private int pushType;
    private List<TradeRecord> orders = new ArrayList<TradeRecord>();
    private int type = -1;
    private boolean dirty;
    /**
     * -1 until a deal id is stored; the heartbeat sends it through getResponseTime.
     */
    private long lastId = -1;
    private boolean alert;
    private long updateTime;
    private long lastCommodityTime = 1262275200000L;
    private boolean stale;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * The server time of the last reply; the status clock starts from it.
     */
    public long getTickStartTime() {
        return timestamp;
    }

    public void setFormattedTime(String formattedTime) {
        this.formattedTime = formattedTime;
    }

    /**
     * The time of the last account change the client has seen; it is kept across restarts as
     * "num".
     */
    public long getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(long statusTime) {
        this.statusTime = statusTime;
    }

    /**
     * -1 until a status is known; pushed deals are taken only after that.
     */
    public long getVersion() {
        return statusTime;
    }

    public long getNum() {
        return statusTime;
    }

    public void setNum(long num) {
        this.statusTime = num;
    }

    /**
     * The market status (TradeLabels.marketStatusLabel); a change is flagged for the status clock.
     */
    public void setLevel(byte level) {
        // The flag is only ever raised here, never lowered, so it stays true until the reader
        // calls setTickRateChanged(false); setting the same level twice leaves it unchanged.
        if (level != this.level) {
            levelChanged = true;
        }
        this.level = level;
    }

    /**
     * Widens the byte to int, so the -1 start reads back as -1.
     */
    public int getStatus() {
        return level;
    }

    public int getTickRate() {
        return level;
    }

    public boolean isTickRateChanged() {
        return levelChanged;
    }

    public void setTickRateChanged(boolean changed) {
        this.levelChanged = changed;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setNoticeChanged(boolean noticeChanged) {
        this.noticeChanged = noticeChanged;
    }

    public boolean hasNewNotice() {
        return noticeChanged;
    }

    public void setNoticePending(boolean pending) {
        // Writes the same flag as setNoticeChanged; both names set noticeChanged.
        this.noticeChanged = pending;
    }

    /**
     * Deals pushed with this reply; push type 1 says they are still to be shown.
     */
    public void setItems(List<TradeRecord> items) {
        // The given list is kept by reference and replaces the earlier deals; pushType is set to 1
        // whatever it held before.
        this.orders = items;
        this.pushType = 1;
    }

    public List<TradeRecord> getOrders() {
        return orders;
    }

    public void setOrders(List<TradeRecord> orders) {
        this.orders = orders;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    /**
     * The session's login state; 3 means another login took the session over.
     */
    public int getType() {
        return type;
    }

    /**
     * Widened from byte; before the first call getType reads -1.
     */
    public void setType(byte type) {
        this.type = type;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isKicked() {
        return dirty;
    }

    /**
     * The id of the newest deal the client has seen; kept across restarts as "newone".
     */
    public long getLastId() {
        return lastId;
    }

    public void setLastId(long lastId) {
        this.lastId = lastId;
    }

    public long getNewOne() {
        return lastId;
    }

    public void setNewOne(long newOne) {
        this.lastId = newOne;
    }

    /**
     * The heartbeat reports the status time and the deal id it has seen, so that the server
     * pushes only what is newer.
     */
    public long getRequestTime() {
        return statusTime;
    }

    public long getResponseTime() {
        return lastId;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    /**
     * True once after the account changed (see parseAccountInfo): the firm info is to be fetched
     * again.
     */
    public boolean isInfoDetailNeeded() {
        // Reading clears the flag, so a second call returns false until setAlert(true) runs again;
        // only one caller should act on it.
        boolean needed = alert;
        alert = false;
        return needed;
    }

    /**
     * The time the server's goods dictionary last changed.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getLatestCommodityTime() {
        return updateTime;
    }

    /**
     * The dictionary time the client holds; it starts at 2010-01-01, which stands for "loaded at
     * login".
     */
    public long getLastCommodityTime() {
        return lastCommodityTime;
    }

    public void setLastCommodityTime(long lastCommodityTime) {
        this.lastCommodityTime = lastCommodityTime;
    }

    /**
     * Set when the server no longer knows the session (codes 1237, 1238, 10001, 1004).
     */
    public void setStale(boolean stale) {
        this.stale = stale;
    }

    /**
     * Reads stale, which stays true once set until setStale(false) is called.
     */
    public boolean isForceLogoff() {
        return stale;
    }
}
