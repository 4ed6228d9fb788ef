/*
 * Binds the fragment's list and progress views: bind finds each one by id in source and stores it
 * on the target, and unbind sets both fields back to null.
 */
package com.dx168.epmyg.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class GDQuoteFragment$$ViewBinder<T extends com.dx168.epmyg.fragment.GDQuoteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from source. Only lv_more is cast to its field
    // type; pb_more is stored as a plain View.
    view = finder.findRequiredView(source, R.id.lv_more, "field 'lv_more'");
    target.lv_more = finder.castView(view, R.id.lv_more, "field 'lv_more'");
    view = finder.findRequiredView(source, R.id.pb_more, "field 'pb_more'");
    target.pb_more = view;
  }

  @Override public void unbind(T target) {
    target.lv_more = null;
    target.pb_more = null;
  }
}
