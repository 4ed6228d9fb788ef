/*
 * Shows one instrument's price chart, either an intraday line chart (avg or avg2d) or a
 * candlestick chart with an index selector, depending on the current line type. Quote data is kept
 * in per-category, per-line-type providers from QuoteDataProviderFactory. The base class's update,
 * chart and error callbacks and the pushed quotes (onNewQuotePrice, onNewQkData) write to those
 * providers and then redraw the visible chart. The candlestick views, volume chart and
 * network-reminder panel are inflated lazily from ViewStubs and re-inflated for each new fragment
 * view. For minute, weekly and monthly line types, a quote-price schedule polls the avg or k1d
 * data center. onResume also loads a finance calendar whose entries become badges on the intraday
 * chart.
 */
package com.nortevio.chart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nortevio.chart.config.CustomIndexConfig;
import com.nortevio.chart.config.IndexConfigHelper;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.dataCenter.QkDataCenterInterface;
import com.nortevio.chart.dataCenter.QuoteDataCenter;
import com.nortevio.chart.dataCenter.QuoteDataCenterFactory;
import com.nortevio.chart.dataProvider.CalendarDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.index.IndexConfig;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.index.TjConfig;
import com.nortevio.chart.listener.AvgChartGestureListener;
import com.nortevio.chart.listener.KlineChartGestureListener;
import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.AxisX;
import com.nortevio.chart.model.Badge;
import com.nortevio.chart.model.CategoryInfo;
import com.nortevio.chart.model.FinanceCalendar;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.PushedQkData;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.chart.service.CalendarService;
import com.nortevio.chart.service.ServiceAdapter;
import com.nortevio.chart.util.ChartUtil;
import com.nortevio.chart.util.PreferencesUtil;
import com.nortevio.chart.view.AvgVolumeChartView;
import com.nortevio.chart.view.DxChartView;
import com.nortevio.chart.view.DxMainKlineChartView;
import com.nortevio.chart.widget.DxLineTypeTabContainer;
import com.nortevio.chart.widget.DxSpinner;
import com.nortevio.chart.widget.IndexBannerView;
import com.nortevio.chart.widget.OnIndexChangedListener;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The lint suppression allows the extra ILayout constructor. When the framework recreates a
 * fragment it uses the no-arg constructor, so mLayout is null after recreation and onCreateView
 * checks for that.
 */
@SuppressLint("ValidFragment")
public class DxChartFragment extends ChartFragmentBase implements KlineChartGestureListener.OnPagingListener {
    private static final String TAG = "ChartFragment";
    /**
     * Cap on candlestick history. Once the current provider holds 1000 or more items,
     * setCanFetchHistory turns history paging off.
     */
    private static final int TOTAL_SIZE_OF_KLINE_DATA = 1000;
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate, so showTab and
     * hasVolume survive recreation even though the builder set them only once.
     */
    private static final String STATE_SHOW_TAB = "show_tab";
    private static final String STATE_HAS_VOLUME = "state_has_volume";
    /**
     * Line types whose data feeds the latest-quote computation for other types.
     * switchQuotePriceTimer starts no schedule for them, and isUselessDataForCurrentLineType
     * always treats their responses as relevant.
     */
    private static List<LineType> quotePriceIntervalLineType = Lists.newArrayList(LineType.avg, LineType.k1d);
    private final static int GRID_LINE_COLOR = Color.rgb(221, 221, 221);
    private final static int BASE_TEXT_COLOR = Color.rgb(116, 120, 127);
    /**
     * Read only in onCreateView, through initLineTypeTabContainer. Changing it after the view
     * exists has no effect until the view is rebuilt.
     */
    boolean showTab = false;
    View netRemindView;
    IndexBannerView indexBannerView;
    LinearLayout dxKlineChartContainer;
    DxSpinner dxSpinner;
    DxLineTypeTabContainer dxLineTypeTabContainer;
    DxMainKlineChartView kLineChartView;
    AvgVolumeChartView avgVolumeChartView;
    KlineChartGestureListener gestureListener;
    CalendarService calendarService;
    Subscription calendarSubscription;

    AvgChartGestureListener avgChartGestureListener;
    DxChartView dxChartView;
    private ChartListener chartListener;
    private double orderPrice;
    private boolean hasVolume;
    /**
     * The data center whose quote-price schedule is currently running. It is cancelled before a
     * new one starts and again in onPause, so at most one schedule from this fragment runs at a
     * time.
     */
    private QuoteDataCenter quotePriceScheduler;
    /**
     * Optional hook that receives the line-type tab row once per created view so it can be laid
     * out for the device.
     */
    ILayout mLayout;
    public DxChartFragment(ILayout layout) {
        mLayout = layout;
    }

    /**
     * Used by framework recreation; delegates with a null layout hook, which onCreateView skips.
     */
    public DxChartFragment() {
        this(null);
    }

    public void setChartListener(ChartListener chartListener) {
        this.chartListener = chartListener;
    }

    /**
     * Only stores the flag. The volume chart stub is inflated from it in onCreateView, or later
     * through update's toggle.
     */
    public void setHasVolume(boolean hasVolume) {
        this.hasVolume = hasVolume;
    }

    @Override
    public LineType getCurrentLineType() {
        return currentLineType;
    }

    /**
     * Entry point for a pushed quote. It ignores pushes that arrive before the fragment is ready
     * or that belong to another category. The push is stored on the avg provider in every case.
     * The chart is redrawn only when the provider for the current line type already has data. For
     * candlestick types the quote is first folded into a bar by computeQuoteDataByLineType, and
     * nothing changes when that returns null.
     */
    public void onNewQuotePrice(QuoteData quoteData) {
        if (!isReady() || !categoryId.equals(quoteData.sid)) {
            return;
        }

        // Normalised the same way as builder snapshots before it is stored or compared by trade
        // date.
        quoteData.fixDate();
        //所有 lineType 使用 avg 数据，保存最新报价
        QuoteDataProviderFactory.getDataProvider(categoryId, LineType.avg).setLatestQuotePrice(quoteData);

        // When the current type is avg, this is the same provider that just received the quote, so
        // the intraday redraw below already sees it.
        QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(this.categoryId, currentLineType);
        if (quoteDataProvider.isDataInitial() == false) {
            return;
        }

        if (currentLineType == LineType.avg || currentLineType == LineType.avg2d) {
            updateAvgChartView(QueryType.FUTURE);
        } else {
            // For example, with k15m the quote is merged with the avg-provider quotes since its
            // bar started. With k1w it is merged with the k1d quotes since Monday.
            QuoteData fixedQuoteData = computeQuoteDataByLineType(quoteData, categoryId);
            if (fixedQuoteData != null) {
                quoteDataProvider.setLatestQuotePrice(fixedQuoteData);
                updateKlineChart(QueryType.FUTURE);
            }
        }
    }

    /**
     * Handles a pushed QK notification. It acts only when the category, the line type and the
     * spinner's selected index all match the push. Only the QK and QKT indexes lead to a fetch.
     */
    public void onNewQkData(PushedQkData pushedQkData) {
        if (!isReady() || !categoryId.equals(pushedQkData.sid)
                || !isEqCurrentLineType(LineType.getByValue(pushedQkData.lineType))
                || !pushedQkData.indexName.equals(dxSpinner.getCurrentIndex())) {
            return;
        }
        if (isQkIndex() || isQkTuIndex()) {
            // fetchQkData forwards tradeDateNext only when the active data center implements
            // QkDataCenterInterface; otherwise the push is dropped.
            fetchQkData(pushedQkData);
        }
    }

    private void setShowTab(boolean showTab) {
        this.showTab = showTab;
    }

    /**
     * Rebinds the fragment to another category. It needs an existing view, because getView() is
     * used to inflate the candlestick stub on the first call, even in intraday mode.
     */
    public void update(String categoryId, String bondCategory, int decimalDigits, boolean hasVolume) {
        super.update(categoryId, bondCategory, decimalDigits);
        initKlineComponents(getView());
        // Assigned before the toggle because initAvgVolumeChartView reads the field, not the
        // parameter.
        this.hasVolume = hasVolume;
        if (dxLineTypeTabContainer != null) {
            dxLineTypeTabContainer.setIndexPermissions(this.categoryId);
        }
        toggleAvgVolumeChartVisible(this.hasVolume);
        // Restarts the polling so the schedule targets the new category's data center.
        switchQuotePriceTimer();
        kLineChartView.setTimerAxis(getTimerAxis());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "===onCreate before,              time:" + System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        // Restores the flags saved in onSaveInstanceState; the builder setters are not called
        // again on recreation.
        if (savedInstanceState != null) {
            showTab = savedInstanceState.getBoolean(STATE_SHOW_TAB);
            hasVolume = savedInstanceState.getBoolean(STATE_HAS_VOLUME);
        }
        calendarService = ServiceAdapter.getCalendarService();
        Log.d(TAG, "===onCreate after,               time:" + System.currentTimeMillis());
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "===onStart===");
    }

    /**
     * Clearing dxKlineChartContainer and netRemindView makes initKlineComponents and
     * initNetRemindView inflate their stubs again in the next view. The chart views are
     * unregistered from the gesture listeners so the listeners stop driving views that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "===onDestroyView===");
        dxKlineChartContainer = null;
        netRemindView = null;
        if (avgVolumeChartView != null) {
            avgChartGestureListener.unregisterObserver(avgVolumeChartView);
            avgVolumeChartView = null;
        }
        if (kLineChartView != null) {
            gestureListener.unregisterObserver(kLineChartView);
        }
        avgChartGestureListener.unregisterObserver(dxChartView);
        // The paging listener set in onCreateView is removed with the view; a new listener is
        // created for the next view.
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
     * The gesture listeners are created first because the init methods below register chart views
     * on them. The candlestick stub is inflated here only when the current type is not intraday.
     * Otherwise it is inflated on demand by switchChartViewByLineType or update.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, String.format("===onCreateView before, LineType:%s, time:%d", currentLineType.value, System.currentTimeMillis()));
        super.onCreateView(inflater, container, savedInstanceState);
        gestureListener = new KlineChartGestureListener();
        // Paging gestures call back into onQueryHistory and onQueryFuture on this fragment.
        gestureListener.setPagingListener(this);
        avgChartGestureListener = new AvgChartGestureListener();
        Log.d(TAG, String.format("===inflater     before, LineType:%s, time:%d", currentLineType.value, System.currentTimeMillis()));
        View fragmentView = inflater.inflate(R.layout.fragment_dx_chart, container, false);
        Log.d(TAG, String.format("===inflater      after, LineType:%s, time:%d", currentLineType.value, System.currentTimeMillis()));
        progressBar = (ProgressBar) fragmentView.findViewById(R.id.chart_module_progress_bar);
        initLineTypeTabContainer(fragmentView);
        initAvgChartView(fragmentView);
        initAvgVolumeChartView(fragmentView);
        if (currentLineType != LineType.avg && currentLineType != LineType.avg2d) {
            initKlineComponents(fragmentView);
        }
        if(mLayout!=null) {
            mLayout.layoutByDevice(fragmentView.findViewById(R.id.dx_type_tab_lay));
        }
        Log.d(TAG, String.format("===onCreateView  after, LineType:%s, time:%s", currentLineType.value, System.currentTimeMillis()));
        return fragmentView;
    }

    /**
     * A ViewStub can be inflated only once, so the null check prevents a second inflate on the
     * same view. Tapping the reminder hides it and repeats the normal fetch.
     */
    private void initNetRemindView(View view) {
        if (netRemindView != null) {
            return;
        }
        ViewStub stub = (ViewStub) view.findViewById(R.id.stub_net_reminder);
        View netRemindStub = stub.inflate();
        netRemindView = netRemindStub.findViewById(R.id.rl_net_remind);
        netRemindView.setOnClickListener(v -> {
            netRemindView.setVisibility(View.GONE);
            fetchNormal();
        });
    }

    /**
     * The intraday chart is both an observer of the avg gesture listener and its gesture source,
     * so gestures on it are mirrored to every other registered view, such as the volume chart.
     */
    private void initAvgChartView(View root) {
        dxChartView = (DxChartView) root.findViewById(R.id.chart_module_chart_view);
        avgChartGestureListener.registerObserver(dxChartView);
        dxChartView.setChartGestureListener(avgChartGestureListener);
    }

    /**
     * Inflates the volume chart when volume is wanted and the chart does not exist yet. Otherwise
     * it only hides an existing one. The view reference is kept, so a later true value reuses it.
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
     * Inflates the volume stub only when hasVolume is set and leaves it GONE. Gesture wiring
     * happens later in showAvgVolumeChartView, so a hidden chart does not receive mirrored
     * gestures.
     */
    private void initAvgVolumeChartView(View root) {
        if (hasVolume) {
            ViewStub viewStub = (ViewStub) root.findViewById(R.id.stub_avg_volume);
            View view = viewStub.inflate();
            avgVolumeChartView = (AvgVolumeChartView) view.findViewById(R.id.avg_volume_chart);
            avgVolumeChartView.setVisibility(View.GONE);
        }
    }

    private void showAvgVolumeChartView() {
        // The visibility check keeps registration paired with visibility, so repeated show calls
        // do not register the same view twice.
        if (avgVolumeChartView.getVisibility() == View.GONE) {
            avgVolumeChartView.setVisibility(View.VISIBLE);
            avgChartGestureListener.registerObserver(avgVolumeChartView);
            avgVolumeChartView.setChartGestureListener(avgChartGestureListener);
        }
    }

    private void hideAvgVolumeChartView() {
        // Mirror of the show check: unregisters only a visible chart, matching exactly one earlier
        // registration.
        if (avgVolumeChartView.getVisibility() == View.VISIBLE) {
            avgVolumeChartView.setVisibility(View.GONE);
            avgChartGestureListener.unregisterObserver(avgVolumeChartView);
            avgVolumeChartView.deleteChartGestureListener();
        }
    }

    /**
     * The banner's actions are forwarded to chartListener, and each one is dropped when no
     * listener is set. Closing the banner resets the spinner to its default index, which in turn
     * fires onIndexSwitched.
     */
    private void initIndexBannerView(View view) {
        indexBannerView = (IndexBannerView) view.findViewById(R.id.chart_index_banner_view);
        indexBannerView.setIndexBannerListener(new IndexBannerView.IndexBannerListener() {
            @Override
            public void onClose(View v) {
                dxSpinner.setDefaultSelectedIndex();
            }

            @Override
            public void callPhone(View v, String lineType, String currentIndex) {

            }

            @Override
            public void onApplyPermission(View v, String lineType, String currentIndex) {
                if (chartListener != null) {
                    chartListener.onApplyPermission();
                }
            }

            @Override
            public void onRegister(View v, String lineType, String currentIndex) {
                if (chartListener != null) {
                    chartListener.onRegister();
                }
            }

            @Override
            public void onHowUse(View v, String lineType, String currentIndex) {
                // Maps the current index name to its help callback. Names other than QK, TJ, QKT
                // and BY are ignored.
                if (chartListener != null) {
                    if ("QK".equals(currentIndex)) {
                        chartListener.onHowUseForQK();
                    } else if ("TJ".equals(currentIndex)) {
                        chartListener.onHowUseForTJ();
                    } else if ("QKT".equals(currentIndex)) {
                        chartListener.onHowUseForQKT();
                    } else if ("BY".equals(currentIndex)) {
                        chartListener.onHowUseForBY();
                    }
                }
            }

            @Override
            public void onLogin(View v, String lineType, String currentIndex) {
                if (chartListener != null) {
                    chartListener.onLogin(lineType, currentIndex);
                }
            }

            @Override
            public void onBindPhone(View v, String lineType, String currentIndex) {
                if (chartListener != null) {
                    chartListener.onBindPhone();
                }
            }

            @Override
            public void onOpenAccount(View v, String lineType, String currentIndex) {
                if (chartListener != null) {
                    chartListener.onOpenAccount();
                }
            }
        });
    }

    /**
     * Wires the tab row only when showTab is set; without it, dxSpinner stays unset until
     * initKlineComponents. The spinner starts INVISIBLE, keeping its space, and
     * updateIndexSettingStatus shows it for candlestick types. Tab changes go straight to
     * onChangeLineType, and the previous type is ignored.
     */
    private void initLineTypeTabContainer(View view) {
        if (showTab) {
            dxLineTypeTabContainer = (DxLineTypeTabContainer) view.findViewById(R.id.line_type_tab_container);
            dxLineTypeTabContainer.setVisibility(View.VISIBLE);
            dxLineTypeTabContainer.setIndexPermissions(categoryId);
            dxLineTypeTabContainer.setOnLineTypeChangeListener((lineType, preLineType) -> onChangeLineType(lineType));

            dxSpinner = (DxSpinner) view.findViewById(R.id.dx_type_tab_spinner);
            dxSpinner.setVisibility(View.INVISIBLE);
        }
    }

    private void setUpMainKlineIndexContainer(DxSpinner spinner) {
        spinner.setOnIndexChangedListener(new OnIndexChangedListener() {
            @Override
            public void onIndexSwitched(String previousIndex, String currentIndex) {
                Log.d(TAG, "===onIndexSwitched, index:" + currentIndex);
                // The data center is told the new index name so later requests carry it. The
                // banner and the chart are then switched to the same index.
                quoteDataCenter.withIndexName(currentIndex);
                indexBannerView.setOnCurrentIndexChanged(categoryId, currentLineType.value, currentIndex);
                kLineChartView.switchIndex(currentIndex, categoryId, currentLineType);

                if (chartListener != null) {
                    chartListener.onKLineChangeIndexType(currentIndex);
                }
            }

            @Override
            public void onIndexSettingChanged(String indexName) {
                kLineChartView.notifyIndexSettingChanged(indexName);
                if (chartListener != null) {
                    chartListener.onKLineEnterIndexSetting(indexName);
                }
                // The chart has already been notified, so the values read here are the ones to
                // persist. They are stored per category, line type and index name, which is the
                // key updateIndexSettingByCache reads back on the next line-type change.
                IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName);
                int[] indexValues = indexConfig.getIndexValues();

                PreferencesUtil.setIndexSetting(getActivity(), categoryId, currentLineType, indexName, indexValues);
            }
        });
    }

    /**
     * Configures the candlestick chart. Per-value labels, right axis, legend, vertical zoom and
     * double-tap zoom are turned off. Horizontal pinch zoom stays on.
     */
    private void initKLineChartView(View root) {
        kLineChartView = (DxMainKlineChartView) root.findViewById(R.id.chart_module_kline_chart_view);
        // A maximum visible value count of 0 means the chart never draws the value text on
        // individual entries.
        kLineChartView.setMaxVisibleValueCount(0);

        ThemeConfig.Kline klineConfig = ThemeConfig.themeConfig.kline;
        kLineChartView.setPinchZoom(true);
        kLineChartView.setScaleYEnabled(false);
        kLineChartView.setDescription("");
        kLineChartView.setDrawGridBackground(true);
        kLineChartView.setDoubleTapToZoomEnabled(false);

        kLineChartView.setLogEnabled(false);
        // Zero viewport offsets let the plot fill the view. The left axis labels are drawn inside
        // the chart so they are not clipped.
        kLineChartView.setViewPortOffsets(0, 0, 0, 0);
        kLineChartView.setGridBackgroundColor(klineConfig.background);

        XAxis xAxis = kLineChartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(ThemeConfig.themeConfig.kline.grid_color);
        xAxis.setTextColor(klineConfig.bottom_axis_label_color);
        xAxis.setAxisLineColor(klineConfig.bottom_axis_line_color);
        xAxis.setAxisLineWidth(1f);
        xAxis.setGridLineWidth(1f);

        YAxis leftAxis = kLineChartView.getAxisLeft();
        leftAxis.setLabelCount(5);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        // Lets the y range follow the price band instead of being pulled down to zero.
        leftAxis.setStartAtZero(false);
        leftAxis.setGridColor(ThemeConfig.themeConfig.kline.grid_color);
        leftAxis.setTextColor(klineConfig.left_axis_label_color);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setGridLineWidth(1f);

        YAxis rightAxis = kLineChartView.getAxisRight();
        rightAxis.setEnabled(false);
        kLineChartView.getLegend().setEnabled(false);

        // gestureListener must already exist here, which onCreateView ensures by creating it
        // before any inflation.
        kLineChartView.setOnChartGestureListener(gestureListener);
        gestureListener.registerObserver(kLineChartView);
        kLineChartView.setTimerAxis(getTimerAxis());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 外部切换行情周期
     */
    public void onChangeLineType(LineType lineType) {
        Log.d(TAG, "===onChangeLineType, time:" + DateTime.now().toString());
        currentLineType = lineType;
        switchQuoteDataCenter();
        switchChartViewByLineType(lineType);

        updateIndexSettingStatus();

        Log.d(TAG, "===start to fetch normal and future, time:" + DateTime.now().toString());
        fetchNormal();
        switchQuotePriceTimer();
        hideNetRemind();
        if (chartListener != null) {
            chartListener.onChangeLineType(currentLineType.value);
        }
    }

    /**
     * 根据lineType切换AvgChartView 和 K 线 View
     */
    private void switchChartViewByLineType(LineType lineType) {
        // Makes sure the candlestick views exist, since the fragment may have started in intraday
        // mode without inflating them.
        initKlineComponents(getView());
        if (lineType == LineType.avg || lineType == LineType.avg2d) {
            dxKlineChartContainer.setVisibility(View.GONE);
            dxChartView.setVisibility(View.VISIBLE);
        } else {
            dxChartView.setVisibility(View.GONE);
            dxKlineChartContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换行情周期时更新指标设置状态
     */
    private void updateIndexSettingStatus() {
        // In intraday mode the spinner is only hidden and keeps its selection. For candlestick
        // types it is shown, then told the category and line type, and then the cached index
        // values and the TJ config are loaded for that selection.
        if (currentLineType == LineType.avg || currentLineType == LineType.avg2d) {
            dxSpinner.setVisibility(View.INVISIBLE);
        } else {
            dxSpinner.setVisibility(View.VISIBLE);
            dxSpinner.setOnLineTypeChanged(categoryId, currentLineType.value);
            updateIndexSettingByCache(currentLineType);
            updateTjIndexConfig();
        }
    }

    /**
     * Posts to the main thread so the tab and banner updates run there. The banner is refreshed
     * only for candlestick types, because only then is it shown.
     */
    public void notifyUserPermissionChanged() {
        mainThreadHandler.post(() -> {
            if (dxLineTypeTabContainer != null) {
                dxLineTypeTabContainer.setIndexPermissions(categoryId);
            }
            if (currentLineType != LineType.avg && currentLineType != LineType.avg2d) {
                Log.d(TAG, String.format("===notifyUserPermissionChanged, lineType:%s, index:%s", currentLineType.value, dxSpinner.getCurrentIndex()));
                indexBannerView.setOnCurrentIndexChanged(this.categoryId, currentLineType.value, dxSpinner.getCurrentIndex());
            }
        });
    }

    private void updateIndexSettingByCache(LineType lineType) {
        // Only the spinner's current index is restored; other indexes keep whatever values their
        // shared IndexConfig already holds.
        String[] indexNames = new String[]{dxSpinner.getCurrentIndex()};
        for (String indexName : indexNames) {
            if (IndexFactory.isValidIndexConfig(indexName) == false) {
                continue;
            }
            // Saved values win; with nothing saved for this category, line type and index, the
            // index's defaults are written back into the shared config instead.
            int[] indexSetting = PreferencesUtil.getIndexSetting(getActivity(), categoryId, lineType, indexName);
            IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName);
            if (indexSetting == null) {
                indexSetting = indexConfig.getDefaultIndexValues();
            }

            indexConfig.setIndexValues(indexSetting);
        }
    }

    /**
     * Runs at most once per view, guarded by the container field that onDestroyView clears. The
     * spinner is looked up in the root, outside the stub, while the banner and chart come from the
     * inflated layout. The spinner is assigned before its listener is set up.
     */
    private void initKlineComponents(View root) {
        if (dxKlineChartContainer == null) {
            View viewStub = ((ViewStub) root.findViewById(R.id.dx_kline_chart_container)).inflate();
            dxKlineChartContainer = (LinearLayout) viewStub.findViewById(R.id.ll_kline_chart_container);
            dxSpinner = (DxSpinner) root.findViewById(R.id.dx_type_tab_spinner);
            initIndexBannerView(viewStub);
            setUpMainKlineIndexContainer(dxSpinner);
            initKLineChartView(viewStub);
        }
    }

    /**
     * 行情分时间隔请求
     */
    private void switchQuotePriceTimer() {
        if (quotePriceScheduler != null) {
            quotePriceScheduler.cancelQuotePriceSchedule();
        }
        if (currentLineType == LineType.avg2d || quotePriceIntervalLineType.contains(currentLineType)) {
            return;
        } else if (currentLineType == LineType.k5m || currentLineType == LineType.k15m
                || currentLineType == LineType.k30m || currentLineType == LineType.k60m
                || currentLineType == LineType.k120m || currentLineType == LineType.k180m
                || currentLineType == LineType.k240m) {
            quotePriceScheduler = QuoteDataCenterFactory.getDataCenter(categoryId, LineType.avg);
        } else if (currentLineType == LineType.k1w || currentLineType == LineType.k1M) {
            quotePriceScheduler = QuoteDataCenterFactory.getDataCenter(categoryId, LineType.k1d);
        } else {
            throw new IllegalStateException("switchQuotePriceTimer do not support the lineType: " + currentLineType);
        }
        // Needs an attached activity, since getActivity() supplies the application context.
        quotePriceScheduler.withContext(getActivity().getApplicationContext())
                .withResponseListener(this)
                .startQuotePriceSchedule();
    }

    private void updateTjIndexConfig() {
        // The TJ index reads its settings from a singleton, so the custom config for this category
        // and line type is copied into it whenever TJ is selected.
        if (dxSpinner.getCurrentIndex().equals("TJ")) {
            CustomIndexConfig indexConfig = IndexConfigHelper.getIndexConfig(categoryId, currentLineType.value, dxSpinner.getCurrentIndex());
            TjConfig tjConfig = TjConfig.getInstance();
            tjConfig.updateConfig(indexConfig);

        }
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
        // Starts the live parts that onPause stopped: the started state, the shown tab, the
        // quote-price schedule and the calendar request. The timer axis is refreshed both before
        // super.onResume() and after these steps.
        Log.d(TAG, "===onResume before, time:" + DateTime.now().toString());
        setTimerAxis();
        super.onResume();
        start();
        if (dxLineTypeTabContainer != null) {
            dxLineTypeTabContainer.show(currentLineType);
        }
        switchQuotePriceTimer();
        fetchCalendar();
        setTimerAxis();
        Log.d(TAG, "===onResume after, time:" + DateTime.now().toString());
    }

    @Override
    protected void setTimerAxis() {
        // Pushes the base class's axis to the candlestick chart only once that chart has been
        // inflated.
        super.setTimerAxis();
        if (kLineChartView != null) {
            kLineChartView.setTimerAxis(getTimerAxis());
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "===onStop===");
    }

    @Override
    public void onPause() {
        Log.d(TAG, "===onPause===");
        super.onPause();
        // Stops the polling, any pending reminder post and the calendar request, so no callback
        // touches the views while the fragment is paused. onResume restarts them.
        if (quotePriceScheduler != null) {
            quotePriceScheduler.cancelQuotePriceSchedule();
        }
        mainThreadHandler.removeCallbacks(showNetRemindRunnable);
        if(calendarSubscription!= null) {
            calendarSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "===onDestroy===");
    }

    @Override
    public void onQueryHistory() {
        if (quoteDataCenter.canFetchHistory()) {
            showProgressBar();
            quoteDataCenter.fetchHistory();
        }
    }

    public void setDrawOrderPrice(double price, int orderLineColor) {
        // The price is stored even when the chart view does not exist yet, but only an existing
        // chart receives the order line here.
        this.orderPrice = price;
        if (dxChartView != null) {
            dxChartView.setOrderLine(orderPrice, orderLineColor);
        }
    }

    @Override
    public void onQueryFuture() {
        //do nothing
    }

    @Override
    protected QuoteDataCenter getQuoteDataCenter(String categoryId, LineType lineType) {
        // The spinner's current index is attached to every data center the base class hands out.
        // The index is null until the spinner exists, as in intraday mode without tabs.
        String indexName = dxSpinner == null ? null : dxSpinner.getCurrentIndex();
        String finalIndexName = indexName;
        return super.getQuoteDataCenter(categoryId, lineType).withIndexName(finalIndexName);
    }

    private void fetchCalendar(){
        // Requests the finance calendar for the timer axis's open-to-end window. The request is
        // subscribed on the io scheduler and observed on the main thread. An empty or null result
        // leaves the previous badges in place, and an error is only logged. The subscription is
        // kept so onPause can cancel it.
        TimerAxis timerAxis = getTimerAxis();
        calendarSubscription = calendarService.getFinanceCalendar(timerAxis.getOpenTime().getMillis(),
                timerAxis.getEndTime().getMillis())
                .map(this::filter)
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
                    public void onNext(List<FinanceCalendar> financeCalendars) {
                        if(financeCalendars==null||financeCalendars.isEmpty()){
                           return;
                        }
                        // The filtered list is stored in the CalendarDataProvider singleton, and
                        // the badges are built from what that provider returns.
                        CalendarDataProvider.getInstance().setFinanceCalendars(financeCalendars);
                        dxChartView.setBadges(Badge.buildFromCalendars(CalendarDataProvider.getInstance().getFinanceCalendars(), 0));
                    }
                });
    }

    /**
     * Keeps entries whose publish time lies within the axis window, both ends included, because a
     * time equal to the open or end time is neither before nor after it. For example, with open
     * 09:00 and end 15:00, an entry at 15:00 is kept and one at 15:01 is dropped. A null input
     * gives an empty list.
     */
    private List<FinanceCalendar> filter(List<FinanceCalendar> financeCalendars) {
        List<FinanceCalendar> result;
        if(financeCalendars==null){
           result= Collections.emptyList();
        }else{
            result = new ArrayList<>();
            TimerAxis timerAxis = getTimerAxis();
            for(FinanceCalendar calendar : financeCalendars){
                DateTime publishTime = new DateTime(calendar.publishTimeMs);
                if(publishTime.isBefore(timerAxis.getOpenTime())||publishTime.isAfter(timerAxis.getEndTime())){
                    continue;
                }
                result.add(calendar);
            }
        }
        return result;
    }

    @Override
    protected void processErrorResponse(Throwable e, QueryType queryType, LineType lineType) {
        super.processErrorResponse(e, queryType, lineType);
        showNetRemindIfNeed(queryType, e);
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
        if (categoryId.equals(this.categoryId) == false) {
            return;
        }

        setCanFetchHistory(categoryId, lineType, queryType);
        // An empty history page re-enables fetching, through enableFetchHistoryIfNeed, so the next
        // scroll can try again.
        if ((quoteDataList == null || quoteDataList.data.isEmpty())) {
            enableFetchHistoryIfNeed(queryType);
        }
        if (queryType != QueryType.HISTORY) {
            setLatestQuotePrice(categoryId, lineType);
        }
    }

    private void setLatestQuotePrice(String categoryId, LineType lineType) {
        // Updates the provider of the current line type, not of the responding one. An avg or k1d
        // response can therefore refresh, for example, the k60m bar. It does so only when that
        // provider already has data.
        QuoteDataProvider currentDataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, currentLineType);
        if (currentDataProvider.isDataInitial() && !isUselessDataForCurrentLineType(lineType)) {
            updateLatestQuotePrice(categoryId, currentDataProvider);
        }
    }

    /**
     * Data counts when it is for the current type or for avg or k1d, the two types that feed the
     * latest-quote computation.
     */
    private boolean isUselessDataForCurrentLineType(LineType lineType) {
        return !isEqCurrentLineType(lineType) && !quotePriceIntervalLineType.contains(lineType);
    }

    private void updateLatestQuotePrice(String categoryId, QuoteDataProvider currentDataProvider) {
        // Takes the newest priced quote from the avg provider. Its trade date is clamped to one
        // second before the axis's data end, so the bar never falls past the axis. For example,
        // with a data end of 15:00:00, a snapshot at 15:00:05 becomes 14:59:59. It is applied only
        // when it is newer than the provider's last bar. When it cannot be aggregated, the
        // provider's latest quote price is cleared.
        QuoteData snapshoot = QuoteDataProviderFactory.getDataProvider(categoryId, LineType.avg).getLastQuoteDataWithQuotePrice();
        if (snapshoot != null) {
            DateTime endTradeDate = getTimerAxis().getEndTimeOfData().plusSeconds(-1);//计算 endTradeDate
            if (snapshoot.tradeDate.isAfter(endTradeDate)) {
                snapshoot.tradeDate = endTradeDate;
            }

            QuoteData lastQuoteData = currentDataProvider.getLastQuoteData();
            if (snapshoot.tradeDate.isAfter(lastQuoteData.tradeDate)) {
                QuoteData lastQuotePrice = computeQuoteDataByLineType(snapshoot, categoryId);
                if (lastQuotePrice != null) {
                    currentDataProvider.setLatestQuotePrice(lastQuotePrice);
                } else {
                    currentDataProvider.clearLatestQuotePrice();
                }
            }
        }
    }

    /**
     * Turns a single quote into the bar it belongs to for the current type. Minute types use the
     * avg-provider quotes from the bar's start time onward. Weekly and monthly types use the k1d
     * quotes from Monday 00:00 or the 1st 00:00, with the quote appended. For example, a Wednesday
     * quote under k1w collects k1d data from that Monday. The result is null when the source
     * provider has no data yet, and other types get the input back unchanged.
     */
    protected QuoteData computeQuoteDataByLineType(QuoteData quotePrice, String categoryId) {
        QuoteData result = quotePrice;
        LineType lineType = currentLineType;
        if (lineType == LineType.k5m || lineType == LineType.k15m || lineType == LineType.k30m
                || lineType == LineType.k60m || lineType == LineType.k120m || lineType == LineType.k180m
                || lineType == LineType.k240m) {
            QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, LineType.avg);
            if (!quoteDataProvider.isDataInitial()) {
                result = null;
            } else {
                TimerAxis timerAxis = getTimerAxis();
                // The bar start comes from the timer axis and the type's minutesOfAdjacentData, so
                // it follows the trading sessions rather than plain clock arithmetic.
                DateTime startTime = timerAxis.getStartTime(quotePrice.tradeDate, lineType.minutesOfAdjacentData);
                List<QuoteData> quoteDatas = quoteDataProvider.getQuoteDatasGe(startTime);
                result = ChartUtil.computeQuoteDataByQuotePrice(quotePrice, quoteDatas);
            }
        } else if (lineType == LineType.k1w || lineType == LineType.k1M) {
            QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, LineType.k1d);
            if (!quoteDataProvider.isDataInitial()) {
                result = null;
            } else {
                DateTime startTime;
                if (lineType == LineType.k1w) {
                    startTime = quotePrice.tradeDate.withDayOfWeek(DateTimeConstants.MONDAY).withTimeAtStartOfDay();
                } else {
                    startTime = quotePrice.tradeDate.withDayOfMonth(1).withTimeAtStartOfDay();
                }
                List<QuoteData> quoteDatas = quoteDataProvider.getQuoteDatasGe(startTime);
                quoteDatas.add(quotePrice);
                result = ChartUtil.computeQuoteDataByQuotePrice(quotePrice, quoteDatas);
            }
        }
        return result;
    }

    /**
     * Applies only to normal or history responses for the currently shown type and category. A
     * provider holding 1000 items turns history paging off, while one holding 999 leaves it on.
     */
    private void setCanFetchHistory(String categoryId, LineType lineType, QueryType queryType) {
        if (isValidData(lineType, categoryId) && queryType != QueryType.FUTURE) {
            QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, lineType);
            if (quoteDataProvider.getDataSize() >= TOTAL_SIZE_OF_KLINE_DATA) {
                SwitcherOfQueryHistory.getInstance().setCanFetch(false);
            } else {
                SwitcherOfQueryHistory.getInstance().setCanFetch(true);
            }
        }
    }

    @Override
    protected void updateChart(String categoryId, LineType lineType, QueryType queryType, QuoteDataList quoteDataList, boolean hasExtraData) {
        boolean needUpdate;
        if (queryType == QueryType.NORMAL) {
            needUpdate = true;
        } else if ((quoteDataList == null || quoteDataList.data.isEmpty()) && !hasExtraData) {
            needUpdate = false;
        } else {
            needUpdate = true;
        }

        if (this.categoryId.equals(categoryId) && needUpdate && !isUselessDataForCurrentLineType(lineType)) {
            if (currentLineType == LineType.avg || currentLineType == LineType.avg2d) {
                updateAvgChartView(queryType);
            } else {
                updateKlineChart(queryType);
            }
        }
    }

    private boolean isValidData(LineType lineType, String categoryId) {
        return lineType == currentLineType && this.categoryId.equals(categoryId);
    }

    private boolean isQkTuIndex() {
        return dxSpinner.getCurrentIndex().equals("QKT");
    }

    private boolean isQkIndex() {
        return dxSpinner.getCurrentIndex().equals("QK");
    }

    private void fetchQkData(PushedQkData pushedQkData) {
        if (quoteDataCenter instanceof QkDataCenterInterface) {
            ((QkDataCenterInterface) quoteDataCenter).fetchQkDataForNotification(pushedQkData.tradeDateNext);
        }
    }

    /**
     * Redraws the intraday chart from its provider. Without data, only a normal load clears it.
     */
    private void updateAvgChartView(QueryType queryType) {
        QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, currentLineType);
        if (quoteDataProvider.isDataInitial() == false) {
            resetAvgChartView(queryType);
        } else {
            dxChartView.setData(buildAvgChartData(quoteDataProvider));
        }
    }

    /**
     * Only a normal load clears the view, so a failed history or future request keeps what is
     * shown.
     */
    private void resetAvgChartView(QueryType queryType) {
        if (queryType == QueryType.NORMAL) {
            dxChartView.clear();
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
     * For a normal load the gesture window is reset to the full data size before redrawing. For a
     * future load the previous size is read before fixDataSize, so the chart can tell how many
     * bars were appended. For a history load the window is adjusted for the prepended bars before
     * redrawing the visible range.
     */
    private void updateKlineChart(QueryType queryType) {
        QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, currentLineType);
        if (quoteDataProvider.isDataInitial() == false) {
            resetKlineChartView(queryType);
        } else if (queryType == QueryType.NORMAL) {
            gestureListener.initDataSize(quoteDataProvider.getDataSize());
            kLineChartView.resetChartView();
            kLineChartView.updateChartView(gestureListener.getStartIndex(), gestureListener.getEndIndex(),
                    dxSpinner.getCurrentIndex(), currentLineType, categoryId);
        } else if (queryType == QueryType.FUTURE) {
            int preSize = gestureListener.getDataSize();
            gestureListener.fixDataSize(quoteDataProvider.getDataSize());
            kLineChartView.notifyHasLatestData(preSize, categoryId, currentLineType);
        } else if (queryType == QueryType.HISTORY) {
            gestureListener.fixDataSizeForHistory(quoteDataProvider.getDataSize());
            kLineChartView.updateChartView(gestureListener.getStartIndex(), gestureListener.getEndIndex(),
                    dxSpinner.getCurrentIndex(), currentLineType, categoryId);
        }
    }

    private void resetKlineChartView(QueryType queryType) {
        // Besides the chart, the cached index lines are cleared so stale indicator values are not
        // drawn over new data.
        if (queryType == QueryType.NORMAL) {
            kLineChartView.clear();
            clearIndexLineData();
        }
    }

    /**
     * 清除所有指标线的缓存数据
     */
    private void clearIndexLineData() {
        for (String indexName : IndexFactory.getLineIndexNames()) {
            IndexFactory.getIndexLine(indexName).clear();
        }
    }

    private AvgLineChartData buildAvgChartData(QuoteDataProvider quoteDataProvider) {
        // Builds intraday chart data from the priced quotes, using the provider's previous close
        // and the fragment's decimal digits. It then attaches the timer axis and the bottom axis
        // for the current type.
        List<QuoteData> quoteData = quoteDataProvider.getQuoteDatasWithQuotePrice();
        float preClose = quoteDataProvider.getPreClose();
        AvgLineChartData lineChartData = ChartUtil.createAvgLineData(quoteData, decimalDigits, preClose);
        TimerAxis timerAxis = getTimerAxisByLineType();
        lineChartData.setTimerAxis(timerAxis);
        lineChartData.setAxisXBottom(createBottomAxis(quoteDataProvider));
        lineChartData.setLineType(currentLineType);

        return lineChartData;
    }

    /**
     * avg uses the base axis. Any other type, here avg2d, gets the two-day axis from
     * returnOrCreateAvg2d.
     */
    private TimerAxis getTimerAxisByLineType() {
        TimerAxis timerAxis = getTimerAxis();
        if (currentLineType != LineType.avg) {
            timerAxis = timerAxis.returnOrCreateAvg2d();
        }
        return timerAxis;
    }

    private AxisX createBottomAxis(QuoteDataProvider quoteDataProvider) {
        TimerAxis timerAxis = getTimerAxis();
        AxisX AxisXBottom;
        // The two-day axis is labelled from the category's trade date and the open time, so it
        // needs the provider's category info to be present.
        if (currentLineType == LineType.avg2d) {
            CategoryInfo categoryInfo = quoteDataProvider.getCategoryInfo();
            AxisXBottom = ChartUtil.createBottomAxisOfAvg2d(categoryInfo.tradeDate, timerAxis.getOpenTime());
        } else {
            AxisXBottom = ChartUtil.createBottomAxisOfAvg(timerAxis, getResources());
        }
        return AxisXBottom;
    }

    private void showNetRemindIfNeed(QueryType queryType, Throwable e) {
        // A failed normal load shows the reminder panel. Other failures show only a short toast,
        // and only when the fragment is ready and the error's simple class name is not
        // InterruptedIOException.
        if (queryType == QueryType.NORMAL) {
            mainThreadHandler.post(showNetRemindRunnable);
        } else {
            if (isReady()) {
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
    }

    /**
     * Checks readiness when it runs, because it is posted and may run after the view is gone.
     * onPause removes it from the handler.
     */
    Runnable showNetRemindRunnable = new Runnable() {
        @Override
        public void run() {
            if (isReady()) {
                initNetRemindView(getView());
                netRemindView.setVisibility(View.VISIBLE);
            }
        }
    };

    private void hideNetRemind() {
        // Inflates the reminder stub if needed so it can be hidden, which requires the fragment's
        // view to exist.
        initNetRemindView(getView());
        netRemindView.setVisibility(View.GONE);
    }

    /**
     * 按异常类名判断：类名不是 InterruptedIOException 时返回 true
     *
     * @param throwable
     * @return 类名不是 InterruptedIOException 则返回true；否则，返回false
     */
    private boolean isNetworkException(Throwable throwable) {
        // The check is by exact simple name, so subclasses such as SocketTimeoutException have a
        // different name and count as network exceptions.
        return !throwable.getClass().getSimpleName().equals("InterruptedIOException");
    }

    /**
     * Fills in a fragment before it is attached. When a snapshot is given, withCategoryId must
     * come before build, because build looks up the avg provider by the fragment's category id.
     */
    public static class DxChartFragmentBuilder {
        DxChartFragment chartFragment;
        QuoteData snapshoot;

        public DxChartFragmentBuilder(ILayout layout) {
            chartFragment = new DxChartFragment(layout);
        }

        public DxChartFragmentBuilder withCategoryId(String categoryId) {
            chartFragment.setCategoryId(categoryId);
            return this;
        }

        public DxChartFragmentBuilder withBondCategory(String bondCategory) {
            chartFragment.setBondCategory(bondCategory);
            return this;
        }

        public DxChartFragmentBuilder withShowTab(boolean showTab) {
            chartFragment.setShowTab(showTab);
            return this;
        }

        public DxChartFragmentBuilder withDecimalDigits(int decimalDigits) {
            chartFragment.setDecimalDigits(decimalDigits);
            return this;
        }

        public DxChartFragmentBuilder withHasVolume(boolean hasVolume) {
            chartFragment.setHasVolume(hasVolume);
            return this;
        }

        public DxChartFragmentBuilder withSnapshoot(QuoteData snapshoot) {
            // The snapshot is normalised at once, the same way onNewQuotePrice does for pushed
            // quotes.
            this.snapshoot = snapshoot;
            if (this.snapshoot != null) {
                this.snapshoot.fixDate();
            }
            return this;
        }

        public DxChartFragment build() {
            //有快照报价，则保存最新行情价格
            if (snapshoot != null) {
                QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(chartFragment.categoryId, LineType.avg);
                quoteDataProvider.setLatestQuotePrice(snapshoot);
            }

            return chartFragment;
        }
    }

    /**
     * Called once per created view with the line-type tab row.
     */
    public interface ILayout {
        void layoutByDevice(View root);
    }

    /**
     * Host callbacks. Every call from this class is skipped while no listener is set.
     */
    public interface ChartListener {

        void onChangeLineType(String lineType);

        void onHowUseForQK();

        void onHowUseForTJ();

        void onHowUseForQKT();

        void onHowUseForBY();

        void onApplyPermission();

        void onOpenAccount();

        void onBindPhone();

        void onLogin(String lineType, String currentIndex);

        void onRegister();

        void onKLineChangeIndexType(String index);

        void onKLineEnterIndexSetting(String index);

        void onFinanceCalendarClick(String json);
    }
}
