/*
 * Wires the fragment's twelve annotated view fields to the views of an inflated layout, and clears
 * them again. bind looks up each id in the source through the finder, casts the found view to the
 * field's declared type and stores it on the target. unbind sets the same twelve fields back to
 * null. bind must run after the layout is inflated and before any field is read, and after unbind
 * every read of those fields sees null.
 */
package com.dx168.epmyg.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;
import com.dx168.epmyg.view.NumberButtonGroup;
import com.dx168.epmyg.view.PointDifference;
import com.dx168.epmyg.view.ToggleButton;
import com.dx168.epmyg.view.WeightEditView;

/**
 * Generic over the fragment class or a subclass, so one binder serves either through the target
 * parameter.
 */
public class MarketPriceFragment$$ViewBinder<T extends com.dx168.epmyg.fragment.MarketPriceFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with an error carrying the quoted description if the id is absent
    // from the source. The string only labels that message, so it names the field rather than the
    // id, for example text_one_of_two is stored in text_one_oftwo.
    view = finder.findRequiredView(source, R.id.addCut_view, "field 'add_cut_view'");
    target.add_cut_view = finder.castView(view, R.id.addCut_view, "field 'add_cut_view'");
    view = finder.findRequiredView(source, R.id.ensure_price, "field 'ensure_price'");
    target.ensure_price = finder.castView(view, R.id.ensure_price, "field 'ensure_price'");
    view = finder.findRequiredView(source, R.id.text_all, "field 'text_all'");
    target.text_all = finder.castView(view, R.id.text_all, "field 'text_all'");
    view = finder.findRequiredView(source, R.id.text_one_of_two, "field 'text_one_oftwo'");
    target.text_one_oftwo = finder.castView(view, R.id.text_one_of_two, "field 'text_one_oftwo'");
    view = finder.findRequiredView(source, R.id.text_one_of_four, "field 'text_one_offour'");
    target.text_one_offour = finder.castView(view, R.id.text_one_of_four, "field 'text_one_offour'");
    view = finder.findRequiredView(source, R.id.prepare_money, "field 'prepare_money'");
    target.prepare_money = finder.castView(view, R.id.prepare_money, "field 'prepare_money'");
    view = finder.findRequiredView(source, R.id.most_weight, "field 'most_weight'");
    target.most_weight = finder.castView(view, R.id.most_weight, "field 'most_weight'");
    view = finder.findRequiredView(source, R.id.difference_point, "field 'point_difference'");
    target.point_difference = finder.castView(view, R.id.difference_point, "field 'point_difference'");
    view = finder.findRequiredView(source, R.id.stopwin_button, "field 'stopwinButton'");
    target.stopwinButton = finder.castView(view, R.id.stopwin_button, "field 'stopwinButton'");
    view = finder.findRequiredView(source, R.id.ll_change_weight, "field 'll_change_weight'");
    target.ll_change_weight = finder.castView(view, R.id.ll_change_weight, "field 'll_change_weight'");
    view = finder.findRequiredView(source, R.id.nbg, "field 'nbg'");
    target.nbg = finder.castView(view, R.id.nbg, "field 'nbg'");
    view = finder.findRequiredView(source, R.id.service_fee, "field 'service_fee'");
    target.service_fee = finder.castView(view, R.id.service_fee, "field 'service_fee'");
  }

  /**
   * Nulls exactly the fields bind set, so the fragment holds no references to views of a discarded
   * layout.
   */
  @Override public void unbind(T target) {
    target.add_cut_view = null;
    target.ensure_price = null;
    target.text_all = null;
    target.text_one_oftwo = null;
    target.text_one_offour = null;
    target.prepare_money = null;
    target.most_weight = null;
    target.point_difference = null;
    target.stopwinButton = null;
    target.ll_change_weight = null;
    target.nbg = null;
    target.service_fee = null;
  }
}
