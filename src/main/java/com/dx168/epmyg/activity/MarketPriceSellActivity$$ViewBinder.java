/*
 * Binds the market-close screen's views and click handlers from a layout source through
 * ButterKnife's finder, then clears those references again. bind looks up each required view by
 * resource id and casts it into the matching field on the target. It also attaches debounced click
 * listeners that forward to the target's confirm, onItemClick and close methods. unbind nulls
 * every field that bind assigned. The target's fields are usable only between a bind and the next
 * unbind.
 */
package com.dx168.epmyg.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class MarketPriceSellActivity$$ViewBinder<T extends MarketPriceSellActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails when the id is absent from source. Its text argument names
     * the field or method that needed the view, so a layout missing an id reports which member
     * could not be bound.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        target.rl_title_bar = finder.castView(view = finder.findRequiredView(source, R.id.rl_title_bar, "field 'rl_title_bar'"), R.id.rl_title_bar, "field 'rl_title_bar'");
        target.tv_type = finder.castView(view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'"), R.id.tv_type, "field 'tv_type'");
        target.tv_ask_price = finder.castView(view = finder.findRequiredView(source, R.id.tv_ask_price, "field 'tv_ask_price'"), R.id.tv_ask_price, "field 'tv_ask_price'");
        target.tv_bid_price = finder.castView(view = finder.findRequiredView(source, R.id.tv_bid_price, "field 'tv_bid_price'"), R.id.tv_bid_price, "field 'tv_bid_price'");
        // The field and the id differ here: tv_gain_loss is filled from the view with id
        // tv_profit, matching the @Bind(R.id.tv_profit) on the activity field.
        target.tv_gain_loss = finder.castView(view = finder.findRequiredView(source, R.id.tv_profit, "field 'tv_gain_loss'"), R.id.tv_profit, "field 'tv_gain_loss'");
        target.tv_buy_price = finder.castView(view = finder.findRequiredView(source, R.id.tv_buy_price, "field 'tv_buy_price'"), R.id.tv_buy_price, "field 'tv_buy_price'");
        target.tv_weight = finder.castView(view = finder.findRequiredView(source, R.id.tv_weight, "field 'tv_weight'"), R.id.tv_weight, "field 'tv_weight'");
        target.et_diff_point = finder.castView(view = finder.findRequiredView(source, R.id.et_diff_point, "field 'et_diff_point'"), R.id.et_diff_point, "field 'et_diff_point'");
        target.wet_weight = finder.castView(view = finder.findRequiredView(source, R.id.wet_weight, "field 'wet_weight'"), R.id.wet_weight, "field 'wet_weight'");
        target.toggle_btn = finder.castView(view = finder.findRequiredView(source, R.id.toggle_btn, "field 'toggle_btn'"), R.id.toggle_btn, "field 'toggle_btn'");
        target.nbg = finder.castView(view = finder.findRequiredView(source, R.id.nbg, "field 'nbg'"), R.id.nbg, "field 'nbg'");
        target.ll_ygy = finder.castView(view = finder.findRequiredView(source, R.id.ll_ygy, "field 'll_ygy'"), R.id.ll_ygy, "field 'll_ygy'");
        // The local view still holds the confirm button after this assignment, so the listener set
        // on the next line goes on btn_confirm. Later lines reuse the same local for views that
        // have no field.
        target.btn_confirm = finder.castView(view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'confirm'"), R.id.btn_confirm, "field 'btn_confirm'");
        // DebouncingOnClickListener drops further clicks that arrive before the current one has
        // been handled, so a quick double tap calls confirm only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm(p0);
            }
        });
        // All three share-of-weight buttons forward to the same onItemClick, which tells them
        // apart by view id.
        view = finder.findRequiredView(source, R.id.tv_all, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_one_two, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_one_four, "method 'onItemClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Both the cancel button and the back icon go to close.
        view = finder.findRequiredView(source, R.id.btn_cancel, "method 'close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_back, "method 'close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close(p0);
            }
        });
    }

    /**
     * Only the thirteen field references are cleared. The click listeners set in bind stay
     * attached to their views.
     */
    @Override public void unbind(T target) {
        target.rl_title_bar = null;
        target.tv_type = null;
        target.tv_ask_price = null;
        target.tv_bid_price = null;
        target.tv_gain_loss = null;
        target.tv_buy_price = null;
        target.tv_weight = null;
        target.et_diff_point = null;
        target.wet_weight = null;
        target.toggle_btn = null;
        target.nbg = null;
        target.ll_ygy = null;
        target.btn_confirm = null;
    }
}
