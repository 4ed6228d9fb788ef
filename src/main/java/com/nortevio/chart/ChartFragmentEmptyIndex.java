/*
 * Shows a quote chart that switches between an intraday average-price line (avg and avg2d) and a
 * candlestick K-line chart for every other interval; the K-line views are inflated from a ViewStub
 * only when first needed. The base class delivers responses to updateQuoteDataOfProvider and
 * updateChart, which read the per-category, per-line-type providers from QuoteDataProviderFactory
 * and redraw. Real-time prices arrive through onNewQuotePrice or through the scheduler chosen by
 * switchQuotePriceTimer, and computeQuoteDataByLineType folds them into the current bar. Every
 * callback checks the shared categoryId and currentLineType and drops data for a symbol or
 * interval that is no longer shown. onCreateView builds the views and gesture listeners, onResume
 * starts the timers and the calendar fetch, onPause cancels them, and onDestroyView unregisters
 * the charts.
 */
package com.nortevio.chart;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.dataCenter.QkDataCenterInterface;
import com.nortevio.chart.dataCenter.QuoteDataCenter;
import com.nortevio.chart.dataCenter.QuoteDataCenterFactory;
import com.nortevio.chart.dataProvider.CalendarDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.formatter.VolumeValueFormatter;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.listener.AvgChartGestureListener;
import com.nortevio.chart.listener.ILineTypeTabContainer;
import com.nortevio.chart.listener.KlineChartGestureListener;
import com.nortevio.chart.listener.OnCalendarClickListener;
import com.nortevio.chart.listener.OnLineTypeChangeListener;
import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.AxisX;
import com.nortevio.chart.model.AxisY;
import com.nortevio.chart.model.Badge;
import com.nortevio.chart.model.CategoryInfo;
import com.nortevio.chart.model.FinanceCalendar;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.PushedQkData;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.chart.model.VolumeChartData;
import com.nortevio.chart.model.VolumeDataEntry;
import com.nortevio.chart.service.CalendarService;
import com.nortevio.chart.service.ServiceAdapter;
import com.nortevio.chart.util.ChartUtil;
import com.nortevio.chart.view.AvgChartView;
import com.nortevio.chart.view.AvgVolumeChartView;
import com.nortevio.chart.view.CalendarPager;
import com.nortevio.chart.view.MainKlineChartView;
import com.nortevio.chart.widget.AvgIndexContainer;
import com.nortevio.chart.widget.OnIndexChangedListener;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Registers itself as the paging listener of the K-line gesture listener, so scrolling the K-line
 * chart leads to onQueryHistory and onQueryFuture.
 */
public class ChartFragmentEmptyIndex extends ChartFragmentBase implements KlineChartGestureListener.OnPagingListener {
    private static final String TAG = "ChartFragment";
    /**
     * Bundle keys that keep showTab and hasVolume across recreation; they are written in
     * onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_SHOW_TAB = "show_tab";
    private static final String STATE_HAS_VOLUME = "state_has_volume";

    /**
     * When a non-FUTURE response leaves 1000 or more points in the provider for the current line
     * type, history paging is switched off. For example, 1000 points gives setCanFetch(false) and
     * 999 points gives setCanFetch(true).
     */
    private static final int TOTAL_SIZE_OF_KLINE_DATA = 1000;
    /**
     * Source line types: no quote-price scheduler is started for avg or k1d, and responses for
     * them are still used while another line type is shown, because minute bars are built from avg
     * data and week or month bars from k1d data. The list is static and mutable.
     */
    private static List<LineType> quotePriceIntervalLineType = Lists.newArrayList(LineType.avg, LineType.k1d);

    LinearLayout avgChartContainer;
    AvgChartView avgChartView;
    /**
     * Null unless hasVolume was true when the view was created or when update() ran; it stays
     * hidden until the VOLUME index is chosen.
     */
    AvgVolumeChartView avgVolumeChartView;

    KlineChartGestureListener gestureListener;
    AvgChartGestureListener avgChartGestureListener;
    /**
     * Null until initKlineComponents inflates the K-line stub. It serves as the "already inflated"
     * flag and is reset to null in onDestroyView.
     */
    LinearLayout klineChartContainer;
    MainKlineChartView kLineChartView;

    CalendarPager calendarPager;
    private AvgIndexContainer avgIndexContainer;

    CalendarService calendarService;
    boolean showTab = false;
    private boolean hasVolume;

    /**
     * Inflated lazily from a stub by initNetRemindView, and set to null again in onDestroyView so
     * the next view hierarchy inflates its own copy.
     */
    View netRemindView;


    private ChartListener chartListener;
    private ILineTypeTabContainer lineTypeTabContainer;
    /**
     * The data center whose quote-price polling is running. It is cancelled before a new one is
     * chosen and again in onPause.
     */
    private QuoteDataCenter quotePriceScheduler;
    /**
     * Kept so onPause can unsubscribe a calendar request that is still in flight.
     */
    Subscription calendarSubscription;

    /**
     * May stay null; every call on it below is guarded by a null check.
     */
    public void setChartListener(ChartListener chartListener) {
        this.chartListener = chartListener;
    }

    /**
     * Affects only views built afterwards, such as the volume stub in initAvgVolumeChartView.
     * update() toggles a view that already exists.
     */
    public void setHasVolume(boolean hasVolume) {
        this.hasVolume = hasVolume;
    }

    @Override
    public LineType getCurrentLineType() {
        return currentLineType;
    }

    /**
     * Drops quotes that arrive before the fragment is ready or that belong to another category.
     * The quote is always stored on the avg provider first, because that provider is the
     * minute-level source for intraday and minute K-line bars. The current chart is redrawn only
     * if its provider already holds data. Avg views redraw directly as a FUTURE update. K-line
     * views first merge the quote into the current bar; for example, on k15m a 10:07 quote is
     * combined with the avg points from that bar's start time.
     */
    public void onNewQuotePrice(QuoteData quoteData) {
        if (!isReady() || !categoryId.equals(quoteData.sid)) {
            return;
        }
        // Normalises the quote's date before any provider or bar calculation reads tradeDate.
        quoteData.fixDate();
        //有新的实时行情则设置
        QuoteDataProviderFactory.getDataProvider(categoryId, LineType.avg)
                .setLatestQuotePrice(quoteData);

        QuoteDataProvider dataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, currentLineType);
        if (dataProvider.isDataInitial()) {
            if (currentLineType == LineType.avg || currentLineType == LineType.avg2d) {
                updateAvgChartView(QueryType.FUTURE);
            } else {
                QuoteData computedQuoteData = computeQuoteDataByLineType(quoteData, categoryId);
                // The result is null when the source provider for this line type has no data yet;
                // in that case the chart is left untouched.
                if (computedQuoteData != null) {
                    dataProvider.setLatestQuotePrice(computedQuoteData);
                    updateKlineChart(QueryType.FUTURE);
                }
            }
        }
    }


    private void setShowTab(boolean showTab) {
        this.showTab = showTab;
    }

    /**
     * Switches the fragment to another instrument. The K-line stub is inflated first because
     * kLineChartView is used at the end even while the avg chart is showing. hasVolume must be
     * assigned before toggleAvgVolumeChartVisible, because initAvgVolumeChartView reads the field
     * rather than the argument. The timer is restarted so polling targets the new categoryId.
     */
    public void update(String categoryId, String bondCategory, int decimalDigits, boolean hasVolume) {
        super.update(categoryId, bondCategory, decimalDigits);
        initKlineComponents(getView());

        this.hasVolume = hasVolume;
        //1)设置权限
        if (lineTypeTabContainer != null) {
            lineTypeTabContainer.setIndexPermissions(this.categoryId);
        }

        //3)更新avgVolumeCharView
        toggleAvgVolumeChartVisible(this.hasVolume);
        // Keeps the index selector's VOLUME option in step with the new instrument.
        avgIndexContainer.setHasVolumeIndex(hasVolume);

        //4)切换定时器
        switchQuotePriceTimer();
        //5)切换axis, 设置小数位
        kLineChartView.setTimerAxis(getTimerAxis());
        kLineChartView.setDecimalDigits(this.decimalDigits);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "===onCreate before,              time:" + System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        // Only the two flags are restored here.
        if (savedInstanceState != null) {
            showTab = savedInstanceState.getBoolean(STATE_SHOW_TAB);
            hasVolume = savedInstanceState.getBoolean(STATE_HAS_VOLUME);
        }
        // Obtained once per fragment instance; fetchCalendar uses it on every resume.
        calendarService = ServiceAdapter.getCalendarService();
        Log.d(TAG, "===onCreate after,               time:" + System.currentTimeMillis());
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "===onStart===");
    }

    /**
     * Charts are unregistered from both gesture listeners and the paging listener is removed, so
     * the listeners drop references to the destroyed views. Nulling klineChartContainer and
     * netRemindView makes the next onCreateView inflate fresh stubs.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "===onDestroyView===");
        klineChartContainer = null;
        netRemindView = null;
        if (avgVolumeChartView != null) {
            avgChartGestureListener.unregisterObserver(avgVolumeChartView);
            avgVolumeChartView = null;
        }

        if (kLineChartView != null) {
            gestureListener.unregisterObserver(kLineChartView);
            kLineChartView = null;
        }
        avgChartGestureListener.unregisterObserver(avgChartView);
        gestureListener.removePagingListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "===onSaveInstanceState===currentLineType: " + currentLineType.value);
        outState.putBoolean(STATE_SHOW_TAB, showTab);
        outState.putBoolean(STATE_HAS_VOLUME, hasVolume);
    }

    /**
     * The gesture listeners must exist before the init methods run, because initAvgChartView and
     * initKLineChartView register their charts with them. The K-line stub is inflated up front
     * only when the starting line type is not avg or avg2d; otherwise that is deferred until the
     * first switch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, String.format("===onCreateView before, LineType:%s, time:%d", currentLineType.value, System.currentTimeMillis()));
        super.onCreateView(inflater, container, savedInstanceState);

        gestureListener = new KlineChartGestureListener();
        gestureListener.setPagingListener(this);
        avgChartGestureListener = new AvgChartGestureListener();

        Log.d(TAG, String.format("===inflater     before, LineType:%s, time:%d", currentLineType.value, System.currentTimeMillis()));
        View view = inflater.inflate(R.layout.chart_fragment_empty_index, container, false);
        Log.d(TAG, String.format("===inflater      after, LineType:%s, time:%d", currentLineType.value, System.currentTimeMillis()));

        // progressBar is assigned here and used by showProgressBar when history is fetched.
        progressBar = (ProgressBar) view.findViewById(R.id.chart_module_progress_bar);

        avgChartContainer = (LinearLayout) view.findViewById(R.id.ll_avg_chart_container);
        initAvgChartView(view);
        initAvgVolumeChartView(view);
        initCalendarPager(view);
        initAvgIndexContainer(view);

        // Binds the landscape button found in the root layout. The button inside the K-line stub
        // is bound separately in initKlineComponents.
        setToLandscapeListener(view);

        if (currentLineType != LineType.avg && currentLineType != LineType.avg2d) {
            initKlineComponents(view);
        }
        Log.d(TAG, String.format("===onCreateView  after, LineType:%s, time:%s", currentLineType.value, System.currentTimeMillis()));
        return view;
    }

    /**
     * A ViewStub can be inflated only once, so the null check prevents a second inflate. Tapping
     * the banner hides it and repeats the NORMAL fetch.
     */
    private void initNetRemindView(View view) {
        if (netRemindView == null) {
            ViewStub stub = (ViewStub) view.findViewById(R.id.stub_net_reminder);
            View inflated = stub.inflate();

            ThemeConfig.Kline klineConfig = ThemeConfig.themeConfig.kline;
            netRemindView = inflated.findViewById(R.id.rl_net_remind);
            netRemindView.setBackgroundColor(klineConfig.net_remind_background);
            ImageView subRemindView = (ImageView) netRemindView.findViewById(R.id.iv_net_remind);
            subRemindView.setImageDrawable(getResources().getDrawable(klineConfig.net_remind_image));
            netRemindView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    netRemindView.setVisibility(View.GONE);
                    fetchNormal();
                }
            });
        }
    }


    /**
     * A calendar click is forwarded to the host as JSON. A page change rebuilds the avg chart's
     * badges for the selected page from the calendars stored in CalendarDataProvider.
     */
    private void initCalendarPager(View view) {
        calendarPager = (CalendarPager) view.findViewById(R.id.calendar_pager);
        calendarPager.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onCalendarClicked(FinanceCalendar financeCalendar) {
                Log.d(TAG, "===calendar clicked: " + new Gson().toJson(financeCalendar));
                if (chartListener != null) {
                    chartListener.onFinanceCalendarClick(new Gson().toJson(financeCalendar));
                }
            }
        });
        calendarPager.setOnPageChangeListener(new CalendarPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "===page selected, position: " + position);
                avgChartView.setBadges(Badge.buildFromCalendars(CalendarDataProvider.getInstance().getFinanceCalendars(), position));
            }
        });
    }


    /**
     * The container is used immediately, so it must not be null. Permissions are set for the
     * current categoryId, and tab changes are routed to onChangeLineType while the previous type
     * is ignored.
     */
    public void setLineTypeTabContainer(ILineTypeTabContainer lineTypeTabContainer) {
        this.lineTypeTabContainer = lineTypeTabContainer;

        //1)设置权限
        this.lineTypeTabContainer.setIndexPermissions(categoryId);
        //4)切换Listener
        this.lineTypeTabContainer.setOnLineTypeChangeListener(new OnLineTypeChangeListener() {
            @Override
            public void onLineTypeChanged(LineType curLineType, LineType preLineType) {
                onChangeLineType(curLineType);
            }
        });
    }

    /**
     * Needs avgChartGestureListener to exist already; it is both registered as an observer and set
     * as the chart's gesture listener.
     */
    private void initAvgChartView(View view) {
        ThemeConfig.Kline klineConfig = ThemeConfig.themeConfig.kline;
        avgChartView = (AvgChartView) view.findViewById(R.id.chart_module_chart_view);
        avgChartView.setBackgroundColor(klineConfig.background);
        avgChartView.setGridColor(klineConfig.grid_color);
        avgChartView.setBorderColor(klineConfig.border_color);
        avgChartView.setHighLightColor(klineConfig.high_light_color);
        avgChartGestureListener.registerObserver(avgChartView);

        avgChartView.setChartGestureListener(avgChartGestureListener);
    }

    /*****************************************************************************
     * 开始：处理Avg线图的Volume指标图
     */
    private void toggleAvgVolumeChartVisible(boolean hasVolume) {
        if (hasVolume) {
            if (avgVolumeChartView == null) {
                initAvgVolumeChartView(getView());
            }
        } else {
            if (avgVolumeChartView != null) {
                hideAvgVolumeChartView();
            }
        }
    }

    /**
     * Inflates only when hasVolume is true. The chart starts GONE and unregistered;
     * showAvgVolumeChartView registers it once it becomes visible, so a hidden chart does not
     * receive gesture events.
     */
    private void initAvgVolumeChartView(View view) {
        if (hasVolume) {
            ViewStub viewStub = (ViewStub) view.findViewById(R.id.stub_avg_volume);
            View inflated = viewStub.inflate();
            avgVolumeChartView = (AvgVolumeChartView) inflated.findViewById(R.id.avg_volume_chart);
            avgVolumeChartView.setVisibility(View.GONE);
            avgVolumeChartView.setHighLightColor(ThemeConfig.themeConfig.kline.high_light_color);

            // Offsets of 5 on the left and bottom edges, with top and right at 0.
            avgVolumeChartView.setViewPortOffsets(5, 0, 0, 5);
        }
    }

    /**
     * The visibility check makes this idempotent, so the observer is not registered twice. It
     * assumes the volume chart has been inflated.
     */
    private void showAvgVolumeChartView() {
        if (avgVolumeChartView.getVisibility() == View.GONE) {
            avgVolumeChartView.setVisibility(View.VISIBLE);
            avgChartGestureListener.registerObserver(avgVolumeChartView);
            avgVolumeChartView.setChartGestureListener(avgChartGestureListener);
        }
    }

    /**
     * Mirrors showAvgVolumeChartView: it unregisters and detaches the gesture listener only when
     * the chart is visible.
     */
    private void hideAvgVolumeChartView() {
        if (avgVolumeChartView.getVisibility() == View.VISIBLE) {
            avgVolumeChartView.setVisibility(View.GONE);
            avgChartGestureListener.unregisterObserver(avgVolumeChartView);
            avgVolumeChartView.deleteChartGestureListener();
        }
    }

    /**
     * CALENDAR shows the calendar strip and hides volume. VOLUME does the reverse and draws volume
     * at once from the current provider, so the user does not wait for the next update. Any other
     * index name changes nothing.
     */
    private void initAvgIndexContainer(View view) {
        avgIndexContainer = (AvgIndexContainer)view.findViewById(R.id.avg_index_container);
        avgIndexContainer.setHasVolumeIndex(hasVolume);
        avgIndexContainer.setOnIndexChangedListener(new OnIndexChangedListener() {
            @Override
            public void onShowIndexSetting(String indexName) {
            }

            @Override
            public void onIndexSwitched(String previousName, String currentName) {
                Log.d(TAG, "===avg index changed: " + currentName);
                if (currentName.equals("CALENDAR")) {
                    calendarPager.setVisibility(View.VISIBLE);
                    hideAvgVolumeChartView();
                } else if (currentName.equals("VOLUME")) {
                    calendarPager.setVisibility(View.GONE);
                    showAvgVolumeChartView();
                    QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, currentLineType);
                    updateAvgVolumeChart(quoteDataProvider);
                }
            }

            @Override
            public void onIndexSettingChanged(String indexName) {

            }
        });
    }

    /**
     * Draws only while VOLUME is the selected index and the provider holds data; otherwise the
     * volume chart keeps its last content.
     */
    private void updateAvgVolumeChart(QuoteDataProvider dataProvider) {
        if (avgIndexContainer.getCurrentIndex().equals("VOLUME")) {
            if (dataProvider.isDataInitial()) {
                avgVolumeChartView.setData(buildVolumeChartData(dataProvider));
            }
        }
    }

    /*****************************************************************************
     * 结束：处理Avg线图的Volume指标图
     */

    /*****************************************************************************
     * 开始：处理K线图
     */
    private void initKLineChartView(View view) {
        kLineChartView = (MainKlineChartView) view.findViewById(R.id.chart_module_kline_chart_view);
        kLineChartView.setDecimalDigits(decimalDigits);
        // A maximum visible value count of zero means per-point value text is never drawn.
        kLineChartView.setMaxVisibleValueCount(0);

        ThemeConfig.Kline klineConfig = ThemeConfig.themeConfig.kline;
        kLineChartView.setPinchZoom(true);
        kLineChartView.setScaleYEnabled(false);
        kLineChartView.setDescription("");
        kLineChartView.setDrawGridBackground(true);
        kLineChartView.setDoubleTapToZoomEnabled(false);
        kLineChartView.setLogEnabled(false);
        kLineChartView.setViewPortOffsets(0, 0, 0, 0);
        kLineChartView.setGridBackgroundColor(klineConfig.background);

        XAxis xAxis = kLineChartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(klineConfig.grid_color);
        xAxis.setTextColor(klineConfig.bottom_axis_label_color);
        xAxis.setAxisLineColor(klineConfig.bottom_axis_line_color);
        xAxis.setAxisLineWidth(1f);
        xAxis.setGridLineWidth(1f);


        YAxis leftAxis = kLineChartView.getAxisLeft();
        leftAxis.setLabelCount(5);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setStartAtZero(false);
        leftAxis.setGridColor(klineConfig.grid_color);
        leftAxis.setTextColor(klineConfig.left_axis_label_color);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setGridLineWidth(1f);

        YAxis rightAxis = kLineChartView.getAxisRight();
        rightAxis.setEnabled(false);

        Legend legend = kLineChartView.getLegend();
        legend.setEnabled(false);

        // The gesture listener receives the chart's touch events and also holds the chart as an
        // observer; onDestroyView unregisters it.
        kLineChartView.setOnChartGestureListener(gestureListener);
        gestureListener.registerObserver(kLineChartView);

        kLineChartView.setTimerAxis(getTimerAxis());
    }

    /*****************************************************************************
     * 结束：处理K线图
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * currentLineType is set first because every later step reads it. The data center is switched
     * before fetchNormal so the fetch goes to the center for the new type. The timer is switched
     * after that, and the host is notified last.
     */
    private void onChangeLineType(LineType lineType) {
        Log.d(TAG, "===onChangeLineType, time:" + DateTime.now().toString());
        currentLineType = lineType;
        switchChartViewByLineType(lineType);

        // 切换DataCenter：Normal,Future
        switchQuoteDataCenter();

        Log.d(TAG, "===start to fetch normal and future, time:" + DateTime.now().toString());
        fetchNormal();

        //切换实时行情的定时器
        switchQuotePriceTimer();

        hideNetRemind();

        if (chartListener != null) {
            chartListener.onChangeLineType(currentLineType.value);
        }
    }

    /**
     * The K-line components are inflated even when switching to avg, because klineChartContainer
     * is dereferenced in both branches.
     */
    private void switchChartViewByLineType(LineType lineType) {
        initKlineComponents(getView());
        if (lineType == LineType.avg || lineType == LineType.avg2d) {
            klineChartContainer.setVisibility(View.GONE);
            avgChartContainer.setVisibility(View.VISIBLE);
        } else {
            avgChartContainer.setVisibility(View.GONE);
            klineChartContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs a non-null root view; callers pass getView() or the freshly inflated view. The
     * container, the chart and the landscape button are set up once per view hierarchy.
     */
    private void initKlineComponents(View view) {
        if (klineChartContainer == null) {
            ViewStub viewStub = (ViewStub) view.findViewById(R.id.stub_kline_chart_container);
            View inflated = viewStub.inflate();
            klineChartContainer = (LinearLayout) inflated.findViewById(R.id.ll_kline_chart_container);
            initKLineChartView(inflated);
            setToLandscapeListener(inflated);
        }
    }

    /**
     * Does nothing when the given view has no landscape button, so it can be called on both the
     * root view and the K-line stub.
     */
    private void setToLandscapeListener(View klineView) {
        View toLandscapeView = klineView.findViewById(R.id.iv_to_landscape);
        if (toLandscapeView != null) {
            toLandscapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "===toLandscape===");
                    if (chartListener != null) {
                        chartListener.toLandscape(currentLineType);
                    }
                }
            });
        }
    }

    /**
     * Always cancels the previous scheduler first. No polling starts for avg, avg2d or k1d. Minute
     * K-lines poll through the avg data center and weekly or monthly K-lines through k1d, which
     * matches the sources used by computeQuoteDataByLineType. For example, k30m polls through avg.
     * Any other line type throws IllegalStateException. An attached activity is required for the
     * application context.
     */
    private void switchQuotePriceTimer() {
        if (quotePriceScheduler != null) {
            quotePriceScheduler.cancelQuotePriceSchedule();
        }

        if (currentLineType == LineType.avg2d || quotePriceIntervalLineType.contains(currentLineType)) {
            //do not create quotePrice request.
            return;
        }
        if (currentLineType == LineType.k5m || currentLineType == LineType.k15m
                || currentLineType == LineType.k30m || currentLineType == LineType.k60m
                || currentLineType == LineType.k120m || currentLineType == LineType.k180m
                || currentLineType == LineType.k240m) {
            quotePriceScheduler = QuoteDataCenterFactory.getDataCenter(categoryId, LineType.avg);
        } else if (currentLineType == LineType.k1w || currentLineType == LineType.k1M) {
            quotePriceScheduler = QuoteDataCenterFactory.getDataCenter(categoryId, LineType.k1d);
        } else {
            throw new IllegalStateException("switchQuotePriceTimer do not support the lineType: " + currentLineType);
        }
        // The fragment itself is the response listener, so polled prices come back through the
        // base class callbacks.
        quotePriceScheduler.withContext(getActivity().getApplicationContext())
                .withResponseListener(this)
                .startQuotePriceSchedule();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "===onResume before, time:" + DateTime.now().toString());
        // The timer axis is refreshed before the base resume and before fetchCalendar, which reads
        // its open and end times.
        setTimerAxis();
        super.onResume();
        start();

        if (lineTypeTabContainer != null) {
            lineTypeTabContainer.show(currentLineType);
        }

        //开启定时器
        switchQuotePriceTimer();
        fetchCalendar();
        Log.d(TAG, "===onResume after, time:" + DateTime.now().toString());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "===onStop===");
    }

    /**
     * Stops the three things onResume or an error can start: polling, a pending network-banner
     * post and the calendar request.
     */
    @Override
    public void onPause() {
        Log.d(TAG, "===onPause===");
        super.onPause();
        //关闭定时器
        if (quotePriceScheduler != null) {
            quotePriceScheduler.cancelQuotePriceSchedule();
        }
        mainThreadHandler.removeCallbacks(showNetRemindRunnable);
        if (calendarSubscription != null) {
            calendarSubscription.unsubscribe();
        }
    }

    @Override
    public void release() {
        // Only the K-line chart has resources released here, and only if it has been inflated.
        if (kLineChartView != null)
            kLineChartView.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "===onDestroy===");
    }

    /**
     * Called when the user pages back on the K-line chart. The switcher prevents a fetch once 1000
     * points are held or while a request is in progress.
     */
    @Override
    public void onQueryHistory() {
        if (quoteDataCenter.canFetchHistory()) {
            showProgressBar();
            quoteDataCenter.fetchHistory();
        }
    }


    /**
     * Collects arguments on the new fragment through its setters before it is attached. build()
     * returns the same instance on every call.
     */
    public static class ChartFragmentBuilder {
        ChartFragmentEmptyIndex chartFragment = new ChartFragmentEmptyIndex();
        QuoteData snapshoot;

        public ChartFragmentBuilder() {
        }

        public ChartFragmentBuilder withCategoryId(String categoryId) {
            chartFragment.setCategoryId(categoryId);
            return this;
        }

        public ChartFragmentBuilder withBondCategory(String bondCategory) {
            chartFragment.setBondCategory(bondCategory);
            return this;
        }

        public ChartFragmentBuilder withShowTab(boolean showTab) {
            chartFragment.setShowTab(showTab);
            return this;
        }

        public ChartFragmentBuilder withDecimalDigits(int decimalDigits) {
            chartFragment.setDecimalDigits(decimalDigits);
            return this;
        }

        public ChartFragmentBuilder withHasVolume(boolean hasVolume) {
            chartFragment.setHasVolume(hasVolume);
            return this;
        }

        /**
         * The date is fixed here once, on the object passed in, before it is seeded into a
         * provider.
         */
        public ChartFragmentBuilder withSnapshoot(QuoteData snapshoot) {
            this.snapshoot = snapshoot;
            if (this.snapshoot != null) {
                this.snapshoot.fixDate();
            }
            return this;
        }

        /**
         * Seeds the avg provider with the snapshot, so the intraday chart has a latest price
         * before network data arrives. withCategoryId must be called first because the provider is
         * looked up by categoryId.
         */
        public ChartFragmentEmptyIndex build() {
            if (snapshoot != null) {
                QuoteDataProvider dataProvider = QuoteDataProviderFactory.getDataProvider(chartFragment.categoryId, LineType.avg);
                dataProvider.setLatestQuotePrice(snapshoot);
            }
            return chartFragment;
        }

    }


    /**
     * Intentionally empty; newer data comes from polling and pushed quotes instead.
     */
    @Override
    public void onQueryFuture() {
    }

    @Override
    protected QuoteDataCenter getQuoteDataCenter(String categoryId, LineType lineType) {
        // Every data center this fragment uses is tagged with the index name EMPTY, which matches
        // getCurrentIndex.
        return super.getQuoteDataCenter(categoryId, lineType).withIndexName("EMPTY");
    }

    /**
     * Requests calendars between the timer axis open and end times in milliseconds, filters them
     * on the IO scheduler and delivers them on the main thread. A null or empty result leaves the
     * previous pager data and badges in place. A non-empty result replaces them, and badges are
     * built for page 0.
     */
    private void fetchCalendar() {
        TimerAxis timerAxis = getTimerAxis();
        calendarSubscription = calendarService.getFinanceCalendar(timerAxis.getOpenTime().getMillis(), timerAxis.getEndTime().getMillis())
                .map(new Func1<List<FinanceCalendar>, List<FinanceCalendar>>() {
                    @Override
                    public List<FinanceCalendar> call(List<FinanceCalendar> financeCalendars) {
                        return filter(financeCalendars);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FinanceCalendar>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "===fetch calendars error: ", e);
                    }

                    @Override
                    public void onNext(List<FinanceCalendar> calendars) {
                        if (calendars != null && !calendars.isEmpty()) {
                            calendarPager.setData(calendars);
                            CalendarDataProvider.getInstance().setFinanceCalendars(calendars);
                            avgChartView.setBadges(Badge.buildFromCalendars(CalendarDataProvider.getInstance().getFinanceCalendars(), 0));
                        }
                    }
                });
    }

    /**
     * Both bounds are inclusive. For example, with open 09:00 and end 15:00, entries at 09:00 and
     * 15:00 are kept and one at 08:59 is dropped. A null input yields an empty list.
     */
    private List<FinanceCalendar> filter(List<FinanceCalendar> calendars) {
        if (calendars == null) {
            return Collections.EMPTY_LIST;
        }

        List<FinanceCalendar> rs = new ArrayList<>();
        TimerAxis timerAxis = getTimerAxis();
        for (FinanceCalendar calendar : calendars) {
            DateTime date = new DateTime(calendar.publishTimeMs);
            if (!date.isBefore(timerAxis.getOpenTime()) && !date.isAfter(timerAxis.getEndTime())) {
                rs.add(calendar);
            }
        }
        return rs;
    }

    /**
     * Posted to the main handler, and it may run after the view is gone, so it checks isReady
     * before touching views.
     */
    Runnable showNetRemindRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isReady()) {
                return;
            }
            initNetRemindView(getView());
            netRemindView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Shows the banner or a toast, then re-enables history paging if a history request failed so
     * the user can retry. The chart is cleared only for NORMAL queries. It picks the avg or K-line
     * chart by the response's line type, not by currentLineType.
     */
    @Override
    protected void processErrorResponse(Throwable e, QueryType queryType, LineType lineType) {
        super.processErrorResponse(e, queryType, lineType);

        showNetRemindIfNeed(queryType, e);
        //重新设置只能历史数据标志
        enableFetchHistoryIfNeed(queryType);
        if (lineType == LineType.avg || lineType == LineType.avg2d) {
            resetAvgChartView(queryType);
        } else {
            resetKlineChartView(queryType);
        }

    }

    @Override
    protected void updateQuoteDataOfProvider(QuoteDataList quoteDataList, String categoryId, LineType lineType, QueryType queryType) {
        super.updateQuoteDataOfProvider(quoteDataList, categoryId, lineType, queryType);
        // Responses for a previous instrument still arrive after a switch, so they stop here after
        // the base handling.
        if (!categoryId.equals(this.categoryId)) { //可能已经用户切换商品
            return;
        }

        // setCanFetchHistory may turn paging off at 1000 or more points, but an empty HISTORY
        // response turns it back on in the next step.
        setCanFetchHistory(categoryId, lineType, queryType);
        if (quoteDataList == null || quoteDataList.data.isEmpty()) {
            enableFetchHistoryIfNeed(queryType);
        }
        // History pages never carry the newest price, so only NORMAL and FUTURE go on to merge the
        // latest quote.
        if (queryType == QueryType.HISTORY) return;

        //设置lastQuoteData
        setLatestQuotePrice(categoryId, lineType);
    }

    /**
     * Updates the provider for currentLineType, not for the response's lineType. That way an avg
     * or k1d response can refresh the latest bar of a minute, week or month chart.
     */
    private void setLatestQuotePrice(String categoryId, LineType lineType) {
        QuoteDataProvider dataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, currentLineType);
        if (dataProvider.isDataInitial() && !isUselessDataForCurrentLineType(lineType)) {
            updateLatestQuotePrice(categoryId, dataProvider);
        }
    }

    /**
     * With current type k15m, an avg response is useful because it is a source, while a k1w
     * response is useless and is ignored.
     */
    private boolean isUselessDataForCurrentLineType(LineType lineType) {
        if (!isEqCurrentLineType(lineType) && !quotePriceIntervalLineType.contains(lineType)) {
            return true;
        }
        return false;
    }

    /**
     * Takes the newest avg quote that has a price and clamps its tradeDate to one second before
     * the timer axis end-of-data. For example, with an end of 15:00:00, a 15:00:03 quote becomes
     * 14:59:59, so it cannot open a bar past the session. The merge happens only if the quote is
     * newer than the provider's last bar; a null merge result clears the latest price.
     */
    private void updateLatestQuotePrice(String categoryId, QuoteDataProvider dataProvider) {
        QuoteDataProvider avgDataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, LineType.avg);
        QuoteData quoteData1m = avgDataProvider.getLastQuoteDataWithQuotePrice();
        if (quoteData1m != null) {
            //修复行情时间不准确的问题
            DateTime correctTradeDate = getTimerAxis().getEndTimeOfData().plusSeconds(-1);
            if (quoteData1m.tradeDate.isAfter(correctTradeDate)) {
                quoteData1m.tradeDate = correctTradeDate;
            }

            QuoteData lastData = dataProvider.getLastQuoteData();
            if (quoteData1m.tradeDate.isAfter(lastData.tradeDate)) {
                //有新的行情数据
                QuoteData computedQuoteData = computeQuoteDataByLineType(quoteData1m, categoryId);
                if (computedQuoteData != null) {
                    dataProvider.setLatestQuotePrice(computedQuoteData);
                } else {
                    dataProvider.clearLatestQuotePrice();
                }
            }
        }
    }

    /**
     * Minute K-lines take avg points from the bar start, which the timer axis derives from the
     * quote time and the bar length. Week and month bars take k1d points from Monday or the 1st at
     * 00:00 and append the snapshot. ChartUtil then merges the collected points into one bar. For
     * example, a Wednesday 14:30 snapshot on k1w gathers the daily bars from Monday 00:00. Line
     * types outside both groups return the snapshot unchanged, and a source without data returns
     * null.
     */
    protected QuoteData computeQuoteDataByLineType(QuoteData snapshoot, String categoryId) {
        QuoteDataProvider dataProvider = null;
        LineType lineType = currentLineType;
        List<QuoteData> datas = null;
        DateTime startTime = null;
        if (lineType == LineType.k5m || lineType == LineType.k15m
                || lineType == LineType.k30m || lineType == LineType.k60m
                || lineType == LineType.k120m || lineType == LineType.k180m
                || lineType == LineType.k240m) {
            dataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, LineType.avg);
            if (!dataProvider.isDataInitial()) {
                snapshoot = null;
            } else {
                TimerAxis timerAxis = getTimerAxis();
                startTime = timerAxis.getStartTime(snapshoot.tradeDate, lineType.minutesOfAdjacentData);
                datas = dataProvider.getQuoteDatasGe(startTime);
                snapshoot = ChartUtil.computeQuoteDataByQuotePrice(snapshoot, datas);
            }
        } else if (lineType == LineType.k1w || lineType == LineType.k1M) {
            dataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, LineType.k1d);
            if (!dataProvider.isDataInitial()) {
                snapshoot = null;
            } else {
                if (lineType == LineType.k1w) {
                    startTime = snapshoot.tradeDate.withDayOfWeek(1).withTimeAtStartOfDay();
                } else if (lineType == LineType.k1M) {
                    startTime = snapshoot.tradeDate.withDayOfMonth(1).withTimeAtStartOfDay();
                }
                datas = dataProvider.getQuoteDatasGe(startTime);
                datas.add(snapshoot);
                snapshoot = ChartUtil.computeQuoteDataByQuotePrice(snapshoot, datas);
            }
        }
        return snapshoot;
    }

    /**
     * Acts only on data for the current line type and category, and never on FUTURE responses. The
     * switcher is a process-wide singleton.
     */
    private void setCanFetchHistory(String categoryId, LineType lineType, QueryType queryType) {
        if (isValidData(lineType, categoryId) && queryType != QueryType.FUTURE) {
            QuoteDataProvider dataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, lineType);
            int dataSize = dataProvider.getDataSize();
            if (dataSize >= TOTAL_SIZE_OF_KLINE_DATA) {
                SwitcherOfQueryHistory.getInstance().setCanFetch(false);
            } else {
                SwitcherOfQueryHistory.getInstance().setCanFetch(true);
            }
        }
    }

    /**
     * A NORMAL query always goes on to redraw, even when empty, so an empty provider leads to a
     * cleared chart. FUTURE and HISTORY stop when they bring neither data nor a latest price. The
     * line-type filter lets avg or k1d responses redraw the current K-line, whose latest bar they
     * feed.
     */
    @Override
    protected void updateChart(String categoryId, LineType lineType, QueryType queryType, QuoteDataList quoteDataList,
                               boolean hasLatestQuotePrice) {
        boolean hasData = true;
        if (queryType != QueryType.NORMAL && (quoteDataList == null || quoteDataList.data.isEmpty())
                && !hasLatestQuotePrice) {
            //没有新的数据
            hasData = false;
        }
        if (!this.categoryId.equals(categoryId) || !hasData) { //可能已经用户切换商品
            return;
        }
        if (isUselessDataForCurrentLineType(lineType)) {
            return;
        }
        if (currentLineType == LineType.avg || currentLineType == LineType.avg2d) {
            updateAvgChartView(queryType);
        } else {
            updateKlineChart(queryType);
        }
    }

    private boolean isValidData(LineType lineType, String categoryId) {
        return lineType == currentLineType && this.categoryId.equals(categoryId);
    }

    /**
     * Only data centers that implement QkDataCenterInterface can fetch this notification data,
     * starting from the pushed next trade date.
     */
    private void fetchQkData(PushedQkData pushedQkData) {
        if (quoteDataCenter instanceof QkDataCenterInterface) {
            ((QkDataCenterInterface) quoteDataCenter).fetchQkDataForNotification(pushedQkData.tradeDateNext);
        }
    }

    /**
     * If the provider has no data yet, the chart is cleared on a NORMAL query. Otherwise the price
     * line is redrawn, and the volume chart with it when it is selected.
     */
    private void updateAvgChartView(QueryType queryType) {
        QuoteDataProvider dataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, currentLineType);
        if (!dataProvider.isDataInitial()) {
            resetAvgChartView(queryType);
        } else {
            avgChartView.setData(buildAvgChartData(dataProvider));
            updateAvgVolumeChart(dataProvider);
        }
    }

    /**
     * Only NORMAL clears, so a failed FUTURE or HISTORY request keeps what is already drawn.
     */
    private void resetAvgChartView(QueryType queryType) {
        if (avgChartView != null && queryType == QueryType.NORMAL) {
            avgChartView.clear();
        }
    }

    private void enableFetchHistoryIfNeed(QueryType queryType) {
        if (queryType == QueryType.HISTORY) {
            SwitcherOfQueryHistory.getInstance().setCanFetch(true);
        }
    }

    private boolean isEqCurrentLineType(LineType lineType) {
        return lineType == currentLineType;
    }

    /**
     * NORMAL re-initialises the gesture window from the full data size and redraws. FUTURE lets
     * the listener adjust to the grown size and passes the old size so the chart can show the
     * added points. HISTORY adjusts the window for the new size and redraws the visible range.
     */
    private void updateKlineChart(QueryType queryType) {
        QuoteDataProvider dataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, currentLineType);
        if (!dataProvider.isDataInitial()) {  //数据未获取到。无数据可展示
            resetKlineChartView(queryType);
            return;
        }

        if (queryType == QueryType.NORMAL) {
            gestureListener.initDataSize(dataProvider.getDataSize());
            kLineChartView.resetChartView();
            kLineChartView.updateChartView(gestureListener.getStartIndex(), gestureListener.getEndIndex(),
                    getCurrentIndex(), currentLineType, categoryId);
        } else if (queryType == QueryType.FUTURE) {
            int preSize = gestureListener.getDataSize();
            gestureListener.fixDataSize(dataProvider.getDataSize());
            kLineChartView.notifyHasLatestData(preSize, categoryId, currentLineType);
        } else if (queryType == QueryType.HISTORY) {
            gestureListener.fixDataSizeForHistory(dataProvider.getDataSize());
            kLineChartView.updateChartView(gestureListener.getStartIndex(), gestureListener.getEndIndex(),
                    getCurrentIndex(), currentLineType, categoryId);
        }
    }

    /**
     * Constant EMPTY, so the K-line chart is drawn with no indicator, in line with
     * getQuoteDataCenter.
     */
    private String getCurrentIndex() {
        return "EMPTY";
    }

    /**
     * Besides the chart, clears every line index kept in IndexFactory, which is shared state
     * rather than per chart.
     */
    private void resetKlineChartView(QueryType queryType) {
        if (kLineChartView != null && queryType == QueryType.NORMAL) {
            kLineChartView.clear();
            clearIndexLineData();
        }
    }

    private void clearIndexLineData() {
        for (String indexName : IndexFactory.getLineIndexNames()) {
            IndexFactory.getIndexLine(indexName).clear();
        }
    }

    /**
     * Uses the provider's quotes with the latest price merged in, plus the previous close passed
     * to ChartUtil, and attaches the timer axis and bottom axis for the current line type.
     */
    private AvgLineChartData buildAvgChartData(QuoteDataProvider quoteDataProvider) {
        List<QuoteData> quoteDatas = quoteDataProvider.getQuoteDatasWithQuotePrice();
        float preClosePrice = quoteDataProvider.getPreClose();
        AvgLineChartData data = ChartUtil.createAvgLineData(quoteDatas, decimalDigits, preClosePrice);
        TimerAxis timerAxis = getTimerAxisByLineType();
        data.setTimerAxis(timerAxis);
        data.setAxisXBottom(createBottomAxis(quoteDataProvider));
        data.setLineType(currentLineType);
        return data;
    }

    /**
     * avg uses the session axis as is; any other type, in practice avg2d, uses the two-day axis
     * derived from it.
     */
    private TimerAxis getTimerAxisByLineType() {
        TimerAxis timerAxis = getTimerAxis();
        if (currentLineType != LineType.avg) {
            timerAxis = timerAxis.returnOrCreateAvg2d();
        }
        return timerAxis;
    }

    /**
     * avg2d labels come from the category's trade date and the session open time. Every other type
     * uses the single-session avg axis built from resources.
     */
    private AxisX createBottomAxis(QuoteDataProvider quoteDataProvider) {
        AxisX bottomAxis = null;
        TimerAxis timerAxis = getTimerAxis();
        if (currentLineType == LineType.avg2d) {
            CategoryInfo categoryInfo = quoteDataProvider.getCategoryInfo();
            bottomAxis = ChartUtil.createBottomAxisOfAvg2d(categoryInfo.tradeDate, timerAxis.getOpenTime());
        } else {
            bottomAxis = ChartUtil.createBottomAxisOfAvg(timerAxis, getResources());
        }
        return bottomAxis;
    }

    /**
     * Builds one volume entry per quote, keyed by updateTime in milliseconds. It shares the price
     * chart's timer axis and bottom axis so the two charts line up.
     */
    private VolumeChartData buildVolumeChartData(QuoteDataProvider quoteDataProvider) {
        List<QuoteData> quoteDatas = quoteDataProvider.getQuoteDatasWithQuotePrice();

        ImmutableList<VolumeDataEntry> items = FluentIterable.from(quoteDatas)
                .transform(new Function<QuoteData, VolumeDataEntry>() {
                    @Override
                    public VolumeDataEntry apply(QuoteData input) {
                        return new VolumeDataEntry(input.updateTime.getMillis(), input.volume);
                    }
                }).toList();

        TimerAxis timerAxis = getTimerAxisByLineType();
        VolumeChartData volumeChartData = new VolumeChartData(items);
        volumeChartData.setTimerAxis(timerAxis);
        volumeChartData.setAxisXBottom(createBottomAxis(quoteDataProvider));
        volumeChartData.setLineColor(ThemeConfig.themeConfig.kline.volume_line_color);
        AxisY axisY = volumeChartData.getAxisYLeft();
        axisY.setFormatter(VolumeValueFormatter.DEFAULT_FORMATTER);
        axisY.setLabelColor(ThemeConfig.themeConfig.kline.left_axis_label_color);
        return volumeChartData;
    }

    /**
     * A failed NORMAL query shows the tappable banner, which retries. Other queries only toast,
     * and only for network exceptions while the fragment is ready. Readiness is checked when
     * posting, not when the toast runs.
     */
    private void showNetRemindIfNeed(QueryType queryType, Throwable e) {
        if (queryType == QueryType.NORMAL) {
            mainThreadHandler.post(showNetRemindRunnable);
        } else { //非pulling请求，弹框显示网络卡顿
            if (!isReady()) return;
            if (isNetworkException(e)) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "网络较慢，请稍候...", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Inflates the banner first if needed, so a root view is required even when nothing has been
     * shown.
     */
    private void hideNetRemind() {
        initNetRemindView(getView());
        netRemindView.setVisibility(View.GONE);
    }


    /**
     * Passes the refreshed axis on to the K-line chart only when it has been inflated; otherwise
     * initKLineChartView sets it later.
     */
    @Override
    protected void setTimerAxis() {
        super.setTimerAxis();
        if (kLineChartView != null) {
            kLineChartView.setTimerAxis(getTimerAxis());
        }
    }

    /**
     * Host callbacks: landscape requests, line-type changes (passed as the type's value string)
     * and calendar clicks (passed as JSON).
     */
    public interface ChartListener {
        void toLandscape(LineType curLineType);

        void onChangeLineType(String lineType);

        void onFinanceCalendarClick(String calendarJson);
    }

}
