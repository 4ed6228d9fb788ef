/*
 * Binds NicknameModifyActivity's input field et and its submit button from source by id. It also
 * sets a debounced click listener on btn_submit that calls submit() without passing the view.
 * unbind clears both fields.
 */
package com.dx168.epmyg.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class NicknameModifyActivity$$ViewBinder<T extends com.dx168.epmyg.activity.NicknameModifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et, "field 'et'");
    target.et = finder.castView(view, R.id.et, "field 'et'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  /**
   * Only the references are cleared; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.et = null;
    target.btn_submit = null;
  }
}
