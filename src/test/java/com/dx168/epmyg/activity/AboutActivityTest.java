/*
 * Drives the about screen under Robolectric against ApiServer. It checks the shown version, then
 * asks for an update while the user centre offers nothing newer, and opens feedback. It then
 * publishes version 1.1 with a package and follows the update dialog through the download to the
 * install intent. Replies arrive off the main thread, so every check after a click goes through
 * await, which keeps running the main looper until the condition holds or the rounds run out.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.dx168.epmyg.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test; the first update check depends on no newer version having
        // been published yet.
        server = ApiServer.start();
    }

    @Test
    public void theSameVersionIsUpToDateAndANewerOneIsDownloaded() throws Exception {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("V1.0", ((android.widget.TextView) about.findViewById(R.id.tv_about_version)).getText().toString());

        // Nothing newer is published: the server answers the app's own version.
        about.findViewById(R.id.rl_update).performClick();
        await(() -> "当前已是最新版本哦".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(about.getFragmentManager().findFragmentByTag("update"));
        assertEquals(View.GONE, about.findViewById(R.id.img_update_point).getVisibility());

        // Feedback goes to the feedback SDK's own screen.
        int opened = FeedbackAPI.getOpenCount();
        about.findViewById(R.id.rl_feedback).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The feedback SDK counts how often its screen is opened, so the check compares against
        // the count taken before the click rather than against a fixed number.
        assertEquals(opened + 1, FeedbackAPI.getOpenCount());

        byte[] apk = "a newer package".getBytes("UTF-8");
        // Publishing 1.1, above the app's V1.0, makes the next check find an update, show the
        // dialog tagged update and turn on the update dot.
        server.userCentre.publish("1.1", "Faster quotes", apk);
        about.findViewById(R.id.rl_update).performClick();
        await(() -> about.getFragmentManager().findFragmentByTag("update") != null);
        assertEquals(View.VISIBLE, about.findViewById(R.id.img_update_point).getVisibility());
        DialogFragment dialog = (DialogFragment) about.getFragmentManager().findFragmentByTag("update");
        View view = dialog.getView();
        assertEquals("Faster quotes", ((android.widget.TextView) view.findViewById(R.id.tv_update_content)).getText().toString());

        // Updating downloads the package and hands it to the installer.
        view.findViewById(R.id.tv_update_ok).performClick();
        await(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File downloaded = new File(install.getData().getPath());
        // The saved package's name starts with the published version and a dash, and its bytes
        // must equal the published ones exactly.
        assertTrue(downloaded.getName().startsWith("1.1-"));
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
        assertNotNull(install.getType());
    }

    /**
     * Polls up to 200 rounds; each advances the main looper clock by 50 ms so posted and delayed
     * callbacks run, then sleeps 10 ms of real time so background HTTP threads can deliver. The
     * final assertTrue turns a timeout into a failed test rather than a silent return.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
