/*
 * Connects ProfileFragment's layout views to its fields and click handlers, and later clears those
 * fields. bind looks up each id under source through the Finder, casts the view into the matching
 * field, and for ids tied to a handler attaches a DebouncingOnClickListener that calls the
 * fragment method. unbind nulls only the fields; the listeners stay on the views. bind needs the
 * inflated layout, so ProfileFragment.onCreateView calls ButterKnife.bind(this, v) right after
 * obtainContentView and before it touches any field.
 */
package com.dx168.epmyg.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source. The description string names both
    // the field and the method so that the failure message says what needed the view.
    view = finder.findRequiredView(source, R.id.img_head, "field 'img_head' and method 'setting'");
    // castView turns the found View into the field's declared type, CircleImageView here, before
    // it is stored.
    target.img_head = finder.castView(view, R.id.img_head, "field 'img_head'");
    // The debouncing listener suppresses repeated taps that arrive in quick succession, so one
    // burst of taps opens the settings screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.ll_total_data, "field 'll_total_data'");
    target.ll_total_data = finder.castView(view, R.id.ll_total_data, "field 'll_total_data'");
    view = finder.findRequiredView(source, R.id.tv_total_balance, "field 'tv_total_balance'");
    target.tv_total_balance = finder.castView(view, R.id.tv_total_balance, "field 'tv_total_balance'");
    view = finder.findRequiredView(source, R.id.tv_total_profit, "field 'tv_total_profit'");
    target.tv_total_profit = finder.castView(view, R.id.tv_total_profit, "field 'tv_total_profit'");
    view = finder.findRequiredView(source, R.id.ll_acount, "field 'll_acount'");
    target.ll_acount = finder.castView(view, R.id.ll_acount, "field 'll_acount'");
    // rl_live is both stored in a field and made clickable, because ProfileFragment shows or hides
    // it when live room data arrives.
    view = finder.findRequiredView(source, R.id.rl_live, "field 'rl_live' and method 'live'");
    target.rl_live = finder.castView(view, R.id.rl_live, "field 'rl_live'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.live();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_live, "field 'tv_live'");
    target.tv_live = finder.castView(view, R.id.tv_live, "field 'tv_live'");
    view = finder.findRequiredView(source, R.id.img_ask_point, "field 'img_ask_point'");
    target.img_ask_point = finder.castView(view, R.id.img_ask_point, "field 'img_ask_point'");
    view = finder.findRequiredView(source, R.id.img_service_point, "field 'img_service_point'");
    target.img_service_point = finder.castView(view, R.id.img_service_point, "field 'img_service_point'");
    view = finder.findRequiredView(source, R.id.tv_about_name, "field 'tv_about_name'");
    target.tv_about_name = finder.castView(view, R.id.tv_about_name, "field 'tv_about_name'");
    view = finder.findRequiredView(source, R.id.img_about_point, "field 'img_about_point'");
    target.img_about_point = finder.castView(view, R.id.img_about_point, "field 'img_about_point'");
    view = finder.findRequiredView(source, R.id.img_setting_point, "field 'img_setting_point'");
    target.img_setting_point = finder.castView(view, R.id.img_setting_point, "field 'img_setting_point'");
    // rl_account and the rows that follow are bound to methods only, with no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_account, "method 'showAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAccount();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_today_close, "method 'todayClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.todayClose();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_trade_plan, "method 'tradePlan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tradePlan();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_service, "method 'chat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_ask, "method 'ask'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ask();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_activity, "method 'onClickActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_about, "method 'about'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.about();
      }
    });
    // ll_setting and img_head both route to setting(), which matches the two-id @OnClick on that
    // method.
    view = finder.findRequiredView(source, R.id.ll_setting, "method 'setting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
  }

  /**
   * Nulls exactly the thirteen fields assigned in bind. Any later use of them, for example a state
   * callback still arriving after unbind, would meet null views.
   */
  @Override
  public void unbind(T target) {
    target.img_head = null;
    target.tv_nickname = null;
    target.ll_total_data = null;
    target.tv_total_balance = null;
    target.tv_total_profit = null;
    target.ll_acount = null;
    target.rl_live = null;
    target.tv_live = null;
    target.img_ask_point = null;
    target.img_service_point = null;
    target.tv_about_name = null;
    target.img_about_point = null;
    target.img_setting_point = null;
  }
}
