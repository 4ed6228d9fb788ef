/*
 * Connects QuoteDetailView's five annotated fields to views in its inflated layout through
 * ButterKnife's Finder, and unbind sets them back to null. findRequiredView gets a description of
 * each field to use in its error when an id is missing. castView then converts the found view to
 * the field's declared type.
 */
package com.dx168.epmyg.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class QuoteDetailView$$ViewBinder<T extends QuoteDetailView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each pair looks up one id and then casts the view; the quoted string names the field in
        // any failure message.
        view = finder.findRequiredView(source, R.id.back_arrow, "field 'back_arrow'");
        target.back_arrow = finder.castView(view, R.id.back_arrow, "field 'back_arrow'");
        view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left'");
        target.iv_left = finder.castView(view, R.id.iv_left, "field 'iv_left'");
        view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
        target.iv_right = finder.castView(view, R.id.iv_right, "field 'iv_right'");
        view = finder.findRequiredView(source, R.id.tv_current_category, "field 'tv_current_category'");
        target.tv_current_category = finder.castView(view, R.id.tv_current_category, "field 'tv_current_category'");
        view = finder.findRequiredView(source, R.id.ll_back, "field 'll_back'");
        target.ll_back = finder.castView(view, R.id.ll_back, "field 'll_back'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the target's view fields are null, so QuoteDetailView methods that use them
        // must not run until it is bound again.
        target.back_arrow = null;
        target.iv_left = null;
        target.iv_right = null;
        target.tv_current_category = null;
        target.ll_back = null;
    }
}
