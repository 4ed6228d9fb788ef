/*
 * Connects MainExpandableView's two child panels to its layout by id. bind fails if either panel
 * is missing or of the wrong type, and unbind clears both references.
 */
package com.dx168.epmyg.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class MainExpandableView$$ViewBinder<T extends MainExpandableView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.v_closed, "field 'v_closed'");
    target.v_closed = finder.castView(view, R.id.v_closed, "field 'v_closed'");
    view = finder.findRequiredView(source, R.id.v_opened, "field 'v_opened'");
    target.v_opened = finder.castView(view, R.id.v_opened, "field 'v_opened'");
  }

  @Override
  public void unbind(T target) {
    target.v_closed = null;
    target.v_opened = null;
  }
}
