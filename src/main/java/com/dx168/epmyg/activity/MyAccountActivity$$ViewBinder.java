/*
 * Binds the segmented group to the activity's `sg` field and attaches a debounced click listener
 * to the error view that calls `viewError`.
 */
package com.dx168.epmyg.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class MyAccountActivity$$ViewBinder<T extends MyAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sg, "field 'sg'");
    target.sg = finder.castView(view, R.id.sg, "field 'sg'");
    view = finder.findRequiredView(source, R.id.view_error, "method 'viewError'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewError(p0);
      }
    });
  }

  /**
   * Only the field is cleared here, and the click listener stays attached to the error view.
   */
  @Override public void unbind(T target) {
    target.sg = null;
  }
}
