/*
 * Starts the local servers, then twice opens the launch activity and follows each activity it
 * starts, printing every screen's visible texts. run builds each screen from the intent the
 * previous screen started. next waits on the looper for that intent, and texts walks the view tree
 * depth first. Both runs use the same Application, so the second sees whatever state the first
 * left behind.
 */
package com.dx168.epmyg.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;
import standin.QuoteFeed;
import standin.TradeServer;

/**
 * The app's start in its host, Robolectric: the stand-in servers on loopback, the Application
 * from the manifest, then the LAUNCHER activity and each screen it opens, printing what each one
 * shows. It starts the app twice, the first start and a later one. Run it with
 * {@code mvn -B test -Dtest=Start}; it is no test of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** How long a screen is given to open the next one before the start ends there. */
    private static final Duration WAIT = Duration.ofSeconds(10);

    @Test
    public void start() throws Exception {
        ApiServer.start();
        QuoteFeed.start();
        TradeServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("servers on 127.0.0.1:" + System.getProperty(ApiServer.PORT_SETTING)
                + ", application " + app.getClass().getName());
        System.out.println("-- first start");
        run(app);
        System.out.println("-- later start");
        run(app);
    }

    /** Starts the LAUNCHER activity as the home screen does and follows the screens it opens. */
    private static void run(Application app) throws Exception {
        // The manifest's launcher intent; if it is null, the loop never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                // A class absent from the classpath ends this run with a printed line instead of
                // failing.
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println(name + ": not in the build yet");
                return;
            }
            // setup() takes the activity through create, start and resume and makes it visible, so
            // the decor view holds the laid-out screen.
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println(type.getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
            // A null from next ends the loop on the current screen.
            intent = next(screen);
        }
    }

    /** The screen's next started activity, waiting up to WAIT while the looper and network run. */
    private static Intent next(Activity screen) throws InterruptedException {
        // At most WAIT / 100 ms rounds, which is 100 rounds with the ten-second WAIT. Each round
        // advances the looper clock by 100 ms, so delayed starts fire, and sleeps 10 ms of real
        // time for network replies.
        for (long waited = 0; waited < WAIT.toMillis(); waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Only an activity started from this screen is taken.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        System.out.println("  (stays here)");
        return null;
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view hides its whole subtree, so nothing under it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // TextViews with empty text are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, each subtree before the next sibling.
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
