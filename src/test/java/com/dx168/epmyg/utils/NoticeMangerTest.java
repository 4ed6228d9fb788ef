/*
 * Checks how NoticeManger shows notices as popup windows over an activity. A follow notice picks
 * its view from the market-or-limit argument; tapped without a trade login, it closes and starts
 * LoginActivity with jump extras. Plain notices queue and show one at a time. The latest popup is
 * read from the application's shadow, so each check looks at the window the last show call opened.
 */
package com.dx168.epmyg.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.LoginActivity;
import com.dx168.epmyg.bean.Notice;
import com.dx168.epmyg.bean.NoticeFollow;
import com.dx168.epmyg.view.NoticeFollowLimitView;
import com.dx168.epmyg.view.NoticeFollowView;
import com.dx168.epmyg.view.NoticeFollowView2023;
import com.dx168.epmyg.view.NoticeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticeMangerTest {

    /**
     * A bare activity, built fresh before each test, that hosts the popups.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A follow notice as the 2023 push handler builds it, as MainActivity shows it from an intent. */
    private static NoticeFollow follow(String marketOrLimit) {
        // The market view shows the first price, 3800, and the limit view the second, 3790, with
        // stop loss 3700 and take profit 3900. The last argument comes back as the login intent's
        // jump extra.
        return new NoticeFollow(NoticeFollowView2023.class, null, "Teacher Wang", marketOrLimit, "做多",
                "Silver", "3800", "3790", "2", "3700", "3900", "jump_buy_activity");
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void followNoticeShowsItsOrderAndTapOpensLogin() {
        // The market-order value selects NoticeFollowView.
        NoticeManger.getInstance().showNotice(activity, follow("市价"));

        View view = popup().getContentView();
        assertTrue(popup().isShowing());
        assertTrue(view instanceof NoticeFollowView);
        assertEquals("Teacher Wang", text(view, R.id.tv_teacher_name));
        assertEquals("Silver", text(view, R.id.tv_product_name));
        assertEquals("3800", text(view, R.id.tv_price));

        // Not trade-logged-in: the tap closes the notice and goes to login, which jumps on afterwards.
        view.findViewById(R.id.fl_notice_container).performClick();
        // Closing and the activity start are posted, so the looper runs before either is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup().isShowing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The notice's last argument is passed on unchanged as jump_location_hold_or_close.
        assertTrue(next.getBooleanExtra("jump_location_load", false));
        assertEquals("jump_buy_activity", next.getStringExtra("jump_location_hold_or_close"));
    }

    @Test
    public void followNoticeOfALimitOrderShowsTheLimitView() {
        // The limit-order value selects NoticeFollowLimitView.
        NoticeManger.getInstance().showNotice(activity, follow("限价"));

        View view = popup().getContentView();
        assertTrue(view instanceof NoticeFollowLimitView);
        // The limit view shows the notice's second price, not the first.
        assertEquals("3790", text(view, R.id.tv_price));
        assertEquals("3700", text(view, R.id.tv_stop_loss_price));
        assertEquals("3900", text(view, R.id.tv_take_profit_price));
    }

    @Test
    public void queuedNoticesShowOneAtATimeInArrivalOrder() {
        NoticeManger manager = NoticeManger.getInstance();
        // Received notices are only queued; nothing shows until showTopNotice is called.
        manager.receive(new Notice("First", "one"));
        manager.receive(new Notice("Second", "two"));

        // Shows the head of the queue, which is the earliest notice received.
        manager.showTopNotice(activity);
        View first = popup().getContentView();
        assertTrue(first instanceof NoticeView);
        assertEquals("First", text(first, R.id.tv_title));
        assertEquals("one", text(first, R.id.tv_message));

        // Asking again while a notice is up stacks nothing.
        manager.showTopNotice(activity);
        // The latest popup is still the first one, so the second call opened no window.
        assertSame(first, popup().getContentView());

        // Closing one shows the next; closing the last leaves nothing up.
        first.findViewById(R.id.btn_notice_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View second = popup().getContentView();
        assertTrue(popup().isShowing());
        assertEquals("Second", text(second, R.id.tv_title));

        second.findViewById(R.id.btn_notice_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup().isShowing());
        // With the queue empty, asking again opens nothing.
        manager.showTopNotice(activity);
        assertFalse(popup().isShowing());
    }
}
