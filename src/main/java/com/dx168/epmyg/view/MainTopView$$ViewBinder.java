/*
 * Binds the four child views of MainTopView to its annotated fields by resource id, and releases
 * them again on unbind.
 */
package com.dx168.epmyg.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class MainTopView$$ViewBinder<T extends com.dx168.epmyg.view.MainTopView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a required one, so a layout that lacks any of these ids makes binding fail, and
   * the quoted field name is used in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.maintopbar_view, "field 'maintopbar_view'");
    target.maintopbar_view = finder.castView(view, R.id.maintopbar_view, "field 'maintopbar_view'");
    view = finder.findRequiredView(source, R.id.tabbar_view, "field 'tabbar_view'");
    target.tabbar_view = finder.castView(view, R.id.tabbar_view, "field 'tabbar_view'");
    view = finder.findRequiredView(source, R.id.livepreview_view, "field 'livepreview_view'");
    target.livepreview_view = finder.castView(view, R.id.livepreview_view, "field 'livepreview_view'");
    view = finder.findRequiredView(source, R.id.live_view, "field 'live_view'");
    target.live_view = finder.castView(view, R.id.live_view, "field 'live_view'");
  }

  /**
   * Drops every view reference held by the target; the fields are null afterwards until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.maintopbar_view = null;
    target.tabbar_view = null;
    target.livepreview_view = null;
    target.live_view = null;
  }
}
