/*
 * Connects the ForgetPwdActivity layout to its fields and click handlers. bind looks up each
 * required view by id from source and casts it into the matching target field. It also attaches
 * debounced click listeners that forward btn_code taps to getVertifyCode and btn_submit taps to
 * modifyPwd. unbind clears the same five fields afterwards.
 */
package com.dx168.epmyg.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class ForgetPwdActivity$$ViewBinder<T extends com.dx168.epmyg.activity.ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'");
    target.et_mobile = finder.castView(view, R.id.et_mobile, "field 'et_mobile'");
    view = finder.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'getVertifyCode'");
    target.btn_code = finder.castView(view, R.id.btn_code, "field 'btn_code'");
    // The listener goes on the view just stored in btn_code, before view is reassigned to the next
    // lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getVertifyCode(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'modifyPwd'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.modifyPwd(p0);
      }
    });
  }

  /**
   * Clears only the field references; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.et_mobile = null;
    target.btn_code = null;
    target.et_code = null;
    target.et_pwd = null;
    target.btn_submit = null;
  }
}
