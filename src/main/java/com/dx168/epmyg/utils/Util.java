/*
 * One static hit test comparing a touch's raw screen coordinates with a view's on-screen bounds.
 */
package com.dx168.epmyg.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch helpers.
 */
public class Util {

    /**
     * Whether the event's screen position lies within the view's area on screen.
     */
    public static boolean isTouchView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        // Left and top edges count, right and bottom don't: a view at x 100 with width 50 takes x
        // from 100 up to but excluding 150.
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }
}
