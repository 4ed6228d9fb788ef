/*
 * Connects a CallMeActivity to its layout by finding each required view in the given source and
 * storing it in the matching field. It also attaches debounced click handlers to the two buttons,
 * which forward to getVertifyCode and login. unbind clears the same five fields so the activity
 * stops referencing the views.
 */
package com.dx168.epmyg.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;
import com.dx168.framework.view.CheckCodeButton;

public class CallMeActivity$$ViewBinder<T extends CallMeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so a layout
    // missing any of these five ids fails at bind time rather than with a later null field.
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'");
    target.et_mobile = finder.castView(view, R.id.et_mobile, "field 'et_mobile'");
    view = finder.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'getVertifyCode'");
    target.btn_code = finder.castView(view, R.id.btn_code, "field 'btn_code'");
    // The debouncing listener drops repeated taps that arrive before the previous click has been
    // handled, so a fast double tap sends one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getVertifyCode(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'login'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
  }

  /**
   * Click listeners stay attached to the views; only the activity's references are cleared.
   */
  @Override public void unbind(T target) {
    target.et_mobile = null;
    target.btn_code = null;
    target.et_code = null;
    target.btn_submit = null;
    target.tv_desc = null;
  }
}
