/*
 * Checks the trading hub: the holdings list and a row's action buttons, the header's switch
 * between pages of figures, the drawer's links to the account, "more" and funds screens, and the
 * institution notice dialog that a new session shows. Each test resets the gateway and adds its
 * data before opening the hub, so the hub's first load sees it.
 */
package com.midalin.trade.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.trade.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.V3Gateway;

@RunWith(RobolectricTestRunner.class)
public class V3TradeActivityTest {

    private V3Gateway gateway;

    @Before
    public void setUp() throws Exception {
        // Only resets; each test adds its data before opening the hub.
        gateway = V3Module.reset();
    }

    @After
    public void tearDown() {
        V3Module.dismissDialogs();
    }

    @Test
    public void showsTheHoldingsAndOpensARowsActions() {
        // Clears first so exactly one holding exists and the count awaited below is 1.
        gateway.accounts.get(V3Module.ACCOUNT).holdings.clear();
        gateway.accounts.get(V3Module.ACCOUNT).holdings.add(new V3Gateway.Holding("H1", 101, "1", 3, "4100.00"));
        V3TradeActivity hub = V3Module.openHub(gateway).get();
        // Holdings load asynchronously, so the test waits for the adapter to fill before reading
        // rows.
        V3Module.await(() -> hub.listAdapter.getCount() == 1);

        ListView list = (ListView) hub.findViewById(R.id.list_view);
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        // The expected text has a leading space, and the comparison needs it.
        assertEquals(" 暂无信息", ((TextView) row.findViewById(R.id.goods_name_text)).getText().toString());
        // Tapping the row shows its button bar.
        row.findViewById(R.id.item_layout).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.button_layout).getVisibility());
        // The buy button launches the delisting screen, which gets the holding's listing 101 as
        // the string "101".
        row.findViewById(R.id.market_price_buy_button).performClick();
        Intent delisting = shadowOf(hub).getNextStartedActivity();
        assertEquals(V3MarketPriceDelistingActivity.class.getName(), delisting.getComponent().getClassName());
        assertEquals("101", delisting.getStringExtra("listing_id"));

        // The header switches the header and every row to the second page of figures, and back.
        hub.findViewById(R.id.heard_layout).performClick();
        // The first header tap moves the pager to page 1, and the second moves it back to page 0.
        assertEquals(1, hub.viewPager.getCurrentItem());
        hub.findViewById(R.id.heard_layout).performClick();
        assertEquals(0, hub.viewPager.getCurrentItem());
    }

    @Test
    public void theDrawerLeadsToTheOtherScreensAndTheFunds() {
        V3TradeActivity hub = V3Module.openHub(gateway).get();
        // The menu button shows the drawer.
        hub.findViewById(R.id.menu_btn).performClick();
        assertEquals(View.VISIBLE, hub.drawer.getVisibility());
        // getNextStartedActivity consumes the intent, so the next check sees only the next launch.
        hub.findViewById(R.id.account_button).performClick();
        assertEquals(V3AccountManagerActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.more_button).performClick();
        assertEquals(V3MoreActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        // Funds: the first funds password is asked for until one is set.
        hub.findViewById(R.id.in_out_money_button).performClick();
        // V3Module.started waits for the launch, because the screen is chosen only after a request
        // to the gateway.
        assertEquals(V3CapitalPasswordInitActivity.class.getName(),
                V3Module.started(hub).getComponent().getClassName());
        // Once the account has a funds password, the same button leads to the money manager.
        gateway.accounts.get(V3Module.ACCOUNT).fundsPassword = "123456";
        hub.findViewById(R.id.in_out_money_button).performClick();
        assertEquals(V3MoneyMangerActivity.class.getName(), V3Module.started(hub).getComponent().getClassName());
        assertTrue(gateway.received.contains("money_userinfo_query"));
    }

    @Test
    public void aNewSessionAgreesToTheInstitutionNotices() {
        // The notice is removed in finally, so a failing assertion does not leave it for later
        // tests.
        gateway.addInstitutionNotice("N1", "机构公告", "请遵守交易规则");
        try {
            V3TradeActivity hub = V3Module.openHub(gateway).get();
            // Waits for a dialog that has the notice title view, because another dialog may be the
            // latest one first.
            V3Module.await(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.publish_title_text) != null);
            Dialog notice = ShadowDialog.getLatestDialog();
            assertEquals("机构公告", ((TextView) notice.findViewById(R.id.publish_title_text)).getText().toString());

            // Agreeing closes the dialog and reports the agreement to the gateway.
            notice.findViewById(R.id.btn_gree).performClick();
            V3Module.await(() -> !notice.isShowing());
            // The gateway records N1 as agreed for the account, and the quote cache reports
            // success afterwards.
            assertTrue(gateway.accounts.get(V3Module.ACCOUNT).agreedNotices.contains("N1"));
            assertTrue(AppCache.getInstance().getQuoteCache().isSuccess());
            assertTrue(!hub.isFinishing());
        } finally {
            gateway.institutionNotices.clear();
        }
    }
}
