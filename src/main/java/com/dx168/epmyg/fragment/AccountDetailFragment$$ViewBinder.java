/*
 * Binds AccountDetailFragment's view fields to the views in its inflated layout and later clears
 * them. bind looks up each view by resource id, casts it into the matching field on the target,
 * and attaches a click listener to the change-account label that forwards to changeTradeAccount.
 * unbind nulls the same nine fields, so the fragment keeps no view references after its layout is
 * gone.
 */
package com.dx168.epmyg.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

/**
 * Generic over subclasses of AccountDetailFragment, so the same field and method wiring also
 * serves any subclass instance.
 */
public class AccountDetailFragment$$ViewBinder<T extends AccountDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the quoted text names the field
    // (and, at the change-account view, the click method) in that failure message.
    view = finder.findRequiredView(source, R.id.tv_trade_account, "field 'tvTradeAccount'");
    target.tvTradeAccount = finder.castView(view, R.id.tv_trade_account, "field 'tvTradeAccount'");
    view = finder.findRequiredView(source, R.id.tv_net_value, "field 'tvNetValue'");
    target.tvNetValue = finder.castView(view, R.id.tv_net_value, "field 'tvNetValue'");
    view = finder.findRequiredView(source, R.id.tv_float_profit, "field 'tvFloatProfit'");
    target.tvFloatProfit = finder.castView(view, R.id.tv_float_profit, "field 'tvFloatProfit'");
    view = finder.findRequiredView(source, R.id.tv_trade_money, "field 'tvTradeMoney'");
    target.tvTradeMoney = finder.castView(view, R.id.tv_trade_money, "field 'tvTradeMoney'");
    view = finder.findRequiredView(source, R.id.tv_freeze_money, "field 'tvFreezeMoney'");
    target.tvFreezeMoney = finder.castView(view, R.id.tv_freeze_money, "field 'tvFreezeMoney'");
    view = finder.findRequiredView(source, R.id.tv_guarantee_money, "field 'tvGuaranteeMoney'");
    target.tvGuaranteeMoney = finder.castView(view, R.id.tv_guarantee_money, "field 'tvGuaranteeMoney'");
    view = finder.findRequiredView(source, R.id.tv_danger_rate, "field 'tvDangerRate'");
    target.tvDangerRate = finder.castView(view, R.id.tv_danger_rate, "field 'tvDangerRate'");
    view = finder.findRequiredView(source, R.id.ll_view_activation, "field 'llViewActivation'");
    target.llViewActivation = finder.castView(view, R.id.ll_view_activation, "field 'llViewActivation'");
    // This one view both fills a field and receives the click handler, so the lookup result is
    // reused for setOnClickListener below.
    view = finder.findRequiredView(source, R.id.tv_change_trade_account, "field 'tvChangeTradeAccount' and method 'changeTradeAccount'");
    target.tvChangeTradeAccount = finder.castView(view, R.id.tv_change_trade_account, "field 'tvChangeTradeAccount'");
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a rapid double tap does not open two trade login dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changeTradeAccount(p0);
      }
    });
  }

  /**
   * Clears exactly the fields set in bind; the click listener stays on the view and goes away with
   * it.
   */
  @Override public void unbind(T target) {
    target.tvTradeAccount = null;
    target.tvNetValue = null;
    target.tvFloatProfit = null;
    target.tvTradeMoney = null;
    target.tvFreezeMoney = null;
    target.tvGuaranteeMoney = null;
    target.tvDangerRate = null;
    target.llViewActivation = null;
    target.tvChangeTradeAccount = null;
  }
}
