/*
 * Checks the launcher's splash screen. After a fixed wait it finishes and opens the guide on the
 * first start and the main screen on the next, with the first start's state carried over within
 * the one test.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartOpensTheGuideAndLaterStartsTheMainScreen() {
        assertEquals("com.dx168.epmyg.activity.GuideActivity", startAndWait());
        assertEquals("com.dx168.epmyg.activity.MainActivity", startAndWait());
    }

    /** Starts the app's LAUNCHER activity and returns the screen it opens after its moment. */
    private static String startAndWait() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package's launch intent must resolve to SplashActivity, so the test starts the same
        // screen the launcher would.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // At 1900 ms of looper time nothing has started and the splash is still open; 100 ms more
        // reaches 2000 ms, when it must be finishing. The wait therefore ends after 1900 ms and no
        // later than 2000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }
}
