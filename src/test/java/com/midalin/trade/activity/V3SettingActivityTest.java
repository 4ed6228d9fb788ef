/*
 * Exercises the settings screen, reached from hub to "more" to settings: it checks the defaults,
 * picks new values from the popups, and checks what the complete button leaves behind. Complete
 * saves the picked indexes to preferences, sets the quotation period, changes AppConfig flags and
 * restarts the quotation service. tearDown restores those static AppConfig fields and the service
 * period, because statics outlive the activity and would otherwise leak into later tests.
 */
package com.midalin.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.midalin.core.utils.AppConfig;
import com.midalin.trade.R;
import com.midalin.trade.service.V3TradeQuotationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class V3SettingActivityTest {

    private V3SettingActivity setting;

    @Before
    public void setUp() throws Exception {
        // The hub opens on a freshly reset gateway.
        V3TradeActivity hub = V3Module.openHub(V3Module.reset()).get();
        hub.findViewById(R.id.more_button).performClick();
        // Each screen is built from the intent the screen before it started.
        V3MoreActivity more = Robolectric.buildActivity(V3MoreActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        more.findViewById(R.id.setting_layout).performClick();
        setting = Robolectric.buildActivity(V3SettingActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        V3Module.dismissDialogs();
        AppConfig.networkAvailable = true;
        AppConfig.autoRefresh = true;
        AppConfig.retryCount = 0;
        AppConfig.errorCount = 0;
        V3TradeQuotationService.time = 1000;
    }

    /**
     * Clicks a setting's button, then picks the given position in the popup list it shows.
     */
    private void pick(int buttonId, int position) {
        setting.findViewById(buttonId).performClick();
        // Takes the app's latest popup window, so it must be read straight after the click that
        // opened it.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        list.performItemClick(null, position, position);
    }

    @Test
    public void savesTheSettingsAndRestartsTheQuotesWithTheNewPeriod() {
        assertEquals("是", setting.trade_remind_btn.getText().toString());
        assertEquals("1秒", setting.refresh_hq_btn.getText().toString());
        // Position 1 shows "否", position 3 shows "10秒" and position 2 shows "不提示", as the checks
        // below confirm.
        pick(R.id.trade_remind_btn, 1);
        pick(R.id.refresh_hq_btn, 3);
        pick(R.id.remind_btn, 2);
        assertEquals("否", setting.trade_remind_btn.getText().toString());
        assertEquals("10秒", setting.refresh_hq_btn.getText().toString());
        assertEquals("不提示", setting.remind_btn.getText().toString());

        // Clears the services started so far, including the hub's, so the next started service can
        // only be the restart that complete triggers.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        setting.findViewById(R.id.complete_btn).performClick();

        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());
        SharedPreferences spf = RuntimeEnvironment.getApplication().getSharedPreferences("v3_midalin", 0);
        assertFalse(spf.getBoolean("v3_isTradeRemind", true));
        // The preference stores the picked index 3, not the 10 seconds it stands for.
        assertEquals(3, spf.getInt("v3_refreshHq", 0));
        assertEquals(2, spf.getInt("v3_dealRemind", 0));
        // 10 seconds become a 10000 ms period.
        assertEquals(10000, V3TradeQuotationService.time);
        assertFalse(AppConfig.networkAvailable);
        assertEquals(2, AppConfig.errorCount);
        Intent restarted = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(V3TradeQuotationService.class.getName(), restarted.getComponent().getClassName());
    }
}
