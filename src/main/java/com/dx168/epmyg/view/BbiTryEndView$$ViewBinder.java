/*
 * Butter Knife binder for BbiTryEndView: bind finds btn_in_money and btn_example in source and
 * sends their clicks to onClickBtnInMoney and onClickBtnExample on the target.
 */
package com.dx168.epmyg.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;

public class BbiTryEndView$$ViewBinder<T extends BbiTryEndView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // findRequiredView fails if the id is absent, and the string names the bound method in
        // that error.
        view = (View)finder.findRequiredView(source, R.id.btn_in_money, "method \'onClickBtnInMoney\'");
        // DebouncingOnClickListener drops rapid repeat clicks, so one tap opens only one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnInMoney();
            }
        });

        view = (View) finder.findRequiredView(source, R.id.btn_example, "method 'onClickBtnExample'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnExample();
            }
        });

    }

    /**
     * Left empty because bind assigns no fields on target, only listeners.
     */
    @Override
    public void unbind(T target) {

    }
}
