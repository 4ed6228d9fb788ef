/*
 * Checks each exit from the guide screen against a freshly started ApiServer. A new GuideActivity
 * is built for every step because browsing finishes the screen. click() idles the main looper so
 * the resulting launch or dialog is recorded, and next() reads the component of the next started
 * activity.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.dx168.epmyg.R;
import com.dx168.epmyg.view.dialog.CallDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
    }

    @Test
    public void theGuideLeadsToBrowsingLoginOpeningAnAccountAndService() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The guide pager holds exactly two pages.
        assertEquals(2, ((ViewPager) guide.findViewById(R.id.view_pager)).getAdapter().getCount());

        // Browse: straight to the main screen, and the guide is gone.
        click(guide, R.id.text_look);
        assertEquals(MainActivity.class.getName(), next(guide));
        assertTrue(guide.isFinishing());

        // Log in: the login screen for a result; a login that succeeds goes on to the main screen.
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        click(guide, R.id.loading_now);
        // Login is started for a result. Feeding RESULT_OK back through receiveResult stands for a
        // login that succeeded, after which the guide must start MainActivity.
        Intent login = shadowOf(guide).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(guide).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), next(guide));

        // Open an account.
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        click(guide, R.id.open_position);
        assertEquals(OpenAccountActivity.class.getName(), next(guide));

        // Service: a visitor is offered the call-back dialog.
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        click(guide, R.id.rl_service);
        // No user is logged in, so service opens the call-back dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CallDialog);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String next(Activity screen) {
        // Each call takes the next recorded launch, so consecutive checks see separate intents.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }
}
