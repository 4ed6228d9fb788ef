/*
 * The row's view lies over the menu strip and moves only by translationX: zero is closed and minus
 * the strip's width is fully open. The open flag follows the last open or close call, not the end
 * of the animation, and the list calls swipe and settle as the finger moves and lifts.
 */
package com.midalin.trade.swipemenu;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a swipe-menu list: the row's own view over a strip of menu buttons on the right.
 * Swiping slides the row's view left to uncover the buttons; a button click goes to the adapter
 * with the button's index in the menu.
 */
public class V3SwipeMenuView extends FrameLayout implements View.OnClickListener {

    private static final int ANIMATION_MILLIS = 200;

    private final V3SwipeMenu menu;
    private final V3SwipeMenuAdapter adapter;
    private final LinearLayout menuLayout;
    private View contentView;
    private int position;
    private boolean open;

    public V3SwipeMenuView(View contentView, V3SwipeMenu menu, V3SwipeMenuAdapter adapter) {
        super(contentView.getContext());
        this.menu = menu;
        this.adapter = adapter;
        menuLayout = new LinearLayout(getContext());
        menuLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Buttons are added in menu order, so a button's child index in menuLayout equals its
        // item's index in the menu.
        for (V3SwipeMenuItem item : menu.getMenuItems()) {
            TextView button = new TextView(getContext());
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            button.setGravity(Gravity.CENTER);
            button.setBackgroundResource(item.getBackground());
            button.setOnClickListener(this);
            menuLayout.addView(button, new LinearLayout.LayoutParams(item.getWidth(), item.getHight()));
        }
        // Added before the content view, so the content is drawn over it.
        addView(menuLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        setContentView(contentView);
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Puts the row's view over the menu, replacing the one shown before.
     */
    public void setContentView(View contentView) {
        if (this.contentView != null) {
            removeView(this.contentView);
        }
        this.contentView = contentView;
        // Added last, so it covers the menu strip until it is slid aside.
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The list position of the row this view shows.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Follows a finger moved dx pixels since it went down: the row's view moves with it, between
     * closed and fully open.
     */
    void swipe(float dx) {
        // Example with a 200 pixel strip: closed with dx -80 gives -80; open with dx 50 gives
        // -150; dx -300 clamps to -200, and any rightward dx from closed stays at 0.
        float offset = (open ? -menuLayout.getWidth() : 0) + dx;
        contentView.setTranslationX(Math.max(-menuLayout.getWidth(), Math.min(0, offset)));
    }

    /**
     * After a swipe: opens the menu when more than half of it shows, and closes it otherwise.
     */
    void settle() {
        // Integer half: a 200 pixel strip opens only when more than 100 pixels show, so at -120 it
        // opens and at -100 it closes.
        if (-contentView.getTranslationX() > menuLayout.getWidth() / 2) {
            smoothOpenMenu();
        } else {
            smoothCloseMenu();
        }
    }

    public void smoothOpenMenu() {
        // Set before the animation runs, so isOpen is already true while the row is still moving.
        open = true;
        contentView.animate().translationX(-menuLayout.getWidth()).setDuration(ANIMATION_MILLIS);
    }

    public void smoothCloseMenu() {
        open = false;
        contentView.animate().translationX(0).setDuration(ANIMATION_MILLIS);
    }

    /**
     * Closes at once, as when the view is reused for another row.
     */
    public void closeMenu() {
        open = false;
        // Stops a running slide that would otherwise keep moving the reused row.
        contentView.animate().cancel();
        contentView.setTranslationX(0);
    }

    @Override
    public void onClick(View v) {
        // The child index is the menu item's index, by the order the constructor kept.
        adapter.onItemClick(this, menu, menuLayout.indexOfChild(v));
    }
}
