/*
 * Connects the early-warning screen's layout views to the fields of MyEarlyWarningActivity and
 * hooks the save button to its click method. bind looks up each view by resource id in the given
 * source, casts it to the field's declared type and stores it on the target. unbind clears those
 * same twelve fields. bind must run after the layout exists, and unbind afterwards, once the views
 * are no longer needed.
 */
package com.dx168.epmyg.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class MyEarlyWarningActivity$$ViewBinder<T extends MyEarlyWarningActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails fast: findRequiredView throws if the id is absent from source, and castView
   * throws if the view is not assignable to the field's type. The quoted text only labels that
   * error, so fields assigned before a failing lookup stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single local view is reused for every lookup, so each assignment must come straight
    // after its own findRequiredView.
    view = finder.findRequiredView(source, R.id.tv_quote_name, "field 'tvQuoteName'");
    target.tvQuoteName = finder.castView(view, R.id.tv_quote_name, "field 'tvQuoteName'");
    view = finder.findRequiredView(source, R.id.tv_quote_price, "field 'tvQuotePrice'");
    target.tvQuotePrice = finder.castView(view, R.id.tv_quote_price, "field 'tvQuotePrice'");
    view = finder.findRequiredView(source, R.id.tv_quote_percent, "field 'tvQuotePercent'");
    target.tvQuotePercent = finder.castView(view, R.id.tv_quote_percent, "field 'tvQuotePercent'");
    view = finder.findRequiredView(source, R.id.etUpPrice, "field 'etUpPrice'");
    target.etUpPrice = finder.castView(view, R.id.etUpPrice, "field 'etUpPrice'");
    view = finder.findRequiredView(source, R.id.toggleUpPriceWarning, "field 'toggleUpPriceWarning'");
    target.toggleUpPriceWarning = finder.castView(view, R.id.toggleUpPriceWarning, "field 'toggleUpPriceWarning'");
    view = finder.findRequiredView(source, R.id.etDownPrice, "field 'etDownPrice'");
    target.etDownPrice = finder.castView(view, R.id.etDownPrice, "field 'etDownPrice'");
    view = finder.findRequiredView(source, R.id.etUpPercent, "field 'etUpPercent'");
    target.etUpPercent = finder.castView(view, R.id.etUpPercent, "field 'etUpPercent'");
    view = finder.findRequiredView(source, R.id.etDownPercent, "field 'etDownPercent'");
    target.etDownPercent = finder.castView(view, R.id.etDownPercent, "field 'etDownPercent'");
    // The description names both the field and onViewClicked, so a missing btnSave is reported
    // against both uses of the id.
    view = finder.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = finder.castView(view, R.id.btnSave, "field 'btnSave'");
    // The listener is attached to the same view just stored in btnSave. DebouncingOnClickListener
    // drops further clicks until the pending one has been handled, so rapid taps call
    // onViewClicked once. The target is captured here, which is why it is final.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
    // The remaining toggles are bound after the save button; the order only matters for which
    // fields are already set if a lookup throws.
    view = finder.findRequiredView(source, R.id.toggleDownPriceWarning, "field 'toggleDownPriceWarning'");
    target.toggleDownPriceWarning = finder.castView(view, R.id.toggleDownPriceWarning, "field 'toggleDownPriceWarning'");
    view = finder.findRequiredView(source, R.id.toggleUpPercentWarning, "field 'toggleUpPercentWarning'");
    target.toggleUpPercentWarning = finder.castView(view, R.id.toggleUpPercentWarning, "field 'toggleUpPercentWarning'");
    view = finder.findRequiredView(source, R.id.toggleDownPercentWarning, "field 'toggleDownPercentWarning'");
    target.toggleDownPercentWarning = finder.castView(view, R.id.toggleDownPercentWarning, "field 'toggleDownPercentWarning'");
  }

  /**
   * Only the fields are nulled, so the activity stops holding view references; the click listener
   * stays on btnSave and still points at the target.
   */
  @Override public void unbind(T target) {
    target.tvQuoteName = null;
    target.tvQuotePrice = null;
    target.tvQuotePercent = null;
    target.etUpPrice = null;
    target.toggleUpPriceWarning = null;
    target.etDownPrice = null;
    target.etUpPercent = null;
    target.etDownPercent = null;
    target.btnSave = null;
    target.toggleDownPriceWarning = null;
    target.toggleUpPercentWarning = null;
    target.toggleDownPercentWarning = null;
  }
}
