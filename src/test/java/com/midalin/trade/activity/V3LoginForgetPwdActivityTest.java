/*
 * Tests the forgotten-password screen, reached from the login screen's link with the typed account
 * carried over. setUp stores a known ID card on the gateway's account, because the gateway sends
 * an SMS code and resets the password only for that card. setUp then builds the screen from the
 * intent the login screen started, and clears received so each test sees only this screen's
 * requests. fill sets all five fields at once, so each attempt replaces the whole form.
 */
package com.midalin.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.midalin.trade.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.V3Gateway;

@RunWith(RobolectricTestRunner.class)
public class V3LoginForgetPwdActivityTest {

    /**
     * The only card the gateway accepts for the account; any other card is refused.
     */
    private static final String ID_CARD = "110101199001011234";

    private V3Gateway gateway;
    private V3LoginForgetPwdActivity forget;

    @Before
    public void setUp() throws Exception {
        gateway = V3Module.reset();
        gateway.accounts.get(V3Module.ACCOUNT).idCard = ID_CARD;
        V3LoginActivity login = V3Module.openLogin().get();
        // Typed on the login screen so that the account reaches the forget screen, where the first
        // test finds it filled in.
        login.account_edit.setText(V3Module.ACCOUNT);
        login.findViewById(R.id.forget_pwd_text).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(V3LoginForgetPwdActivity.class.getName(), intent.getComponent().getClassName());
        forget = Robolectric.buildActivity(V3LoginForgetPwdActivity.class, intent).setup().get();
        // Drops the requests made while the login screen opened.
        gateway.received.clear();
    }

    private void fill(String account, String idCard, String password, String again, String code) {
        forget.account_edit.setText(account);
        forget.identitycard_edit.setText(idCard);
        forget.newpassword_edit.setText(password);
        forget.rnewpassword_edit.setText(again);
        forget.phonecode_edit.setText(code);
    }

    @Test
    public void resetsTheLoginPasswordWithTheSmsCode() {
        assertEquals(V3Module.ACCOUNT, forget.account_edit.getText().toString());
        assertEquals("实盘交易", forget.btn(R.id.environment_text).getText().toString());
        forget.identitycard_edit.setText(ID_CARD);
        forget.btn_verify_code_get.performClick();
        // Once the code is sent, the countdown starts: the button shows 59 seconds and stays
        // disabled.
        V3Module.await(() -> forget.isTimerRuning);
        assertEquals("59秒后重新获取", forget.btn_verify_code_get.getText().toString());
        assertFalse(forget.btn_verify_code_get.isEnabled());

        // lastSmsCode is the code the gateway just sent, so the reset is accepted.
        fill(V3Module.ACCOUNT, ID_CARD, "newpw888", "newpw888", gateway.lastSmsCode);
        forget.findViewById(R.id.resetlogin_btn).performClick();
        V3Module.await(forget::isFinishing);

        assertEquals("登录密码重置成功", ShadowToast.getTextOfLatestToast());
        // The gateway now holds the new password for the account.
        assertEquals("newpw888", gateway.accounts.get(V3Module.ACCOUNT).password);
    }

    @Test
    public void refusesAnIncompleteOrWrongForm() {
        // Each row holds the five inputs in fill's order, then the toast expected. The rows cover
        // each empty field, passwords that differ, a 14-digit account and a 5-character password
        // below the six-character minimum.
        String[][] refused = {
                {"", ID_CARD, "newpw888", "newpw888", "123456", "请输入交易账号！"},
                {V3Module.ACCOUNT, "", "newpw888", "newpw888", "123456", "请输入身份证号！"},
                {V3Module.ACCOUNT, ID_CARD, "", "newpw888", "123456", "请输入新密码！"},
                {V3Module.ACCOUNT, ID_CARD, "newpw888", "", "123456", "请再次输入新密码！"},
                {V3Module.ACCOUNT, ID_CARD, "newpw888", "newpw888", "", "请输入验证码！"},
                {V3Module.ACCOUNT, ID_CARD, "newpw888", "newpw889", "123456", "两次输入的新密码不一致！"},
                {"10000000000000", ID_CARD, "newpw888", "newpw888", "123456", "请输入15位交易账号！"},
                {V3Module.ACCOUNT, ID_CARD, "pw123", "pw123", "123456", "密码长度须为6至16位！"},
        };
        // Every row is refused before any request is sent, so received stays empty.
        for (String[] form : refused) {
            fill(form[0], form[1], form[2], form[3], form[4]);
            forget.findViewById(R.id.resetlogin_btn).performClick();
            assertEquals(form[5], ShadowToast.getTextOfLatestToast());
        }
        assertTrue(gateway.received.isEmpty());

        // The gateway sends no code for another ID card, and takes no wrong code.
        fill(V3Module.ACCOUNT, "110101199001019999", "", "", "");
        // This card differs from the stored one, so the gateway sends no code and the countdown
        // never starts.
        forget.btn_verify_code_get.performClick();
        V3Module.await(() -> "身份证号不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isTimerRuning);
        // 000000 is not the code the gateway sent, so the reset is refused and the stored password
        // stays as it was.
        fill(V3Module.ACCOUNT, ID_CARD, "newpw888", "newpw888", "000000");
        forget.findViewById(R.id.resetlogin_btn).performClick();
        V3Module.await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(V3Module.PASSWORD, gateway.accounts.get(V3Module.ACCOUNT).password);
    }
}
