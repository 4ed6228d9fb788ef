/*
 * Abstract SafeOnQuoteListener variant whose bound object must be an Android Context.
 */
package com.dx168.quote.core;

import android.content.Context;

public abstract class BindContextQuoteListener<T extends Context> extends SafeOnQuoteListener<T> {
    public BindContextQuoteListener(T object) {
        super(object);
    }
}
