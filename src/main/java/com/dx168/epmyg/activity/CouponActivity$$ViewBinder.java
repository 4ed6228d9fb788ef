/*
 * Wires CouponActivity's ten view fields to views looked up by id in the given source, and
 * attaches debounced click handlers to three buttons (draw, open account and set coupon password);
 * unbind clears the same ten fields.
 */
package com.dx168.epmyg.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class CouponActivity$$ViewBinder<T extends CouponActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout without one of these ids makes binding fail
   * with an exception instead of leaving a null field. The string names the field or method for
   * that error's message. castView is used where the field type is narrower than View; plain View
   * fields take the found view directly.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_coupon, "field 'lv_coupon'");
    target.lv_coupon = finder.castView(view, R.id.lv_coupon, "field 'lv_coupon'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tv_empty'");
    target.tv_empty = view;
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
    target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
    view = finder.findRequiredView(source, R.id.btn_draw, "field 'btn_draw' and method 'onClickDraw'");
    target.btn_draw = finder.castView(view, R.id.btn_draw, "field 'btn_draw'");
    // The listener goes on the same view just stored in btn_draw. DebouncingOnClickListener
    // ignores rapid repeat clicks and forwards the accepted click to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickDraw();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_open_account_ad, "field 'iv_open_account_ad'");
    target.iv_open_account_ad = finder.castView(view, R.id.iv_open_account_ad, "field 'iv_open_account_ad'");
    view = finder.findRequiredView(source, R.id.ll_open_account, "field 'll_open_account'");
    target.ll_open_account = view;
    view = finder.findRequiredView(source, R.id.iv_draw_hint, "field 'iv_draw_hint'");
    target.iv_draw_hint = finder.castView(view, R.id.iv_draw_hint, "field 'iv_draw_hint'");
    view = finder.findRequiredView(source, R.id.btn_open_account, "field 'btn_open_account' and method 'onClickOpenAccount'");
    target.btn_open_account = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickOpenAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_set_coupon_pwd, "field 'btn_set_coupon_pwd' and method 'onClickSetCouponPwd'");
    target.btn_set_coupon_pwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSetCouponPwd();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_pb, "field 'll_pb'");
    target.ll_pb = view;
  }

  /**
   * Nulls every field that bind set, so the activity keeps no view references after unbinding; the
   * click listeners remain on the views themselves.
   */
  @Override public void unbind(T target) {
    target.lv_coupon = null;
    target.tv_empty = null;
    target.tv_balance = null;
    target.btn_draw = null;
    target.iv_open_account_ad = null;
    target.ll_open_account = null;
    target.iv_draw_hint = null;
    target.btn_open_account = null;
    target.btn_set_coupon_pwd = null;
    target.ll_pb = null;
  }
}
