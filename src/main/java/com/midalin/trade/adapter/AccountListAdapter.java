/*
 * Shows a list of ContractInfo entries in two row layouts: selected entries become header rows
 * showing their title, and the rest become account rows showing the remark and whether that
 * account is logged in. The list is supplied through setAccounts and read on each getView call.
 * The view id set on each inflated row records which layout it holds, so a recycled row is reused
 * only for the same kind of entry.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.core.model.business.ContractInfo;
import com.midalin.core.model.cache.AppCache;
import com.midalin.trade.R;

import java.util.List;

public class AccountListAdapter
  extends BaseAdapter
{
  private List<ContractInfo> accounts;
  private LayoutInflater inflater;
  
  public AccountListAdapter(Context context) {
    this.inflater = LayoutInflater.from(context);
  }
  
  /**
   * Replaces the list without calling notifyDataSetChanged, so the caller must trigger a refresh;
   * it must be called before the list asks for getCount.
   */
  public void setAccounts(List<ContractInfo> accounts) {
    this.accounts = accounts;
  }
  
  public int getCount() {
    return this.accounts.size();
  }
  
  public Object getItem(int position) {
    return this.accounts.get(position);
  }
  
  public long getItemId(int position) {
    return position;
  }
  
  public View getView(int position, View resView, ViewGroup parent) {
    ContractInfo accounts_detail = this.accounts.get(position);
    
    if (accounts_detail.isSelected()) {
      AccountItemHolder head_holder = null;
      // Id 0 marks a header layout; a null view or one with another id (an account row) is
      // inflated anew, since its holder has no environmentText.
      if ((resView == null) || (resView.getId() != 0)) {
        resView = this.inflater.inflate(R.layout.v3_account_manager_item3, null);
        head_holder = new AccountItemHolder(this);
        head_holder.environmentText = ((TextView)resView.findViewById(R.id.trade_environment));
        resView.setTag(head_holder);
        resView.setId(0);
      } else {
        head_holder = (AccountItemHolder)resView.getTag();
      }
      head_holder.environmentText.setText(accounts_detail.getTitle());
    } else {
      AccountItemHolder item_holder = null;
      // Id 1 marks an account-row layout; the same check keeps a header view from being bound as
      // an account row.
      if ((resView == null) || (resView.getId() != 1)) {
        resView = this.inflater.inflate(R.layout.v3_account_manager_item1, null);
        item_holder = new AccountItemHolder(this);
        item_holder.accountText = ((TextView)resView.findViewById(R.id.accountView));
        item_holder.buttonText = ((TextView)resView.findViewById(R.id.buttonView));
        resView.setTag(item_holder);
        resView.setId(1);
      } else {
        item_holder = (AccountItemHolder)resView.getTag();
      }
      item_holder.accountText.setText("账户   " + accounts_detail.getRemark());
      // An account counts as logged in only when its remark matches the cached account number and
      // its code matches the cached broker id; a match on just one of them shows the not-logged-in
      // text.
      if ((AppCache.getInstance().getQuoteCache().getAccountNumber().equals(accounts_detail.getRemark())) && (AppCache.getInstance().getQuoteCache().getBrokerId().equals(accounts_detail.getCode())))
      {
        item_holder.buttonText.setText("已登录");
      } else {
        item_holder.buttonText.setText("未登录");
      }
    }
    
    return resView;
  }
}
