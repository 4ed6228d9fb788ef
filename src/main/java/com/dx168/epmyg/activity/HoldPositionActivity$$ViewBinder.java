/*
 * Binds HoldPositionActivity's views by resource id: it looks up three required views, casts each
 * into the matching activity field, and routes taps on the back button to the activity's back
 * method through a debouncing click listener. unbind clears only the three fields, so the back
 * button keeps its listener.
 */
package com.dx168.epmyg.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;
import com.dx168.epmyg.view.ClosePositionView;
import com.dx168.epmyg.view.LimitRevokeView;

import info.hoang8f.android.segmented.SegmentedGroup;

public class HoldPositionActivity$$ViewBinder<T extends HoldPositionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sg, "field 'sg'");
    target.sg = finder.castView(view, R.id.sg, "field 'sg'");
    view = finder.findRequiredView(source, R.id.view_close_position, "field 'view_close_position'");
    target.view_close_position = finder.castView(view, R.id.view_close_position, "field 'view_close_position'");
    view = finder.findRequiredView(source, R.id.view_limit_rmvoke, "field 'view_limit_rmvoke'");
    target.view_limit_rmvoke = finder.castView(view, R.id.view_limit_rmvoke, "field 'view_limit_rmvoke'");
    // The back button is looked up only to attach the listener and is not stored in any field.
    // Because the lookup is required, a layout without this id makes binding fail.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.back(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.sg = null;
    target.view_close_position = null;
    target.view_limit_rmvoke = null;
  }
}
