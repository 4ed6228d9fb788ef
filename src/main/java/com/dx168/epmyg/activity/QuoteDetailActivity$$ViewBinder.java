/*
 * Wires the views of a QuoteDetailActivity layout into its fields and hooks four clickable views
 * to its handler methods. bind looks up each id in source through the finder, casts the view where
 * the field needs a specific type, and stores it on target. unbind later clears the same ten
 * fields. bind must run after the layout exists in source, since every lookup is required and
 * fails at once if the id is absent or of the wrong type.
 */
package com.dx168.epmyg.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class QuoteDetailActivity$$ViewBinder<T extends QuoteDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted strings only label the field or method in the error that findRequiredView or
   * castView raises when a lookup fails; they do not change the lookup itself.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.quote_detailview, "field 'quoteDetailView'");
    target.quoteDetailView = finder.castView(view, R.id.quote_detailview, "field 'quoteDetailView'");
    view = finder.findRequiredView(source, R.id.trade_quotation_view, "field 'trade_quotation_view'");
    target.trade_quotation_view = finder.castView(view, R.id.trade_quotation_view, "field 'trade_quotation_view'");
    view = finder.findRequiredView(source, R.id.kline_info_view, "field 'kline_info_view'");
    target.kline_info_view = finder.castView(view, R.id.kline_info_view, "field 'kline_info_view'");
    view = finder.findRequiredView(source, R.id.ll_chart, "field 'll_chart'");
    // ll_chart is kept as a plain View, so it skips the castView type check.
    target.ll_chart = view;
    view = finder.findRequiredView(source, R.id.tv_market_close, "field 'tv_market_close'");
    target.tv_market_close = finder.castView(view, R.id.tv_market_close, "field 'tv_market_close'");
    view = finder.findRequiredView(source, R.id.btn_buy_long, "field 'btn_buy_long' and method 'onBuyLongClicked'");
    target.btn_buy_long = finder.castView(view, R.id.btn_buy_long, "field 'btn_buy_long'");
    // The debouncing listener collapses rapid repeated taps, so a double tap does not fire
    // onBuyLongClicked twice; target is final so the inner class can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBuyLongClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy_short, "field 'btn_buy_short' and method 'onBuyShortClicked'");
    target.btn_buy_short = finder.castView(view, R.id.btn_buy_short, "field 'btn_buy_short'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBuyShortClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_deal, "field 'll_deal'");
    target.ll_deal = finder.castView(view, R.id.ll_deal, "field 'll_deal'");
    view = finder.findRequiredView(source, R.id.tv_tj_trade, "field 'tv_tj_trade' and method 'onTjTradeClicked'");
    target.tv_tj_trade = finder.castView(view, R.id.tv_tj_trade, "field 'tv_tj_trade'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTjTradeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_my_early_warning, "field 'tv_my_early_warning' and method 'onSetMyEarlyWarning'");
    target.tv_my_early_warning = finder.castView(view, R.id.tv_my_early_warning, "field 'tv_my_early_warning'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSetMyEarlyWarning();
      }
    });
  }

  /**
   * This only drops the field references; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.quoteDetailView = null;
    target.trade_quotation_view = null;
    target.kline_info_view = null;
    target.ll_chart = null;
    target.tv_market_close = null;
    target.btn_buy_long = null;
    target.btn_buy_short = null;
    target.ll_deal = null;
    target.tv_tj_trade = null;
    target.tv_my_early_warning = null;
  }
}
