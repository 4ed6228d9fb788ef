/*
 * A plain ordered list of menu items plus the context they were made with; items are appended and
 * never removed.
 */
package com.midalin.trade.swipemenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons a row shows when swiped open, in the order the creator added them; that order gives
 * the index the menu click listener receives.
 */
public class V3SwipeMenu {

    private final Context context;
    private final List<V3SwipeMenuItem> menuItems = new ArrayList<V3SwipeMenuItem>();

    public V3SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(V3SwipeMenuItem item) {
        menuItems.add(item);
    }

    /**
     * Returns the live list, not a copy, so changes made through it change the menu.
     */
    public List<V3SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
