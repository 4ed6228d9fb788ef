/*
 * Wires LimitPriceFragment's view fields to the views of its inflated layout, and clears them
 * again. bind looks up each of twenty ids as a required view and casts it into the matching field
 * on target. unbind sets the same twenty fields back to null. ButterKnife.bind in the fragment's
 * onCreateView drives bind, so every one of these fields is null until that call has run.
 */
package com.dx168.epmyg.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;
import com.dx168.epmyg.view.NumberButtonGroup;
import com.dx168.epmyg.view.PriceEditView;
import com.dx168.epmyg.view.ToggleButton;
import com.dx168.epmyg.view.WeightEditView;

/**
 * T is bounded by LimitPriceFragment so the fields can be assigned directly. Those fields must
 * stay non-private for this class to reach them.
 */
public class LimitPriceFragment$$ViewBinder<T extends LimitPriceFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view given to ButterKnife.bind, and finder resolves every id inside it. One
   * local view reference is reused for each lookup before the cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted label names the field in the error raised when an id is missing or the view has
    // the wrong type. A layout lacking any of these ids therefore fails here at bind time, not
    // later when the field is used.
    view = finder.findRequiredView(source, R.id.ensure_price, "field 'ensure_price'");
    target.ensure_price = finder.castView(view, R.id.ensure_price, "field 'ensure_price'");
    view = finder.findRequiredView(source, R.id.limit_price_view, "field 'limit_price_view'");
    target.limit_price_view = finder.castView(view, R.id.limit_price_view, "field 'limit_price_view'");
    view = finder.findRequiredView(source, R.id.limit_price_range, "field 'limit_price_range'");
    target.limit_price_range = finder.castView(view, R.id.limit_price_range, "field 'limit_price_range'");
    // Several ids differ from their field names: addCut_view -> add_cut_view, text_one_of_two ->
    // text_one_oftwo, tv_take_profit_describe -> tvtake_profit_describe. Renaming either side
    // means changing both the id and the label string here.
    view = finder.findRequiredView(source, R.id.addCut_view, "field 'add_cut_view'");
    target.add_cut_view = finder.castView(view, R.id.addCut_view, "field 'add_cut_view'");
    view = finder.findRequiredView(source, R.id.text_all, "field 'text_all'");
    target.text_all = finder.castView(view, R.id.text_all, "field 'text_all'");
    view = finder.findRequiredView(source, R.id.text_one_of_two, "field 'text_one_oftwo'");
    target.text_one_oftwo = finder.castView(view, R.id.text_one_of_two, "field 'text_one_oftwo'");
    view = finder.findRequiredView(source, R.id.text_one_of_four, "field 'text_one_offour'");
    target.text_one_offour = finder.castView(view, R.id.text_one_of_four, "field 'text_one_offour'");
    view = finder.findRequiredView(source, R.id.most_weight, "field 'most_weight'");
    target.most_weight = finder.castView(view, R.id.most_weight, "field 'most_weight'");
    view = finder.findRequiredView(source, R.id.prepare_money, "field 'prepare_money'");
    target.prepare_money = finder.castView(view, R.id.prepare_money, "field 'prepare_money'");
    view = finder.findRequiredView(source, R.id.stop_win_view, "field 'stop_win_view'");
    target.stop_win_view = finder.castView(view, R.id.stop_win_view, "field 'stop_win_view'");
    view = finder.findRequiredView(source, R.id.stop_loss_view, "field 'stop_loss_view'");
    target.stop_loss_view = finder.castView(view, R.id.stop_loss_view, "field 'stop_loss_view'");
    view = finder.findRequiredView(source, R.id.tv_take_profit_describe, "field 'tvtake_profit_describe'");
    target.tvtake_profit_describe = finder.castView(view, R.id.tv_take_profit_describe, "field 'tvtake_profit_describe'");
    view = finder.findRequiredView(source, R.id.tv_stop_loss_describe, "field 'tv_stop_loss_describe'");
    target.tv_stop_loss_describe = finder.castView(view, R.id.tv_stop_loss_describe, "field 'tv_stop_loss_describe'");
    view = finder.findRequiredView(source, R.id.ll_take_profit, "field 'll_take_profit'");
    target.ll_take_profit = finder.castView(view, R.id.ll_take_profit, "field 'll_take_profit'");
    view = finder.findRequiredView(source, R.id.ll_stop_loss, "field 'll_stop_loss'");
    target.ll_stop_loss = finder.castView(view, R.id.ll_stop_loss, "field 'll_stop_loss'");
    view = finder.findRequiredView(source, R.id.btn_stop_loss, "field 'btn_stop_loss'");
    target.btn_stop_loss = finder.castView(view, R.id.btn_stop_loss, "field 'btn_stop_loss'");
    view = finder.findRequiredView(source, R.id.btn_take_profit, "field 'btn_take_profit'");
    target.btn_take_profit = finder.castView(view, R.id.btn_take_profit, "field 'btn_take_profit'");
    view = finder.findRequiredView(source, R.id.ll_change_weight, "field 'll_change_weight'");
    target.ll_change_weight = finder.castView(view, R.id.ll_change_weight, "field 'll_change_weight'");
    // castView takes its target type from the field being assigned, e.g. NumberButtonGroup for nbg
    // and PriceEditView for the three price editors.
    view = finder.findRequiredView(source, R.id.nbg, "field 'nbg'");
    target.nbg = finder.castView(view, R.id.nbg, "field 'nbg'");
    view = finder.findRequiredView(source, R.id.tv_service_fee, "field 'tv_service_fee'");
    target.tv_service_fee = finder.castView(view, R.id.tv_service_fee, "field 'tv_service_fee'");
  }

  /**
   * Sets each of the twenty fields bound above back to null, so the fragment stops referencing the
   * old layout's views.
   */
  @Override public void unbind(T target) {
    target.ensure_price = null;
    target.limit_price_view = null;
    target.limit_price_range = null;
    target.add_cut_view = null;
    target.text_all = null;
    target.text_one_oftwo = null;
    target.text_one_offour = null;
    target.most_weight = null;
    target.prepare_money = null;
    target.stop_win_view = null;
    target.stop_loss_view = null;
    target.tvtake_profit_describe = null;
    target.tv_stop_loss_describe = null;
    target.ll_take_profit = null;
    target.ll_stop_loss = null;
    target.btn_stop_loss = null;
    target.btn_take_profit = null;
    target.ll_change_weight = null;
    target.nbg = null;
    target.tv_service_fee = null;
  }
}
