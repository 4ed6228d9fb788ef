/*
 * Checks the chart screens against data from ApiServer and the quote feed, driving them only
 * through clicks and waiting with TradeSession.idleUntil. Small helpers read chart state straight
 * from the views: close() gives a time-sharing chart's CLOSE points, showsBars() tests the gap
 * between K-line bars, showsTry() finds a visible try view over the lines, and price() binds the
 * first list row. The TJ/BY test depends on order: one detail is opened before any grant, and a
 * fresh one after all grants.
 */
package com.dx168.epmyg.activity;

import static com.dx168.ygsocket.TradeSession.idleUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.LoginUser;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.nortevio.chart.ChartFragment;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.model.AvgDataEntry;
import com.nortevio.chart.model.Line;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.view.AvgChartView;
import com.nortevio.chart.view.MainKlineChartView;
import com.nortevio.chart.widget.ByTryView;
import com.nortevio.chart.widget.TjTryView;

import java.util.Collections;
import java.util.List;
import java.util.function.LongPredicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiServer;

/**
 * The charts from the app's start: the main screen's three time-sharing charts and finance
 * calendar, the quote detail's line types (with the TJ and BY tries), and 更多品种's prices.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

    /**
     * Quote-screen codes granted to the logged-in token, all in one loop, before the second detail
     * is opened.
     */
    private static final String[] TJ_AND_BY = {"ALL.ALL.TJX60", "ALL.ALL.TJX180", "ALL.ALL.TJX240", "JG.ALL.BYJZ120"};

    @Rule
    public final AppStart app = new AppStart();

    @Test
    public void eachTabsTimeSharingChartDrawsAndMovesWithTheTickAndTheCalendarShows() throws Exception {
        MainActivity main = app.first();
        // Each tab's fragment is looked up by a tag ending in its index, so this array's order
        // must match those tag indices.
        int[] tabs = {R.id.ll_tab_01, R.id.ll_tab_02, R.id.ll_tab_03};
        for (int i = 0; i < tabs.length; i++) {
            AppStart.click(main.getWindow().getDecorView(), tabs[i]);
            ChartFragment chart = (ChartFragment) main.getSupportFragmentManager().findFragmentByTag("CHART_FRAGMENT_TAG" + i);
            AvgChartView avg = (AvgChartView) chart.getView().findViewById(R.id.chart_module_chart_view);
            // First waits for any close point. It then captures the last point and waits until
            // that point's value or position differs, which shows the chart moving with ticks and
            // not only drawing once.
            idleUntil(() -> !close(avg).isEmpty());
            AvgDataEntry last = close(avg).get(close(avg).size() - 1);
            idleUntil(() -> close(avg).get(close(avg).size() - 1).value != last.value
                    || close(avg).get(close(avg).size() - 1).position != last.position);
        }

        // 财经日历, the intraday index picked at first: the stand-in's calendar of the session
        View chart = main.getSupportFragmentManager().findFragmentByTag("CHART_FRAGMENT_TAG0").getView();
        ViewPager calendar = (ViewPager) chart.findViewById(R.id.vp_calendar);
        // The calendar counts as shown only when its container is visible and its pager holds at
        // least one page.
        idleUntil(() -> chart.findViewById(R.id.ll_calendar_container).getVisibility() == View.VISIBLE
                && calendar.getAdapter().getCount() > 0);
    }

    @Test
    public void theQuoteDetailDrawsTheTimeSharingAndTwoKLinePeriods() throws Exception {
        ChartFragment chart = quoteDetail(app.first());
        // The time-sharing chart must have drawn before the K-line tabs are tapped.
        idleUntil(() -> !close((AvgChartView) chart.getView().findViewById(R.id.chart_module_chart_view)).isEmpty());

        // days apart (a weekend between them or not), then five minutes apart
        showsBars(chart, R.id.tv_1d, spacing -> spacing > 0 && spacing % (24 * 3600 * 1000L) == 0);
        // Five minutes is exactly 300,000 ms.
        showsBars(chart, R.id.tv_5m, spacing -> spacing == 5 * 60 * 1000L);
    }

    @Test
    public void theTjAndByTabsOfferTheirTriesUntilTheStandInGrantsTheirLines() throws Exception {
        MainActivity main = app.first();
        // The token is kept because the quote-screen grants below are keyed by it.
        String token = LoginScreen.phoneLogin("13600000601", LoginUser.USER_TYPE_ALREADY_OPEN_ACCOUNT).token;
        ChartFragment refused = quoteDetail(main);
        tap(refused, R.id.tv_tj);
        // No grants exist yet, so each tab shows its try view instead of lines.
        assertTrue(showsTry(refused, TjTryView.class));
        tap(refused, R.id.tv_by);
        assertTrue(showsTry(refused, ByTryView.class));

        ApiServer server = ApiServer.start();
        for (String code : TJ_AND_BY) {
            server.quoteScreens.grant(token, code);
        }
        server.chart.grant("QK");
        server.chart.grant("BY");
        // A new detail screen is opened after granting; the refused one is not reused.
        ChartFragment granted = quoteDetail(main);
        tap(granted, R.id.tv_tj);
        // Passing needs both the try view to be gone and the shared provider for silver's tj60m
        // line to hold data.
        idleUntil(() -> !showsTry(granted, TjTryView.class)
                && QuoteDataProviderFactory.getDataProvider("PMEC.GDAG", LineType.tj60m).getDataSize() > 0);
        tap(granted, R.id.tv_by);
        idleUntil(() -> !showsTry(granted, ByTryView.class)
                && QuoteDataProviderFactory.getDataProvider("PMEC.GDAG", LineType.by).getDataSize() > 0);
    }

    @Test
    public void moreProductsPricesMoveWithTheQuoteFeed() throws Exception {
        MainActivity main = app.first();
        LoginScreen.phoneLogin("13600000602", LoginUser.USER_TYPE_ALREADY_OPEN_ACCOUNT);
        AppStart.click(main.getWindow().getDecorView(), R.id.ll_tab_04);
        ListView list = (ListView) main.findViewById(R.id.lv);
        // Waits until the list has rows and the first price is no longer the placeholder "---".
        // That price is then recorded and the test waits for it to change.
        idleUntil(() -> list.getAdapter().getCount() > 0 && !"---".equals(price(list)));
        String first = price(list);
        idleUntil(() -> !first.equals(price(list)));
    }

    /** The quote detail of silver as notes and push warnings open it, and its chart. */
    private ChartFragment quoteDetail(Activity from) throws Exception {
        // Starts the detail through its static starter, then passes the recorded intent to
        // app.open so the activity is actually built. The chart sits in ll_chart.
        QuoteDetailActivity.startQuoteActivity(from, "PMEC.GDAG");
        Activity detail = app.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return (ChartFragment) ((QuoteDetailActivity) detail).getSupportFragmentManager().findFragmentById(R.id.ll_chart);
    }

    /** Taps the line type's tab and waits until the time between the K-line's last two closed bars fits. */
    private static void showsBars(ChartFragment chart, int tab, LongPredicate spacing) throws Exception {
        tap(chart, tab);
        MainKlineChartView kLine = (MainKlineChartView) chart.getView().findViewById(R.id.chart_module_kline_chart_view);
        idleUntil(() -> {
            CandleData data = kLine.getCandleData();
            // Reads the first candle data set. Null data, or fewer than three bars, keeps the wait
            // going.
            List<CandleEntry> bars = data == null ? null : ((CandleDataSet) data.getDataSetByIndex(0)).getYVals();
            // The last bar is skipped; the gap is measured between the second-to-last and
            // third-to-last bars.
            return bars != null && bars.size() >= 3
                    && spacing.test(bars.get(bars.size() - 2).getDateTime() - bars.get(bars.size() - 3).getDateTime());
        });
    }

    private static void tap(ChartFragment chart, int tab) {
        AppStart.click(chart.getActivity().getWindow().getDecorView(), tab);
    }

    /** Whether the chart shows the try view of this type over its lines. */
    private static boolean showsTry(ChartFragment chart, Class<? extends View> tryView) {
        ViewGroup frame = (ViewGroup) chart.getView().findViewById(R.id.fl_chart_container);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (tryView.isInstance(frame.getChildAt(i)) && frame.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    private static List<AvgDataEntry> close(AvgChartView avg) {
        // Unset chart data gives an empty list, so callers can test isEmpty without a null check.
        return avg.getData() == null ? Collections.<AvgDataEntry>emptyList()
                : avg.getData().getLineByLabel(Line.Label.CLOSE).getPoints();
    }

    /** The first row's price, as the list's adapter binds it now. */
    private static String price(ListView list) {
        // Passing no recycled view makes the adapter bind a fresh row from its current data,
        // independent of layout.
        View row = list.getAdapter().getView(0, null, list);
        return ((TextView) row.findViewById(R.id.tv_silver_price)).getText().toString();
    }
}
