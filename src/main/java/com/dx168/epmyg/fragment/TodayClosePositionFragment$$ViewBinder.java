/*
 * Connects the lottery image's clicks to TodayClosePositionFragment.onLotteryClick through
 * ButterKnife's debouncing listener, which drops taps that arrive in quick succession.
 */
package com.dx168.epmyg.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class TodayClosePositionFragment$$ViewBinder<T extends TodayClosePositionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_draw_lottery, "method 'onLotteryClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onLotteryClick();
        }
      });
  }

  /**
   * Nothing to clear, since no view fields are bound, only a click listener.
   */
  @Override public void unbind(T target) {
  }
}
