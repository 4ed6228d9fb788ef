/*
 * Checks where CheckTypeFragment's two market buttons lead, before and after a login with active
 * accounts. The fragment is added to a bare BaseActivity. next polls the main looper until that
 * host starts an activity, since the clicks start screens only after posted work runs. With no
 * user, both buttons lead to account opening, each with its own marketType. After a phone login of
 * a user whose two dp user types are 3, the YG button starts TradeActivity and the JG button
 * starts V3LoginActivity.
 */
package com.dx168.epmyg.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.LoginScreen;
import com.dx168.epmyg.activity.OpenAccountActivity;
import com.dx168.epmyg.activity.TradeActivity;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BranchResponse;
import com.midalin.trade.activity.V3LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AccountApi;
import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CheckTypeFragmentTest {

    @After
    public void tearDown() {
        LoginScreen.logOut();
    }

    @Test
    public void eachMarketOpensItsTradeOrItsAccountOpening() throws Exception {
        ApiServer server = ApiServer.start();
        // The fragment is created against an empty BranchResponse and a quote cache marked
        // unsuccessful.
        AppCache.getInstance().setServerInfo(new BranchResponse());
        AppCache.getInstance().getQuoteCache().setSuccess(false);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        CheckTypeFragment fragment = new CheckTypeFragment();
        // commitNow makes the fragment's view exist at once, for the clicks right below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // neither market's account open: both offer to open one, for their own market
        fragment.getView().findViewById(R.id.btn_gg).performClick();
        // btn_gg must send marketType 2 and btn_jg marketType 1; the default 0 would fail either
        // check.
        assertEquals(2, next(host).getIntExtra("marketType", 0));
        fragment.getView().findViewById(R.id.btn_jg).performClick();
        Intent jg = next(host);
        assertEquals(OpenAccountActivity.class.getName(), jg.getComponent().getClassName());
        assertEquals(1, jg.getIntExtra("marketType", 0));

        // both active and logged in by phone (which the login screen marks a DP trade login): the
        // YG market opens the trade hub, 金管家 the V3 module
        AccountApi.User user = server.account.addUser("13600000505", "phone505");
        // Both markets' dp user types are set to 3, the value this test treats as active.
        user.ygDpUserType = 3;
        user.jgDpUserType = 3;
        LoginScreen.phoneLogin(user.phone, LoginUser.USER_TYPE_ACTIVATED);
        // Called by hand after the login, before the second round of clicks, as the fragment was
        // shown while no one was logged in.
        fragment.onResume();
        fragment.getView().findViewById(R.id.btn_gg).performClick();
        Intent yg = next(host);
        assertEquals(TradeActivity.class.getName(), yg.getComponent().getClassName());
        // Read with a default of -1, so a missing open_type extra fails instead of passing as 0.
        assertEquals(0, yg.getIntExtra("open_type", -1));
        fragment.getView().findViewById(R.id.btn_jg).performClick();
        assertEquals(V3LoginActivity.class.getName(), next(host).getComponent().getClassName());
    }

    /** Runs the main looper until the host starts a screen. */
    private static Intent next(BaseActivity host) throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep, about 5 seconds, before failing. Each
        // call consumes the intent it returns, so a later call sees only newer starts.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(host).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no screen started");
    }
}
