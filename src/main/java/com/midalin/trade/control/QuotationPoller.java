/*
 * A single shared instance, reached through getInstance, sends one round of quote requests over
 * the HttpSender it is given. Both packets go out together or not at all, depending on the
 * subscription manager's started flag, and each carries the session id and a reference constant of
 * V3TradeQuotationService.
 */
package com.midalin.trade.control;

import com.midalin.core.control.SubscriptionManager;
import com.midalin.core.model.cache.AppCache;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.trade.service.V3TradeQuotationService;

/**
 * One quote poll: asks the trade server which listings changed since the last snapshot, and for
 * the prices of the subscribed codes. The price request is sent only when the previous one has
 * been answered (the quote service then clears the subscription's started flag).
 */
public class QuotationPoller {

    private static final QuotationPoller instance = new QuotationPoller();

    private QuotationPoller() {
    }

    public static QuotationPoller getInstance() {
        return instance;
    }

    public void pollQuotes(HttpSender conn) {
        SubscriptionManager subscriptions = SubscriptionManager.getInstance();
        // When tryStart returns true nothing is sent, neither the session packet nor the price
        // request.
        if (subscriptions.tryStart()) {
            return;
        }
        conn.sendAsyncBinary(ProtocolPacker.buildSessionPacket(), AppConfig.sessionId,
                V3TradeQuotationService.QUOTATION_REF_ALL);
        // The request lists the subscribed codes with the cache's last update time, so it asks
        // only for changes since that snapshot.
        conn.sendAsyncBinary(ProtocolPacker.buildShortListPacket(subscriptions.getSubscribeCodes(),
                AppCache.getInstance().getLastUpdate()), AppConfig.sessionId, V3TradeQuotationService.QUOTATION_REF);
    }
}
