/*
 * SafeOnQuoteListener variant whose bound object must be an Android View.
 */
package com.dx168.quote.core;

import android.view.View;

public abstract class BindViewQuoteListener<T extends View> extends SafeOnQuoteListener<T> {
    public BindViewQuoteListener(T object) {
        super(object);
    }
}
