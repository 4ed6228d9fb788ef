/*
 * Binds the list, tab indicator and pager views of the MyOptionalActivity layout into its fields
 * by resource id, with no click handlers, and clears them again in unbind. Any missing id or wrong
 * view type makes bind throw.
 */
package com.dx168.epmyg.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class MyOptionalActivity$$ViewBinder<T extends MyOptionalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_my_optional, "field 'lvMyOptional'");
    target.lvMyOptional = finder.castView(view, R.id.lv_my_optional, "field 'lvMyOptional'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_indicator, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.id_stickynavlayout_indicator, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.id_stickynavlayout_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.id_stickynavlayout_viewpager, "field 'viewPager'");
  }

  /**
   * Nulls exactly the three fields set in bind so the activity keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.lvMyOptional = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
