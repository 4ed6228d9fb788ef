/*
 * Attaches the time text, direction icon and amount text views of a transfer row to the matching
 * holder fields, and nulls them on unbind. Every id must exist in the view passed as source, or
 * bind fails naming the field.
 */
package com.dx168.epmyg.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;

public class TransferAdapter$TransferViewHolder$$ViewBinder<T extends TransferAdapter.TransferViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = finder.castView(view, R.id.iv, "field 'iv'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tv_amount'");
    target.tv_amount = finder.castView(view, R.id.tv_amount, "field 'tv_amount'");
  }

  @Override public void unbind(T target) {
    target.tv_time = null;
    target.iv = null;
    target.tv_amount = null;
  }
}
