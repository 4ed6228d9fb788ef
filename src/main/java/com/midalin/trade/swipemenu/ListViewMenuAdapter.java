/*
 * Connects the swipe-menu adapter to its owning list view. Menu building and menu item clicks are
 * handed to the creator and click listener stored on that list view, and both calls are skipped
 * when those fields are null.
 */
package com.midalin.trade.swipemenu;

import android.content.Context;
import android.widget.ListAdapter;

class ListViewMenuAdapter extends V3SwipeMenuAdapter {
    final V3SwipeMenuListView listView;

    ListViewMenuAdapter(V3SwipeMenuListView v3SwipeMenuListView, Context context, ListAdapter listAdapter) {
        super(context, listAdapter);
        this.listView = v3SwipeMenuListView;
    }

    @Override
    public void createMenu(V3SwipeMenu v3SwipeMenu) {
        if (this.listView.mMenuCreator != null) {
            this.listView.mMenuCreator.create(v3SwipeMenu);
        }
    }

    @Override
    public void onItemClick(V3SwipeMenuView v3SwipeMenuView, V3SwipeMenu v3SwipeMenu, int i) {
        if (this.listView.mOnMenuItemClickListener != null) {
            this.listView.mOnMenuItemClickListener.onMenuItemClick(v3SwipeMenuView.getPosition(), v3SwipeMenu, i);
        }
        // The listener runs first, with the row position taken from the clicked menu view. Then
        // any menu held in mTouchView is smoothly closed, so a click on an item also folds the
        // menu away.
        if (this.listView.mTouchView != null) {
            this.listView.mTouchView.smoothCloseMenu();
        }
    }
}
