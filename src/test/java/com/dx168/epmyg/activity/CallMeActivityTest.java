package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.VisitUserInfo;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CallMeActivityTest {

    @After
    public void tearDown() {
        LoginUser.set(null);
    }

    @Test
    public void aVoiceCodeRegistersTheNumberAndAWrongNumberIsRefused() throws Exception {
        ApiServer server = ApiServer.start();
        // The visitor the app signed in as at its start.
        DataManager.getInstance().setVisitUserInfo(new Gson().fromJson("{data:{username:'v-u14',token:'visit-u14'}}", VisitUserInfo.class));
        CallMeActivity callMe = Robolectric.setupActivity(CallMeActivity.class);
        EditText mobile = (EditText) callMe.findViewById(R.id.et_mobile);

        mobile.setText("2345");
        callMe.findViewById(R.id.btn_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.userCentre.voiceCodes.isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        mobile.setText("13800001234");
        callMe.findViewById(R.id.btn_code).performClick();
        await(() -> "语音验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.userCentre.voiceCodes.containsValue("13800001234"));

        ((EditText) callMe.findViewById(R.id.et_code)).setText("1234");
        callMe.findViewById(R.id.btn_submit).performClick();
        await(callMe::isFinishing);
        assertTrue(server.userCentre.registeredPhones.contains("13800001234"));
        assertEquals("13800001234", LoginUser.get().getPhone());
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
