/*
 * Wraps HoldPositionActivity for the trade tests. open() builds the screen and waits for its
 * fragment view, then keeps the RecyclerView and waits until the first row shows a profit. Each
 * read or tap first lays the list out at a fixed size, so row 0 exists. Taps go through the list's
 * dispatchTouchEvent so its touch listeners handle them, and the started screen's intent is read
 * from the application's shadow.
 */
package com.dx168.epmyg.activity;

import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dx168.epmyg.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: the positions screen (HoldPositionActivity) as the drawer opens it, its list laid
 * out and its row buttons tapped the way a finger does.
 */
final class PositionsScreen {

    final ActivityController<HoldPositionActivity> controller;
    final HoldPositionActivity activity;
    /**
     * Set only by open(), once the fragment's view exists.
     */
    RecyclerView list;

    private PositionsScreen(ActivityController<HoldPositionActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /**
     * Opens the screen and waits until its first position shows a live profit.
     */
    static PositionsScreen open() throws InterruptedException {
        PositionsScreen screen = new PositionsScreen(Robolectric.buildActivity(HoldPositionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HoldPositionActivity.class)).setup());
        // holdPositionFragment and its view both appear later, so both are awaited before the list
        // is read.
        idleUntil(() -> screen.activity.holdPositionFragment != null && screen.activity.holdPositionFragment.getView() != null);
        screen.list = (RecyclerView) screen.activity.holdPositionFragment.getView().findViewById(R.id.rc);
        // layout() runs on every check so new rows appear. "-.--" is the profit's text before a
        // live price arrives.
        idleUntil(() -> screen.layout() && !"-.--".equals(screen.rowText(R.id.tv_profit)));
        return screen;
    }

    /** The text of a view in the first row. */
    String rowText(int id) {
        // Lays the list out first, so child 0 is the first row.
        layout();
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    /** Whether the list is hidden behind the "no positions" hint. */
    boolean showsEmpty() {
        // Empty means both the hint is visible and the list is gone.
        return activity.holdPositionFragment.getView().findViewById(R.id.view_empty).getVisibility() == View.VISIBLE
                && list.getVisibility() == View.GONE;
    }

    /**
     * Taps a button of the first row and returns the intent of the screen it starts.
     */
    Intent tapFirstRow(int buttonId) {
        // Lays the list out first, so the first row's button has a size and place to tap.
        layout();
        tap(list, list.getChildAt(0).findViewById(buttonId));
        // The started screen's intent is read from the application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps a row's child the way a finger does, through the list's touch listeners. */
    static void tap(RecyclerView list, View child) {
        int[] listAt = new int[2];
        int[] childAt = new int[2];
        list.getLocationOnScreen(listAt);
        child.getLocationOnScreen(childAt);
        // Aims at the child's centre in screen coordinates.
        float x = childAt[0] + child.getWidth() / 2f;
        float y = childAt[1] + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN at now and UP 50 ms later form one tap.
            MotionEvent event = MotionEvent.obtain(now, now + (action == MotionEvent.ACTION_UP ? 50 : 0), action, x, y, 0);
            // MotionEvent coordinates are relative to the view it is dispatched to, so the list's
            // screen position is subtracted.
            event.offsetLocation(-listAt[0], -listAt[1]);
            list.dispatchTouchEvent(event);
        }
        // Runs the work the tap posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out; true once it shows a row. */
    private boolean layout() {
        // Measures and lays out at 480×800 so the adapter's rows become children; returns false
        // while there are no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildCount() > 0;
    }
}
