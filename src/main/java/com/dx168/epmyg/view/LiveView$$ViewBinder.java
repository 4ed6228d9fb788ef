/*
 * Binds and releases the six annotated view fields of LiveView. bind looks up each id in source
 * through the finder, which fails with a message naming the field if the view is missing, and then
 * casts the view to the field's type. unbind sets all six fields back to null. The fields are
 * assigned directly, so they must stay visible within the package.
 */
package com.dx168.epmyg.view;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class LiveView$$ViewBinder<T extends com.dx168.epmyg.view.LiveView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local variable is reused for every lookup; each found view is cast and assigned
        // before the next lookup.
        View view;
        view = finder.findRequiredView(source, R.id.video_view, "field 'video_view'");
        target.video_view = finder.castView(view, R.id.video_view, "field 'video_view'");
        view = finder.findRequiredView(source, R.id.rl_quote_container, "field 'rl_quote_container'");
        target.rl_quote_container = finder.castView(view, R.id.rl_quote_container, "field 'rl_quote_container'");
        view = finder.findRequiredView(source, R.id.tv_quote_name_live, "field 'tv_quote_name_live'");
        target.tv_quote_name_live = finder.castView(view, R.id.tv_quote_name_live, "field 'tv_quote_name_live'");
        view = finder.findRequiredView(source, R.id.tv_quote_price_live, "field 'tv_quote_price_live'");
        target.tv_quote_price_live = finder.castView(view, R.id.tv_quote_price_live, "field 'tv_quote_price_live'");
        view = finder.findRequiredView(source, R.id.tv_discuss_count, "field 'tv_discuss_count'");
        target.tv_discuss_count = finder.castView(view, R.id.tv_discuss_count, "field 'tv_discuss_count'");
        view = finder.findRequiredView(source, R.id.discuss_view, "field 'discuss_view'");
        target.discuss_view = finder.castView(view, R.id.discuss_view, "field 'discuss_view'");
    }

    /**
     * After unbind, any LiveView method that touches these fields throws, except videoviewClose,
     * which checks video_view for null.
     */
    @Override
    public void unbind(T target) {
        target.video_view = null;
        target.rl_quote_container = null;
        target.tv_quote_name_live = null;
        target.tv_quote_price_live = null;
        target.tv_discuss_count = null;
        target.discuss_view = null;
    }
}
