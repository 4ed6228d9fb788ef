/*
 * Drives the trade login dialog's customer-service link for two kinds of user and checks where it
 * leads. A visitor gets a call dialog showing the hotline. An activated user is logged into the
 * chat and sent to Chat2Activity, where a typed message is both stored in the conversation and
 * listed on screen. Each test starts from a cleared DataManager info and a logged-out chat, on a
 * SplashActivity that ChatService is initialised with. clickContactService opens the dialog
 * through TradeService, and hotlineText reads the call dialog that results.
 */
package com.dx168.epmyg.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dx168.chat2.EaseHelper;
import com.dx168.chat2.domain.EaseInfo;
import com.dx168.chat2.ui.activity.Chat2Activity;
import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.LoginScreen;
import com.dx168.epmyg.activity.SplashActivity;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.view.dialog.CallDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.AccountApi;
import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

    /**
     * The activity that every dialog and started activity is checked on; it is built fresh before
     * each test.
     */
    private SplashActivity host;

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        // Cleared before the chat logout and the screen build, so no earlier test's info reaches
        // this test's ChatService.
        DataManager.getInstance().setInfo(null);
        EaseHelper.getInstance().logout();
        host = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // As the main screen does when it opens.
        ChatService.getInstance().init(host);
    }

    /** The user logs out of the app and of the chat. */
    @After
    public void tearDown() {
        LoginScreen.logOut();
        EaseHelper.getInstance().logout();
    }

    @Test
    public void visitorGetsTheHotlineDialog() {
        LoginUser.set(null);
        clickContactService();
        // A visitor with no saved number sees the fixed hotline under the title, and no activity
        // is started.
        assertEquals("联系客服\n000-55550100", hotlineText());
        assertNull(shadowOf(host).getNextStartedActivity());

        // The online config's number replaces the fixed one.
        RuntimeEnvironment.getApplication().getSharedPreferences(OnlineConfigAgent.PREFS, Context.MODE_PRIVATE)
                .edit().putString("callback_number", "000-55550123").commit();
        clickContactService();
        assertEquals("联系客服\n000-55550123", hotlineText());
    }

    @Test
    public void activatedUserReachesChatLoggedInAndSendsAMessage() throws Exception {
        AccountApi.User user = LoginScreen.phoneLogin("13600000503", LoginUser.USER_TYPE_ACTIVATED);

        clickContactService();
        // The chat login goes over the network, so the looper runs until the start of
        // Chat2Activity is recorded. peek leaves that start in place for getNextStartedActivity on
        // the next line.
        idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Chat2Activity.class.getName(), intent.getComponent().getClassName());
        Map<String, Object> account = ApiServer.start().im.accounts.get(user.username);
        // The chat account name is the app username with the yg_ prefix.
        assertEquals("yg_" + user.username, EMClient.getInstance().getCurrentUser());
        EaseInfo info = (EaseInfo) intent.getSerializableExtra("EaseInfo");
        // The service id handed to the chat screen is the one the server keeps for this account.
        assertEquals(account.get("hxServiceId"), info.getHxServiceId());

        Chat2Activity chat = Robolectric.buildActivity(Chat2Activity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.et_chat2_message)).setText("When does trading open?");
        chat.findViewById(R.id.btn_chat2_send).performClick();
        // Sending is posted to the main looper, so the looper runs before the conversation is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        List<EMMessage> messages = EMClient.getInstance().chatManager().getConversation(info.getHxServiceId()).getAllMessages();
        // The last message in the conversation with the service is the one just sent.
        EMMessage sent = messages.get(messages.size() - 1);
        assertEquals("When does trading open?", ((EMTextMessageBody) sent.getBody()).getMessage());
        // csrId is the number in the service id, cusId the customer's CRM id.
        assertEquals(Integer.parseInt(info.getHxServiceId().substring(2)), sent.getIntAttribute("csrId"));
        assertEquals(account.get("crmCustomerId"), sent.getIntAttribute("cusId"));
        ListView list = (ListView) chat.findViewById(R.id.lv_chat2_messages);
        // The list's last row shows the sent text, so the message is shown on screen as well as
        // stored.
        assertEquals("When does trading open?",
                ((TextView) list.getAdapter().getView(list.getCount() - 1, null, list)).getText().toString());
    }

    /** The trade login dialog's customer-service link. */
    private void clickContactService() {
        // The callback does nothing; only the dialog this login call shows is used.
        TradeService.getInstance().login(host, () -> { });
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_service).performClick();
        // The click's result is posted, so the looper runs before the caller reads the new dialog
        // or started activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String hotlineText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test unless the latest dialog is a showing CallDialog, before its message is
        // read.
        assertTrue(dialog instanceof CallDialog);
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
    }

    /** Runs the main looper until the condition holds, while replies arrive from the network. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds with a 10 ms sleep each, about ten seconds of real time. idle() runs
        // due tasks without advancing the looper clock, and the sleep lets network threads post
        // their replies.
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
