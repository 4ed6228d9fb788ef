/*
 * Connects a BbiView to the views of its inflated layout: bind looks up each id in the source,
 * casts it to the field's type where that type is narrower than View, and stores it in the
 * matching field, while unbind clears the same fourteen fields. BbiView's constructor triggers
 * bind through ButterKnife.bind right after inflating its layout, so every id must exist in that
 * layout or construction fails. The help icon is the one view that also gets a click handler,
 * which forwards to the target's OnClickHelp.
 */
package com.dx168.epmyg.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class BbiView$$ViewBinder<T extends BbiView> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings name the field or method being bound and appear only in the error
   * raised when an id is missing or a view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_tab_01, "field 'll_tab_01'");
    target.ll_tab_01 = view;
    view = finder.findRequiredView(source, R.id.tv_tab_01, "field 'tv_tab_01'");
    target.tv_tab_01 = finder.castView(view, R.id.tv_tab_01, "field 'tv_tab_01'");
    view = finder.findRequiredView(source, R.id.tv_tab_01_2, "field 'tv_tab_01_2'");
    target.tv_tab_01_2 = finder.castView(view, R.id.tv_tab_01_2, "field 'tv_tab_01_2'");
    view = finder.findRequiredView(source, R.id.ll_tab_02, "field 'll_tab_02'");
    target.ll_tab_02 = view;
    view = finder.findRequiredView(source, R.id.tv_tab_02, "field 'tv_tab_02'");
    target.tv_tab_02 = finder.castView(view, R.id.tv_tab_02, "field 'tv_tab_02'");
    view = finder.findRequiredView(source, R.id.tv_tab_02_2, "field 'tv_tab_02_2'");
    target.tv_tab_02_2 = finder.castView(view, R.id.tv_tab_02_2, "field 'tv_tab_02_2'");
    view = finder.findRequiredView(source, R.id.iv_help, "field 'iv_help' and method 'OnClickHelp'");
    target.iv_help = finder.castView(view, R.id.iv_help, "field 'iv_help'");
    // DebouncingOnClickListener drops a tap that arrives while a previous one is still being
    // handled, which keeps rapid taps from running OnClickHelp twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClickHelp(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pb_chart, "field 'pb_chart'");
    target.pb_chart = view;
    view = finder.findRequiredView(source, R.id.pb_bbi_chart, "field 'pb_bbi_chart'");
    target.pb_bbi_chart = view;
    view = finder.findRequiredView(source, R.id.chart_view, "field 'chart_view'");
    target.chart_view = finder.castView(view, R.id.chart_view, "field 'chart_view'");
    view = finder.findRequiredView(source, R.id.bbi_chart_view, "field 'bbi_chart_view'");
    target.bbi_chart_view = finder.castView(view, R.id.bbi_chart_view, "field 'bbi_chart_view'");
    view = finder.findRequiredView(source, R.id.tv_update_time, "field 'tv_update_time'");
    target.tv_update_time = finder.castView(view, R.id.tv_update_time, "field 'tv_update_time'");
    view = finder.findRequiredView(source, R.id.tv_long_percent, "field 'tv_long_percent'");
    target.tv_long_percent = finder.castView(view, R.id.tv_long_percent, "field 'tv_long_percent'");
    view = finder.findRequiredView(source, R.id.tv_short_percent, "field 'tv_short_percent'");
    target.tv_short_percent = finder.castView(view, R.id.tv_short_percent, "field 'tv_short_percent'");
  }

  /**
   * Nulling the fields lets the target drop its view references; the views themselves are left
   * untouched.
   */
  @Override public void unbind(T target) {
    target.ll_tab_01 = null;
    target.tv_tab_01 = null;
    target.tv_tab_01_2 = null;
    target.ll_tab_02 = null;
    target.tv_tab_02 = null;
    target.tv_tab_02_2 = null;
    target.iv_help = null;
    target.pb_chart = null;
    target.pb_bbi_chart = null;
    target.chart_view = null;
    target.bbi_chart_view = null;
    target.tv_update_time = null;
    target.tv_long_percent = null;
    target.tv_short_percent = null;
  }
}
