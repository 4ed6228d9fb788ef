/*
 * Binds HistoryTransferActivity's empty-data view and month bar through ButterKnife, and sends
 * debounced clicks on tv_im to im. ll_no_data is stored as a plain View, so it needs no cast.
 * tv_im gets a listener but no field, so unbind clears only the two fields.
 */
package com.dx168.epmyg.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class HistoryTransferActivity$$ViewBinder<T extends com.dx168.epmyg.activity.HistoryTransferActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_no_data, "field 'll_no_data'");
    target.ll_no_data = view;
    view = finder.findRequiredView(source, R.id.month_select_bar, "field 'month_select_bar'");
    target.month_select_bar = finder.castView(view, R.id.month_select_bar, "field 'month_select_bar'");
    view = finder.findRequiredView(source, R.id.tv_im, "method 'im'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.im(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ll_no_data = null;
    target.month_select_bar = null;
  }
}
