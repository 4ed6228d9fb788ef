/*
 * Checks VisitService's visitor fetch. On success, the callback receives the visitor the server
 * created, and DataManager's login user takes that visitor's username and token. With the server
 * down, the failure leaves the callback silent, and the fetch is retried once five seconds of
 * looper time have passed. Each test first clears the saved visitor and the login user.
 */
package com.dx168.epmyg.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.VisitUserInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.Headers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VisitServiceTest {

    /**
     * A one-element array so the anonymous callback can store its result; it stays null until
     * onSuccess runs.
     */
    private final VisitUserInfo[] received = new VisitUserInfo[1];

    private final VisitService.VisitUserInfoCallback callback = new VisitService.VisitUserInfoCallback() {
        @Override
        public void onSuccess(int statusCode, Headers headers, int code, String msg, VisitUserInfo response) {
            received[0] = response;
        }

        // Failures record nothing, so received[0] stays null while the service waits to retry.
        @Override
        public void onFailure(Call call, Exception e) {
        }
    };

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        DataManager.getInstance().setVisitUserInfo(null);
        LoginUser.set(null);
    }

    @Test
    public void getsTheVisitorTheServerCreated() throws Exception {
        VisitService.getInstance().getVisitUserInfo(callback);
        idleUntil(() -> received[0] != null);

        VisitUserInfo visitor = received[0];
        // The server's visitor table maps the username to the token it issued.
        assertEquals(visitor.getToken(), ApiServer.start().acs.visitors.get(visitor.getUsername()));
        LoginUser user = DataManager.getInstance().getLoginUser();
        assertEquals(visitor.getUsername(), user.getUsername());
        assertEquals(visitor.getToken(), user.getToken());
    }

    @Test
    public void serverDownLeavesTheCallbackWaitingAndRetriesAfterFiveSeconds() throws Exception {
        ApiServer.stop();
        VisitService.getInstance().getVisitUserInfo(callback);
        // the refused request's failure reaches the main looper (the clock stands still meanwhile)
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // With the connection refused, onSuccess has not run.
        assertNull(received[0]);

        ApiServer server = ApiServer.start();
        // 4900 ms of looper time: the retry due at 5000 ms has not fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(received[0]);
        // The last 100 ms reaches 5000 ms and fires the retry against the restarted server. Its
        // reply still needs real time, hence idleUntil.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        idleUntil(() -> received[0] != null);
        assertEquals(received[0].getToken(), server.acs.visitors.get(received[0].getUsername()));
    }

    /** Runs the main looper until the condition holds, while replies arrive from the network. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds: idle() runs due tasks without moving the clock, then 10 ms of real
        // sleep lets replies arrive.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
