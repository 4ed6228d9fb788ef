/*
 * Stores every view of a holdings row in one object, so the adapter finds them once per row and
 * later only rebinds them; the constructor assigns each argument to the field of the same name.
 */
package com.midalin.trade.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalin.trade.view.V3MyViewPager;

/**
 * Caches the views of a holdings row for HoldListAdapter: the name line, the two pages of figures,
 * the tappable row and its bar of four buttons.
 */
class HoldViewHolder {
    final HoldListAdapter owner;
    TextView goodsNameText;
    /**
     * The three item1 views and the three item2 views are the figures of this pager's two pages.
     */
    V3MyViewPager pager;
    TextView item1Text1;
    TextView item1Text2;
    TextView item1Text3;
    TextView item2Text1;
    TextView item2Text2;
    TextView item2Text3;
    LinearLayout itemLayout;
    /**
     * The bar that contains the four buttons kept in the fields below.
     */
    LinearLayout buttonLayout;
    Button marketPriceBuyButton;
    Button referPriceBuyButton;
    Button buyBackButton;
    Button detailButton;

    /**
     * The argument order is the field order; the six figure views are all TextView, so their order
     * is kept by hand.
     */
    HoldViewHolder(HoldListAdapter owner, TextView goodsNameText, V3MyViewPager pager,
            TextView item1Text1, TextView item1Text2, TextView item1Text3,
            TextView item2Text1, TextView item2Text2, TextView item2Text3,
            LinearLayout itemLayout, LinearLayout buttonLayout, Button marketPriceBuyButton,
            Button referPriceBuyButton, Button buyBackButton, Button detailButton) {
        this.owner = owner;
        this.goodsNameText = goodsNameText;
        this.pager = pager;
        this.item1Text1 = item1Text1;
        this.item1Text2 = item1Text2;
        this.item1Text3 = item1Text3;
        this.item2Text1 = item2Text1;
        this.item2Text2 = item2Text2;
        this.item2Text3 = item2Text3;
        this.itemLayout = itemLayout;
        this.buttonLayout = buttonLayout;
        this.marketPriceBuyButton = marketPriceBuyButton;
        this.referPriceBuyButton = referPriceBuyButton;
        this.buyBackButton = buyBackButton;
        this.detailButton = detailButton;
    }
}
