/*
 * Binds the login layout's views onto a LoginActivity and connects four of them to its click
 * handlers; unbind clears the same eight fields. bind looks up each view by id through the Finder,
 * which fails with the given description when a required view is absent. It then casts the view to
 * the field's declared type. Clicks go through debouncing listeners, which drop further clicks
 * until the listener's posted re-enable has run, so one quick double tap reaches the handler only
 * once.
 */
package com.dx168.epmyg.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookup comes before the cast, and the same view reference is reused for the click listener
    // on the lines that follow.
    view = finder.findRequiredView(source, R.id.tab_group_view, "field 'tab_group_view'");
    target.tab_group_view = finder.castView(view, R.id.tab_group_view, "field 'tab_group_view'");
    view = finder.findRequiredView(source, R.id.et_account, "field 'et_account'");
    target.et_account = finder.castView(view, R.id.et_account, "field 'et_account'");
    view = finder.findRequiredView(source, R.id.ib_clear_account, "field 'ib_clear_account' and method 'clearAccount'");
    target.ib_clear_account = finder.castView(view, R.id.ib_clear_account, "field 'ib_clear_account'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clearAccount(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
    view = finder.findRequiredView(source, R.id.btn_forget_pwd, "field 'btn_forget_pwd' and method 'findPwd'");
    target.btn_forget_pwd = finder.castView(view, R.id.btn_forget_pwd, "field 'btn_forget_pwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.findPwd(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_open_account, "field 'll_open_account' and method 'openAccount'");
    // ll_open_account is declared as a plain View, so the found view is assigned with no cast;
    // tv_desc below is handled the same way.
    target.ll_open_account = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.openAccount(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = view;
  }

  /**
   * Nulls every field that bind assigned so the activity no longer holds the views; the click
   * listeners stay set on the views themselves.
   */
  @Override public void unbind(T target) {
    target.tab_group_view = null;
    target.et_account = null;
    target.ib_clear_account = null;
    target.et_pwd = null;
    target.btn_forget_pwd = null;
    target.btn_submit = null;
    target.ll_open_account = null;
    target.tv_desc = null;
  }
}
