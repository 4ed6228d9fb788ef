/*
 * Sets and reads back price alerts on MyEarlyWarningActivity, using click and waitFor from
 * QuoteDetailActivityTest. Each test logs in through YGApp with a fixed token. The ApiServer
 * stores alerts by that token and then by trade code, and alertOf reads them back. Every screen
 * started is collected so tearDown can destroy it before logging out.
 */
package com.dx168.epmyg.activity;

import static com.dx168.epmyg.activity.QuoteDetailActivityTest.click;
import static com.dx168.epmyg.activity.QuoteDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.basic.LoginUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;
import standin.QuoteFeed;

@RunWith(RobolectricTestRunner.class)
public class MyEarlyWarningActivityTest {

    /**
     * Kept so the alerts the server stored can be read back.
     */
    private ApiServer server;
    /** The screens started here, destroyed after the test. */
    private final List<ActivityController<MyEarlyWarningActivity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        QuoteFeed.start();
        LoginUser user = new LoginUser();
        // This token is the key under which alertOf looks up the saved alerts.
        user.setToken("token-q12");
        // Logged in as the app does it, so that the visitor login at the start keeps off.
        YGApp.getInstance().onLogin(user);
    }

    @After
    public void tearDown() {
        // Screens are destroyed before the logout, so none of them is still open when the user is
        // logged out.
        for (ActivityController<MyEarlyWarningActivity> controller : started) {
            controller.pause().stop().destroy();
        }
        YGApp.getInstance().onLogout();
    }

    @Test
    public void anAlertIsSetAndListedAndAnEmptyPriceIsRefused() {
        MyEarlyWarningActivity warning = start("PMEC.GDPT");

        // Switched on without a price: refused, nothing sent.
        ((CompoundButton) warning.findViewById(R.id.toggleUpPriceWarning)).setChecked(true);
        click(warning, R.id.btnSave);
        assertEquals(warning.getString(R.string.quote_empty_price), ShadowToast.getTextOfLatestToast());
        assertNull(alertOf("PMEC.GDPT"));

        ((EditText) warning.findViewById(R.id.etUpPrice)).setText("4120");
        ((EditText) warning.findViewById(R.id.etDownPercent)).setText("2");
        ((CompoundButton) warning.findViewById(R.id.toggleDownPercentWarning)).setChecked(true);
        click(warning, R.id.btnSave);
        // The screen finishes once the save is accepted.
        waitFor(warning::isFinishing);
        Map<String, String> alert = alertOf("PMEC.GDPT");
        assertEquals("4120", alert.get("rise"));
        assertEquals("1", alert.get("riseSW"));
        assertEquals("0", alert.get("fall"));
        assertEquals("0", alert.get("fallSW"));
        assertEquals("2", alert.get("fallRate"));
        assertEquals("1", alert.get("fallRateSW"));

        // Opened again, the screen lists what was saved.
        MyEarlyWarningActivity again = start("PMEC.GDPT");
        final EditText upPrice = (EditText) again.findViewById(R.id.etUpPrice);
        // The saved values arrive later, so the test waits for the up price before checking the
        // rest.
        waitFor(() -> upPrice.getText().toString().equals("4120"));
        assertTrue(((CompoundButton) again.findViewById(R.id.toggleUpPriceWarning)).isChecked());
        // The stored fall of 0 is shown as an empty field.
        assertEquals("", ((EditText) again.findViewById(R.id.etDownPrice)).getText().toString());
        assertFalse(((CompoundButton) again.findViewById(R.id.toggleDownPriceWarning)).isChecked());
        assertEquals("2", ((EditText) again.findViewById(R.id.etDownPercent)).getText().toString());
    }

    private Map<String, String> alertOf(String tradeCode) {
        // Returns null when nothing was saved for this token, and also when this token has no
        // alert for the trade code.
        Map<String, Map<String, String>> mine = server.quoteScreens.alerts.get("token-q12");
        return mine == null ? null : mine.get(tradeCode);
    }

    private MyEarlyWarningActivity start(String categoryId) {
        // The category id travels in the intent extra. The controller is recorded so tearDown
        // destroys this screen too.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyEarlyWarningActivity.class)
                .putExtra(Constants.KEY_CATEGORY_ID, categoryId);
        ActivityController<MyEarlyWarningActivity> controller = Robolectric.buildActivity(MyEarlyWarningActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }
}
