/*
 * Butter Knife binder for BbiTryView: bind finds btn_try and btn_example in source and sends their
 * debounced clicks to onClickBtnTry and onClickBtnExample on the target.
 */
package com.dx168.epmyg.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class BbiTryView$$ViewBinder<T extends BbiTryView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Find, cast, and implicitly cast.

        view = (View)finder.findRequiredView(source, R.id.btn_try, "method 'onClickBtnTry'");
        // The debouncing listener ignores rapid repeat taps, so onClickBtnTry starts one activity
        // or shows the dialog once per burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBtnTry();
            }
        });

        // Reuses the local variable; the first button keeps its listener because it was already
        // set.
        view = (View)finder.findRequiredView(source, R.id.btn_example, "method 'onClickBtnExample'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBtnExample();
            }
        });
    }

    /**
     * Nothing to release, because bind stores no references on target.
     */
    @Override
    public void unbind(T target) {
    }
}
