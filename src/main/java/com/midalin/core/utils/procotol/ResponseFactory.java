/*
 * Hands out response objects to the builders and parsers. The get methods return the session's
 * shared instances from AppCache, so a change made through one caller is seen by every other. Each
 * create method returns a fresh object per call, so two replies never share state.
 */
package com.midalin.core.utils.procotol;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.Ping;
import com.midalin.core.model.http.Pong;
import com.midalin.core.model.http.Portfolio;
import com.midalin.core.model.http.QuoteList;
import com.midalin.core.model.http.Remark;
import com.midalin.core.model.http.ResponseData;
import com.midalin.core.model.http.StatusResponse;
import com.midalin.core.model.http.TradeOrder;

/**
 * Where the builders and parsers get their response objects: the session's shared ones from
 * AppCache, and a new one per reply for the fund replies.
 */
public class ResponseFactory {

    /**
     * The login session (user id, session id, keys).
     */
    public static ResponseData getResponseData() {
        return AppCache.getInstance().getResponseData();
    }

    /**
     * The one status object kept for the session; the parser updates it in place rather than
     * replacing it.
     */
    public static StatusResponse getStatusResponse() {
        return AppCache.getInstance().getStatusResponse();
    }

    /**
     * The time of the last quote snapshot; 0 asks for every listing.
     */
    public static long getSessionTimestamp() {
        return AppCache.getInstance().getLastUpdate();
    }

    /**
     * New on every call, like the other create methods, so no earlier reply's data is carried
     * over.
     */
    public static Remark createRemark() {
        return new Remark();
    }

    public static QuoteList createQuoteList() {
        return new QuoteList();
    }

    public static TradeOrder createTradeOrder() {
        return new TradeOrder();
    }

    public static Ping createPing() {
        return new Ping();
    }

    public static Pong createPong() {
        return new Pong();
    }

    public static Portfolio createPortfolio() {
        return new Portfolio();
    }
}
