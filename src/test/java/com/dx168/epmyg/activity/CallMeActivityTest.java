/*
 * Drives the registration screen end to end under Robolectric. An ApiServer is started, the app's
 * first start yields MainActivity, and the drawer's register button opens CallMeActivity. The test
 * first sends a malformed number and checks that the server received no voice code. It then
 * requests a voice code for a valid number and submits a code. Finally it checks that the number
 * is registered, logged in, shown in the drawer, and saved locally with a token the server's
 * account side resolves. The await helper pumps the main looper so asynchronous callbacks can land
 * between steps.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AccountApi;
import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CallMeActivityTest {

    @Rule
    public final AppStart app = new AppStart();

    /**
     * The drawer's 注册 from the first start: a voice code registers the number, which is then
     * logged in as a user of its own (a wrong number is refused).
     */
    @Test
    public void aVoiceCodeRegistersTheNumberAndLogsItInAndAWrongNumberIsRefused() throws Exception {
        ApiServer server = ApiServer.start();
        MainActivity main = app.first();
        View drawer = main.getLeftMenuFragment().getView();
        // the visitor the app signed in as at its start, whose token the registration names
        await(() -> DataManager.getInstance().getVisitUserInfo() != null);
        CallMeActivity callMe = (CallMeActivity) app.open(AppStart.click(drawer, R.id.btn_regist));
        EditText mobile = (EditText) callMe.findViewById(R.id.et_mobile);

        mobile.setText("2345");
        callMe.findViewById(R.id.btn_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // The refused click must not reach the server at all, so the voice-code map stays empty.
        assertTrue(server.userCentre.voiceCodes.isEmpty());

        // The main looper clock moves on 11 seconds before the second request, so any timed state
        // left by the first click has elapsed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        mobile.setText("13800001234");
        callMe.findViewById(R.id.btn_code).performClick();
        await(() -> "语音验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.userCentre.voiceCodes.containsValue("13800001234"));

        ((EditText) callMe.findViewById(R.id.et_code)).setText("1234");
        callMe.findViewById(R.id.btn_submit).performClick();
        // Success is detected by CallMeActivity finishing itself, not by a toast.
        await(callMe::isFinishing);
        assertTrue(server.userCentre.registeredPhones.contains("13800001234"));

        // back on the main screen, the drawer shows the new user logged in; the saved user is an
        // account that a later start refreshes (a registered type, a token the acs knows)
        app.backTo(main);
        // The login state is checked after returning to MainActivity, because the drawer's views
        // are refreshed only there.
        assertTrue(DataManager.getInstance().isLogin());
        await(() -> drawer.findViewById(R.id.ll_setting).getVisibility() == View.VISIBLE);
        assertEquals("13800001234", ((TextView) drawer.findViewById(R.id.tv_nickname)).getText().toString());
        LoginUser saved = LoginUser.loadFromLocal();
        assertEquals(LoginUser.USER_TYPE_REGISTERED, saved.getUserType());
        AccountApi.User user = server.account.byToken(saved.getToken());
        assertEquals("13800001234", user.phone);
    }

    /**
     * Polls the condition up to 200 times. Each round runs 50 ms of main-looper time and sleeps 10
     * ms of real time so background threads can post their results, which caps the wait at 10
     * seconds of looper time. The final assertTrue makes a timeout fail the test rather than fall
     * through silently.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
