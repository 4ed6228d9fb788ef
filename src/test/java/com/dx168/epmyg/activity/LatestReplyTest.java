/*
 * Checks the drawer's ask item against a new answer to the user's questions. A user logs in by
 * phone and gets a latest-reply entry on the API server, and then the main screen starts. The test
 * waits until the main screen reports that answer and the red dot shows. Tapping the item must
 * then start BridgeWebViewActivity titled 我的提问, with a URL that ends in the token, and hide the
 * dot. tearDown closes the screen, removes the reply entry and logs out, so the next test starts
 * logged out.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.LoginUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;
import standin.QuoteFeed;
import standin.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class LatestReplyTest {

    private ApiServer server;
    /**
     * The login token, kept so tearDown can remove this user's reply entry.
     */
    private String token;
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.main.latestReplies.remove(token);
        LoginScreen.logOut();
    }

    /**
     * A new answer to the user's questions (latestReply) puts the red dot on the drawer's ask
     * item; the item opens the user's questions page with the login token and clears the dot.
     */
    @Test
    public void aNewAnswerMarksTheAskItemWhichOpensTheQuestionsPage() throws Exception {
        server = ApiServer.start();
        QuoteFeed.start();
        TradeServer.start();
        // phoneLogin reuses the server's user with this phone or creates it, sets the given user
        // type and logs in through the login screen.
        token = LoginScreen.phoneLogin("13600000502", LoginUser.USER_TYPE_ALREADY_OPEN_ACCOUNT).token;
        // Keyed by the token, so only this logged-in user sees the answer.
        server.main.latestReplies.put(token, "answer-7");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        View drawer = main.getLeftMenuFragment().getView();
        // the dot may stand already (the state flags outlive a test): the wait is for this answer
        BridgePage.idleUntil(() -> "answer-7".equals(main.getNewQuestion())
                && drawer.findViewById(R.id.view_ask_rp).getVisibility() == View.VISIBLE);

        // Clears intents started during setup so that the next one read comes from the tap.
        shadowOf(main).clearNextStartedActivities();
        drawer.findViewById(R.id.ll_ask).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BridgeWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("我的提问", opened.getStringExtra("title"));
        // Only the end of the URL is checked: the query after source=app& must be the login token.
        assertTrue(opened.getStringExtra("url").endsWith("/myQuestion.html?source=app&" + token));
        assertEquals(View.GONE, drawer.findViewById(R.id.view_ask_rp).getVisibility());
    }
}
