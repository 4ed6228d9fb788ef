/*
 * ButterKnife binder for ProductTJViewHolder: bind looks up the required quote_view in the row and
 * casts it into quoteView, failing when it is missing, and unbind drops the reference.
 */
package com.dx168.epmyg.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;
import com.dx168.epmyg.view.ProductTJQuoteView;

public class ProductTJAdapter$ProductTJViewHolder$$ViewBinder<T extends ProductTJAdapter.ProductTJViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.quote_view, "field 'quoteView'");
        target.quoteView = finder.castView(view, R.id.quote_view, "field 'quoteView'");
    }

    @Override public void unbind(T target) {
        target.quoteView = null;
    }
}
