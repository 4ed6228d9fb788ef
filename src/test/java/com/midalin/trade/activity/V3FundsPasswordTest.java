/*
 * Tests the funds password flows on the logged-in account. setUp clears the account's funds
 * password, phone and banks, so the drawer's funds entry opens V3CapitalPasswordInitActivity.
 * Tests that set a password first get routed to V3MoneyMangerActivity instead, and openFunds
 * asserts which screen was started. Format and matching checks run locally and are read from the
 * latest toast. Checks that need the gateway, such as a wrong old password or a missing phone, are
 * awaited because their replies arrive asynchronously.
 */
package com.midalin.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.midalin.trade.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.V3Gateway;

/**
 * The funds password: the first one set from the trade hub, changed and reset by SMS from the
 * funds hub.
 */
@RunWith(RobolectricTestRunner.class)
public class V3FundsPasswordTest {

    private static final String PHONE = "13800000001";

    private V3Gateway gateway;
    private V3Gateway.Account account;
    private V3TradeActivity hub;

    @Before
    public void setUp() throws Exception {
        gateway = V3Module.reset();
        account = gateway.accounts.get(V3Module.ACCOUNT);
        // A null funds password is what sends the funds entry to the screen that sets the first
        // password.
        account.fundsPassword = null;
        account.phone = null;
        account.banks.clear();
        hub = V3Module.openHub(gateway).get();
    }

    @After
    public void tearDown() {
        V3Module.dismissDialogs();
    }

    /** Taps the drawer's funds entry and opens the screen it leads to. */
    private <T extends V3BaseActivity> T openFunds(Class<T> screen) {
        // in_out_money_button is the drawer's funds entry; asserting the started class makes a
        // wrong route fail here rather than at a later view lookup.
        hub.findViewById(R.id.in_out_money_button).performClick();
        Intent intent = V3Module.started(hub);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void setsTheFirstFundsPasswordThenOpensTheFundsHub() {
        V3CapitalPasswordInitActivity init = openFunds(V3CapitalPasswordInitActivity.class);
        // The local checks run in order: an empty field is refused, then 5 digits (only 6 are
        // allowed), then two entries that differ. A mismatch also clears newPwdEdit.
        init.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        init.newPwdEdit.setText("12345");
        init.repeatNewPwdEdit.setText("12345");
        init.findViewById(R.id.confirm_btn).performClick();
        assertEquals("密码位数只允许为6位", ShadowToast.getTextOfLatestToast());
        init.newPwdEdit.setText("123456");
        init.repeatNewPwdEdit.setText("123457");
        init.findViewById(R.id.confirm_btn).performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("", init.newPwdEdit.getText().toString());

        init.newPwdEdit.setText("123456");
        init.repeatNewPwdEdit.setText("123456");
        init.findViewById(R.id.confirm_btn).performClick();
        // Once the gateway accepts the password, the init screen opens the funds hub and finishes
        // itself.
        assertEquals(V3MoneyMangerActivity.class.getName(), V3Module.started(init).getComponent().getClassName());
        assertEquals("123456", account.fundsPassword);
        assertTrue(init.isFinishing());
    }

    @Test
    public void changesTheFundsPassword() {
        account.fundsPassword = "123456";
        V3MoneyMangerActivity funds = openFunds(V3MoneyMangerActivity.class);
        funds.findViewById(R.id.change_password_layout).performClick();
        V3ChangePasswordActivity change = Robolectric.buildActivity(V3ChangePasswordActivity.class,
                shadowOf(funds).getNextStartedActivity()).setup().get();

        change.oldPwdEdit.setText("123456");
        // A new password equal to the old one is refused before anything is sent, and the old
        // field is cleared.
        change.newPwdEdit.setText("123456");
        change.repeatNewPwdEdit.setText("123456");
        change.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请输入与旧密码不同的新密码", ShadowToast.getTextOfLatestToast());
        assertEquals("", change.oldPwdEdit.getText().toString());

        change.oldPwdEdit.setText("111111");
        change.newPwdEdit.setText("654321");
        change.repeatNewPwdEdit.setText("654321");
        change.findViewById(R.id.confirm_btn).performClick();
        // A wrong old password is refused by the gateway, so the toast is awaited and the stored
        // password stays "123456".
        V3Module.await(() -> "资金密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", account.fundsPassword);

        // Only the old field is filled again; the new and repeat fields still hold 654321 from the
        // previous attempt.
        change.oldPwdEdit.setText("123456");
        change.findViewById(R.id.confirm_btn).performClick();
        V3Module.await(change::isFinishing);
        assertEquals("654321", account.fundsPassword);
    }

    @Test
    public void resetsTheFundsPasswordWithAnSmsCode() {
        account.fundsPassword = "123456";
        V3MoneyMangerActivity funds = openFunds(V3MoneyMangerActivity.class);
        funds.findViewById(R.id.forgot_pwd_layout).performClick();
        V3CapitalPwdResetActivity reset = Robolectric.buildActivity(V3CapitalPwdResetActivity.class,
                shadowOf(funds).getNextStartedActivity()).setup().get();

        // No phone bound: no code can be sent.
        reset.findViewById(R.id.get_phone_btn).performClick();
        V3Module.await(() -> "交易账号未绑定手机，无法发送验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(gateway.received.contains("get_phone_validcode"));

        account.phone = PHONE;
        reset.findViewById(R.id.get_phone_btn).performClick();
        // Once a phone is bound the code is sent. The button turns into a countdown that shows 59
        // seconds first, and it stays disabled while the countdown runs.
        V3Module.await(() -> "59秒后重新获取".equals(reset.getphone_btn.getText().toString()));
        assertFalse(reset.getphone_btn.isEnabled());
        assertTrue(gateway.received.contains("get_user_info"));

        // Local checks again: 5 digits are refused, then a valid password without an SMS code is
        // refused with the v3_authcode_hint string.
        reset.new_pwd_edit.setText("11223");
        reset.confirm_pwd_edit.setText("11223");
        reset.findViewById(R.id.confirm).performClick();
        assertEquals("资金密码必须为6位数字！", ShadowToast.getTextOfLatestToast());
        reset.new_pwd_edit.setText("112233");
        reset.confirm_pwd_edit.setText("112233");
        reset.findViewById(R.id.confirm).performClick();
        assertEquals(reset.getString(R.string.v3_authcode_hint), ShadowToast.getTextOfLatestToast());

        // gateway.lastSmsCode is the code the gateway generated for this request; entering it lets
        // the reset through.
        reset.phone_verify_code.setText(gateway.lastSmsCode);
        reset.findViewById(R.id.confirm).performClick();
        V3Module.await(reset::isFinishing);
        assertEquals("112233", account.fundsPassword);
    }
}
