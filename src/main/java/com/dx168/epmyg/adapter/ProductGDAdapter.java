/*
 * Reuses ProductMoreAdapter unchanged under a separate class.
 */
package com.dx168.epmyg.adapter;

import android.content.Context;

public class ProductGDAdapter extends ProductMoreAdapter {

    public ProductGDAdapter(Context context) {
        super(context);
    }
}
