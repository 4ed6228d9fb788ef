/*
 * Connects a TradeActivity layout to the activity: thirteen views are found by id in source and
 * stored on target, and four clickable views forward taps to its handlers. The holding and
 * closed-position areas each have their own container, empty view, list and contact button, so the
 * bindings come in parallel pairs. Every lookup is required, so a missing id or wrong view type
 * stops bind with an error naming the field or method in the quoted string. unbind clears the same
 * set of fields that bind filled.
 */
package com.dx168.epmyg.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class TradeActivity$$ViewBinder<T extends TradeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_group, "field 'tab_group'");
    target.tab_group = finder.castView(view, R.id.tab_group, "field 'tab_group'");
    view = finder.findRequiredView(source, R.id.fl_deal_content, "field 'fl_deal_content'");
    // fl_deal_content and the two include views are stored as plain View with no cast check.
    target.fl_deal_content = view;
    view = finder.findRequiredView(source, R.id.include_holdposition, "field 'include_holdposition'");
    target.include_holdposition = view;
    view = finder.findRequiredView(source, R.id.include_killposition, "field 'include_killposition'");
    target.include_killposition = view;
    view = finder.findRequiredView(source, R.id.view_loading, "field 'view_loading'");
    target.view_loading = finder.castView(view, R.id.view_loading, "field 'view_loading'");
    view = finder.findRequiredView(source, R.id.view_error, "field 'view_error' and method 'viewError'");
    target.view_error = finder.castView(view, R.id.view_error, "field 'view_error'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // viewError receives the tapped view p0 rather than no argument, matching the handler's
        // signature.
        target.viewError(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_current_fund, "field 'tv_current_fund'");
    target.tv_current_fund = finder.castView(view, R.id.tv_current_fund, "field 'tv_current_fund'");
    view = finder.findRequiredView(source, R.id.tv_float_profit, "field 'tv_float_profit'");
    target.tv_float_profit = finder.castView(view, R.id.tv_float_profit, "field 'tv_float_profit'");
    view = finder.findRequiredView(source, R.id.view_empty_hold, "field 'view_empty_hold'");
    target.view_empty_hold = finder.castView(view, R.id.view_empty_hold, "field 'view_empty_hold'");
    view = finder.findRequiredView(source, R.id.view_empty_kill, "field 'view_empty_kill'");
    target.view_empty_kill = finder.castView(view, R.id.view_empty_kill, "field 'view_empty_kill'");
    view = finder.findRequiredView(source, R.id.rc_hold, "field 'rc_hold'");
    target.rc_hold = finder.castView(view, R.id.rc_hold, "field 'rc_hold'");
    view = finder.findRequiredView(source, R.id.tv_frozen, "field 'tv_frozen'");
    target.tv_frozen = finder.castView(view, R.id.tv_frozen, "field 'tv_frozen'");
    view = finder.findRequiredView(source, R.id.rc_kill, "field 'rc_kill'");
    target.rc_kill = finder.castView(view, R.id.rc_kill, "field 'rc_kill'");
    // These two views have no field; they are looked up only to attach a listener, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.contact_service_hold, "method 'contactServer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.contactServer(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.contact_service_kill, "method 'contactServer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Both contact views call the same contactServer and pass the tapped view, which is what
        // lets the handler tell the hold button from the kill button.
        target.contactServer(p0);
      }
    });
  }

  /**
   * Listeners attached in bind stay on their views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.tab_group = null;
    target.fl_deal_content = null;
    target.include_holdposition = null;
    target.include_killposition = null;
    target.view_loading = null;
    target.view_error = null;
    target.tv_current_fund = null;
    target.tv_float_profit = null;
    target.view_empty_hold = null;
    target.view_empty_kill = null;
    target.rc_hold = null;
    target.tv_frozen = null;
    target.rc_kill = null;
  }
}
