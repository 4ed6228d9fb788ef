/*
 * Keeps process-wide static lists and one AccountInfo, which callers swap in through setters and
 * read through the getters that exist. Every setter stores the caller's reference as it is, so a
 * caller that later changes its own list also changes the cached one. AppCache.resetAll calls
 * clearAll, which puts a new empty list or a new AccountInfo in every field.
 */
package com.midalin.core.model.cache;

import com.midalin.core.model.http.AccountInfo;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.core.model.http.QuoteGroupItem;
import com.midalin.core.model.http.QuoteItem;
import com.midalin.core.model.http.QuoteSectionItem;
import com.midalin.core.model.http.ReportRecord;
import com.midalin.core.model.http.WatchlistQuote;

import java.util.ArrayList;
import java.util.List;

public class SessionCache {
    private static List<QuoteSectionItem> noticeList = new ArrayList<>();
    private static List<QuoteItem> quoteList = new ArrayList<>();

    private static List<WatchlistQuote> watchlistList = new ArrayList<>();

    private static List<GoodsItem> positionList = new ArrayList<>();
    private static List<QuoteGroupItem> basketList = new ArrayList<>();
    private static AccountInfo accountInfo = new AccountInfo();

    private static List<ReportRecord> orderBookList = new ArrayList<>();


    /**
     * Assigns fresh instances instead of calling clear, so lists handed out earlier, or passed in
     * through a setter, keep their old contents after this call.
     */
    public static void clearAll() {
        noticeList = new ArrayList<>();
        quoteList = new ArrayList<>();
        watchlistList = new ArrayList<>();
        positionList = new ArrayList<>();
        basketList = new ArrayList<>();
        accountInfo = new AccountInfo();
        orderBookList = new ArrayList<>();
    }

    public static void setAccountInfo(AccountInfo accountInfo2) {
        accountInfo = accountInfo2;
    }

    public static void setNoticeList(List<QuoteSectionItem> noticeList2) {
        noticeList = noticeList2;
    }

    public static List<WatchlistQuote> getWatchlistList() {
        return watchlistList;
    }

    public static void setQuoteList(List<QuoteItem> quoteList2) {
        quoteList = quoteList2;
    }

    public static List<GoodsItem> getPositionList() {
        return positionList;
    }

    public static void setWatchlistList(List<WatchlistQuote> watchlistList2) {
        watchlistList = watchlistList2;
    }

    public static AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public static void setPositionList(List<GoodsItem> positionList2) {
        positionList = positionList2;
    }

    public static List<ReportRecord> getOrderBookList() {
        return orderBookList;
    }

    public static void setBasketList(List<QuoteGroupItem> basketList2) {
        basketList = basketList2;
    }

    public static void setOrderBookList(List<ReportRecord> orderBookList2) {
        orderBookList = orderBookList2;
    }

}
