/*
 * Tests V3AccountManagerActivity on top of a logged-in session opened by V3Module.openHub. It
 * covers listing saved accounts grouped by trade environment, opening a row's swipe menu, changing
 * a password, deleting an account and adding one. setUp adds two entries to the
 * "account_tradeEnvironment" joined set in the "v3_midalin" preferences, each stored as an
 * environment id, a comma and an account number. Together with the logged-in account this gives
 * three accounts in two environments. The manager is built from the intent the hub's account
 * button started, and setUp waits until its list lays out five children: two environment headers
 * and three account rows.
 */
package com.midalin.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.utils.SharedPrefsUtils;
import com.midalin.trade.R;
import com.midalin.trade.swipemenu.V3SwipeMenuListView;
import com.midalin.trade.swipemenu.V3SwipeMenuView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import standin.V3Gateway;

@RunWith(RobolectricTestRunner.class)
public class V3AccountManagerActivityTest {

    /**
     * By the "1," and "2," prefixes used in setUp, OTHER joins the logged-in account in
     * environment 1 and SIMULATED is the only account in environment 2.
     */
    private static final String OTHER = "100000000000002";
    private static final String SIMULATED = "200000000000001";

    private V3Gateway gateway;
    private SharedPreferences spf;
    private V3AccountManagerActivity manager;
    private V3SwipeMenuListView list;

    @Before
    public void setUp() throws Exception {
        gateway = V3Module.reset();
        V3TradeActivity hub = V3Module.openHub(gateway).get();
        // Two accounts saved by earlier logins.
        spf = RuntimeEnvironment.getApplication().getSharedPreferences("v3_midalin", 0);
        // The new entries are added to the set read back from the preferences, so entries left by
        // earlier logins stay, among them "1," plus the logged-in account, which the delete test
        // expects to survive.
        Set<String> saved = SharedPrefsUtils.getJoinedSet(spf, "account_tradeEnvironment", null);
        saved.addAll(Arrays.asList("1," + OTHER, "2," + SIMULATED));
        SharedPreferences.Editor editor = spf.edit();
        // commit writes synchronously, so the entries are on disk before the manager reads them.
        SharedPrefsUtils.putJoinedSet(editor, "account_tradeEnvironment", saved).commit();

        hub.findViewById(R.id.account_button).performClick();
        manager = Robolectric.buildActivity(V3AccountManagerActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        list = (V3SwipeMenuListView) manager.findViewById(R.id.accountlist);
        // The check is a poll because the rows appear only after the looper has run the list's
        // fill, not at setup() time.
        V3Module.await(() -> list.getChildCount() == 5);
    }

    @After
    public void tearDown() {
        V3Module.dismissDialogs();
    }

    private String text(int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** The menu button of a row: 0 changes the password, 1 deletes. */
    private View menuButton(int position, int index) {
        // Each row is a V3SwipeMenuView whose child 0 holds the menu buttons, so index picks a
        // button within that container.
        ViewGroup row = (V3SwipeMenuView) list.getChildAt(position);
        return ((ViewGroup) row.getChildAt(0)).getChildAt(index);
    }

    private Set<String> saved() {
        return SharedPrefsUtils.getJoinedSet(spf, "account_tradeEnvironment", null);
    }

    @Test
    public void listsTheSavedAccountsByEnvironment() {
        // The positions follow environment order: 0 is the header of environment 1, 1 is the
        // logged-in account, 2 is OTHER, 3 is the header of environment 2 and 4 is SIMULATED.
        assertEquals(5, list.getCount());
        assertEquals("实盘交易", text(0, R.id.trade_environment));
        assertEquals("账户   " + V3Module.ACCOUNT, text(1, R.id.accountView));
        assertEquals("已登录", text(1, R.id.buttonView));
        assertEquals("账户   " + OTHER, text(2, R.id.accountView));
        assertEquals("未登录", text(2, R.id.buttonView));
        assertEquals("模拟交易", text(3, R.id.trade_environment));
        assertEquals("账户   " + SIMULATED, text(4, R.id.accountView));

        // A swipe to the left opens a row's menu.
        V3SwipeMenuView row = (V3SwipeMenuView) list.getChildAt(2);
        // The swipe runs along the row's vertical middle, from x 300 to x 20, which is 280 pixels
        // to the left, in events 50 ms apart. All the events share one down time, so the list
        // handles them as one gesture that ends with the row open.
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, 20, y, 0));
        assertTrue(row.isOpen());
    }

    @Test
    public void theSwipeMenuChangesThePasswordOrDeletesAnAccount() {
        // Row 2 (OTHER) is not logged in, so its change-password button only shows a toast. Row 1
        // is the logged-in account and opens V3ChangeLoginPwdActivity.
        menuButton(2, 0).performClick();
        assertEquals("未登录状态，不能修改密码", ShadowToast.getTextOfLatestToast());
        menuButton(1, 0).performClick();
        assertEquals(V3ChangeLoginPwdActivity.class.getName(),
                shadowOf(manager).getNextStartedActivity().getComponent().getClassName());

        // btn_left confirms the deletion. Only OTHER's entry leaves the saved set and the list
        // drops from five rows to four. mDialog is cleared to null, and the current session stays
        // up because a different account was deleted.
        menuButton(2, 1).performClick();
        assertEquals("确定删除账户\n实盘交易\n" + OTHER,
                ((TextView) manager.mDialog.findViewById(R.id.txtview_content)).getText().toString());
        manager.mDialog.findViewById(R.id.btn_left).performClick();
        assertEquals(new HashSet<>(Arrays.asList("1," + V3Module.ACCOUNT, "2," + SIMULATED)), saved());
        assertEquals(4, list.getCount());
        assertEquals(null, manager.mDialog);
        assertTrue(AppCache.getInstance().getQuoteCache().isSuccess());
    }

    @Test
    public void deletingTheLoggedInAccountLogsOut() {
        // Deleting the logged-in account also removes lastAccount, ends the session flag, finishes
        // the manager and sends logoff. The last two are awaited because they complete through the
        // gateway's thread.
        menuButton(1, 1).performClick();
        manager.mDialog.findViewById(R.id.btn_left).performClick();
        V3Module.await(manager::isFinishing);

        assertEquals(new HashSet<>(Arrays.asList("1," + OTHER, "2," + SIMULATED)), saved());
        assertFalse(spf.contains("lastAccount"));
        assertFalse(AppCache.getInstance().getQuoteCache().isSuccess());
        V3Module.await(() -> gateway.received.contains("logoff"));
    }

    @Test
    public void addingAnAccountOpensAnEmptyLogin() {
        manager.findViewById(R.id.add_account_btn).performClick();
        Intent intent = shadowOf(manager).getNextStartedActivity();
        assertEquals(V3LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Adding an account opens the login with loginType 1, where startTrade uses 0; the screen
        // starts with an empty account field.
        assertEquals(1, intent.getIntExtra("loginType", -1));
        assertTrue(V3TradeActivity.isShowLogin);
        V3LoginActivity login = Robolectric.buildActivity(V3LoginActivity.class, intent).setup().get();
        assertEquals("", login.account_edit.getText().toString());
        // The test waits for the login's getCode flag to turn false before reading
        // gateway.lastCaptcha for the submit.
        V3Module.await(() -> !login.getCode);

        // Logging in to another account ends the session of the first one.
        if (!gateway.accounts.containsKey(OTHER)) {
            gateway.addAccount("1", OTHER, "pw654321", "李四").moduleAccess = true;
        }
        // Success shows as three things: the quote cache token switches to OTHER, the previous
        // session is logged off, and lastAccount now names OTHER.
        V3Module.submit(login, OTHER, "pw654321", gateway.lastCaptcha);
        assertEquals(V3TradeActivity.class.getName(), V3Module.started(login).getComponent().getClassName());
        assertEquals(OTHER, AppCache.getInstance().getQuoteCache().getToken());
        V3Module.await(() -> gateway.received.contains("logoff"));
        assertEquals(OTHER, spf.getString("lastAccount", ""));
    }
}
