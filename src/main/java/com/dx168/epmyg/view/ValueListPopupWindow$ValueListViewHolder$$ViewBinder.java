/*
 * Binds the three required views of one value-list row by id into the holder's fields, casting the
 * text and image views to their field types, and unbind sets the same three fields back to null.
 */
package com.dx168.epmyg.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class ValueListPopupWindow$ValueListViewHolder$$ViewBinder<T extends ValueListPopupWindow.ValueListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The container row is stored as a plain View with no cast.
    view = finder.findRequiredView(source, R.id.rl_container, "field 'rl_container'");
    target.rl_container = view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
  }

  @Override public void unbind(T target) {
    target.rl_container = null;
    target.tv_name = null;
    target.iv = null;
  }
}
