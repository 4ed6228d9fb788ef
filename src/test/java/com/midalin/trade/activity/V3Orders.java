/*
 * Helpers shared by the order screens' tests. loadQuotes makes the system report the app's process
 * as being in the foreground, clears the subscription manager's started flag, starts the quote
 * service, and waits until the caches hold listing 101, goods AG and a freshly polled trade quote.
 * toast reads the latest toast's text, whether or not the toast uses the module's custom view.
 */
package com.midalin.trade.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.midalin.core.control.SubscriptionManager;
import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.Quote2;
import com.midalin.trade.R;
import com.midalin.trade.service.V3TradeQuotationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * What the order screens' tests share: the quote service the login starts (listings, goods and
 * prices), and the text of the latest toast.
 */
final class V3Orders {

    private V3Orders() {
    }

    /**
     * Starts the quote service and waits until listing 101, its goods and its price are known, the
     * price from a poll of this service (the cache keeps an earlier test's). The service polls only
     * while the app's process is not in the background, as the system reports.
     */
    static ServiceController<V3TradeQuotationService> loadQuotes() {
        Application app = RuntimeEnvironment.getApplication();
        // The ActivityManager shadow returns the list set here: a single foreground process named
        // after the app's package.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        // A quote poll an earlier test's service left unanswered would keep the next ones from going out.
        SubscriptionManager.getInstance().setStarted(false);
        AppCache cache = AppCache.getInstance();
        // Kept so the wait can tell a new poll from the cache's old entry. The comparison is by
        // identity, so a new Quote2 object passes even with equal values; when there is no earlier
        // quote, any quote passes.
        Quote2 earlier = cache.getTradeCache().getQuote("101");
        ServiceController<V3TradeQuotationService> quotes = Robolectric.buildService(V3TradeQuotationService.class).create();
        V3Module.await(() -> cache.getClientInfo().getQuote("101") != null
                && cache.getAccountCache().getGoods("AG") != null
                && cache.getTradeCache().getQuote("101") != earlier);
        return quotes;
    }

    /** The latest toast's text, also of a toast with the module's own view. */
    static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        // A custom toast view holding R.id.context is read directly; otherwise the toast's plain
        // text is used.
        if (view != null && view.findViewById(R.id.context) != null) {
            return ((TextView) view.findViewById(R.id.context)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
