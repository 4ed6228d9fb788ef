/*
 * Keeps an attribute row's label and content text views, plus its owning adapter, for reuse.
 */
package com.midalin.trade.adapter;

import android.widget.TextView;

class StuffInfoItemHolder
{
  final StuffInfoAdapter owner;
  TextView attributeText;
  TextView contentText;
  
  StuffInfoItemHolder(StuffInfoAdapter adapter)
  {
    this.owner = adapter;
  }
}
