/*
 * Wires HoldPositionFragment to its layout. bind looks up each view by id, casts it to the field's
 * type and stores it on the fragment. It also attaches debounced click listeners that forward taps
 * to onLotteryClick and contactServer. unbind later clears the stored fields, so bind must run
 * before the fragment touches any bound view.
 */
package com.dx168.epmyg.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;
import com.dx168.epmyg.view.ErrorView;
import com.dx168.epmyg.view.LoadingView;

public class HoldPositionFragment$$ViewBinder<T extends HoldPositionFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing id fails the whole bind, and the description string names
   * the field or method that was being bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_current_fund, "field 'tv_current_fund'");
    target.tv_current_fund = finder.castView(view, R.id.tv_current_fund, "field 'tv_current_fund'");
    view = finder.findRequiredView(source, R.id.tv_float_profit, "field 'tv_float_profit'");
    target.tv_float_profit = finder.castView(view, R.id.tv_float_profit, "field 'tv_float_profit'");
    view = finder.findRequiredView(source, R.id.view_error, "field 'errorView'");
    target.errorView = finder.castView(view, R.id.view_error, "field 'errorView'");
    view = finder.findRequiredView(source, R.id.view_content, "field 'contentView'");
    // contentView is a plain View field, so the found view is stored without a cast.
    target.contentView = view;
    view = finder.findRequiredView(source, R.id.rc, "field 'rc'");
    target.rc = finder.castView(view, R.id.rc, "field 'rc'");
    view = finder.findRequiredView(source, R.id.view_loading, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.view_loading, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
    target.view_empty = finder.castView(view, R.id.view_empty, "field 'view_empty'");
    view = finder.findRequiredView(source, R.id.tv_draw_lottery_count, "field 'tv_draw_lottery_count'");
    target.tv_draw_lottery_count = finder.castView(view, R.id.tv_draw_lottery_count, "field 'tv_draw_lottery_count'");
    view = finder.findRequiredView(source, R.id.rl_draw_lottery, "field 'rl_draw_lottery'");
    target.rl_draw_lottery = finder.castView(view, R.id.rl_draw_lottery, "field 'rl_draw_lottery'");
    // The same view serves both the iv_draw_lottery field and the onLotteryClick handler, which is
    // why its description names both.
    view = finder.findRequiredView(source, R.id.iv_draw_lottery, "field 'iv_draw_lottery' and method 'onLotteryClick'");
    target.iv_draw_lottery = finder.castView(view, R.id.iv_draw_lottery, "field 'iv_draw_lottery'");
    // DebouncingOnClickListener drops further taps until its re-enable post has run, so a quick
    // double tap reaches onLotteryClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLotteryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = view;
    // contact_service is bound only for its click, so unbind has no field to clear for it.
    view = finder.findRequiredView(source, R.id.contact_service, "method 'contactServer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.contactServer(p0);
      }
    });
  }

  /**
   * Only fields are nulled here; the listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tv_current_fund = null;
    target.tv_float_profit = null;
    target.errorView = null;
    target.contentView = null;
    target.rc = null;
    target.loadingView = null;
    target.view_empty = null;
    target.tv_draw_lottery_count = null;
    target.rl_draw_lottery = null;
    target.iv_draw_lottery = null;
    target.empty_view = null;
  }
}
