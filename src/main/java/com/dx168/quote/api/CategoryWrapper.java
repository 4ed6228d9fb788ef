/*
 * Pairs one Category with its latest Quote and pushes quote updates to one settable listener plus
 * a list of registered listeners. Each setQuote stamps the refresh time and tries a throttled
 * fire. Registration, setOnQuoteChangedListener and resume fire at once, ignoring the throttle.
 * pause blocks every fire until resume, which catches up only if a quote arrived since the last
 * fire.
 */
package com.dx168.quote.api;

import com.nortevio.quotation.Category;
import com.nortevio.quotation.Quote;

import java.util.ArrayList;
import java.util.List;

public class CategoryWrapper {
    private Category category;
    private Quote quote;
    private List<OnQuoteChangedListener> mOnQuoteChangedListeners = new ArrayList<>();
    /**
     * Refresh time of the quote last delivered; resume compares it with lastRefreshMillis to
     * detect quotes that were held back.
     */
    private long lastFireMillis;
    private long lastRefreshMillis;
    private OnQuoteChangedListener mOnQuoteChangedListener;
    private boolean stop;
    /**
     * Minimum gap in milliseconds between throttled fires.
     */
    private int refreshInterval = 2000;

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Quote getQuote() {
        return quote;
    }

    public void setQuote(Quote q) {
        lastRefreshMillis = System.currentTimeMillis();
        this.quote = q;
        fireQuoteChangedEvent(false);
    }

    /**
     * The realtime fire notifies every registered listener, not only the new one, so each gets the
     * current quote again.
     */
    public void registerOnQuoteChangedListener(OnQuoteChangedListener listener) {
        if (listener != null) {
            if (!mOnQuoteChangedListeners.contains(listener)) {
                mOnQuoteChangedListeners.add(listener);
            }
            fireQuoteChangedEvent(true);
        }
    }

    public void unregisterOnQuoteChangedListener(OnQuoteChangedListener listener) {
        if (listener != null) {
            mOnQuoteChangedListeners.remove(listener);
        }
    }

    public void setOnQuoteChangedListener(OnQuoteChangedListener listener) {
        this.mOnQuoteChangedListener = listener;
        fireQuoteChangedEvent(true);
    }

    public void destory() {
    }

    @Override
    public String toString() {
        return "CategoryWrapper{" +
                "quote=" + quote +
                ", category=" + category +
                '}';
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void pause() {
        stop = true;
    }

    public void resume() {
        stop = false;
        if (lastRefreshMillis != lastFireMillis) {
            fireQuoteChangedEvent(true);
        }
    }

    /**
     * Reads category.id, so setCategory must come before any quote or listener call that fires.
     */
    private void fireQuoteChangedEvent(boolean realtime) {
        if (stop) {
            return;
        }
        // Example with the default 2000: last fire at refresh time 10000, a quote at 11500 gives
        // 1500 and is skipped, one at 12100 gives 2100 and fires.
        if ((lastRefreshMillis - lastFireMillis) >= refreshInterval || realtime) {
            lastFireMillis = lastRefreshMillis;
            if (mOnQuoteChangedListener != null) {
                mOnQuoteChangedListener.onQuoteChanged(category.id, getQuote());
            }
            for (OnQuoteChangedListener listener : mOnQuoteChangedListeners) {
                if (listener != null) {
                    listener.onQuoteChanged(category.id, getQuote());
                }
            }
        }
    }
}
