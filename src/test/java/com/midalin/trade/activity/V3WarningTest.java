/*
 * Tests price and funds warnings: adding a price warning, the message shown for each bad limit,
 * the alert when the price crosses the limit, and stopping, starting, editing and deleting ticked
 * warnings. The alert is a toast, a vibration, a sound and a stored trigger time. setUp logs in
 * through the login screen and builds the hub from the intent the login starts. topListings must
 * already hold 101 at that point, because the warning manager watches those listings. Warnings are
 * stored through WarningDao, not the gateway, so they are cleared both after login and in
 * tearDown. tearDown also puts listing 101 back to 4120/4118.
 */
package com.midalin.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.trade.R;
import com.midalin.trade.db.WarningDao;
import com.midalin.trade.db.WarningInfo;
import com.midalin.trade.service.V3TradeQuotationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import standin.V3Gateway;

/**
 * The price and funds warnings from the "more" screen: setting one, the alert when the price
 * crosses it, and the list's edit, stop, start and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class V3WarningTest {

    private V3Gateway gateway;
    private V3TradeActivity hub;
    /**
     * Kept so tearDown can destroy the quotation service.
     */
    private ServiceController<V3TradeQuotationService> quotes;

    @Before
    public void setUp() throws Exception {
        gateway = V3Module.reset();
        // Price warnings watch the listings the gateway flags first.
        gateway.topListings.add(101);
        V3LoginActivity login = V3Module.openLogin().get();
        // The captcha is read from the gateway, so the login succeeds.
        V3Module.submit(login, V3Module.ACCOUNT, V3Module.PASSWORD, gateway.lastCaptcha);
        Intent intent = V3Module.started(login);
        // The hub opens as the login opens it; the listings load after, and its warning manager
        // watches them once loaded.
        hub = Robolectric.buildActivity(V3TradeActivity.class, intent).setup().get();
        // Quotes start after the hub, so the price changes below reach it.
        quotes = V3Orders.loadQuotes();
        // Runs after login, because stored() reads the warnings of the logged-in account.
        clearWarnings();
    }

    @After
    public void tearDown() {
        clearWarnings();
        if (quotes != null) {
            quotes.destroy();
        }
        gateway.topListings.clear();
        // Puts back the price that the crossing test moves.
        gateway.setPrice(101, 4120.0f, 4118.0f);
        V3Module.dismissDialogs();
    }

    @Test
    public void setsAPriceWarningThatAlertsWhenThePriceCrossesIt() {
        V3WarningActivity list = openList();
        // Tapping the edit label opens the popup menu with add, stop, start and delete.
        list.findViewById(R.id.txvwarningedit).performClick();
        list.popupWindow.getContentView().findViewById(R.id.linearwarningadd).performClick();
        V3WarningAddActivity add = start(list, V3WarningAddActivity.class);

        // Listing 101: the limit starts at its newest price.
        add.findViewById(R.id.warning_chose_btn).performClick();
        ((ListView) add.popupWindow.getContentView().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        // Choosing the listing fills the limit with the cached quote's newest price string.
        assertEquals(AppCache.getInstance().getTradeCache().findQuote("101").getNewestPrice(),
                add.limit_text.getText().toString());

        // Pairs of input and the expected toast: empty, not a number, negative, and above the
        // 100000000 maximum.
        String[][] refused = {{"", "预警阈值不能为空"}, {"abc", "预警阈值只能为数字"}, {"-5", "预警阈值不能为负数"},
                {"200000000", "该预警阈值最多输入为100000000"}};
        for (String[] value : refused) {
            add.limit_text.setText(value[0]);
            add.findViewById(R.id.confirm_btn).performClick();
            assertEquals(value[1], V3Orders.toast());
        }
        // None of the refused inputs was saved. stored() returns null when there are no warnings.
        assertNull(stored());

        // with a sound and a vibration beside the message
        add.findViewById(R.id.open_voice_text).performClick();
        add.findViewById(R.id.vibrative_text).performClick();
        // The media info is registered under the sound's URI with a 1000 ms duration, so the
        // shadow player can prepare it. The create listener records every player the app makes.
        String sound = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.sound;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> played = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
        // 4200 is above the current 4120, so saving the warning does not alert at once.
        add.limit_text.setText("4200");
        add.findViewById(R.id.confirm_btn).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        View row = row(list, 0);
        assertEquals("价格", text(row, R.id.warning_type));
        assertEquals("现价 > 4200", text(row, R.id.warning_condition));
        assertEquals("是", text(row, R.id.isvalid));
        // "--" means the warning has not fired yet.
        assertEquals("--", text(row, R.id.current_trigger_time));

        // The price goes past 4200: the next checks alert with a message.
        gateway.setPrice(101, 4250.0f, 4248.0f);
        // Up to four waits. A wait that times out throws AssertionError, which is swallowed, and
        // the loop stops as soon as an alert toast appears. If none ever comes, the assertion
        // below fails.
        for (int i = 0; i < 4 && !alerted(); i++) {
            try {
                V3Module.await(this::alerted);
            } catch (AssertionError e) {
                // The checks run every few polls; wait on.
            }
        }
        // The alert lists the crossed warnings numbered from 1. This one is the price warning.
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("1、价格"));
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration lasts 1000 ms.
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
        // The first player the app created is playing the sound.
        assertTrue(played.get(0).isPlaying());
        // The stored warning now has a trigger time, and it starts with "20".
        assertTrue(stored().get(0).getCurrentTriggerTime().startsWith("20"));
    }

    @Test
    public void stopsStartsEditsAndDeletesTheTickedWarnings() {
        // A warning on available funds below 100000, and one on equity below 1.
        insert("3", "100000");
        insert("2", "1");
        V3WarningActivity list = openList();
        assertEquals(2, list.adapter.getCount());

        list.findViewById(R.id.txvwarningedit).performClick();
        list.popupWindow.getContentView().findViewById(R.id.linearwarningstop).performClick();
        // Stopping with nothing ticked only shows a toast. The popup stays open for the next step.
        assertEquals("请先勾选预警", ShadowToast.getTextOfLatestToast());

        // Stop the first.
        row(list, 0).findViewById(R.id.checkbox).performClick();
        list.popupWindow.getContentView().findViewById(R.id.linearwarningstop).performClick();
        assertEquals("确定停用该预警吗？", dialogText(list));
        // The left button confirms.
        list.mDialog.findViewById(R.id.btn_left).performClick();
        assertEquals("已停用", ShadowToast.getTextOfLatestToast());
        assertEquals("否", text(row(list, 0), R.id.isvalid));
        assertEquals("是", text(row(list, 1), R.id.isvalid));

        // Start both.
        list.findViewById(R.id.txvwarningedit).performClick();
        // Both rows are ticked, including the one that is still enabled.
        row(list, 0).findViewById(R.id.checkbox).performClick();
        row(list, 1).findViewById(R.id.checkbox).performClick();
        list.popupWindow.getContentView().findViewById(R.id.linearwarningstart).performClick();
        assertEquals("确定启用所选预警吗？", dialogText(list));
        list.mDialog.findViewById(R.id.btn_left).performClick();
        assertEquals("已启用", ShadowToast.getTextOfLatestToast());
        assertEquals("是", text(row(list, 0), R.id.isvalid));

        // Edit the second: its value becomes 2.
        ListView listView = (ListView) list.findViewById(R.id.list_view);
        // Tapping the row itself, not its checkbox, opens the add screen in edit mode.
        listView.performItemClick(row(list, 1), 1, 1);
        V3WarningAddActivity edit = start(list, V3WarningAddActivity.class);
        // The edit screen starts with the stored limit.
        assertEquals("1", edit.limit_text.getText().toString());
        edit.limit_text.setText("2");
        edit.findViewById(R.id.confirm_btn).performClick();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Funds warnings show only the operator and value, with no "现价" prefix like the price
        // warning has.
        assertEquals("< 2", text(row(list, 1), R.id.warning_condition));

        // Delete the first.
        list.findViewById(R.id.txvwarningedit).performClick();
        row(list, 0).findViewById(R.id.checkbox).performClick();
        list.popupWindow.getContentView().findViewById(R.id.linearwarningdelete).performClick();
        list.mDialog.findViewById(R.id.btn_left).performClick();
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.adapter.getCount());
        // After deleting the first warning, the edited one moves up to row 0.
        assertEquals("< 2", text(row(list, 0), R.id.warning_condition));
    }

    /** The warnings of the logged-in account, as the app stores them (null when none). */
    private static Vector<WarningInfo> stored() {
        return WarningDao.getInstance(RuntimeEnvironment.getApplication()).queryWarnings();
    }

    /** Stores a warning on the account's funds (type 2 equity, 3 available funds) below the value. */
    private static void insert(String type, String value) {
        WarningInfo warning = new WarningInfo();
        // The type is the warning type followed by "02", for example "302" for available funds.
        warning.setType(type + "02");
        warning.setWType(type);
        warning.setWChose("0");
        warning.setCondition("2");
        warning.setLimitData(value);
        // Condition "2" goes with "<", and the shown text is built to match, for example "<
        // 100000".
        warning.setConditionValue("< " + value);
        // The window runs from 00:00 to 23:59, and isValid 1 makes the warning start enabled.
        warning.setStartTime("00:00");
        warning.setEndTime("23:59");
        warning.setLimitTime("1");
        warning.setNoticeType("100");
        warning.setIsValid(1);
        WarningDao.getInstance(RuntimeEnvironment.getApplication()).insertWarning(warning);
    }

    private static void clearWarnings() {
        // null when the account has no warnings, so the loop is skipped.
        Vector<WarningInfo> all = stored();
        if (all != null) {
            for (WarningInfo warning : all) {
                WarningDao.getInstance(RuntimeEnvironment.getApplication()).deleteWarning(warning.getId());
            }
        }
    }

    private boolean alerted() {
        // Null before any toast has been shown.
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text != null && text.toString().startsWith("预警提示");
    }

    /** Opens the warnings from the hub's "more" screen. */
    private V3WarningActivity openList() {
        hub.findViewById(R.id.more_button).performClick();
        V3MoreActivity more = start(hub, V3MoreActivity.class);
        more.findViewById(R.id.warning_layout).performClick();
        return start(more, V3WarningActivity.class);
    }

    /** The list's row at the position, as it shows now. */
    private static View row(V3WarningActivity list, int position) {
        // Idles the main looper, so adapter updates posted by the last action apply before rows
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView listView = (ListView) list.findViewById(R.id.list_view);
        // Without populateItems getChildAt returns null.
        shadowOf(listView).populateItems();
        return listView.getChildAt(position);
    }

    private static String dialogText(V3WarningActivity list) {
        return ((TextView) list.mDialog.findViewById(R.id.txtview_content)).getText().toString();
    }

    private static <T extends Activity> T start(Activity from, Class<T> screen) {
        // Waits for the launch and checks the class before building the screen.
        Intent intent = V3Module.started(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
