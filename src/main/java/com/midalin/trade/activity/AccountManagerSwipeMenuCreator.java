/*
 * Builds the two-item swipe menu: an orange change-password item (修改密码) followed by a blue delete
 * item (删除), each 90 by 50 dp with a white title at size 18. Both sizes go through the owning
 * activity's dp2px, so the items scale with screen density, and the items are added in that order.
 */
package com.midalin.trade.activity;

import android.graphics.Color;

import com.midalin.trade.R;
import com.midalin.trade.swipemenu.V3SwipeMenu;
import com.midalin.trade.swipemenu.V3SwipeMenuCreator;
import com.midalin.trade.swipemenu.V3SwipeMenuItem;

class AccountManagerSwipeMenuCreator implements V3SwipeMenuCreator {

	/**
	 * Activity that supplies the context and the dp-to-pixel conversion for both items.
	 */
	final V3AccountManagerActivity owner;
	
	AccountManagerSwipeMenuCreator(V3AccountManagerActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void create(V3SwipeMenu menu) {
		// The items are built on the application context rather than on the activity itself.
		V3SwipeMenuItem editItem = new V3SwipeMenuItem(
				owner.getApplicationContext());
		editItem.setBackground(R.drawable.v3_button_big_orange);
		editItem.setWidth(owner.dp2px(90));
		editItem.setHight(owner.dp2px(50));
		editItem.setTitle("修改密码");
		editItem.setTitleSize(18);
		editItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(editItem);
		V3SwipeMenuItem deleteItem = new V3SwipeMenuItem(
				owner.getApplicationContext());
		deleteItem.setBackground(R.drawable.v3_button_big_blue);
		deleteItem.setWidth(owner.dp2px(90));
		deleteItem.setHight(owner.dp2px(50));
		deleteItem.setTitle("删除");
		deleteItem.setTitleSize(18);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}
	
}
