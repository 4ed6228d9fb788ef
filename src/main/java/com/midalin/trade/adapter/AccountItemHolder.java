/*
 * Caches one account-list row's text views: header rows fill only environmentText, account rows
 * only accountText and buttonText.
 */
package com.midalin.trade.adapter;

import android.widget.TextView;

class AccountItemHolder
{
  final AccountListAdapter owner;
  TextView environmentText;
  TextView accountText, buttonText;
  
  AccountItemHolder(AccountListAdapter owner) {
    this.owner = owner;
  }
}
