/*
 * Connects TransferAccountFragment's fields and click handlers to the views of an inflated layout.
 * bind looks up each view by id in source, casts it to the field's declared type and stores it on
 * target. For clickable views it attaches a DebouncingOnClickListener that forwards the click to a
 * fragment method. unbind later sets the same fields back to null. The fragment reads none of
 * these fields until bind has run, and none after unbind.
 */
package com.dx168.epmyg.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dx168.epmyg.R;
import com.dx168.epmyg.view.ErrorView;
import com.dx168.epmyg.view.LoadingView;
import com.dx168.epmyg.view.MyAccountView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Bounding T by TransferAccountFragment lets the binder write the fragment's package-visible
 * fields directly, with no reflection.
 */
public class TransferAccountFragment$$ViewBinder<T extends TransferAccountFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup reuses the single local view, so each listener below is attached to the view found
   * on the line just before it. The quoted text names the field or method that needs the view, for
   * use in the error raised when a required id is missing from source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View to the type of the field being assigned, so a layout whose
    // element type differs from the field's type fails here, during binding.
    view = finder.findRequiredView(source, R.id.my_account_view, "field 'myAccountView'");
    target.myAccountView = finder.castView(view, R.id.my_account_view, "field 'myAccountView'");
    view = finder.findRequiredView(source, R.id.tv_tail_number_in, "field 'tvTailNumberIn'");
    target.tvTailNumberIn = finder.castView(view, R.id.tv_tail_number_in, "field 'tvTailNumberIn'");
    view = finder.findRequiredView(source, R.id.today_most_money, "field 'todayMostMoney'");
    target.todayMostMoney = finder.castView(view, R.id.today_most_money, "field 'todayMostMoney'");
    view = finder.findRequiredView(source, R.id.et_out_money, "field 'etOutMoney'");
    target.etOutMoney = finder.castView(view, R.id.et_out_money, "field 'etOutMoney'");
    view = finder.findRequiredView(source, R.id.et_pass_word_out, "field 'etPassWordOut'");
    target.etPassWordOut = finder.castView(view, R.id.et_pass_word_out, "field 'etPassWordOut'");
    view = finder.findRequiredView(source, R.id.money_can_out, "field 'moneyCanOut'");
    target.moneyCanOut = finder.castView(view, R.id.money_can_out, "field 'moneyCanOut'");
    // This view serves as both a field and a click target, so its description names both the field
    // and the method.
    view = finder.findRequiredView(source, R.id.tv_sure_out, "field 'tvSureOut' and method 'sureOut'");
    target.tvSureOut = finder.castView(view, R.id.tv_sure_out, "field 'tvSureOut'");
    // DebouncingOnClickListener routes the click through doClick and drops rapid repeated taps, so
    // a quick double tap on a confirm button does not call sureOut twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sureOut(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_ico_band_in, "field 'ivIcoBandIn'");
    target.ivIcoBandIn = finder.castView(view, R.id.iv_ico_band_in, "field 'ivIcoBandIn'");
    view = finder.findRequiredView(source, R.id.et_in_money, "field 'etInMoney'");
    target.etInMoney = finder.castView(view, R.id.et_in_money, "field 'etInMoney'");
    view = finder.findRequiredView(source, R.id.et_pass_word_in, "field 'etPassWordIn'");
    target.etPassWordIn = finder.castView(view, R.id.et_pass_word_in, "field 'etPassWordIn'");
    // The three include containers are stored as plain View fields, so no cast is needed.
    view = finder.findRequiredView(source, R.id.in_money, "field 'includeInMoney'");
    target.includeInMoney = view;
    view = finder.findRequiredView(source, R.id.out_money, "field 'includeOutMoney'");
    target.includeOutMoney = view;
    view = finder.findRequiredView(source, R.id.query_money, "field 'includeQueryMoney'");
    target.includeQueryMoney = view;
    view = finder.findRequiredView(source, R.id.tv_sure_in, "field 'tvSureIn' and method 'sureIn'");
    target.tvSureIn = finder.castView(view, R.id.tv_sure_in, "field 'tvSureIn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sureIn(p0);
      }
    });
    // The id refresh_view is bound to the listView field and cast to ListView.
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.refresh_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.view_loading, "field 'viewLoading'");
    target.viewLoading = finder.castView(view, R.id.view_loading, "field 'viewLoading'");
    view = finder.findRequiredView(source, R.id.view_error, "field 'viewError' and method 'viewError'");
    target.viewError = finder.castView(view, R.id.view_error, "field 'viewError'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.viewError(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_no_data, "field 'llNoData'");
    target.llNoData = finder.castView(view, R.id.ll_no_data, "field 'llNoData'");
    view = finder.findRequiredView(source, R.id.iv_ico_promote, "field 'ivIcoPromote'");
    target.ivIcoPromote = finder.castView(view, R.id.iv_ico_promote, "field 'ivIcoPromote'");
    view = finder.findRequiredView(source, R.id.iv_ico_band_out, "field 'ivIcoBandOut'");
    target.ivIcoBandOut = finder.castView(view, R.id.iv_ico_band_out, "field 'ivIcoBandOut'");
    view = finder.findRequiredView(source, R.id.tv_tail_number_out, "field 'tvTailNumberOut'");
    target.tvTailNumberOut = finder.castView(view, R.id.tv_tail_number_out, "field 'tvTailNumberOut'");
    view = finder.findRequiredView(source, R.id.tv_in_time, "field 'tvInTime'");
    target.tvInTime = finder.castView(view, R.id.tv_in_time, "field 'tvInTime'");
    view = finder.findRequiredView(source, R.id.tv_out_time, "field 'tvOutTime'");
    target.tvOutTime = finder.castView(view, R.id.tv_out_time, "field 'tvOutTime'");
    view = finder.findRequiredView(source, R.id.tv_in_money_notice, "field 'tvInMoneyNotice'");
    target.tvInMoneyNotice = finder.castView(view, R.id.tv_in_money_notice, "field 'tvInMoneyNotice'");
    // Ids bound only to a method get a listener but no field, so unbind has nothing to clear for
    // them. The lookup happens in source, the fragment layout, and not in the footer view that the
    // fragment inflates on its own.
    view = finder.findRequiredView(source, R.id.contact_service, "method 'contactService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // contactService takes no arguments, so the clicked view p0 is not passed on.
        target.contactService();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_contact_service_in, "method 'service'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.service();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_contact_service_out, "method 'conService'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.conService();
      }
    });
    view = finder.findRequiredView(source, R.id.ib_question, "method 'withdrawMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.withdrawMoney();
      }
    });
    view = finder.findRequiredView(source, R.id.query_history, "method 'queryHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.queryHistory();
      }
    });
  }

  /**
   * Only fields are cleared here. Listeners set in bind stay on their views, so the fragment's
   * click methods can still be called until those views are discarded.
   */
  @Override public void unbind(T target) {
    target.myAccountView = null;
    target.tvTailNumberIn = null;
    target.todayMostMoney = null;
    target.etOutMoney = null;
    target.etPassWordOut = null;
    target.moneyCanOut = null;
    target.tvSureOut = null;
    target.ivIcoBandIn = null;
    target.etInMoney = null;
    target.etPassWordIn = null;
    target.includeInMoney = null;
    target.includeOutMoney = null;
    target.includeQueryMoney = null;
    target.tvSureIn = null;
    target.listView = null;
    target.viewLoading = null;
    target.viewError = null;
    target.llNoData = null;
    target.ivIcoPromote = null;
    target.ivIcoBandOut = null;
    target.tvTailNumberOut = null;
    target.tvInTime = null;
    target.tvOutTime = null;
    target.tvInMoneyNotice = null;
  }
}
