/*
 * Binds the trade history screen: six views are stored on the activity, the prize icon forwards
 * taps to checkPrizes and the left query icon forwards taps to close, each passing the clicked
 * view. Every lookup is required and cast to the field's declared type. A layout that lacks an id,
 * or uses another widget class, therefore fails during bind rather than later.
 */
package com.dx168.epmyg.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class HistoryTradeQueryActivity$$ViewBinder<T extends HistoryTradeQueryActivity> implements ButterKnife.ViewBinder<T> {

  @SuppressWarnings("unchecked")
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_today_close, "field 'btnToadyClose'");
    target.btnToadyClose = finder.castView(view, R.id.btn_today_close, "field 'btnToadyClose'");
    view = finder.findRequiredView(source, R.id.btn_history_close, "field 'btnHistoryClose'");
    target.btnHistoryClose = finder.castView(view, R.id.btn_history_close, "field 'btnHistoryClose'");
    view = finder.findRequiredView(source, R.id.sg, "field 'sg'");
    target.sg = finder.castView(view, R.id.sg, "field 'sg'");
    view = finder.findRequiredView(source, R.id.fl_content, "field 'flContent'");
    target.flContent = finder.castView(view, R.id.fl_content, "field 'flContent'");
    view = finder.findRequiredView(source, R.id.tv_prize_count, "field 'tv_prize_count'");
    target.tv_prize_count = finder.castView(view, R.id.tv_prize_count, "field 'tv_prize_count'");
    // iv_prize is both kept and clickable, so one lookup feeds the field cast and the listener.
    view = finder.findRequiredView(source, R.id.iv_prize, "field 'iv_prize' and method 'checkPrizes'");
    target.iv_prize = finder.castView(view, R.id.iv_prize, "field 'iv_prize'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkPrizes(p0);
      }
    });
    // The close control has no field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.iv_left_query, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close(p0);
      }
    });
  }

  /**
   * Clears the six stored views, including sg and btnToadyClose. The two listeners are not removed
   * and still hold target.
   */
  @Override public void unbind(T target) {
    target.btnToadyClose = null;
    target.btnHistoryClose = null;
    target.sg = null;
    target.flContent = null;
    target.tv_prize_count = null;
    target.iv_prize = null;
  }
}
