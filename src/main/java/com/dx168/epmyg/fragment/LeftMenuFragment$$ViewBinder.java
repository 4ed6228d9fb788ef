/*
 * Binds LeftMenuFragment's views and click handlers from a layout root and releases them again.
 * bind() runs one pass over the layout. For each id it looks up the view, stores it in the
 * fragment's field (casting it where the field is narrower than View) and, where a handler is
 * named, attaches a click listener that calls that fragment method. unbind() clears the stored
 * fields afterwards, so the fragment stops holding the view tree.
 */
package com.dx168.epmyg.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

/**
 * Typed on T so that one binder also serves subclasses of LeftMenuFragment, and it reaches their
 * package-private fields directly.
 */
public class LeftMenuFragment$$ViewBinder<T extends LeftMenuFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Ids are looked up in a fixed order and each lookup must succeed. If an id is missing, binding
   * stops at that point, and the fields assigned before it stay set while the later ones stay
   * null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is only used in the error that findRequiredView raises when the id is
    // absent from source. It names the field and/or method that needed the view.
    view = finder.findRequiredView(source, R.id.ll_unlogin, "field 'll_unlogin'");
    target.ll_unlogin = view;
    view = finder.findRequiredView(source, R.id.ll_trade_unlogin, "field 'll_trade_unlogin'");
    target.ll_trade_unlogin = view;
    view = finder.findRequiredView(source, R.id.ll_trade_login, "field 'll_trade_login'");
    target.ll_trade_login = view;
    view = finder.findRequiredView(source, R.id.ll_setting, "field 'll_setting' and method 'openSetting'");
    target.ll_setting = view;
    // DebouncingOnClickListener drops a repeat click that comes before the previous click has been
    // handled, so a double tap starts openSetting once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    // castView narrows the plain View to the field's declared type, here CircleImageView. A layout
    // view of another type fails here with the field named in the message, not with a bare
    // ClassCastException.
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_openacc_label, "field 'tv_openacc_label' and method 'openAccount'");
    target.tv_openacc_label = finder.castView(view, R.id.tv_openacc_label, "field 'tv_openacc_label'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_openacc_count, "field 'tv_openacc_count'");
    target.tv_openacc_count = finder.castView(view, R.id.tv_openacc_count, "field 'tv_openacc_count'");
    view = finder.findRequiredView(source, R.id.view_chat_rp, "field 'view_chat_rp'");
    target.view_chat_rp = view;
    view = finder.findRequiredView(source, R.id.view_ask_rp, "field 'view_ask_rp'");
    target.view_ask_rp = view;
    // The id is tv_version2 but the field and the description use tv_version. A missing or
    // mistyped view is therefore reported under the field name, not the id.
    view = finder.findRequiredView(source, R.id.tv_version2, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.tv_version2, "field 'tv_version'");
    view = finder.findRequiredView(source, R.id.tv_live_label, "field 'tv_live_label'");
    target.tv_live_label = finder.castView(view, R.id.tv_live_label, "field 'tv_live_label'");
    view = finder.findRequiredView(source, R.id.ll_live, "field 'll_live' and method 'live'");
    target.ll_live = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.live();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_readme, "field 'll_readme' and method 'readMe'");
    target.ll_readme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.readMe();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_readme, "field 'tv_readme'");
    target.tv_readme = finder.castView(view, R.id.tv_readme, "field 'tv_readme'");
    view = finder.findRequiredView(source, R.id.ll_coupon, "field 'll_coupon'");
    target.ll_coupon = view;
    view = finder.findRequiredView(source, R.id.btn_update, "field 'btn_update' and method 'onClickUpdate'");
    target.btn_update = finder.castView(view, R.id.btn_update, "field 'btn_update'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickUpdate();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_prize, "field 'll_prize' and method 'onClickPrize'");
    target.ll_prize = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickPrize();
      }
    });
    // From here on each view is only needed for its click handler. It is never stored on the
    // target, so unbind has nothing to clear for these ids.
    view = finder.findRequiredView(source, R.id.btn_regist, "method 'regist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.regist();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_hold, "method 'openHoldPosition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openHoldPosition();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_kill, "method 'showKillOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showKillOrder();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_account, "method 'showAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_today_close, "method 'todayClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.todayClose();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_trade_plan, "method 'trade_plan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.trade_plan();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_service, "method 'chat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.chat();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_ask, "method 'ask'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ask();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_activity, "method 'onClickActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_faq, "method 'faq'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.faq();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_feedback, "method 'feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feedback();
      }
    });
  }

  /**
   * Nulls exactly the 18 fields that bind assigned. The click listeners stay attached to the views
   * and keep a reference to target until the views themselves are discarded.
   */
  @Override public void unbind(T target) {
    target.ll_unlogin = null;
    target.ll_trade_unlogin = null;
    target.ll_trade_login = null;
    target.ll_setting = null;
    target.iv_head = null;
    target.tv_nickname = null;
    target.tv_openacc_label = null;
    target.tv_openacc_count = null;
    target.view_chat_rp = null;
    target.view_ask_rp = null;
    target.tv_version = null;
    target.tv_live_label = null;
    target.ll_live = null;
    target.ll_readme = null;
    target.tv_readme = null;
    target.ll_coupon = null;
    target.btn_update = null;
    target.ll_prize = null;
  }
}
