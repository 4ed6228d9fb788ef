/*
 * Keeps a header row's single text view and its owning adapter in the view tag.
 */
package com.midalin.trade.adapter;

import android.widget.TextView;

class StuffInfoHeaderHolder
{
  final StuffInfoAdapter owner;
  TextView attributeText;
  
  StuffInfoHeaderHolder(StuffInfoAdapter adapter)
  {
    this.owner = adapter;
  }
}
