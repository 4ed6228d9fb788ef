/*
 * Tests MyOptionalActivity, whose chosen products are kept in ACache under "optionalQuote".
 * Products are added or removed by tapping flags on the recommended page's RecyclerView. Each test
 * clears the kept list first, starts screens through start() so they are destroyed afterwards, and
 * reads the kept list through saved(). The tests check adding, removing, keeping the list across
 * starts, and the limits of two and eleven products.
 */
package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.adapter.AddOptionalQuoteAdapter;
import com.dx168.epmyg.fragment.AddOptionalQuoteFragment;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.framework.utils.ACache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;
import standin.QuoteFeed;

@RunWith(RobolectricTestRunner.class)
public class MyOptionalActivityTest {

    /** The screens started here, destroyed after each test (they listen on the app's event bus). */
    private final List<ActivityController<MyOptionalActivity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
        QuoteFeed.start();
        // Without a kept list each test starts from the default products.
        ACache.get(RuntimeEnvironment.getApplication()).remove("optionalQuote");
    }

    @After
    public void tearDown() {
        for (ActivityController<MyOptionalActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aProductIsAddedAndRemovedAndKeptAcrossStarts() {
        MyOptionalActivity optional = start();
        // With nothing kept, the list shows exactly the default products.
        int defaults = TradeUtil.getDefaultProductIds().length;
        assertEquals(defaults, ((ListView) optional.findViewById(R.id.lv_my_optional)).getAdapter().getCount());
        String added = TradeUtil.getTJCategoryIds()[0];
        // The first recommended id must not be kept yet, or tapping it would remove it instead.
        assertFalse(saved().contains(added));

        tapAddFlag(optional, added);
        assertTrue(saved().contains(added));
        // A new start reads the kept list.
        MyOptionalActivity again = start();
        // A new screen reads the kept list: the defaults plus the added product.
        assertEquals(defaults + 1, ((ListView) again.findViewById(R.id.lv_my_optional)).getAdapter().getCount());

        // Tapping the same flag again removes the product. The kept list then shrinks back to the
        // defaults' count.
        tapAddFlag(again, added);
        assertFalse(saved().contains(added));
        assertEquals(defaults, saved().size());
    }

    @Test
    public void theListKeepsTwoToElevenProducts() {
        String[] tj = TradeUtil.getTJCategoryIds();
        // Stores exactly two products so that removing one falls below the minimum.
        ACache.get(RuntimeEnvironment.getApplication()).put("optionalQuote", new ArrayList<>(Arrays.asList(tj[0], tj[1])));
        MyOptionalActivity optional = start();
        tapAddFlag(optional, tj[0]);
        assertEquals("至少保留两个", ShadowToast.getTextOfLatestToast());
        // The refused removal leaves both kept.
        assertEquals(2, saved().size());

        // subList(1, 12) takes the eleven ids tj[1] to tj[11], which needs at least 12 recommended
        // ids. tj[0] is left out so it can be the twelfth.
        ArrayList<String> eleven = new ArrayList<>(Arrays.asList(tj).subList(1, 12));
        ACache.get(RuntimeEnvironment.getApplication()).put("optionalQuote", eleven);
        MyOptionalActivity full = start();
        tapAddFlag(full, tj[0]);
        assertEquals("最多选择11个", ShadowToast.getTextOfLatestToast());
        // The refused addition keeps tj[0] out of the list.
        assertFalse(saved().contains(tj[0]));
    }

    private MyOptionalActivity start() {
        // setup() runs create, start and resume. The controller is recorded for tearDown.
        ActivityController<MyOptionalActivity> controller = Robolectric.buildActivity(MyOptionalActivity.class).setup();
        started.add(controller);
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private static List<String> saved() {
        // A null cache entry becomes an empty list, so contains and size work before anything has
        // been saved.
        List<String> list = (List<String>) ACache.get(RuntimeEnvironment.getApplication()).getAsObject("optionalQuote");
        return list == null ? new ArrayList<String>() : list;
    }

    /** Taps the add/remove flag of the category's row on the recommended page. */
    private static void tapAddFlag(MyOptionalActivity activity, String categoryId) {
        // Idling first lets the fragments attach and inflate their views.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = null;
        // The first AddOptionalQuoteFragment found is used; later ones are ignored.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddOptionalQuoteFragment && recycler == null) {
                recycler = (RecyclerView) fragment.getView().findViewById(R.id.quoteRecyclerView);
            }
        }
        // A RecyclerView only has view holders for rows it has laid out. The tall 4000 px height
        // lets the rows get laid out, so the lookup below finds a holder.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        AddOptionalQuoteAdapter adapter = (AddOptionalQuoteAdapter) recycler.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The row is matched by category id, and the tap is followed by an idle so its work
            // has run. An id with no row fails the test.
            if (adapter.getItemCategoryId(i).equals(categoryId)) {
                recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.icAddFlag).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row for " + categoryId);
    }
}
