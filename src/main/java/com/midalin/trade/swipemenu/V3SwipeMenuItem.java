/*
 * Mutable settings of one menu button, read by V3SwipeMenuView when it builds the row; fields left
 * unset stay zero or null.
 */
package com.midalin.trade.swipemenu;

import android.content.Context;

/**
 * One button of a row's swipe menu: its background, size in pixels and title.
 */
public class V3SwipeMenuItem {

    private final Context context;
    private int background;
    /**
     * width and hight are the button's layout size in pixels; a zero leaves the button no room on
     * that axis.
     */
    private int width;
    private int hight;
    private String title;
    private int titleSize;
    /**
     * A color value, not a resource id, passed to setTextColor; left at zero the title is
     * transparent.
     */
    private int titleColor;

    public V3SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getBackground() {
        return background;
    }

    /**
     * A drawable resource id.
     */
    public void setBackground(int background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHight() {
        return hight;
    }

    public void setHight(int hight) {
        this.hight = hight;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /**
     * In sp.
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
