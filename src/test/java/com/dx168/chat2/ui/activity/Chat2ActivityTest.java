/*
 * Drives the customer-service chat screen under Robolectric. setUp logs in an activated phone
 * user, lets ChatService start the chat from a splash host, and builds Chat2Activity from the
 * intent that was started. One test checks that a blank message adds nothing to the conversation
 * and shows the empty-message toast. The other checks that the call-back row shows the number from
 * online config, opens CallMeDialog with it, and hands it to the dialer.
 */
package com.dx168.chat2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dx168.chat2.EaseHelper;
import com.dx168.chat2.R;
import com.dx168.chat2.domain.EaseInfo;
import com.dx168.chat2.ui.chatrow.EaseChatRowKF;
import com.dx168.chat2.ui.dialog.CallMeDialog;
import com.dx168.epmyg.activity.LoginScreen;
import com.dx168.epmyg.activity.SplashActivity;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.service.ChatService;
import com.hyphenate.chat.EMClient;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class Chat2ActivityTest {

    /**
     * Written into OnlineConfigAgent's preferences in setUp, and both the chat row and the dialog
     * must show it back unchanged.
     */
    private static final String CALLBACK_NUMBER = "000-55550188";

    private Chat2Activity chat;
    /**
     * Its service id names the conversation that sentCount counts.
     */
    private EaseInfo info;

    /** An activated user opens the chat as the app's customer-service links do. */
    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        // Clears DataManager's info and the chat login, so nothing left by an earlier test carries
        // over.
        DataManager.getInstance().setInfo(null);
        EaseHelper.getInstance().logout();
        // commit writes synchronously, so the number is stored before the chat is started below.
        RuntimeEnvironment.getApplication().getSharedPreferences(OnlineConfigAgent.PREFS, Context.MODE_PRIVATE)
                .edit().putString("callback_number", CALLBACK_NUMBER).commit();
        LoginScreen.phoneLogin("13600000504", LoginUser.USER_TYPE_ACTIVATED);
        SplashActivity host = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ChatService.getInstance().init(host);
        ChatService.getInstance().start(host);
        // The start waits on network replies, so the looper runs until the host has asked for an
        // activity. peek leaves that intent queued for the next line to take.
        idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        info = (EaseInfo) intent.getSerializableExtra("EaseInfo");
        // Built with the intent ChatService sent, so the screen gets its EaseInfo extra as it does
        // in the app.
        chat = Robolectric.buildActivity(Chat2Activity.class, intent).setup().get();
    }

    /** The user logs out of the app and of the chat. */
    @After
    public void tearDown() {
        LoginScreen.logOut();
        EaseHelper.getInstance().logout();
    }

    @Test
    public void blankMessageIsNotSent() {
        // Counted first so the test compares counts, whatever the conversation already holds.
        int before = sentCount();
        ((EditText) chat.findViewById(R.id.et_chat2_message)).setText("   ");
        chat.findViewById(R.id.btn_chat2_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Whitespace-only text must count as empty and add no message.
        assertEquals(before, sentCount());
        assertEquals(chat.getString(R.string.chat2_empty_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callBackRowOpensCallMeDialog() {
        chat.findViewById(R.id.btn_chat2_callback).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) chat.findViewById(R.id.lv_chat2_messages);
        // The newest row is last. getView builds it with no recycled view, so the test sees the
        // row type the adapter chose for it.
        View row = list.getAdapter().getView(list.getCount() - 1, null, list);
        assertTrue(row instanceof EaseChatRowKF);
        assertEquals(CALLBACK_NUMBER, ((TextView) row.findViewById(R.id.tv_kf_phone)).getText().toString());

        row.findViewById(R.id.rl_kf_container).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CallMeDialog);
        assertEquals(CALLBACK_NUMBER, ((TextView) dialog.findViewById(R.id.tv_number)).getText().toString());
        dialog.findViewById(R.id.tv_call).performClick();
        // Clicking call in the dialog must start an activity from the chat screen.
        Intent call = shadowOf(chat).getNextStartedActivity();
        // The app holds no CALL_PHONE permission, so the dialer takes the number.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + CALLBACK_NUMBER, call.getDataString());
    }

    private int sentCount() {
        // A send that goes through adds one message to this conversation.
        return EMClient.getInstance().chatManager().getConversation(info.getHxServiceId()).getAllMessages().size();
    }

    /** Runs the main looper until the condition holds, while replies arrive from the network. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds with 10 ms sleeps, so roughly ten seconds plus idle time pass before
        // the test fails.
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
