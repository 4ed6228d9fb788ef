/*
 * Tests ChartFragment as a host embeds it. The fragment is built with ChartFragmentBuilder, given
 * HostTabs for the line types and a RecordingListener that writes callbacks into heard, added to a
 * FragmentActivity and laid out at a fixed size. Data comes from ApiServer's chart service, whose
 * priceAt gives the expected price of a category at a time. open builds and shows the fragment and
 * waits for the time-sharing line, and showDayKLine clicks the daily tab and waits for candles and
 * for the day's fetch to be recorded. Tests then check drawn values, index switching and settings,
 * long press, history paging, trade plan taps and live ticks.
 */
package com.nortevio.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dx168.epmyg.YGApp;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.LineDataSet;
import com.nortevio.chart.activity.SettingListActivity;
import com.nortevio.chart.db.KLineDataHelper;
import com.nortevio.chart.db.model.KLineData;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.model.AvgDataEntry;
import com.nortevio.chart.model.KlineInfo;
import com.nortevio.chart.model.Line;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.TradePlan;
import com.nortevio.chart.util.BigDecimalUtil;
import com.nortevio.chart.util.PreferencesUtil;
import com.nortevio.chart.widget.AbsLineTypeTabContainer;
import com.nortevio.chart.widget.AddOrSubtractButtonLayout;
import com.nortevio.chart.widget.LineTypeTab;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;

/**
 * The chart jobs, through ChartFragment as the host creates it (its builder, the app's line type
 * tabs, its listeners), on data from the chart stand-in. Each test has its own category, so the
 * process-wide providers hold nothing from another test.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartFragmentTest {

    /** The whole day is one session: 00:00 to 24:00. */
    private static final String ALL_DAY = "0-1440";

    private ApiServer server;
    private ActivityController<FragmentActivity> host;
    private HostTabs tabs;
    private ChartFragment fragment;
    /**
     * The current test's category, needed by showDayKLine to check that today's fetch was
     * recorded.
     */
    private String sid;
    /**
     * Holds what the listeners heard as short texts such as changeLineType k1d; wrapped as a
     * synchronized list so adds and the test's reads are serialized.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // the chart's servers and cache database, as the app's start sets them
        YGApp.getInstance().init();
        // setup takes the host through create to resume, so a fragment can be added to it at once.
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Destroying the host also takes the fragment down with it.
        host.pause().stop().destroy();
    }

    @Test
    public void showsTheTimeSharingChartOfTheCategory() throws Exception {
        open("SGE.AVG");

        Line<AvgDataEntry> close = fragment.avgChartView.getData().getLineByLabel(Line.Label.CLOSE);
        AvgDataEntry first = close.getPoints().get(0);
        AvgDataEntry last = close.getPoints().get(close.getPoints().size() - 1);
        // ALL_DAY starts the session at 00:00, so the first point lies at today's midnight.
        assertEquals(DateTime.now().withTimeAtStartOfDay().getMillis(), first.position);
        // The last point's value must equal the server's price at that point's time, within 0.001.
        assertEquals(server.chart.priceAt("SGE.AVG", new DateTime(last.position)), last.value, 0.001f);
        // The previous close is the price one minute before today's midnight, the last minute of
        // yesterday's session.
        assertEquals(server.chart.priceAt("SGE.AVG", DateTime.now().withTimeAtStartOfDay().minusMinutes(1)),
                fragment.avgChartView.getData().getPreClose(), 0.001f);
    }

    @Test
    public void theLineTypeTabShowsTheKLineOfItsPeriodAndKeepsItInTheDatabase() throws Exception {
        open("SGE.DAY");
        showDayKLine();

        assertTrue(heard.contains("changeLineType k1d"));
        List<CandleEntry> candles = candles();
        // 66 candles are drawn: the second to last is yesterday's bar and the last is today's
        // running bar.
        assertEquals(66, candles.size());
        CandleEntry lastDay = candles.get(candles.size() - 2);
        DateTime yesterday = DateTime.now().withTimeAtStartOfDay().minusDays(1);
        assertEquals(yesterday.getMillis(), lastDay.getDateTime());
        // Yesterday's close is the price at 23:59 yesterday, that is, its start plus a day less
        // one minute.
        assertEquals(server.chart.priceAt("SGE.DAY", yesterday.plusDays(1).minusMinutes(1)), lastDay.getClose(), 0.001f);
        // The bar still running is built from the intraday data.
        assertTrue(((QuoteData) candles.get(candles.size() - 1).getData()).isQuotePrice());

        // The database keeps 300 daily bars for the category, more than the 66 drawn.
        assertEquals(300, KLineDataHelper.getInstance().getKlineData("SGE.DAY", LineType.k1d).data.size());
    }

    @Test
    public void aStoredBarKeepsItsTradeDateApartFromItsUpdateTime() {
        // The two times differ by 15 hours, so a round trip through KLineData that mixed them up
        // would fail one of the checks.
        QuoteData bar = new QuoteData();
        bar.tradeDate = DateTime.now().withTimeAtStartOfDay().minusDays(1);
        bar.updateTime = bar.tradeDate.plusHours(15);
        QuoteData read = KLineData.fromQuoteData(bar).toQuoteData();
        assertEquals(bar.tradeDate, read.tradeDate);
        assertEquals(bar.updateTime, read.updateTime);
    }

    @Test
    public void switchesTheIndexAndEditsItsSettings() throws Exception {
        open("SGE.INDEX");
        showDayKLine();

        fragment.getView().findViewById(R.id.tv_index_boll).performClick();
        // Waits until the K-line chart's first line data set is labelled UP, taken here as the
        // BOLL lines being drawn.
        idleUntil(() -> "UP".equals(firstLineLabel()));
        assertTrue(heard.contains("changeIndexType BOLL"));

        fragment.getView().findViewById(R.id.rl_setting).performClick();
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(SettingListActivity.class.getName(), intent.getComponent().getClassName());
        // The settings screen is built from the started intent so it receives the same extras.
        SettingListActivity settings = Robolectric.buildActivity(SettingListActivity.class, intent).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.sv_macd).getVisibility());
        settings.findViewById(R.id.sv_ma).performClick();
        AddOrSubtractButtonLayout firstPeriod = (AddOrSubtractButtonLayout) settings.findViewById(R.id.ma_add_sub_0);
        // Clicking the second child of the first period's add-subtract layout must make the shown
        // first MA period 6.
        firstPeriod.getChildAt(1).performClick();
        assertEquals("6", ((TextView) settings.findViewById(R.id.tv_move_average_0)).getText().toString());
        settings.findViewById(R.id.btn_confirm).performClick();

        // Confirming must have written the new period into IndexFactory's MA config.
        assertEquals(6, IndexFactory.getIndexConfig("MA").getIndexValues()[0]);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_setting_list).getVisibility());
        // IndexFactory is reached statically, so the edited periods are put back to their defaults
        // for later tests in the same process.
        IndexFactory.getIndexConfig("MA").setIndexValues(IndexFactory.getIndexConfig("MA").getDefaultIndexValues());
    }

    @Test
    public void aLongPressHandsTheCandleUnderTheFingerToTheHost() throws Exception {
        open("SGE.PRESS");
        showDayKLine();
        List<KlineInfo> selected = new ArrayList<>();
        fragment.setOnKlineTouchListener(new ChartFragment.OnKlineTouchListener() {
            @Override
            public void onSelected(KlineInfo klineInfo) {
                selected.add(klineInfo);
            }

            @Override
            public void onUp() {
                heard.add("up");
            }
        });

        View chart = fragment.kLineChartView;
        // The press lands at the middle of the chart's width.
        float x = chart.getWidth() / 2f;
        chart.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x));
        // Holding the finger for one second of looper time lets the long press fire before the up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        chart.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x));

        assertEquals(1, selected.size());
        // The middle of a chart showing 66 candles falls on index 33, so that is the candle the
        // host must get.
        CandleEntry candle = candles().get(33);
        QuoteData quote = (QuoteData) candle.getData();
        assertEquals(quote.tradeDate, selected.get(0).getDateTime());
        // The close is handed over as text with 2 decimals, matching withDecimalDigits(2) in open.
        assertEquals(BigDecimalUtil.format(quote.close, 2), selected.get(0).getClose());

        // A tap ends the crosshair.
        chart.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x));
        // A down and up with no hold between them is a tap, and after it the listener's onUp must
        // have been heard.
        chart.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(heard.contains("up"));
    }

    @Test
    public void draggingToTheOldestBarsLoadsTheHistoryBeforeThem() throws Exception {
        open("SGE.HISTORY");
        showDayKLine();
        // The oldest loaded bar's date, before any paging, for comparing after the history
        // arrives.
        DateTime oldest = QuoteDataProviderFactory.getDataProvider("SGE.HISTORY", LineType.k1d)
                .getQuoteDatas().get(0).tradeDate;

        View chart = fragment.kLineChartView;
        chart.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100));
        // Dragging right by four chart widths scrolls toward older bars, past the oldest one
        // loaded.
        chart.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 100 + chart.getWidth() * 4));
        chart.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 100 + chart.getWidth() * 4));

        // 600 bars are the 300 kept before plus 300 of history loaded ahead of them.
        idleUntil(() -> QuoteDataProviderFactory.getDataProvider("SGE.HISTORY", LineType.k1d).getQuoteDatas().size() == 600);
        List<QuoteData> quotes = QuoteDataProviderFactory.getDataProvider("SGE.HISTORY", LineType.k1d).getQuoteDatas();
        // The new first bar is 300 days before the old oldest bar, and the old oldest now sits at
        // index 300, so the history was put in front.
        assertEquals(oldest.minusDays(300), quotes.get(0).tradeDate);
        assertEquals(oldest, quotes.get(300).tradeDate);
        // The bars on screen stay the ones that were there.
        assertTrue(fragment.gestureListener.getStartIndex() >= 300);
    }

    @Test
    public void aTappedTradePlanGoesToTheHost() throws Exception {
        open("SGE.PLAN");
        // The plan sits at the time axis's open time, the left end of the chart, which the tap at
        // x = 2 below targets.
        TradePlan plan = new TradePlan("Buy", "https://plan.example/1", fragment.getTimerAxis().getOpenTime());
        List<TradePlan> clicked = new ArrayList<>();
        fragment.setOnClickTradePlanListener(clicked::add);
        fragment.setHoldPositions("SGE.PLAN", Collections.singletonList(new com.nortevio.chart.model.PriceLine("3000", "2", true)));
        fragment.setLimitOpens("SGE.PLAN", Collections.singletonList(new com.nortevio.chart.model.PriceLine("2990", "1", false)));
        fragment.setTradePlans("SGE.PLAN", Collections.singletonList(plan));

        View chart = fragment.avgChartView;
        // Draws the chart once into a bitmap of its own size, so that anything worked out while
        // drawing exists before the touch.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        // y is 15 dp above the bottom edge, less one pixel; with density 2 on a chart 500 pixels
        // high, y = 500 - 30 - 1 = 469.
        float y = chart.getHeight() - chart.getResources().getDisplayMetrics().density * 15 - 1;
        chart.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 2, y));
        chart.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 2, y));

        assertEquals(1, clicked.size());
        // assertSame requires the very plan instance given to setTradePlans, not an equal copy.
        assertSame(plan, clicked.get(0));
    }

    @Test
    public void aLiveTickMovesTheLastBar() throws Exception {
        open("SGE.TICK");
        showDayKLine();
        QuoteData tick = new QuoteData();
        tick.sid = "SGE.TICK";
        tick.tradeDate = DateTime.now();
        tick.open = 2000;
        tick.high = 2100;
        tick.low = 1900;
        tick.close = 2050;

        // The tick is dated now, so it falls in today's running bar.
        fragment.onNewQuotePrice(tick);

        // Waits until the last candle's close is the tick's 2050.
        idleUntil(() -> candles().get(candles().size() - 1).getClose() == 2050);
        // Still 66 candles: the tick updates the running bar in place rather than adding one.
        assertEquals(66, candles().size());
        // The same tick must also reach the time-sharing data, as the close of its last entry
        // including the quote price.
        assertEquals(2050, QuoteDataProviderFactory.getDataProvider("SGE.TICK", LineType.avg)
                .getQuoteDatasWithQuotePrice().get(QuoteDataProviderFactory.getDataProvider("SGE.TICK", LineType.avg)
                        .getDataSize() - 1).close, 0f);
    }

    /**
     * Builds the fragment as a host does, with the category, the all-day session, two decimals and
     * HostTabs. It sets the recording listener before the fragment is shown, then shows it. Last,
     * it waits until the time-sharing chart has at least one close point.
     */
    private void open(String sid) throws Exception {
        this.sid = sid;
        tabs = new HostTabs(host.get());
        fragment = new ChartFragment.ChartFragmentBuilder()
                .withCategoryId(sid)
                .withBondCategory(ALL_DAY)
                .withDecimalDigits(2)
                .withLineTypeTabContainer(tabs)
                .build();
        fragment.setChartListener(new RecordingListener());
        show(fragment);
        idleUntil(() -> fragment.avgChartView.getData() != null
                && !fragment.avgChartView.getData().getLineByLabel(Line.Label.CLOSE).getPoints().isEmpty());
    }

    /**
     * The add is committed and executed at once, so the fragment's view exists when this returns,
     * and the window is then laid out.
     */
    private void show(Fragment shown) {
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, shown).commit();
        host.get().getSupportFragmentManager().executePendingTransactions();
        layOut();
    }

    private void showDayKLine() throws Exception {
        // Clicks the tab HostTabs keyed by the daily line type's value, then lays out again so the
        // K-line chart has its size.
        tabs.getTabs().get(LineType.k1d.value).performClick();
        layOut();
        idleUntil(() -> fragment.kLineChartView.getCandleData() != null);
        // Paging asks for history only once the loaded bars are kept in the database.
        idleUntil(() -> PreferencesUtil.hasFetchedToday(host.get(), sid, LineType.k1d));
    }

    private List<CandleEntry> candles() {
        // The first candle data set of the K-line chart holds the candles; this throws if no
        // candle data is set yet.
        return ((CandleDataSet) fragment.kLineChartView.getCandleData().getDataSetByIndex(0)).getYVals();
    }

    private String firstLineLabel() {
        List<LineDataSet> lines = fragment.kLineChartView.getLineData() == null ? null
                : fragment.kLineChartView.getLineData().getDataSets();
        // Null when the chart has no line data or no data sets.
        return lines == null || lines.isEmpty() ? null : lines.get(0).getLabel();
    }

    /** Measures and lays out the screen at 480 x 1600 pixels, so the charts have their size. */
    private void layOut() {
        // Measuring the decor view with EXACTLY specs and laying it out gives every chart inside a
        // non-zero size, which the touch tests divide by.
        View decor = host.get().getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 1600);
    }

    private static MotionEvent event(int action, float x) {
        // Events without a y are placed 100 pixels from the top of the view.
        return event(action, x, 100);
    }

    private static MotionEvent event(int action, float x, float y) {
        // Down time and event time are both taken from the looper's clock, so the gap between a
        // down and its up is the looper time idled between them.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** Runs the main looper until the condition holds, while replies arrive from the network. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 20 ms looper time and a 10 ms sleep: 20 s of looper time and at
        // least 10 s of real time before the test fails.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The host's line type tabs: the twelve periods of the chart's tab layout. */
    private static class HostTabs extends AbsLineTypeTabContainer {
        HostTabs(android.content.Context context) {
            super(context);
        }

        @Override
        protected int getLayoutResource() {
            return R.layout.widget_line_type_tab_container;
        }

        @Override
        protected void iniTabDatas() {
            // Each id is a LineTypeTab whose own line type is its key in the inherited tabs map,
            // which showDayKLine reads by LineType.k1d.value.
            int[] ids = {R.id.tv_AVG, R.id.tv_AVG2, R.id.tv_5m, R.id.tv_15m, R.id.tv_30m, R.id.tv_60m, R.id.tv_120m,
                    R.id.tv_180m, R.id.tv_240m, R.id.tv_1d, R.id.tv_1w, R.id.tv_1M};
            for (int id : ids) {
                LineTypeTab tab = (LineTypeTab) findViewById(id);
                tabs.put(tab.getLineType(), tab);
            }
            // The avg tab starts selected, so the time-sharing chart is the first one shown.
            currentTab = tabs.get(LineType.avg.value);
            currentTab.setSelected(true);
        }
    }

    /** The host's chart listener, writing down what it hears. */
    private class RecordingListener implements ChartFragment.ChartListener {
        /**
         * Each recording callback adds its event name and its argument, and tests look them up
         * with contains.
         */
        @Override
        public void toLandscape(LineType lineType, boolean isAutoOrientation) {
            heard.add("toLandscape " + lineType);
        }

        @Override
        public void toPortrait(LineType lineType) {
            heard.add("toPortrait " + lineType);
        }

        @Override
        public void onShowKLineEnterIndexSetting(LineType lineType, String indexName) {
            heard.add("showIndexSetting " + indexName);
        }

        @Override
        public void onKLineEnterIndexSetting(LineType lineType, String indexName) {
            heard.add("indexSetting " + indexName);
        }

        @Override
        public void onKLineChangeIndexType(LineType lineType, String indexName) {
            heard.add("changeIndexType " + indexName);
        }

        @Override
        public void onIndexSettingButtonClick(AddOrSubtractButtonLayout.IndexSettingButtonType type) {
            heard.add("settingButton " + type);
        }

        @Override
        public void onChangeLineType(LineType lineType) {
            heard.add("changeLineType " + lineType);
        }

        @Override
        public void onFinanceCalendarClick(String json) {
            heard.add("calendar " + json);
        }

        @Override
        public void onShowHighLight(LineType type) {
            heard.add("highlight " + type);
        }

        /**
         * The callbacks from here on record nothing, and no test here expects them.
         */
        @Override
        public void onHowUseForQK() {
        }

        @Override
        public void onHowUseForQKT() {
        }

        @Override
        public void onHowUseForTJ() {
        }

        @Override
        public void onHowUseForBY() {
        }

        @Override
        public void onOpenAccount(LineType lineType, String serviceIndex) {
        }

        @Override
        public void onBindPhone(LineType lineType, String serviceIndex) {
        }

        @Override
        public void onApplyPermission(LineType lineType, String serviceIndex) {
        }

        @Override
        public void onLogin(LineType lineType, String serviceIndex) {
        }

        @Override
        public void onRegister(LineType lineType, String serviceIndex) {
        }

        @Override
        public void callPhone(LineType lineType, String serviceIndex) {
        }
    }
}
