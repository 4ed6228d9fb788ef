/*
 * Binds the eight child views of a KlineInfoView and clears them again. bind looks up each id in
 * source through the finder, which treats the view as required. It then casts the view to the
 * field's declared type, and the quoted field name is passed along for the finder's error
 * messages. unbind sets the same eight fields to null, so the target stops holding the views.
 * KlineInfoView calls ButterKnife.bind(this) right after inflating its layout, so every id must
 * exist in that layout.
 */
package com.dx168.epmyg.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class KlineInfoView$$ViewBinder<T extends KlineInfoView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps: findRequiredView gets the view for the id, and castView
        // converts it to the field's type (TextView here, ImageView for the last one), both given
        // the field description.
        view = (View) finder.findRequiredView(source, R.id.tv_time_big, "field 'tv_time_big'");
        target.tv_time_big = (TextView) finder.castView(view, R.id.tv_time_big, "field 'tv_time_big'");
        view = (View) finder.findRequiredView(source, R.id.tv_time_small, "field 'tv_time_small'");
        target.tv_time_small = (TextView) finder.castView(view, R.id.tv_time_small, "field 'tv_time_small'");
        view = (View) finder.findRequiredView(source, R.id.tv_high, "field 'tv_high'");
        target.tv_high = (TextView) finder.castView(view, R.id.tv_high, "field 'tv_high'");
        view = (View) finder.findRequiredView(source, R.id.tv_low, "field 'tv_low'");
        target.tv_low = (TextView) finder.castView(view, R.id.tv_low, "field 'tv_low'");
        view = (View) finder.findRequiredView(source, R.id.tv_open, "field 'tv_open'");
        target.tv_open = (TextView) finder.castView(view, R.id.tv_open, "field 'tv_open'");
        view = (View) finder.findRequiredView(source, R.id.tv_close, "field 'tv_close'");
        target.tv_close = (TextView) finder.castView(view, R.id.tv_close, "field 'tv_close'");
        view = (View) finder.findRequiredView(source, R.id.tv_updrop_percent, "field 'tv_updrop_percent'");
        target.tv_updrop_percent = (TextView) finder.castView(view, R.id.tv_updrop_percent, "field 'tv_updrop_percent'");
        view = (View) finder.findRequiredView(source, R.id.iv_direction, "field 'iv_direction'");
        target.iv_direction = (ImageView) finder.castView(view, R.id.iv_direction, "field 'iv_direction'");
    }

    @Override
    public void unbind(T target) {
        // Every field that bind assigns is nulled here. A field added to bind needs a matching
        // line in this method.
        target.tv_time_big = null;
        target.tv_time_small = null;
        target.tv_high = null;
        target.tv_low = null;
        target.tv_open = null;
        target.tv_close = null;
        target.tv_updrop_percent = null;
        target.iv_direction = null;
    }
}
