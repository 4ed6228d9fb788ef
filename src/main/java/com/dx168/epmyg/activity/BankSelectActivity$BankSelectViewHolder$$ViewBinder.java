/*
 * Fills the bank row holder's tv_bank and tv_title from the item view passed as source, failing on
 * a missing or wrongly typed view. unbind nulls both fields, so the holder no longer refers to
 * those views.
 */
package com.dx168.epmyg.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class BankSelectActivity$BankSelectViewHolder$$ViewBinder<T extends BankSelectActivity.BankSelectViewHolder> implements ButterKnife.ViewBinder<T> {

  @SuppressWarnings("unchecked")
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_bank, "field 'tv_bank'");
    target.tv_bank = finder.castView(view, R.id.tv_bank, "field 'tv_bank'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override public void unbind(T target) {
    target.tv_bank = null;
    target.tv_title = null;
  }
}
