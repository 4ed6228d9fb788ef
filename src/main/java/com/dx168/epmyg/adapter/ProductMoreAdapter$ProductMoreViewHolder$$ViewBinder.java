/*
 * ButterKnife binder for ProductMoreViewHolder: bind finds the required quote_view in the row and
 * casts it into quoteView, failing if the view is absent, and unbind clears that reference.
 */
package com.dx168.epmyg.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;
import com.dx168.epmyg.view.ProductMoreQuoteView;

public class ProductMoreAdapter$ProductMoreViewHolder$$ViewBinder<T extends ProductMoreAdapter.ProductMoreViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.quote_view, "field 'quoteView'");
        target.quoteView = finder.castView(view, R.id.quote_view, "field 'quoteView'");
    }

    @Override public void unbind(T target) {
        target.quoteView = null;
    }
}
