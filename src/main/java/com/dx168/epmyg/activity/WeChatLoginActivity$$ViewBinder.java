/*
 * Binds a WeChatLoginActivity layout: seven views are found by id in source and cast onto target
 * fields, and all three buttons route taps to a single onClick handler. Each lookup is required
 * and fails with the quoted label if the id is missing or the cast does not match.
 */
package com.dx168.epmyg.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class WeChatLoginActivity$$ViewBinder<T extends WeChatLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.btn_check, "field 'btnCheck' and method 'onClick'");
    target.btnCheck = finder.castView(view, R.id.btn_check, "field 'btnCheck'");
    // btnCheck, btnClear and btnLogin share onClick, and the tapped view p0 is the only thing that
    // tells them apart there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClick'");
    target.btnClear = finder.castView(view, R.id.btn_clear, "field 'btnClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvMessageLogin and ivWechat are bound as fields only, with no click handler here.
    view = finder.findRequiredView(source, R.id.tv_message_login, "field 'tvMessageLogin'");
    target.tvMessageLogin = finder.castView(view, R.id.tv_message_login, "field 'tvMessageLogin'");
    view = finder.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat'");
    target.ivWechat = finder.castView(view, R.id.iv_wechat, "field 'ivWechat'");
  }

  /**
   * Clears all seven fields; the listeners stay attached to the buttons.
   */
  @Override public void unbind(T target) {
    target.etPhone = null;
    target.btnCheck = null;
    target.btnClear = null;
    target.etCode = null;
    target.btnLogin = null;
    target.tvMessageLogin = null;
    target.ivWechat = null;
  }
}
