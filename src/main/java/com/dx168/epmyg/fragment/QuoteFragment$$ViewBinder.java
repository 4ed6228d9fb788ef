/*
 * Sets QuoteFragment's tab strip and pager fields from the inflated view, failing if either id is
 * missing, and unbind nulls both of them.
 */
package com.dx168.epmyg.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class QuoteFragment$$ViewBinder<T extends QuoteFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_tab, "field 'tl_tab'");
    target.tl_tab = finder.castView(view, R.id.tl_tab, "field 'tl_tab'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
  }

  @Override
  public void unbind(T target) {
    target.tl_tab = null;
    target.view_pager = null;
  }
}
