/*
 * setUp resets the gateway, clears the account's phone and phone password, and logs in to the hub.
 * Screens open through open, which reads the started intent right after the tap, and gateway
 * replies are awaited on a toast's text or on the screen finishing. Each change is then confirmed
 * on the gateway's account fields, which shows the request reached the gateway and not just the
 * screen.
 */
package com.midalin.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.midalin.trade.R;
import com.midalin.trade.swipemenu.V3SwipeMenuListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.V3Gateway;

/**
 * The login and phone trading passwords and the bound phone, from the "more" screen and the saved
 * accounts' swipe menu.
 */
@RunWith(RobolectricTestRunner.class)
public class V3PhoneAndPasswordsTest {

    /**
     * The phone number that the tests bind and reset against.
     */
    private static final String PHONE = "13800000001";

    private V3Gateway gateway;
    private V3Gateway.Account account;
    private V3TradeActivity hub;

    @Before
    public void setUp() throws Exception {
        gateway = V3Module.reset();
        account = gateway.accounts.get(V3Module.ACCOUNT);
        // With no phone bound, the phone screen opens on its binding tab, index 1.
        account.phone = null;
        account.phonePassword = null;
        hub = V3Module.openHub(gateway).get();
    }

    @After
    public void tearDown() {
        V3Module.dismissDialogs();
    }

    /** Taps an entry of the screen and opens the screen it starts. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        from.findViewById(id).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Builds a new more screen on each call, from the hub's more button.
     */
    private V3MoreActivity more() {
        return open(hub, R.id.more_button, V3MoreActivity.class);
    }

    @Test
    public void changesTheLoginAndThePhonePassword() {
        V3ChangePwdActivity change = open(more(), R.id.change_pwd_layout, V3ChangePwdActivity.class);
        // An old password of 5 characters fails the 6 to 16 rule, even though the two new entries
        // match.
        change.oldPwdEdit.setText("12345");
        change.newPwdEdit.setText("newpw999");
        change.repeatNewPwdEdit.setText("newpw999");
        change.findViewById(R.id.confirm_btn).performClick();
        assertEquals("密码位数只能为6到16位", ShadowToast.getTextOfLatestToast());
        change.oldPwdEdit.setText(V3Module.PASSWORD);
        change.repeatNewPwdEdit.setText("newpw998");
        change.findViewById(R.id.confirm_btn).performClick();
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // After the mismatch, the screen empties the old password field, so it is typed again
        // below.
        assertEquals("", change.oldPwdEdit.getText().toString());

        change.oldPwdEdit.setText(V3Module.PASSWORD);
        change.newPwdEdit.setText("newpw999");
        change.repeatNewPwdEdit.setText("newpw999");
        change.findViewById(R.id.confirm_btn).performClick();
        // Success is seen when the screen finishes after the reply; the gateway then holds the new
        // login password.
        V3Module.await(change::isFinishing);
        assertEquals("newpw999", account.password);

        // The phone tab changes the phone trading password.
        account.phonePassword = "135790";
        change = open(more(), R.id.change_pwd_layout, V3ChangePwdActivity.class);
        change.findViewById(R.id.phone_pwd_text).performClick();
        assertEquals(1, change.type);
        change.oldPwdEdit.setText("135790");
        change.newPwdEdit.setText("246800");
        change.repeatNewPwdEdit.setText("246800");
        change.findViewById(R.id.confirm_btn).performClick();
        V3Module.await(change::isFinishing);
        assertEquals("246800", account.phonePassword);
        assertEquals("newpw999", account.password);
    }

    @Test
    public void theSwipeMenuChangesTheLoggedInAccountsLoginPassword() {
        V3AccountManagerActivity manager = open(hub, R.id.account_button, V3AccountManagerActivity.class);
        V3SwipeMenuListView list = (V3SwipeMenuListView) manager.findViewById(R.id.accountlist);
        // Waits until the list has laid out two children, then taps the first view nested in the
        // second child's first child, which starts V3ChangeLoginPwdActivity.
        V3Module.await(() -> list.getChildCount() == 2);
        ((ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(0)).getChildAt(0).performClick();
        Intent intent = shadowOf(manager).getNextStartedActivity();
        V3ChangeLoginPwdActivity change = Robolectric.buildActivity(V3ChangeLoginPwdActivity.class, intent).setup().get();

        // A new password equal to the old one is refused on the screen. A wrong old password is
        // refused by the gateway, so that toast is awaited. The last try keeps the new entries and
        // corrects only the old password.
        change.oldPwdEdit.setText(V3Module.PASSWORD);
        change.newPwdEdit.setText(V3Module.PASSWORD);
        change.repeatNewPwdEdit.setText(V3Module.PASSWORD);
        change.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请输入与旧密码不同的新密码", ShadowToast.getTextOfLatestToast());
        change.oldPwdEdit.setText("wrongpw1");
        change.newPwdEdit.setText("newpw777");
        change.repeatNewPwdEdit.setText("newpw777");
        change.findViewById(R.id.confirm_btn).performClick();
        V3Module.await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        change.oldPwdEdit.setText(V3Module.PASSWORD);
        change.findViewById(R.id.confirm_btn).performClick();
        V3Module.await(change::isFinishing);
        assertEquals("newpw777", account.password);
    }

    @Test
    public void bindsAndUnbindsThePhone() {
        V3PhoneMangeActivity manage = open(more(), R.id.manger_phone_layout, V3PhoneMangeActivity.class);
        // Waits for the user info to load; with no bound phone, the index is 1.
        V3Module.await(() -> manage.getUserInfoModel != null);
        assertEquals(1, manage.index);
        manage.findViewById(R.id.confrim).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        manage.phone_edit.setText(PHONE);
        manage.findViewById(R.id.getcode_btn).performClick();
        // A disabled code button means the SMS request went out, which also sets
        // gateway.lastSmsCode.
        V3Module.await(() -> !manage.getcode_btn.isEnabled());
        manage.findViewById(R.id.confrim).performClick();
        assertEquals(manage.getString(R.string.v3_authcode_hint), ShadowToast.getTextOfLatestToast());
        // Picks a code that surely differs from the last one sent: 000001 if that was 000000,
        // otherwise 000000.
        manage.authcode_edit.setText("000000".equals(gateway.lastSmsCode) ? "000001" : "000000");
        manage.findViewById(R.id.confrim).performClick();
        V3Module.await(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        manage.authcode_edit.setText(gateway.lastSmsCode);
        manage.findViewById(R.id.confrim).performClick();
        V3Module.await(manage::isFinishing);
        assertEquals(PHONE, account.phone);

        // Opened again, the screen is on the unbinding tab with the bound phone.
        V3PhoneMangeActivity again = open(more(), R.id.manger_phone_layout, V3PhoneMangeActivity.class);
        // With a phone bound, the screen switches to index 2, with the bound phone filled in and
        // not editable.
        V3Module.await(() -> again.index == 2);
        assertEquals(PHONE, again.phone_edit.getText().toString());
        assertFalse(again.phone_edit.isEnabled());
        again.findViewById(R.id.getcode_btn).performClick();
        V3Module.await(() -> !again.getcode_btn.isEnabled());
        again.authcode_edit.setText(gateway.lastSmsCode);
        again.findViewById(R.id.confrim).performClick();
        V3Module.await(again::isFinishing);
        assertNull(account.phone);
    }

    @Test
    public void resetsThePhonePasswordWithAnSmsCode() {
        account.phone = PHONE;
        V3PhonePwdResetActivity reset = open(more(), R.id.reset_phone_pwd_layout, V3PhonePwdResetActivity.class);
        // The two new passwords differ, so the screen refuses before any SMS code is involved.
        reset.newphonenumber_edit.setText("246800");
        reset.rnewphonenumber_edit.setText("246801");
        reset.phonecode_edit.setText("123456");
        reset.findViewById(R.id.confirm).performClick();
        assertEquals(reset.getString(R.string.v3_no_same_both_input), ShadowToast.getTextOfLatestToast());

        // Requests the SMS code for the bound phone; the loaded user info must report the phone
        // set in the test.
        reset.findViewById(R.id.getphone_btn).performClick();
        V3Module.await(() -> !reset.getphone_btn.isEnabled());
        assertEquals(PHONE, reset.getUserInfoModel.getPhone());
        reset.rnewphonenumber_edit.setText("246800");
        reset.phonecode_edit.setText(gateway.lastSmsCode);
        // Confirmed with the matching passwords and the code just sent, which the gateway records
        // as a mod_phone_pwd request.
        reset.findViewById(R.id.confirm).performClick();
        V3Module.await(reset::isFinishing);
        assertEquals("246800", account.phonePassword);
        assertTrue(gateway.received.contains("mod_phone_pwd"));
    }
}
