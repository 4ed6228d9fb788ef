/*
 * Binds the prize list screen's views into PrizeListActivity fields by resource id and routes taps
 * on the contact text to contactServer through a debounced listener. unbind nulls all four stored
 * fields and leaves the listener attached.
 */
package com.dx168.epmyg.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class PrizeListActivity$$ViewBinder<T extends PrizeListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.view_error, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.view_error, "field 'errorView'");
    // tv_contact_server is stored and clickable, so the description names both the field and
    // contactServer.
    view = finder.findRequiredView(source, R.id.tv_contact_server, "field 'tv_contact_server' and method 'contactServer'");
    target.tv_contact_server = finder.castView(view, R.id.tv_contact_server, "field 'tv_contact_server'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.contactServer();
        }
      });
    // empty_view is assigned the found view directly without castView, so any view type with this
    // id fits the field.
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = view;
  }

  @Override public void unbind(T target) {
    target.lv = null;
    target.errorView = null;
    target.tv_contact_server = null;
    target.empty_view = null;
  }
}
