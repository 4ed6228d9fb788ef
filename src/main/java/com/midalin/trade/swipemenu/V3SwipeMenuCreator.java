/*
 * The screen implements this and adds items to the menu it is given.
 */
package com.midalin.trade.swipemenu;

/**
 * Fills the swipe menu of each row as the list builds it.
 */
public interface V3SwipeMenuCreator {

    void create(V3SwipeMenu menu);
}
