/*
 * Forwards quotes to a subclass together with an object held only weakly, so the listener itself
 * does not keep that object alive.
 */
package com.dx168.quote.core;

import com.nortevio.quotation.Quote;

import java.lang.ref.WeakReference;

public abstract class SafeOnQuoteListener<T> implements OnQuoteListener {
    private WeakReference<T> weakReference;

    public SafeOnQuoteListener(T object) {
        weakReference = new WeakReference<>(object);
    }

    public T getObject() {
        T object = null;
        if (weakReference != null) {
            object = weakReference.get();
        }
        return object;
    }

    /**
     * Quotes that arrive after the object has been collected are dropped silently.
     */
    @Override
    public void onNewQuote(Quote quote) {
        T object = getObject();
        if (object != null) {
            onNewQuote(object, quote);
        }
    }

    public abstract void onNewQuote(T obj,Quote quote);
}
