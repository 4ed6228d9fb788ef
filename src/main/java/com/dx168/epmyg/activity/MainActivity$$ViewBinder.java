/*
 * Connects MainActivity's view fields and click handlers to its inflated layout. bind looks up
 * each view by resource id in a fixed order, stores it in the matching field, and casts it where
 * the field has a narrower type than View. It then attaches debounced click listeners that forward
 * clicks to btn_discuss, buyLong and buyShort. unbind nulls the same fields so the target no
 * longer holds the views. It must run after the layout is set and before any code reads those
 * fields.
 */
package com.dx168.epmyg.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class MainActivity$$ViewBinder<T extends com.dx168.epmyg.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws with the quoted description when the id is
   * absent from source. A layout missing any listed id therefore fails at bind time, not later as
   * a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_main, "field 'rl_main'");
    // Fields typed as plain View take the found view directly; the other fields go through
    // castView, which reports the same description if the view's class doesn't match the field's
    // type.
    target.rl_main = view;
    view = finder.findRequiredView(source, R.id.top_bar, "field 'top_bar'");
    target.top_bar = finder.castView(view, R.id.top_bar, "field 'top_bar'");
    view = finder.findRequiredView(source, R.id.fl_mq_container, "field 'fl_mq_container'");
    target.fl_mq_container = view;
    view = finder.findRequiredView(source, R.id.quotation_view, "field 'quotation_view'");
    target.quotation_view = finder.castView(view, R.id.quotation_view, "field 'quotation_view'");
    view = finder.findRequiredView(source, R.id.rl_lv_container, "field 'rl_lv_container'");
    target.rl_lv_container = view;
    view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    view = finder.findRequiredView(source, R.id.category_pb, "field 'category_pb'");
    target.category_pb = finder.castView(view, R.id.category_pb, "field 'category_pb'");
    view = finder.findRequiredView(source, R.id.tabbar_view, "field 'tabbar_view'");
    target.tabbar_view = finder.castView(view, R.id.tabbar_view, "field 'tabbar_view'");
    view = finder.findRequiredView(source, R.id.dl, "field 'dl'");
    target.dl = finder.castView(view, R.id.dl, "field 'dl'");
    view = finder.findRequiredView(source, R.id.v_main_expandable, "field 'v_main_expandable'");
    target.v_main_expandable = finder.castView(view, R.id.v_main_expandable, "field 'v_main_expandable'");
    view = finder.findRequiredView(source, R.id.fl_slide_menu, "field 'fl_slide_menu'");
    target.fl_slide_menu = view;
    view = finder.findRequiredView(source, R.id.rl_video_container, "field 'rl_video_container'");
    target.rl_video_container = view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'video_view'");
    target.video_view = finder.castView(view, R.id.video_view, "field 'video_view'");
    view = finder.findRequiredView(source, R.id.tv_quote_name, "field 'tv_quote_name'");
    target.tv_quote_name = finder.castView(view, R.id.tv_quote_name, "field 'tv_quote_name'");
    view = finder.findRequiredView(source, R.id.tv_quote_price, "field 'tv_quote_price'");
    target.tv_quote_price = finder.castView(view, R.id.tv_quote_price, "field 'tv_quote_price'");
    view = finder.findRequiredView(source, R.id.tv_discuss_count, "field 'tv_discuss_count'");
    target.tv_discuss_count = finder.castView(view, R.id.tv_discuss_count, "field 'tv_discuss_count'");
    view = finder.findRequiredView(source, R.id.not_trade_day, "field 'not_trade_day'");
    target.not_trade_day = view;
    view = finder.findRequiredView(source, R.id.v_kline_info, "field 'v_kline_info'");
    target.v_kline_info = finder.castView(view, R.id.v_kline_info, "field 'v_kline_info'");
    view = finder.findRequiredView(source, R.id.preview_view, "field 'preview_view'");
    target.preview_view = finder.castView(view, R.id.preview_view, "field 'preview_view'");
    view = finder.findRequiredView(source, R.id.gobacklist_view, "field 'gobacklist_view'");
    target.gobacklist_view = finder.castView(view, R.id.gobacklist_view, "field 'gobacklist_view'");
    view = finder.findRequiredView(source, R.id.discuss_view, "field 'discuss_view'");
    target.discuss_view = finder.castView(view, R.id.discuss_view, "field 'discuss_view'");
    // The description names the target method rather than a field, so a missing button shows up in
    // the error as the handler it was meant for.
    view = finder.findRequiredView(source, R.id.btn_discuss, "method 'btn_discuss'");
    // DebouncingOnClickListener collapses rapid repeated clicks into one doClick. A double tap
    // therefore opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btn_discuss(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy_long, "method 'buyLong'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buyLong(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy_short, "method 'buyShort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.buyShort(p0);
      }
    });
  }

  /**
   * Only the bound fields are cleared here. The three click listeners set in bind remain on their
   * views and still point to the target.
   */
  @Override public void unbind(T target) {
    target.rl_main = null;
    target.top_bar = null;
    target.fl_mq_container = null;
    target.quotation_view = null;
    target.rl_lv_container = null;
    target.lv = null;
    target.category_pb = null;
    target.tabbar_view = null;
    target.dl = null;
    target.v_main_expandable = null;
    target.fl_slide_menu = null;
    target.rl_video_container = null;
    target.video_view = null;
    target.tv_quote_name = null;
    target.tv_quote_price = null;
    target.tv_discuss_count = null;
    target.not_trade_day = null;
    target.v_kline_info = null;
    target.preview_view = null;
    target.gobacklist_view = null;
    target.discuss_view = null;
  }
}
