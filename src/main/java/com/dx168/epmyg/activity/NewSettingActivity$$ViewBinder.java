/*
 * Wires the settings screen: bind stores twelve views from the layout into NewSettingActivity
 * fields and attaches debounced click listeners that forward to five of its methods. Some ids
 * serve both a field and a click method, while ll_back, rl_cache and ll_login_out only get a
 * listener and are never stored. unbind nulls the stored fields but leaves every listener in
 * place.
 */
package com.dx168.epmyg.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class NewSettingActivity$$ViewBinder<T extends NewSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // rl_head is both kept as a field and made clickable; the description covers both so a missing
    // id names everything that depends on it.
    view = finder.findRequiredView(source, R.id.rl_head, "field 'rl_head' and method 'upLoadImage'");
    target.rl_head = finder.castView(view, R.id.rl_head, "field 'rl_head'");
    // A tap on the head row calls upLoadImage; rapid repeat taps are dropped by the debouncing
    // listener until the first is handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.upLoadImage();
        }
      });
    view = finder.findRequiredView(source, R.id.img_head, "field 'img_head'");
    target.img_head = finder.castView(view, R.id.img_head, "field 'img_head'");
    view = finder.findRequiredView(source, R.id.tv_describe, "field 'tv_describe'");
    target.tv_describe = finder.castView(view, R.id.tv_describe, "field 'tv_describe'");
    view = finder.findRequiredView(source, R.id.img_head_point, "field 'img_head_point'");
    target.img_head_point = finder.castView(view, R.id.img_head_point, "field 'img_head_point'");
    // Same pattern as rl_head: rl_name is stored and a click calls nickName.
    view = finder.findRequiredView(source, R.id.rl_name, "field 'rl_name' and method 'nickName'");
    target.rl_name = finder.castView(view, R.id.rl_name, "field 'rl_name'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.nickName();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.img_name_point, "field 'img_name_point'");
    target.img_name_point = finder.castView(view, R.id.img_name_point, "field 'img_name_point'");
    view = finder.findRequiredView(source, R.id.ll_bound, "field 'll_bound'");
    target.ll_bound = finder.castView(view, R.id.ll_bound, "field 'll_bound'");
    view = finder.findRequiredView(source, R.id.tv_wechat_type, "field 'tv_wechat_type'");
    target.tv_wechat_type = finder.castView(view, R.id.tv_wechat_type, "field 'tv_wechat_type'");
    view = finder.findRequiredView(source, R.id.tv_wechat_message, "field 'tv_wechat_message'");
    target.tv_wechat_message = finder.castView(view, R.id.tv_wechat_message, "field 'tv_wechat_message'");
    view = finder.findRequiredView(source, R.id.img_wechat_point, "field 'img_wechat_point'");
    target.img_wechat_point = finder.castView(view, R.id.img_wechat_point, "field 'img_wechat_point'");
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'tv_cache'");
    target.tv_cache = finder.castView(view, R.id.tv_cache, "field 'tv_cache'");
    // ll_back is only looked up to attach a listener, so there is no castView and no field to
    // clear in unbind.
    view = finder.findRequiredView(source, R.id.ll_back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back();
        }
      });
    // The cache row only triggers clear; the size text itself lives in tv_cache, bound separately
    // above.
    view = finder.findRequiredView(source, R.id.rl_cache, "method 'clear'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clear();
        }
      });
    // The last lookup; if ll_login_out is missing, every field above is already assigned when bind
    // throws.
    view = finder.findRequiredView(source, R.id.ll_login_out, "method 'loginOut'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.loginOut();
        }
      });
  }

  /**
   * The three listener-only views have no fields, so nothing for them appears here.
   */
  @Override public void unbind(T target) {
    target.rl_head = null;
    target.img_head = null;
    target.tv_describe = null;
    target.img_head_point = null;
    target.rl_name = null;
    target.tv_name = null;
    target.img_name_point = null;
    target.ll_bound = null;
    target.tv_wechat_type = null;
    target.tv_wechat_message = null;
    target.img_wechat_point = null;
    target.tv_cache = null;
  }
}
