/*
 * Hosts QuoteFragment in a bare BaseActivity and checks its Tianjin quote list: the row count,
 * live price updates from the quote feed, and that tapping a row starts QuoteDetailActivity for
 * that category. setUp starts the API server and the quote feed before each test. The test builds
 * the host, adds the fragment with commitNow and reads the list from the fragment's first child
 * page. tearDown destroys the host kept in the field.
 */
package com.dx168.epmyg.fragment;

import static com.dx168.epmyg.activity.QuoteDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.QuoteDetailActivity;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.utils.TradeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;
import standin.QuoteFeed;

@RunWith(RobolectricTestRunner.class)
public class QuoteFragmentTest {

    private ActivityController<BaseActivity> host;

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        QuoteFeed.start();
    }

    /** The lists register with the quote service; the host's end lets them go. */
    @After
    public void tearDown() {
        host.pause().stop().destroy();
    }

    @Test
    public void theTianjinListsPricesMoveAndARowOpensItsDetail() {
        host = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = host.get();
        // commitNow attaches the fragment synchronously, so getFragments() below already holds it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new QuoteFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The list lives on the first child fragment of QuoteFragment, not on QuoteFragment's own
        // view.
        View page = activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments().get(0).getView();
        final ListView list = (ListView) page.findViewById(R.id.lv_more);
        assertEquals(View.GONE, page.findViewById(R.id.pb_more).getVisibility());
        // There is one row per Tianjin category, and the count is checked before any price is
        // awaited.
        assertEquals(TradeUtil.getTJCategories().size(), list.getAdapter().getCount());

        // The first row's price arrives, then moves.
        waitFor(() -> price(list).matches("[0-9.]+"));
        final String first = price(list);
        // Any text different from the first reading counts, so the feed must push at least one
        // more tick for that row.
        waitFor(() -> !price(list).equals(first));

        // Position 0 selects the first row, whose category id must be the first entry of
        // getTJCategoryIds().
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuoteDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(TradeUtil.getTJCategoryIds()[0], detail.getStringExtra(Constants.KEY_CATEGORY_ID));
    }

    /** The first row's price, laid out afresh. */
    private static String price(ListView list) {
        // A ListView creates its child views only during layout. Measuring to exactly 480 by 2000
        // and laying out on every call rebinds row 0, so the text read reflects the adapter's
        // latest data.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_silver_price)).getText().toString();
    }
}
