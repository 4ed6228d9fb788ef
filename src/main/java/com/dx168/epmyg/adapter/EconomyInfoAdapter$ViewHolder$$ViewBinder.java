/*
 * Copies the seven row views of an economy-info item into the matching fields of
 * EconomyInfoAdapter.ViewHolder and later clears them. bind runs when the holder's constructor
 * calls ButterKnife.bind. It looks up each view by resource id in the given source and casts it to
 * the field's declared type. unbind sets all seven fields back to null, so the holder stops
 * referencing those views.
 */
package com.dx168.epmyg.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class EconomyInfoAdapter$ViewHolder$$ViewBinder<T extends EconomyInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field in that error. castView fails the same way if the view is not of the field's type, so
    // a layout change must keep each id and widget type.
    view = finder.findRequiredView(source, R.id.iv_country, "field 'ivCountry'");
    target.ivCountry = finder.castView(view, R.id.iv_country, "field 'ivCountry'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel'");
    target.tvLevel = finder.castView(view, R.id.tv_level, "field 'tvLevel'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_forecast_value, "field 'tvForecastValue'");
    target.tvForecastValue = finder.castView(view, R.id.tv_forecast_value, "field 'tvForecastValue'");
    view = finder.findRequiredView(source, R.id.tv_publish_value, "field 'tvPublishValue'");
    target.tvPublishValue = finder.castView(view, R.id.tv_publish_value, "field 'tvPublishValue'");
    view = finder.findRequiredView(source, R.id.tv_forward_value, "field 'tvForwardValue'");
    target.tvForwardValue = finder.castView(view, R.id.tv_forward_value, "field 'tvForwardValue'");
  }

  /**
   * Only the holder's references are dropped; the views themselves are not changed.
   */
  @Override public void unbind(T target) {
    target.ivCountry = null;
    target.tvTime = null;
    target.tvLevel = null;
    target.tvContent = null;
    target.tvForecastValue = null;
    target.tvPublishValue = null;
    target.tvForwardValue = null;
  }
}
