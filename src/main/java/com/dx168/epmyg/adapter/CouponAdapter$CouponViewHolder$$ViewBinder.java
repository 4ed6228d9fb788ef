/*
 * Binds a CouponAdapter.CouponViewHolder to one coupon row. bind finds the tv_weight and
 * tv_expiry_date views by id and casts them into the holder's fields, and unbind clears both
 * references.
 */
package com.dx168.epmyg.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class CouponAdapter$CouponViewHolder$$ViewBinder<T extends CouponAdapter.CouponViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views are required, so a row layout lacking either id fails at bind time.
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight'");
    target.tv_weight = finder.castView(view, R.id.tv_weight, "field 'tv_weight'");
    view = finder.findRequiredView(source, R.id.tv_expiry_date, "field 'tv_expiry_date'");
    target.tv_expiry_date = finder.castView(view, R.id.tv_expiry_date, "field 'tv_expiry_date'");
  }

  @Override public void unbind(T target) {
    target.tv_weight = null;
    target.tv_expiry_date = null;
  }
}
