package com.dx168.epmyg.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class QuoteDetailActivityTest {

    /** The screens started here, destroyed after each test (they register with the quote services). */
    private final List<ActivityController<QuoteDetailActivity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<QuoteDetailActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void tradeCategoriesBuyAndEveryCategorySetsAlerts() {
        QuoteDetailActivity detail = start("PMEC.GDAG");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_deal).getVisibility());
        click(detail, R.id.btn_buy_short);
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(1, buy.getIntExtra("open_type", -1));
        assertEquals("PMEC.GDAG", buy.getStringExtra("category_id"));

        click(detail, R.id.tv_my_early_warning);
        Intent alert = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyEarlyWarningActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("PMEC.GDAG", alert.getStringExtra(Constants.KEY_CATEGORY_ID));

        // A quote-only category has no buy bar.
        QuoteDetailActivity more = start("INAU.XAU");
        assertEquals(View.GONE, more.findViewById(R.id.ll_deal).getVisibility());
    }

    private QuoteDetailActivity start(String categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuoteDetailActivity.class)
                .putExtra(Constants.KEY_CATEGORY_ID, categoryId);
        ActivityController<QuoteDetailActivity> controller = Robolectric.buildActivity(QuoteDetailActivity.class, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
