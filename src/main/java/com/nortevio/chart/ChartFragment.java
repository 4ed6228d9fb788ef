package com.nortevio.chart;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nortevio.chart.activity.SettingListActivity;
import com.nortevio.chart.adapter.IndexBannerAdapter;
import com.nortevio.chart.adapter.IndexSettingBaseAdapter;
import com.nortevio.chart.config.CustomIndexConfig;
import com.nortevio.chart.config.IndexConfigHelper;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.dataCenter.QkDataCenterInterface;
import com.nortevio.chart.dataCenter.QuoteDataCenter;
import com.nortevio.chart.dataCenter.QuoteDataCenterFactory;
import com.nortevio.chart.dataProvider.AvgDataProvider;
import com.nortevio.chart.dataProvider.CalendarDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.formatter.VolumeValueFormatter;
import com.nortevio.chart.index.IndexConfig;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.index.TjConfig;
import com.nortevio.chart.listener.AvgChartGestureListener;
import com.nortevio.chart.listener.IHighLightListener;
import com.nortevio.chart.listener.IPermissionListener;
import com.nortevio.chart.listener.IRequestedOrientationListener;
import com.nortevio.chart.listener.KlineChartGestureListener;
import com.nortevio.chart.listener.OnLineTypeChangeListener;
import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.AxisX;
import com.nortevio.chart.model.AxisY;
import com.nortevio.chart.model.Badge;
import com.nortevio.chart.model.CategoryInfo;
import com.nortevio.chart.model.FinanceCalendar;
import com.nortevio.chart.model.KlineInfo;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.PriceLine;
import com.nortevio.chart.model.PushedQkData;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.chart.model.TradePlan;
import com.nortevio.chart.model.VolumeChartData;
import com.nortevio.chart.model.VolumeDataEntry;
import com.nortevio.chart.service.ServiceAdapter;
import com.nortevio.chart.util.BigDecimalUtil;
import com.nortevio.chart.util.ChartUtil;
import com.nortevio.chart.util.PreferencesUtil;
import com.nortevio.chart.util.QuoteUtil;
import com.nortevio.chart.view.AvgChartView;
import com.nortevio.chart.view.AvgVolumeChartView;
import com.nortevio.chart.view.CalendarPager;
import com.nortevio.chart.view.MainKlineChartView;
import com.nortevio.chart.view.SubKlineChartView;
import com.nortevio.chart.widget.AbsLineTypeTabContainer;
import com.nortevio.chart.widget.AddOrSubtractButtonLayout;
import com.nortevio.chart.widget.AvgIndexContainer;
import com.nortevio.chart.widget.ByTryView;
import com.nortevio.chart.widget.IndexBannerView;
import com.nortevio.chart.widget.MainKlineIndexContainer;
import com.nortevio.chart.widget.OnIndexChangedListener;
import com.nortevio.chart.widget.SubKlineIndexContainer;
import com.nortevio.chart.widget.TjTryView;
import com.nortevio.logutil.YtxLog;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultYAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the paging, orientation and highlight listener of both gesture listeners it creates in
 * onCreateView; ChartFragmentBuilder at the end of the class assembles an instance before it is
 * attached.
 */
@NBSInstrumented
public class ChartFragment extends ChartFragmentBase implements KlineChartGestureListener.OnPagingListener, IRequestedOrientationListener, IHighLightListener {

    public static final String CHART_FRAGMENT_TAG = "CHART_FRAGMENT_TAG";
    /**
     * Bundle keys for the flags written in onSaveInstanceState and read back in onCreate.
     */
    private final static String STATE_HAS_VOLUME = "state_has_volume";
    private final static String STATE_SHOW_TAB = "show_tab";
    private final static String STATE_SHOW_INDEXBANNER = "show_index_banner";
    private final static String STATE_IS_STOP = "state_is_stop";

    /**
     * Cap on K-line history: once the current provider holds at least this many entries,
     * setCanFetchHistory turns off history paging. For example, 1200 entries switch it off and 300
     * leave it on.
     */
    private static final int TOTAL_SIZE_OF_KLINE_DATA = 1000;

    /**
     * The line types whose data other line types build their latest bar from.
     * switchQuotePriceTimer runs no extra schedule for them, and isUselessDataForCurrentLineType
     * accepts their data whatever the current line type is.
     */
    private static List<LineType> quotePriceIntervalLineType = Lists.newArrayList(LineType.avg, LineType.k1d);

    private final String LOG_FUNCTION = "ChartFragment";
    /**
     * Created by setIndexbannerChangedListener when none exists and replaced by
     * initIndexBannerView; its observer reports banner changes to permissionListener.
     */
    private IndexBannerAdapter indexBannerAdapter;
    private IPermissionListener permissionListener;

    /**
     * Inflated only when showIndexBanner is true; stays null otherwise.
     */
    IndexBannerView indexBannerView;

    /**
     * Non-null only after initKlineComponents has inflated the K-line stub; onDestroyView nulls it
     * so that the next view inflates again.
     */
    LinearLayout klineChartContainer;

    AvgChartView avgChartView;
    LinearLayout avgChartContainer;
    private AvgIndexContainer avgIndexContainer;
    AvgVolumeChartView avgVolumeChartView;
    CalendarPager calendarPager;
    MainKlineChartView kLineChartView;
    SubKlineChartView subKlineChartView;
    View netRemindView;
    private MainKlineIndexContainer mainKlineIndexContainer;
    private SubKlineIndexContainer subKlineIndexContainer;
    private AbsLineTypeTabContainer lineTypeTabContainer;

    /**
     * One gesture listener shared by the main and sub K-line charts, so both follow the same
     * visible window (getStartIndex and getEndIndex). It is recreated in each onCreateView.
     */
    KlineChartGestureListener gestureListener;
    /**
     * Gesture listener of the avg chart, plus the avg volume chart while that chart is visible.
     */
    AvgChartGestureListener avgChartGestureListener;
    private ViewGroup rootView;

    private ChartListener chartListener;

    boolean showTab = false;
    boolean showIndexBanner = true;

    private boolean hasVolume;
    /**
     * Permission per TJ interval, read by index: 0 is tj60m, 1 is tj180m, 2 is tj240m.
     * setTjPermission replaces the whole array.
     */
    private boolean[] hasTjPermission = new boolean[]{false, false, false};
    private boolean hasByPermission;

    /**
     * A data center used only for its quote-price schedule, for LineType.avg or LineType.k1d of
     * the current category. It is kept apart from the base class's quoteDataCenter, replaced by
     * switchQuotePriceTimer and cancelled in stop.
     */
    private QuoteDataCenter quotePriceScheduler;
    private FrameLayout fl_chart_container;
    /**
     * Parent FrameLayout of avgChartContainer that also holds the custom content views; it is null
     * until onCreateView, so setLineTypeContent can only store a view before then.
     */
    private FrameLayout fl;
    private TjTryView tjTryView;
    private ByTryView byTryView;
    /**
     * Starts true so that the first onResume calls start. start sets it false and stop sets it
     * true, so onStart followed by onResume starts only once. The value is saved and restored with
     * the instance state.
     */
    private boolean isStop = true;
    /**
     * A non-empty button text makes onCreateView build the matching try overlay.
     */
    private String tjTryBtn0Text;
    private String byTryBtn0Text;
    private boolean showTjTab;
    private boolean showByTab;
    private OnClickByTryBtnListener onClickByTryBtnListener;

    public interface ChartListener {

        void toLandscape(LineType lineType, boolean isAutoOrientation);

        void toPortrait(LineType lineType);

        void onShowKLineEnterIndexSetting(LineType lineType, String indexName);

        void onKLineEnterIndexSetting(LineType lineType, String indexName);

        void onKLineChangeIndexType(LineType lineType, String indexName);

        void onIndexSettingButtonClick(AddOrSubtractButtonLayout.IndexSettingButtonType indexSettingButtonType);

        void onChangeLineType(LineType lineType);

        void onFinanceCalendarClick(String json);

        void onShowHighLight(LineType type);

        void onHowUseForQK();

        void onHowUseForQKT();

        void onHowUseForTJ();

        void onHowUseForBY();

        void onOpenAccount(LineType lineType, String serviceIndex);

        void onBindPhone(LineType lineType, String serviceIndex);

        void onApplyPermission(LineType lineType, String serviceIndex);

        void onLogin(LineType lineType, String serviceIndex);

        void onRegister(LineType lineType, String serviceIndex);

        void callPhone(LineType lineType, String serviceIndex);
    }

    public void setIsStop(boolean isStop){
        this.isStop = isStop;
    }

    public void setChartListener(ChartListener chartListener) {
        this.chartListener = chartListener;
    }

    public ChartListener getChartListener() {
        return chartListener;
    }

    /**
     * Only stores the flag; update applies it to the containers and the volume chart.
     */
    public void setHasVolume(boolean hasVolume) {
        this.hasVolume = hasVolume;
    }

    @Override
    public LineType getCurrentLineType() {
        return currentLineType;
    }

    /**
     * Handles a pushed quote price. The push is ignored before the fragment is ready or when it
     * belongs to another category. The avg provider takes the price first, even for custom line
     * types, because minute, tj and by bars are computed from avg data.
     */
    public void onNewQuotePrice(QuoteData quotePrice) {
        if (!isReady()) {
            return;
        }

        if (!categoryId.equals(quotePrice.sid)) {
            return;
        }

        quotePrice.fixDate();
        QuoteDataProviderFactory.getDataProvider(categoryId, LineType.avg).setLatestQuotePrice(quotePrice);

        if (currentLineType.value.startsWith("custom")) {
            return;
        }

        QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, currentLineType);
        // Before the current provider's first load, only the avg provider holds the price;
        // updateLatestQuotePrice reads it back from there after the next non-history load.
        if (quoteDataProvider.isDataInitial()) {
            if (currentLineType == LineType.avg || currentLineType == LineType.avg2d) {
                updateAvgChartView(QueryType.FUTURE);
            } else {
                // Turns the raw price into the current bar of the line type. A null result means
                // the avg or k1d data it needs has not loaded yet, and then nothing is drawn.
                quotePrice = computeQuoteDataByLineType(quotePrice, categoryId);
                if (quotePrice != null) {
                    quoteDataProvider.setLatestQuotePrice(quotePrice);
                    updateKlineChart(QueryType.FUTURE);
                }
            }
        }
    }

    /**
     * Handles a pushed QK update. It acts only when the push matches the category, the current
     * line type and the current main index, and that index is QK or QKT.
     */
    public void onNewQkData(PushedQkData pushedQkData) {
        if (!isReady()) {
            return;
        }

        if (!categoryId.equals(pushedQkData.sid)) {
            return;
        }

        if (!isEqCurrentLineType(LineType.getByValue(pushedQkData.lineType))) {
            return;
        }

        if (!pushedQkData.indexName.equals(mainKlineIndexContainer.getCurrentIndex())) {
            return;
        }

        if (!isQkIndex() && !isQkTuIndex()) {
           return;
        }

        fetchQkData(pushedQkData);
    }

    /**
     * Stores the listener and creates a banner adapter only if none exists yet. Because the
     * adapter's observer reads permissionListener when it fires, the listener can be set before or
     * after the banner view is built.
     */
    public void setIndexbannerChangedListener(IPermissionListener listener) {
        this.permissionListener = listener;
        if (indexBannerAdapter == null) {
            indexBannerAdapter = newIndexBannerAdapter();
        }

    }

    private void setShowTab(boolean showTab){
        this.showTab = showTab;
    }

    private void setShowIndexBanner(boolean showIndexBanner){
        this.showIndexBanner = showIndexBanner;
    }

    /**
     * Re-targets the fragment to another category. super.update runs first so that categoryId and
     * decimalDigits are current for every step after it.
     */
    public void update(String categoryId, String bondCategory, int decimalDigits, boolean hasVolume) {
        super.update(categoryId, bondCategory, decimalDigits);
        // Makes sure kLineChartView and subKlineChartView exist before they are used below; this
        // needs a live view and inflates only on the first call.
        initKlineComponents(getView());
        this.hasVolume = hasVolume;
        if (lineTypeTabContainer != null) {
            this.lineTypeTabContainer.setIndexPermissions(this.categoryId);
        }
        if (subKlineIndexContainer != null) {
            subKlineIndexContainer.setHasVolumeIndex(this.hasVolume);
        }

        // Inflates the volume stub when volume turns on and the chart does not exist yet, and
        // hides the chart when volume turns off.
        toggleAvgVolumeChartVisible(this.hasVolume);
        avgIndexContainer.setHasVolumeIndex(this.hasVolume);

        // Cancels the schedule of the previous category and starts one for the new category when
        // the line type needs one.
        switchQuotePriceTimer();
        kLineChartView.setTimerAxis(getTimerAxis());

        kLineChartView.setDecimalDigits(this.decimalDigits);
        subKlineChartView.setDecimalDigits(this.decimalDigits);

        // The maps return null for a category with nothing stored yet, and that value is handed on
        // as is.
        List<PriceLine> holdPositions = holdPositionsMap.get(categoryId);
        avgChartView.setHoldPositions(holdPositions);
        avgChartView.setLimitOpens(limitOpensMap.get(categoryId));
        avgChartView.setTradePlans(tradePlansMap.get(categoryId));
        kLineChartView.setHoldPositions(holdPositions);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        YtxLog.df(TAG, LOG_FUNCTION, "===onCreate before, " + "             time:" + System.currentTimeMillis());
        super.onCreate(savedInstanceState);

        // Restores the flags; isStop defaults to true so that the next onResume starts loading.
        if (savedInstanceState != null) {
            showTab = savedInstanceState.getBoolean(STATE_SHOW_TAB);
            hasVolume = savedInstanceState.getBoolean(STATE_HAS_VOLUME);
            showIndexBanner = savedInstanceState.getBoolean(STATE_SHOW_INDEXBANNER);
            setIsStop(savedInstanceState.getBoolean(STATE_IS_STOP,true));
        }

        YtxLog.df(TAG, LOG_FUNCTION, "===onCreate after, " + "              time:" + System.currentTimeMillis());
    }

    @Override
    public void onStart() {
        super.onStart();


        YtxLog.df(TAG, LOG_FUNCTION, "===onStart===");
        // start sets isStop to false, so the onResume that follows skips its own start.
        start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        YtxLog.df(TAG, LOG_FUNCTION, "===onDestroyView===");
        // Nulling the container makes initKlineComponents inflate the K-line stub again in the
        // next view.
        klineChartContainer = null;

        netRemindView = null;
        // Each chart leaves its gesture listener before its reference is dropped. avgChartView
        // keeps its reference because onCreateView assigns it again through initAvgChartView.
        if (avgVolumeChartView != null) {
            avgChartGestureListener.unregisterObserver(avgVolumeChartView);
            avgVolumeChartView = null;
        }
        if (kLineChartView != null) {
            gestureListener.unregisterObserver(kLineChartView);
            kLineChartView = null;
        }

        if (subKlineChartView != null) {
            gestureListener.unregisterObserver(subKlineChartView);
            subKlineChartView = null;
        }
        avgChartGestureListener.unregisterObserver(avgChartView);
        // Without a paging listener, scrolling no longer reaches onQueryHistory.
        gestureListener.removePagingListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the four flags are written; currentLineType is only logged here.
        YtxLog.df(TAG, LOG_FUNCTION, "===onSaveInstanceState===" + "currentLineType: " + currentLineType.value);
        outState.putBoolean(STATE_SHOW_TAB, showTab);
        outState.putBoolean(STATE_HAS_VOLUME, hasVolume);
        outState.putBoolean(STATE_IS_STOP,isStop);
        outState.putBoolean(STATE_SHOW_INDEXBANNER,showIndexBanner);
    }

    /**
     * Returns the sub container's own setting listener so a settings screen can feed changes back;
     * the container exists only after initKlineComponents.
     */
    public IndexSettingBaseAdapter.OnIndexSettingChangedListener getSubOnIndexSettingChangedListener() {
        return subKlineIndexContainer.getOnIndexSettingChangedListener();
    }

    public IndexSettingBaseAdapter.OnIndexSettingChangedListener getMainOnIndexSettingChangedListener() {
        return mainKlineIndexContainer.getOnIndexSettingChangedListener();
    }

    /**
     * Builds the view tree. The gesture listeners are created first because initAvgChartView and
     * initKLineChartView register their charts with them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        YtxLog.df(TAG, LOG_FUNCTION, String.format("===onCreateView before, LineType:%s, time:%d", currentLineType.value, System.currentTimeMillis()));
        super.onCreateView(inflater, container, savedInstanceState);
        gestureListener = new KlineChartGestureListener();
        // The highlight stays on screen after the finger lifts, on both the K-line and avg
        // listeners.
        gestureListener.setIsHideHighLightWhenTouchUp(false);
        gestureListener.setPagingListener(this);
        gestureListener.setRequestedOrientationListener(this);
        gestureListener.setHighLightListener(this);

        avgChartGestureListener = new AvgChartGestureListener();
        avgChartGestureListener.setIsHideHighlightWhenTouchUp(false);
        avgChartGestureListener.setRequestedOrientationListener(this);
        avgChartGestureListener.setHighLightListener(this);

        YtxLog.df(TAG, LOG_FUNCTION, String.format("===inflater     before, LineType:%s, time:%d", currentLineType.value, System.currentTimeMillis()));
        // Inflated with attachToRoot false; the fragment manager attaches the returned view.
        rootView = (ViewGroup) inflater.inflate(R.layout.chart_module_fragment_chart, container, false);
        YtxLog.df(TAG, LOG_FUNCTION, String.format("===inflater      after, LineType:%s, time:%d", currentLineType.value, System.currentTimeMillis()));

        progressBar = (ProgressBar) rootView.findViewById(R.id.chart_module_progress_bar);

        avgChartContainer = (LinearLayout) rootView.findViewById(R.id.ll_avg_chart_container);
        // A tab container supplied earlier, for example by the builder, is placed at child index
        // 0. It is detached first because a view with a parent cannot be added to another
        // ViewGroup.
        if (lineTypeTabContainer != null) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            detachFromParent(lineTypeTabContainer);
            rootView.addView(lineTypeTabContainer, 0, layoutParams);
        }
        // Custom content views registered before the view existed are moved into fl and hidden;
        // onChangeLineType later shows the one for a custom line type.
        fl = (FrameLayout) avgChartContainer.getParent();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        for (View v : lineTypeContentMap.values()) {
            v.setVisibility(View.GONE);
            detachFromParent(v);
            fl.addView(v, layoutParams);
        }
        initAvgChartView(rootView);
        initAvgVolumeChartView(rootView);
        initAvgIndexContainer(rootView);
        initCalendarPager(rootView);

        // For avg and avg2d the K-line stub stays uninflated until switchChartViewByLineType or
        // update needs it.
        if (currentLineType != LineType.avg && currentLineType != LineType.avg2d) {
            initKlineComponents(rootView);
        }

        fl_chart_container = (FrameLayout) rootView.findViewById(R.id.fl_chart_container);
        // The TJ try overlay is shown when the current TJ interval lacks permission. For example,
        // with tj180m and permissions {true, false, true}, index 1 is false, so the overlay is
        // VISIBLE.
        if (!TextUtils.isEmpty(tjTryBtn0Text)) {
            if (tjTryView == null) {
                initTjTryView();
            }
            if(currentLineType == LineType.tj60m) {
                tjTryView.setVisibility(hasTjPermission[0] ? View.GONE : View.VISIBLE);
            } else if (currentLineType == LineType.tj180m) {
                tjTryView.setVisibility(hasTjPermission[1] ? View.GONE : View.VISIBLE);
            } else if (currentLineType == LineType.tj240m) {
                tjTryView.setVisibility(hasTjPermission[2] ? View.GONE : View.VISIBLE);
            }
        }

        // Removes the TJ overlay for permitted or non-TJ line types and creates it where
        // permission is missing.
        setTjPermission(hasTjPermission);

        // Shows the BY overlay with its button text unless BY permission is present.
        if (!TextUtils.isEmpty(byTryBtn0Text)) {
            if (byTryView == null) {
                initByTryView();
            }
            byTryView.setBtn0Text(byTryBtn0Text);
            byTryView.setVisibility(hasByPermission ? View.GONE : View.VISIBLE);

        }

        // Removes the BY overlay unless the line type is by and permission is missing.
        setByPermission(hasByPermission);

        YtxLog.df(TAG, LOG_FUNCTION, String.format("===onCreateView  after, LineType:%s, time:%s", currentLineType.value, System.currentTimeMillis()));
        return rootView;
    }

    /**
     * A view can have only one parent, so it must be removed from the old parent before addView.
     */
    private void detachFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The observer reads the field indexBannerAdapter rather than the local adapter, so the
     * current adapter supplies the map, index and permission type. It does nothing while no
     * permission listener is set.
     */
    private IndexBannerAdapter newIndexBannerAdapter() {
        IndexBannerAdapter adapter = new IndexBannerAdapter();
        adapter.registerObserver(new IndexBannerAdapter.IndexBannerObserver() {
            @Override
            public void onChanged() {
                if (permissionListener == null || indexBannerAdapter == null) return;
                permissionListener.onIndexBannerChanged(indexBannerAdapter.getIndexBannerResMap(), indexBannerAdapter.getCurrentIndex(), indexBannerAdapter.getPermissionType());
            }
        });
        return adapter;
    }

    /**
     * Adds a new BY overlay to fl_chart_container, which callers check for null or have just
     * looked up, and forwards its two buttons to onClickByTryBtnListener when one is set.
     */
    private void initByTryView() {
        byTryView = new ByTryView(getActivity());
        byTryView.setOnBtnClickListener(new ByTryView.OnClickBtnListener() {
            @Override
            public void onClickBtn0() {
                if(onClickByTryBtnListener != null) {
                    onClickByTryBtnListener.onClickByTryBtn0();
                }
            }

            @Override
            public void onClickBtn1() {
                if (onClickByTryBtnListener != null) {
                    onClickByTryBtnListener.onClickByTryBtn1();
                }
            }
        });
        fl_chart_container.addView(byTryView);
    }

    /**
     * Adds a new TJ overlay to fl_chart_container; its single button maps to onClickTjTryBtn1.
     */
    private void initTjTryView() {
        tjTryView = new TjTryView(getActivity());
        tjTryView.setOnBtnClickListener(new TjTryView.OnClickBtnListener() {
            @Override
            public void onClickBtn() {
                if (onClickTjTryBtnListener != null) {
                    onClickTjTryBtnListener.onClickTjTryBtn1();
                }
            }
            
        });
        fl_chart_container.addView(tjTryView);
    }

    /**
     * Inflates the network-reminder stub once per view. An inflated ViewStub leaves the hierarchy,
     * so a later lookup returns null and the method returns early. Tapping the reminder hides it
     * and repeats the normal fetch.
     */
    private void initNetRemindView(View view) {
        if (view == null) {
            return;
        }
        if (netRemindView == null) {
            ViewStub viewStub = (ViewStub) view.findViewById(R.id.stub_net_reminder);
            if (viewStub == null) return;
            View netViewStub = viewStub.inflate();
            ThemeConfig.Kline klineConfig = ThemeConfig.themeConfig.kline;
            netRemindView = netViewStub.findViewById(R.id.rl_net_remind);
            netRemindView.setBackgroundColor(klineConfig.net_remind_background);
            ImageView ivNetRemind = (ImageView) netRemindView.findViewById(R.id.iv_net_remind);
            ivNetRemind.setImageDrawable(getResources().getDrawable(klineConfig.net_remind_image));
            // The theme colour and image are applied once, when the reminder is inflated.
            netRemindView.setOnClickListener(v -> {
                netRemindView.setVisibility(View.GONE);
                fetchNormal();
            });
        }
    }

    /**
     * Calendar clicks go to the host as the calendar serialised to JSON with Gson. Page changes
     * rebuild the avg chart badges for that page from the calendars that fetchCalendar stored in
     * CalendarDataProvider.
     */
    private void initCalendarPager(View view) {
        calendarPager = (CalendarPager) view.findViewById(R.id.calendar_pager);
        calendarPager.setOnCalendarClickListener(calendar -> {
            YtxLog.df(TAG, LOG_FUNCTION, "===calendar clicked: " + new Gson().toJson(calendar));
            if (chartListener != null) {
                chartListener.onFinanceCalendarClick(new Gson().toJson(calendar));
            }
        });

        calendarPager.setOnPageChangeListener(position -> {
            YtxLog.df(TAG, LOG_FUNCTION, "===page selected, position: " + position);
            List<Badge> badges = Badge.buildFromCalendars(CalendarDataProvider.getInstance().getFinanceCalendars(), position);
            avgChartView.setBadges(badges);
        });
    }

    /**
     * Applies theme colours and joins the avg gesture listener. Cached overlays are applied only
     * when a category is already set; otherwise update applies them later. Trade-plan clicks are
     * forwarded to onClickTradePlanListener when one is set.
     */
    private void initAvgChartView(View root) {
        ThemeConfig.Kline klineConfig = ThemeConfig.themeConfig.kline;

        avgChartView = (AvgChartView) root.findViewById(R.id.chart_module_chart_view);
        avgChartView.setBackgroundColor(klineConfig.background);
        avgChartView.setGridColor(klineConfig.grid_color);
        avgChartView.setBorderColor(klineConfig.border_color);
        avgChartView.setHighLightColor(klineConfig.high_light_color);

        avgChartView.setGestureListener(avgChartGestureListener);

        avgChartGestureListener.registerObserver(avgChartView);
        avgChartView.setChartGestureListener(avgChartGestureListener);

        if (!TextUtils.isEmpty(categoryId)) {
            avgChartView.setHoldPositions(holdPositionsMap.get(categoryId));
            avgChartView.setLimitOpens(limitOpensMap.get(categoryId));
            avgChartView.setTradePlans(tradePlansMap.get(categoryId));
        }
        avgChartView.setOnClickTradePlanListener(tradePlan -> {
            if (onClickTradePlanListener != null) {
                onClickTradePlanListener.onClick(tradePlan);
            }
        });
    }

    /**
     * Inflates the volume chart the first time volume is on, and hides an existing one when volume
     * is off. The null check keeps the volume stub from being inflated twice.
     */
    private void toggleAvgVolumeChartVisible(boolean hasVolume) {
        if (hasVolume) {
            if (avgVolumeChartView == null) {
                initAvgVolumeChartView(getView());
            }
        } else if (avgVolumeChartView != null) {
            hideAvgVolumeChartView();
        }
    }

    /**
     * Inflates only when hasVolume is set, and leaves the chart GONE; it becomes visible and joins
     * gesture sync only when the VOLUME index is chosen.
     */
    private void initAvgVolumeChartView(View root) {
        if (hasVolume) {
            ViewStub viewStub = (ViewStub) root.findViewById(R.id.stub_avg_volume);
            View inflatedView = viewStub.inflate();
            avgVolumeChartView = (AvgVolumeChartView) inflatedView.findViewById(R.id.avg_volume_chart);
            avgVolumeChartView.setVisibility(View.GONE);

            avgVolumeChartView.setHighLightColor(ThemeConfig.themeConfig.kline.high_light_color);
            // Small left and bottom viewport offsets for the volume chart, in the chart library's
            // units.
            avgVolumeChartView.setViewPortOffsets(5f, 0f, 0f, 5f);
        }
    }


    /**
     * Gesture registration follows visibility, so a hidden volume chart gets no synced gestures.
     * The GONE check keeps it from registering twice.
     */
    private void showAvgVolumeChartView() {
        if (avgVolumeChartView.getVisibility() == View.GONE) {
            avgVolumeChartView.setVisibility(View.VISIBLE);
            avgChartGestureListener.registerObserver(avgVolumeChartView);
            avgVolumeChartView.setChartGestureListener(avgChartGestureListener);
        }
    }

    /**
     * The reverse of showAvgVolumeChartView: it leaves the gesture listener only if it was
     * visible.
     */
    private void hideAvgVolumeChartView() {
        if (avgVolumeChartView.getVisibility() == View.VISIBLE) {
            avgVolumeChartView.setVisibility(View.GONE);
            avgChartGestureListener.unregisterObserver(avgVolumeChartView);
            avgVolumeChartView.deleteChartGestureListener();
        }
    }

    /**
     * Only the CALENDAR and VOLUME index names change the view here; other names leave it as is.
     * Both hide any highlight on the avg chart.
     */
    private void initAvgIndexContainer(View root) {
        avgIndexContainer = (AvgIndexContainer) root.findViewById(R.id.avg_index_container);
        avgIndexContainer.setChartListener(chartListener);
        avgIndexContainer.setHasVolumeIndex(hasVolume);
        avgIndexContainer.setOnIndexChangedListener(new OnIndexChangedListener() {
            @Override
            public void onIndexSwitched(String previousIndex, String currentIndex) {
                YtxLog.df(TAG, LOG_FUNCTION, "===avg index changed: " + currentIndex);
                if (currentIndex.equals("CALENDAR")) {
                    calendarPager.setVisibility(View.VISIBLE);
                    avgChartGestureListener.hideHighlight();
                    hideAvgVolumeChartView();
                } else if (currentIndex.equals("VOLUME")) {
                    calendarPager.setVisibility(View.GONE);
                    showAvgVolumeChartView();
                    avgChartGestureListener.hideHighlight();
                    // Fills the volume chart at once from the provider of the current line type.
                    updateAvgVolumeChart(QuoteDataProviderFactory.getDataProvider(categoryId, currentLineType));
                }
            }

            @Override
            public void onIndexSettingChanged(String indexName) {
            }

            @Override
            public void onShowIndexSetting(String indexName) {
            }
        });
    }

    /**
     * Draws the volume chart only while VOLUME is selected and the provider has finished its
     * initial load.
     */
    private void updateAvgVolumeChart(QuoteDataProvider quoteDataProvider) {
        if (avgIndexContainer.getCurrentIndex().equals("VOLUME")) {
            if (quoteDataProvider.isDataInitial()) {
                VolumeChartData data = buildVolumeChartData(quoteDataProvider);
                avgVolumeChartView.setData(data);
            }
        }
    }

    /**
     * Clears the volume chart only for a NORMAL query, so FUTURE or HISTORY failures keep what is
     * drawn.
     */
    private void resetAvgVolumeChartView(QueryType queryType) {
        if (avgIndexContainer.getCurrentIndex().equals("VOLUME") && queryType == QueryType.NORMAL) {
            avgVolumeChartView.clear();
        }
    }

    private void initIndexBannerView(View view) {
        // The banner adapter is replaced here; the new one gets its own observer, so the
        // permission listener keeps hearing of banner changes.
        if (showIndexBanner) {
            indexBannerAdapter = newIndexBannerAdapter();
            // The stub is found inside the inflated K-line layout, so the banner exists only
            // together with the K-line components.
            ViewStub stub = (ViewStub) view.findViewById(R.id.vs_chart_index_banner_view);
            View stubView = stub.inflate();
            indexBannerView = (IndexBannerView) stubView.findViewById(R.id.chart_index_banner_view);
            indexBannerView.setIndexBannerAdapter(indexBannerAdapter);
            indexBannerView.setIndexBannerListener(new IndexBannerView.IndexBannerListener() {
                @Override
                public void onClose(View view) {
                    // Closing the banner puts the main index container back to its default index.
                    mainKlineIndexContainer.setDefaultSelectedIndex();
                }

                @Override
                public void onBindPhone(View view, String currentLineType, String index) {
                    if (chartListener != null) {
                        chartListener.onBindPhone(LineType.getByValue(currentLineType), index);
                    }
                }

                @Override
                public void onHowUse(View view, String currentLineType, String index) {
                    if (chartListener != null) {
                        // Maps the four index names to their how-to callbacks; any other name gets
                        // no call.
                        if ("QK".equals(index)) {
                            chartListener.onHowUseForQK();
                        } else if ("TJ".equals(index)) {
                            chartListener.onHowUseForTJ();
                        } else if ("QKT".equals(index)) {
                            chartListener.onHowUseForQKT();
                        }else if("BY".equals(index)){
                            chartListener.onHowUseForBY();
                        }
                    }
                }

                @Override
                public void onOpenAccount(View view, String currentLineType, String index) {
                    if (chartListener != null) {
                        chartListener.onOpenAccount(LineType.getByValue(currentLineType), index);
                    }
                }

                @Override
                public void onApplyPermission(View view, String currentLineType, String index) {
                    if (chartListener != null) {
                        chartListener.onApplyPermission(LineType.getByValue(currentLineType), index);
                    }
                }

                @Override
                public void onRegister(View view, String currentLineType, String index) {
                    chartListener.onRegister(LineType.getByValue(currentLineType), index);
                }

                @Override
                public void onLogin(View view, String currentLineType, String index) {
                    chartListener.onLogin(LineType.getByValue(currentLineType), index);
                }

                @Override
                public void callPhone(View view, String currentLineType, String index) {
                    chartListener.callPhone(LineType.getByValue(currentLineType), index);
                }
            });
        }
    }

    /**
     * Can be called before the view exists, as the builder does, or after. It sets permissions and
     * the change listener, and takes the current line type from the selected tab without fetching
     * data.
     */
    public void setLineTypeTabContainer(AbsLineTypeTabContainer lineTypeTabContainer) {
        this.lineTypeTabContainer = lineTypeTabContainer;
        this.lineTypeTabContainer.setIndexPermissions(this.categoryId);
        this.lineTypeTabContainer.setOnLineTypeChangeListener(new OnLineTypeChangeListener() {
            @Override
            public void onLineTypeChanged(LineType curLineType, LineType preLineType) {
                onChangeLineType(curLineType, preLineType);
            }
        });
        this.currentLineType = LineType.getByValue(lineTypeTabContainer.getCurrentTab().getLineType());
        // With a live view, the child at index 0, the slot onCreateView uses for the tab
        // container, is replaced by the new container.
        if (rootView != null) {
            rootView.removeViewAt(0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootView.addView(lineTypeTabContainer, 0, layoutParams);
        }
    }


    /**
     * An index switch reloads cached settings, redraws the sub chart with the new index, tells the
     * host and hides the highlight.
     */
    private void setUpSubKlineIndexContainer(SubKlineIndexContainer subKlineIndexContainer) {
        subKlineIndexContainer.setHasVolumeIndex(hasVolume);
        subKlineIndexContainer.setSettingViewBackground(ThemeConfig.themeConfig.indexSetting.background);
        subKlineIndexContainer.setOnIndexChangedListener(new OnIndexChangedListener() {
            @Override
            public void onIndexSwitched(String previousIndex, String currentIndex) {
                updateIndexSettingStatus();
                subKlineChartView.switchIndex(currentIndex, categoryId, currentLineType);
                if (chartListener != null) {
                    chartListener.onKLineChangeIndexType(currentLineType, currentIndex);
                }
                if(gestureListener != null){
                    gestureListener.hideHighlight();
                }
            }

            @Override
            public void onIndexSettingChanged(String indexName) {
                // Settings are stored per category, line type and index name, and
                // updateIndexSettingByCache reads them back.
                PreferencesUtil.setIndexSetting(getActivity(), categoryId, currentLineType, indexName, IndexFactory.getIndexConfig(indexName).getIndexValues());
                subKlineChartView.notifyIndexSettingChanged(indexName);
                if (chartListener != null) {
                    chartListener.onKLineEnterIndexSetting(currentLineType, indexName);
                }
            }

            @Override
            public void onShowIndexSetting(String indexName) {
                YtxLog.df(TAG, LOG_FUNCTION, "===onShowIndexSetting, indexName:" + indexName);
                if (chartListener != null) {
                    chartListener.onShowKLineEnterIndexSetting(currentLineType, indexName);
                }
            }
        });
    }

    /**
     * Like the sub container setup, but a switch also updates the banner and the data center's
     * index name, which getQuoteDataCenter also applies to new data centers.
     */
    private void setUpMainKlineIndexContainer(MainKlineIndexContainer mainKlineIndexContainer) {
        mainKlineIndexContainer.setSettingViewBackground(ThemeConfig.themeConfig.indexSetting.background);
        mainKlineIndexContainer.setOnIndexChangedListener(new OnIndexChangedListener() {

            @Override
            public void onIndexSwitched(String previousIndex, String currentIndex) {
                YtxLog.df(TAG, LOG_FUNCTION, "===onIndexSwitched, index:" + currentIndex);
                updateIndexSettingStatus();
                if (indexBannerAdapter != null) {
                    indexBannerAdapter.setOnLineTypeChanged(categoryId, currentLineType.value, currentIndex);
                }
                if (quoteDataCenter != null) {
                    quoteDataCenter.withIndexName(currentIndex);
                }

                kLineChartView.switchIndex(currentIndex, categoryId,currentLineType);


                // The host hears of the change only outside the by and tj line types and when the
                // previous index was neither BY nor TJ. For example, TJ to MA on k1d makes no
                // call.
                if (chartListener != null
                        && currentLineType != LineType.by &&
                        currentLineType != LineType.tj &&
                        currentLineType != LineType.tj180m
                        && currentLineType != LineType.tj60m
                        && currentLineType != LineType.tj240m
                        && !TextUtils.equals(previousIndex, "BY")
                        && !TextUtils.equals(previousIndex, "TJ")) {
                    chartListener.onKLineChangeIndexType(currentLineType, currentIndex);
                }

                if(gestureListener != null){
                    gestureListener.hideHighlight();
                }
            }

            @Override
            public void onIndexSettingChanged(String indexName) {
                PreferencesUtil.setIndexSetting(getActivity(), categoryId, currentLineType, indexName, IndexFactory.getIndexConfig(indexName).getIndexValues());
                kLineChartView.notifyIndexSettingChanged(indexName);
                if (chartListener != null) {
                    chartListener.onKLineEnterIndexSetting(currentLineType, indexName);
                }
            }

            @Override
            public void onShowIndexSetting(String indexName) {
                YtxLog.df(TAG, LOG_FUNCTION, "===onShowIndexSetting, indexName:" + indexName);
                if (chartListener != null) {
                    chartListener.onShowKLineEnterIndexSetting(currentLineType,indexName);
                }
            }
        });
    }

    private void initKLineChartView(View root) {
        kLineChartView = (MainKlineChartView) root.findViewById(R.id.chart_module_kline_chart_view);
        kLineChartView.setDecimalDigits(decimalDigits);
        //不显示蜡烛上的数字
        kLineChartView.setMaxVisibleValueCount(0);

        ThemeConfig.Kline klineConfig = ThemeConfig.themeConfig.kline;

        kLineChartView.setPinchZoom(true);
        kLineChartView.setScaleYEnabled(false);
        kLineChartView.setDescription("");
        kLineChartView.setDrawGridBackground(true);
        kLineChartView.setDoubleTapToZoomEnabled(false);
        kLineChartView.setLogEnabled(false);
        // Zero offsets let the candles fill the whole view; the left labels are drawn inside the
        // chart.
        kLineChartView.setViewPortOffsets(0, 0, 0, 0);


        // set an alternative background color
        kLineChartView.setGridBackgroundColor(klineConfig.background);

        XAxis xAxis = kLineChartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(klineConfig.grid_color);
        // ---------------Top_Bottom_x轴上文字的颜色---------------
        xAxis.setTextColor(klineConfig.bottom_axis_label_color);
        xAxis.setAxisLineColor(klineConfig.bottom_axis_line_color);
        xAxis.setAxisLineWidth(1.0f);
        xAxis.setGridLineWidth(1.0f);

        YAxis leftAxis = kLineChartView.getAxisLeft();
        // 指定最大标签数 只能大于1
        leftAxis.setLabelCount(5);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setStartAtZero(false);
        leftAxis.setGridColor(klineConfig.grid_color);
        leftAxis.setTextColor(klineConfig.left_axis_label_color);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setGridLineWidth(1.0f);


        YAxis rightAxis = kLineChartView.getAxisRight();
        // Only the left axis is used, and the legend is off.
        rightAxis.setEnabled(false);

        Legend legend = kLineChartView.getLegend();
        legend.setEnabled(false);

        // The main and sub charts share gestureListener, so a drag or pinch on one moves the
        // other.
        kLineChartView.setOnChartGestureListener(this.gestureListener);
        gestureListener.registerObserver(kLineChartView);

        // The timer axis comes from the base class; setTimerAxis refreshes it after start.
        kLineChartView.setTimerAxis(getTimerAxis());
        if(!TextUtils.isEmpty(categoryId)) {
            kLineChartView.setHoldPositions(holdPositionsMap.get(categoryId));
        }

        // Builds a KlineInfo for the touched candle. preClose is the open of the first candle, or
        // else the close of the candle at xIndex minus 1; for example, xIndex 5 reads entry 4.
        kLineChartView.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                if (onKlineTouchListener != null) {
                    int decimalDigits = kLineChartView.getDataProvider().getDecimalDigits();
                    QuoteData quoteData = (QuoteData) e.getData();

                    String highStr = BigDecimalUtil.format(quoteData.high, decimalDigits);
                    String lowStr = BigDecimalUtil.format(quoteData.low, decimalDigits);
                    String openStr = BigDecimalUtil.format(quoteData.open, decimalDigits);
                    String closeStr = BigDecimalUtil.format(quoteData.close, decimalDigits);

                    int xIndex = e.getXIndex();
                    float preClose;
                    if (xIndex == 0) {
                        preClose = quoteData.open;
                    } else {
                        CandleData candleData = kLineChartView.getCandleData();
                        // Without candle data the touch is dropped and onSelected is not called.
                        if (candleData == null) {
                            return;
                        }
                        CandleDataSet candleDataSet = candleData.getDataSetByIndex(0);
                        CandleEntry preCandle = candleDataSet.getEntryForXIndex(xIndex - 1);
                        QuoteData preQuote = (QuoteData) preCandle.getData();
                        preClose = preQuote.close;
                    }

                    float updrop = quoteData.updrop;
                    String updropPercent = quoteData.percent;
                    // The change and percent carried by the quote are used when a percent is
                    // present; otherwise both are computed from close and preClose.
                    if (TextUtils.isEmpty(updropPercent)) {
                        updrop = QuoteUtil.computeUpdrop(quoteData.close, preClose);
                        updropPercent = QuoteUtil.computeUpdropPercent(updrop, preClose);
                    }

                    String updropStr = BigDecimalUtil.format(updrop, decimalDigits);
                    KlineInfo klineInfo = new KlineInfo(
                            quoteData.tradeDate, highStr, lowStr, openStr, closeStr, updropStr, updropPercent, preClose, kLineChartView.getLineType());
                    onKlineTouchListener.onSelected(klineInfo);
                }
            }

            @Override
            public void onNothingSelected() {
                if (onKlineTouchListener != null) {
                    onKlineTouchListener.onUp();
                }
            }
        });
    }

    private OnKlineTouchListener onKlineTouchListener;

    public void setOnKlineTouchListener(OnKlineTouchListener onKlineTouchListener) {
        this.onKlineTouchListener = onKlineTouchListener;
    }

    public interface OnKlineTouchListener {

        void onSelected(KlineInfo klineInfo);

        void onUp();

    }

    /**
     * The sub chart hides its x labels because the main chart shows them. Its y labels use two
     * decimals and a label count of 3, and it registers with the same gestureListener as the main
     * chart.
     */
    private void initSubKlineChartView(View root) {
        subKlineChartView = (SubKlineChartView) root
                .findViewById(R.id.sub_kline_chart_view);
        subKlineChartView.setDecimalDigits(decimalDigits);
        //不显示蜡烛上的数字
        subKlineChartView.setMaxVisibleValueCount(0);
        subKlineChartView.setDescription("");


        // enable touch gestures
        subKlineChartView.setTouchEnabled(true);

        // enable scaling and dragging
        subKlineChartView.setDragDecelerationFrictionCoef(0.95f);

        subKlineChartView.setDragEnabled(true);
        subKlineChartView.setScaleEnabled(true);
        subKlineChartView.setDrawGridBackground(true);
        subKlineChartView.setHighlightPerDragEnabled(true);
        // disable scaling on y-axis
        subKlineChartView.setPinchZoom(true);
        subKlineChartView.setScaleYEnabled(false);
        subKlineChartView.setViewPortOffsets(0, 0, 0, 5);

        ThemeConfig.Kline klineConfig = ThemeConfig.themeConfig.kline;


        // set an alternative background color
        subKlineChartView.setGridBackgroundColor(klineConfig.background);

        XAxis xAxis = subKlineChartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(klineConfig.grid_color);
        xAxis.setTextColor(klineConfig.bottom_axis_label_color);
        xAxis.setDrawAxisLine(false);
        xAxis.setSpaceBetweenLabels(2);
        xAxis.setGridLineWidth(1.0f);

        YAxis leftAxis = subKlineChartView.getAxisLeft();

        leftAxis.setDrawGridLines(true);
        leftAxis.setLabelCount(3);
        leftAxis.setStartAtZero(false);
        leftAxis.setTextColor(klineConfig.left_axis_label_color);
        leftAxis.setValueFormatter(new DefaultYAxisValueFormatter(2));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setGridColor(klineConfig.grid_color);
        leftAxis.setGridLineWidth(1.0f);
        leftAxis.setDrawAxisLine(false);

        YAxis rightAxis = subKlineChartView.getAxisRight();
        rightAxis.setEnabled(false);

        Legend legend = subKlineChartView.getLegend();
        legend.setEnabled(false);

        subKlineChartView.setOnChartGestureListener(this.gestureListener);
        gestureListener.registerObserver(subKlineChartView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * With no previous type, kLineChartView is not cleared and the host's onChangeLineType is not
     * called.
     */
    public void onChangeLineType(LineType currentLineType) {
        onChangeLineType(currentLineType, null);
    }

    /**
     * Switches the view and data to a line type. Custom types show their content view and drop
     * quoteDataCenter; built-in types select the chart, refresh index settings, switch data
     * centers, fetch and restart the schedule.
     */
    public void onChangeLineType(LineType currentLineType, LineType preLineType) {
        YtxLog.df(TAG, LOG_FUNCTION, "===onChangeLineType, time:" + DateTime.now().toString());
        this.currentLineType = currentLineType;
        // The try overlays are reconciled against the new line type before anything else.
        setByPermission(hasByPermission);
        setTjPermission(hasTjPermission);
        for (View v : lineTypeContentMap.values()) {
            v.setVisibility(View.GONE);
        }
        if (currentLineType.value.startsWith("custom")) {
            hideProgressBar();
            // With no data center, onQueryHistory and fetchQkData do nothing.
            quoteDataCenter = null;
            if (klineChartContainer != null) {
                klineChartContainer.setVisibility(View.GONE);
            }
            if (avgChartContainer != null) {
                avgChartContainer.setVisibility(View.GONE);
            }
            // Requires a content view registered through setLineTypeContent for this line type.
            lineTypeContentMap.get(currentLineType).setVisibility(View.VISIBLE);
        } else {
            // switchChartViewByLineType inflates the K-line components when needed, so
            // kLineChartView is non-null from here on.
            switchChartViewByLineType(currentLineType);
            if(currentLineType == LineType.by){
                kLineChartView.setThemeConfig(ThemeConfig.Theme.BLACK);
            }
            else {
                kLineChartView.setThemeConfig(ThemeConfig.Theme.WHITE);
            }
            if (this.currentLineType != LineType.avg && this.currentLineType != LineType.avg2d) {
                mainKlineIndexContainer.setOnLineTypeChanged(categoryId, this.currentLineType.value);
                if (gestureListener != null) {
                    gestureListener.hideHighlight();
                }
            } else {
                if (avgChartGestureListener != null) {
                    avgChartGestureListener.hideHighlight();
                }
            }

            // Leaving a tj or by line type clears the main chart.
            if (preLineType != null && (preLineType == LineType.tj || preLineType == LineType.tj60m || preLineType == LineType.tj180m || preLineType == LineType.tj240m || preLineType == LineType.by)) {
                kLineChartView.clear();
            }

            // Index settings are loaded from cache before the data center switches and the fetch
            // starts, so new data is drawn with the stored values.
            updateIndexSettingStatus();
            switchQuoteDataCenter();
            Log.d(TAG, "===start to fetch normal and future, time:" + DateTime.now().toString());
            fetchNormal();
            switchQuotePriceTimer();
            hideNetRemind();
        }

        // The host is told only when a previous type is known, as when the tab listener calls this
        // method.
        if (chartListener != null && preLineType != null) {
            chartListener.onChangeLineType(this.currentLineType);
        }
    }

    /**
     * Needs a live view for initKlineComponents. For by and tj types it hides the main index
     * container.
     */
    private void switchChartViewByLineType(LineType lineType) {
        initKlineComponents(getView());

        if (lineType == LineType.avg || lineType == LineType.avg2d) {
            klineChartContainer.setVisibility(View.GONE);
            avgChartContainer.setVisibility(View.VISIBLE);
        } else {
            avgChartContainer.setVisibility(View.GONE);
            klineChartContainer.setVisibility(View.VISIBLE);
            if (lineType == LineType.by
                    || lineType == LineType.tj
                    || lineType == LineType.tj60m
                    || lineType == LineType.tj180m
                    || lineType == LineType.tj240m) {
                mainKlineIndexContainer.setVisibility(View.GONE);
            } else {
                mainKlineIndexContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only K-line types have index settings; avg and avg2d do nothing here.
     */
    private void updateIndexSettingStatus() {
        if (currentLineType != LineType.avg && currentLineType != LineType.avg2d) {
            updateIndexSettingByCache(currentLineType);
            updateTjIndexConfig();
        }
    }

    /**
     * Posts to the main thread, so it may be called from any thread. Tab permissions are always
     * refreshed; the banner is refreshed only for K-line types once the main container exists.
     */
    public void notifyUserPermissionChanged() {
        mainThreadHandler.post(() -> {
            if (lineTypeTabContainer != null) {
                lineTypeTabContainer.setIndexPermissions(categoryId);
            }
            if (currentLineType == LineType.avg || currentLineType == LineType.avg2d || mainKlineIndexContainer == null) {
                return;
            }

            YtxLog.df(TAG, LOG_FUNCTION, String.format("===notifyUserPermissionChanged, lineType:%s, index:%s", currentLineType.value, mainKlineIndexContainer.getCurrentIndex()));
            if (indexBannerAdapter != null) {
                indexBannerAdapter.setOnLineTypeChanged(categoryId, currentLineType.value, mainKlineIndexContainer.getCurrentIndex());
            }
        });
    }

    /**
     * Loads settings into the shared IndexConfig objects from IndexFactory for six index names.
     * For example, with no saved MA values for this category and line type, the MA config gets
     * getDefaultIndexValues.
     */
    private void updateIndexSettingByCache(LineType lineType) {
        String[] indexNames = {"MA", "BOLL", "MACD", "KDJ", "RSI", "BIAS"};
        for (String indexName : indexNames) {
            if (IndexFactory.isValidIndexConfig(indexName)) {
                int[] settingValues = PreferencesUtil.getIndexSetting(getActivity(), categoryId, lineType, indexName);
                IndexConfig indexConfig = IndexFactory.getIndexConfig(indexName);
                if (settingValues == null) {
                    settingValues = indexConfig.getDefaultIndexValues();
                }
                indexConfig.setIndexValues(settingValues);
            }
        }
    }

    /**
     * Runs only while klineChartContainer is null. It inflates the stub, links the sub container
     * to the main one and hands both the host listener, then builds the banner, container
     * listeners, setting button and both charts.
     */
    private void initKlineComponents(View root) {
        if (klineChartContainer == null) {
            ViewStub stub = ((ViewStub) root.findViewById(R.id.stub_kline_chart_container));
            View inflatedView = stub.inflate();
            klineChartContainer = (LinearLayout) inflatedView.findViewById(R.id.ll_kline_chart_container);
            mainKlineIndexContainer = (MainKlineIndexContainer) inflatedView.findViewById(R.id.ll_main_kline_index_container);
            subKlineIndexContainer = (SubKlineIndexContainer) inflatedView.findViewById(R.id.ll_sub_kline_index_container);
            subKlineIndexContainer.setAnchor(mainKlineIndexContainer);

            mainKlineIndexContainer.setChartListener(chartListener);
            subKlineIndexContainer.setChartListener(chartListener);

            initIndexBannerView(inflatedView);
            setUpMainKlineIndexContainer(mainKlineIndexContainer);
            setUpSubKlineIndexContainer(subKlineIndexContainer);
            initSettingBtnView(inflatedView);
            initKLineChartView(inflatedView);
            initSubKlineChartView(inflatedView);
        }
    }

    /**
     * Reports "设置" to the host, then opens SettingListActivity. ismainindex is false for by and tj
     * types, whose main index container is hidden, and true otherwise.
     */
    private void initSettingBtnView(View viewStub) {
        // 点击文字区域进入
        viewStub.findViewById(R.id.rl_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chartListener != null)
                    chartListener.onShowKLineEnterIndexSetting(currentLineType, "设置");

                Intent intent = new Intent(getContext(), SettingListActivity.class);

                if(currentLineType == LineType.by
                        || currentLineType == LineType.tj
                        || currentLineType == LineType.tj60m
                        || currentLineType == LineType.tj180m
                        || currentLineType == LineType.tj240m){
                    intent.putExtra("ismainindex", false);
                }else {
                    intent.putExtra("ismainindex", true);
                }

                getContext().startActivity(intent);

            }
        });
    }

    /**
     * Sets the theme's landscape icon and asks the host to rotate, with isAutoOrientation true.
     */
    private void setToLandscapeListener(ImageView toLandscapeView) {
        if (toLandscapeView != null) {
            toLandscapeView.setImageDrawable(getResources().getDrawable(ThemeConfig.themeConfig.kline.to_landscape_drawable));
            toLandscapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YtxLog.df(TAG, LOG_FUNCTION, "===toLandscape===");
                    if (chartListener != null) {
                        chartListener.toLandscape(currentLineType, true);
                    }
                }
            });
        }
    }


    /**
     * Picks the data center whose quote price builds the current bar. For example, k15m, tj and by
     * use avg; k1w and k1M use k1d; avg, avg2d and k1d run no schedule. Other types throw
     * IllegalStateException. A custom type returns before cancelling, leaving any running schedule
     * as it was.
     */
    private void switchQuotePriceTimer() {
        if (currentLineType.value.startsWith("custom")) {
            return;
        }

        if (quotePriceScheduler != null) {
            quotePriceScheduler.cancelQuotePriceSchedule();
        }
        if (currentLineType == LineType.avg2d || quotePriceIntervalLineType.contains(currentLineType)) {
            return;
        }

        if (currentLineType == LineType.k5m
                || currentLineType == LineType.k15m
                || currentLineType == LineType.k30m
                || currentLineType == LineType.k60m
                || currentLineType == LineType.k120m
                || currentLineType == LineType.k180m
                || currentLineType == LineType.k240m
                || currentLineType == LineType.tj
                || currentLineType == LineType.tj60m
                || currentLineType == LineType.tj180m
                || currentLineType == LineType.tj240m
                || currentLineType == LineType.by) {
            quotePriceScheduler = QuoteDataCenterFactory.getDataCenter(categoryId, LineType.avg);
        } else if (currentLineType == LineType.k1w || currentLineType == LineType.k1M) {
            quotePriceScheduler = QuoteDataCenterFactory.getDataCenter(categoryId, LineType.k1d);
        } else {
            throw new IllegalStateException("switchQuotePriceTimer do not support the lineType: " + currentLineType);
        }

        // Needs an attached fragment for getActivity(); the fragment receives the responses as the
        // listener.
        quotePriceScheduler.withContext(getActivity().getApplicationContext())
                .withResponseListener(this)
                .startQuotePriceSchedule();
    }

    /**
     * Runs only while TJ is the main index; it copies the custom config for this category, line
     * type and index into the TjConfig singleton.
     */
    private void updateTjIndexConfig() {
        if (mainKlineIndexContainer.getCurrentIndex().equals("TJ")) {
            CustomIndexConfig customIndexConfig = IndexConfigHelper.getIndexConfig(categoryId, currentLineType.value, mainKlineIndexContainer.getCurrentIndex());
            TjConfig tjConfig = TjConfig.getInstance();
            tjConfig.updateConfig(customIndexConfig);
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
        YtxLog.df(TAG, LOG_FUNCTION, "===onResume, visible: " + isStop);
        super.onResume();
        // Skipped when onStart has already started and isStop is false.
        if (isStop) {
            start();
        }
    }

    @Override
    public void start() {

        // The timer axis is refreshed first, so the schedule and the calendar range below use the
        // current session.
        setTimerAxis();

        super.start();


        if (lineTypeTabContainer != null) {
            lineTypeTabContainer.show(currentLineType);
        }

        switchQuotePriceTimer();
        fetchCalendar();

        setIsStop(false);
    }

    /**
     * The finance calendar of the session shown: its pager and the avg chart's badges (the first
     * page's); an empty answer leaves the earlier calendars in place.
     */
    private void fetchCalendar() {
        TimerAxis timerAxis = getTimerAxis();
        // Asks for calendars between the session's open and end, in epoch milliseconds, and
        // filters them off the main thread. The subscription is kept so stop can cancel it; errors
        // are only logged.
        calendarSubscription = ServiceAdapter.getCalendarService()
                .getFinanceCalendar(timerAxis.getOpenTime().getMillis(), timerAxis.getEndTime().getMillis())
                .map(this::filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(calendars -> {
                    if (!calendars.isEmpty()) {
                        calendarPager.setData(calendars);
                        CalendarDataProvider.getInstance().setFinanceCalendars(calendars);
                        avgChartView.setBadges(Badge.buildFromCalendars(calendars, 0));
                    }
                }, e -> YtxLog.ef(TAG, LOG_FUNCTION, "===fetch calendars error: ", e));
    }

    @Override
    public void onStop() {
        super.onStop();
        YtxLog.df(TAG, LOG_FUNCTION, "===onStop===");
    }

    @Override
    public void onPause() {
        YtxLog.df(TAG, LOG_FUNCTION, "===onPause===");
        super.onPause();
        // Pairs with start in onStart or onResume.
        stop();
    }

    /**
     * Cancels the quote-price schedule and its requests, detaches its listener, drops a pending
     * network reminder and cancels the calendar request.
     */
    @Override
    public void stop() {
        super.stop();

        if (quotePriceScheduler != null) {
            quotePriceScheduler.cancelQuotePriceSchedule();
            quotePriceScheduler.cancelScheduleAndRequest();
            quotePriceScheduler.removeResponseListener();
        }

        mainThreadHandler.removeCallbacks(showNetRemindRunnable);

        if (calendarSubscription != null) {
            calendarSubscription.unsubscribe();
        }

        setIsStop(true);
    }

    /**
     * Passes release on to the K-line charts that exist.
     */
    @Override
    public void release() {
        if (kLineChartView != null) {
            kLineChartView.release();
        }
        if (subKlineChartView != null) {
            subKlineChartView.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        YtxLog.df(TAG, LOG_FUNCTION, "===onDestroy===");

    }

    /**
     * Called when paging reaches the older end of the data. It fetches only when the data center
     * allows it, with the progress bar shown meanwhile.
     */
    @Override
    public void onQueryHistory() {
        if (quoteDataCenter != null && quoteDataCenter.canFetchHistory()) {
            showProgressBar();
            quoteDataCenter.fetchHistory();
        }
    }
    
    @Override
    public void onQueryFuture() {
    }

    @Override
    public void onHighLightShow(LineType lineType) {
        // Forwards currentLineType to the host, not the lineType argument.
        if (this.chartListener != null) {
            this.chartListener.onShowHighLight(currentLineType);
        }
        if (currentLineType != null) {
            if (currentLineType != LineType.avg && currentLineType != LineType.avg2d) {
            }
            if (currentLineType == LineType.avg2d) {

            }
        }
    }

    @Override
    public void onHideLightHide(LineType lineType) {
        if (currentLineType != null) {
            if (currentLineType != LineType.avg && currentLineType != LineType.avg2d) {
            }
            if (currentLineType == LineType.avg2d) {

            }
        }
    }

    /**
     * Posts the change to the view's queue, and only if the visibility differs at call time.
     */
    private void setViewVisiblity(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setVisibility(visibility);
                    }
                }
            });
        }
    }

    /**
     * Tags the data center with the current main index name, which is null before the K-line
     * components exist.
     */
    @Override
    protected QuoteDataCenter getQuoteDataCenter(String categoryId, LineType lineType) {
        String indexName = mainKlineIndexContainer == null ? null : mainKlineIndexContainer.getCurrentIndex();
        return super.getQuoteDataCenter(categoryId, lineType).withIndexName(indexName);
    }

    /**
     * Keeps calendars whose publish time lies between the session's open and end, both ends
     * included. A null list becomes an empty list, which fetchCalendar ignores.
     */
    private List<FinanceCalendar> filter(List<FinanceCalendar> financeCalendars) {
        if (financeCalendars == null) {
            return Collections.emptyList();
        }

        List<FinanceCalendar> calendars = new ArrayList<>();
        TimerAxis timerAxis = getTimerAxis();
        for (FinanceCalendar calendar : financeCalendars) {
            DateTime dateTime = new DateTime(calendar.publishTimeMs);
            if (dateTime.isBefore(timerAxis.getOpenTime()) || dateTime.isAfter(timerAxis.getEndTime())) {
                continue;
            }
            calendars.add(calendar);
        }
        return calendars;
    }

    @Override
    protected void processErrorResponse(Throwable range, QueryType queryType, LineType lineType) {
        super.processErrorResponse(range, queryType, lineType);

        // A NORMAL failure shows the network reminder; other failures show at most a toast.
        showNetRemindIfNeed(queryType, range);
        enableFetchHistoryIfNeed(queryType);

        // Only a failed NORMAL query clears the chart of the failed line type.
        if (lineType == LineType.avg || lineType == LineType.avg2d) {
            resetAvgChartView(queryType);
        } else {
            resetKlineChartView(queryType);
        }
    }

    /**
     * After the base class stores the data, this manages history paging and the latest bar, but
     * only for the fragment's current category.
     */
    @Override
    protected void updateQuoteDataOfProvider(QuoteDataList quoteDataList, String categoryId, LineType lineType, QueryType queryType) {
        super.updateQuoteDataOfProvider(quoteDataList, categoryId, lineType, queryType);

        if (categoryId.equals(this.categoryId)) {
            setCanFetchHistory(categoryId, lineType, queryType);

            // An empty history page turns paging back on.
            if ((quoteDataList == null || quoteDataList.data.isEmpty())) {
                enableFetchHistoryIfNeed(queryType);
            }

            // History pages do not touch the latest bar.
            if (queryType != QueryType.HISTORY) {
                setLatestQuotePrice(categoryId, lineType);
            }
        }
    }

    /**
     * Skips custom types and data for unrelated line types, then refreshes the current provider's
     * last bar from the avg price.
     */
    private void setLatestQuotePrice(String categoryId, LineType lineType) {
        if (currentLineType.value.startsWith("custom")) {
            return;
        }
        QuoteDataProvider currentDataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, currentLineType);
        if (isUselessDataForCurrentLineType(lineType)) {
            return;
        }
        updateLatestQuotePrice(categoryId, currentDataProvider);
    }

    /**
     * For example, with current k5m, k15m data is useless, while avg, k1d or k5m data is used.
     */
    private boolean isUselessDataForCurrentLineType(LineType lineType) {
        return !isEqCurrentLineType(lineType) && !quotePriceIntervalLineType.contains(lineType);
    }

    /**
     * Takes the latest avg price and caps its trade date at one second before the end of the
     * session's data; for example, an end of 15:00:00 gives 14:59:59. The cap is written into the
     * object the avg provider returned.
     */
    private void updateLatestQuotePrice(String categoryId, QuoteDataProvider currentDataProvider) {
        QuoteData quoteData = QuoteDataProviderFactory.getDataProvider(categoryId, LineType.avg).getLastQuoteDataWithQuotePrice();
        if (quoteData == null) {
            return;
        }

        DateTime endTradeDate = getTimerAxis().getEndTimeOfData().plusSeconds(-1);
        if (quoteData.tradeDate.isAfter(endTradeDate)) {
            quoteData.tradeDate = endTradeDate;
        }

        QuoteData lastQuoteData = currentDataProvider.getLastQuoteData();
        // Acts only when the price is newer than the last stored bar, or there is none; a null
        // computed bar clears the provider's latest price.
        if (lastQuoteData == null || quoteData.tradeDate.isAfter(lastQuoteData.tradeDate)) {
            QuoteData quotePrice = computeQuoteDataByLineType(quoteData, categoryId);
            if (quotePrice != null) {
                currentDataProvider.setLatestQuotePrice(quotePrice);
            } else {
                currentDataProvider.clearLatestQuotePrice();
            }
        }
    }

    /**
     * Merges a raw price into the current bar of the line type, using
     * ChartUtil.computeQuoteDataByQuotePrice over the base data from the bar's start. Other line
     * types, including avg, k1d and tj, get quotePrice back unchanged.
     */
    protected QuoteData computeQuoteDataByLineType(QuoteData quotePrice, String categoryId) {
        LineType lineType = currentLineType;
        if (lineType == LineType.k5m
                || lineType == LineType.k15m
                || lineType == LineType.k30m
                || lineType == LineType.k60m
                || lineType == LineType.k120m
                || lineType == LineType.k180m
                || lineType == LineType.k240m
                || lineType == LineType.tj60m
                || lineType == LineType.tj180m
                || lineType == LineType.tj240m
                || lineType == LineType.by) {
            QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, LineType.avg);
            if (!quoteDataProvider.isDataInitial()) {
                return null;
            }

            TimerAxis timerAxis = getTimerAxis();
            // The bar start comes from the timer axis and the line type's minutes per bar; avg
            // data at or after that time forms the bar.
            DateTime startTime = timerAxis.getStartTime(quotePrice.tradeDate, lineType.minutesOfAdjacentData);
            List<QuoteData> quoteDatas = quoteDataProvider.getQuoteDatasGe(startTime);
            quotePrice = ChartUtil.computeQuoteDataByQuotePrice(quotePrice, quoteDatas);

        } else if (lineType == LineType.k1w || lineType == LineType.k1M) {
            QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, LineType.k1d);
            if (!quoteDataProvider.isDataInitial()) {
                return null;
            }

            DateTime startTime;
            if (lineType == LineType.k1w) {
                // Weekly bars start on Monday at midnight; for example, a Wednesday price starts
                // at that week's Monday 00:00. Monthly bars start on day 1.
                startTime = quotePrice.tradeDate.withDayOfWeek(DateTimeConstants.MONDAY).withTimeAtStartOfDay();
            } else {
                startTime = quotePrice.tradeDate.withDayOfMonth(1).withTimeAtStartOfDay();
            }
            List<QuoteData> quoteDatas = quoteDataProvider.getQuoteDatasGe(startTime);
            // For weekly and monthly bars the price itself is added to the k1d list before
            // merging.
            quoteDatas.add(quotePrice);
            quotePrice = ChartUtil.computeQuoteDataByQuotePrice(quotePrice, quoteDatas);
        }

        return quotePrice;
    }

    /**
     * Only for data of the current line type and category, and not for FUTURE queries; compares
     * the provider size with TOTAL_SIZE_OF_KLINE_DATA.
     */
    private void setCanFetchHistory(String categoryId, LineType lineType, QueryType queryType) {
        if (isValidData(lineType, categoryId) && queryType != QueryType.FUTURE) {
            QuoteDataProvider provider = QuoteDataProviderFactory.getDataProvider(categoryId, lineType);
            if (provider.getDataSize() >= TOTAL_SIZE_OF_KLINE_DATA) {
                SwitcherOfQueryHistory.getInstance().setCanFetch(false);
            } else {
                SwitcherOfQueryHistory.getInstance().setCanFetch(true);
            }
        }
    }

    @Override
    protected void updateChart(String categoryId, LineType lineType, QueryType queryType, QuoteDataList quoteDataList, boolean hasExtraData) {
        // Redraws for NORMAL queries, for a provider that has data, or when the base reports extra
        // data, and only for this category and relevant line types.
        if (currentLineType == LineType.custom) {
            return;
        }
        QuoteDataProvider dataProvider = QuoteDataProviderFactory.getDataProvider(this.categoryId, currentLineType);
        boolean needUpdate = false;
        if (queryType == QueryType.NORMAL || dataProvider.hasData() || hasExtraData) {
            needUpdate = true;
        }

        if (this.categoryId.equals(categoryId) && needUpdate) {
            if (isUselessDataForCurrentLineType(lineType)) {
                return;
            }

            if (currentLineType == LineType.avg || currentLineType == LineType.avg2d) {
                updateAvgChartView(queryType);
            } else {
                updateKlineChart(queryType);
            }
        }
    }

    /**
     * True only for data of the current line type and category.
     */
    private boolean isValidData(LineType lineType, String categoryId) {
        return lineType == currentLineType && this.categoryId.equals(categoryId);
    }

    private boolean isQkTuIndex() {
        return mainKlineIndexContainer.getCurrentIndex().equals("QKT");
    }

    private boolean isQkIndex() {
        return mainKlineIndexContainer.getCurrentIndex().equals("QK");
    }

    /**
     * Acts only when the data center implements QkDataCenterInterface, asking it to fetch from the
     * push's next trade date.
     */
    private void fetchQkData(PushedQkData pushedQkData) {
        if (quoteDataCenter instanceof QkDataCenterInterface) {
            ((QkDataCenterInterface) quoteDataCenter).fetchQkDataForNotification(pushedQkData.tradeDateNext);
        }
    }

    /**
     * Assumes the provider of the current type is an AvgDataProvider, since the method is reached
     * for avg and avg2d. Before the initial load it clears both charts on NORMAL queries;
     * afterwards it redraws the line, axes and volume.
     */
    private void updateAvgChartView(QueryType queryType) {
        if (currentLineType.value.startsWith("custom")) {
            return;
        }

        AvgDataProvider avgDataProvider = (AvgDataProvider) QuoteDataProviderFactory.getDataProvider(categoryId, currentLineType);
        if (!avgDataProvider.isDataInitial()) {
            resetAvgChartView(queryType);
            resetAvgVolumeChartView(queryType);
            return;
        }

        AvgLineChartData avgLineChartData = avgDataProvider.createAvgChartData();
        avgLineChartData.setTimerAxis(getTimerAxisByLineType());
        avgLineChartData.setAxisXBottom(createBottomAxis(avgDataProvider));

        avgChartView.setData(avgLineChartData);

        updateAvgVolumeChart(avgDataProvider);
    }

    /**
     * Only a NORMAL query clears; FUTURE and HISTORY keep the drawn data.
     */
    private void resetAvgChartView(QueryType queryType) {
        if (avgChartView != null && queryType == QueryType.NORMAL) {
            avgChartView.clear();
        }
    }

    /**
     * Re-enables paging after a history query, so the user can scroll to retry.
     */
    private void enableFetchHistoryIfNeed(QueryType queryType) {
        if (queryType == QueryType.HISTORY) {
            SwitcherOfQueryHistory.getInstance().setCanFetch(true);
        }
    }

    private boolean isEqCurrentLineType(LineType lineType) {
        return lineType == currentLineType;
    }

    /**
     * NORMAL resets the visible window to the new size and redraws both charts. FUTURE passes the
     * previous size so the charts add only the newest entries. HISTORY adjusts the window for the
     * larger size and redraws.
     */
    private void updateKlineChart(QueryType queryType) {
        if (currentLineType.value.startsWith("custom")) {
            return;
        }
        if (kLineChartView == null || subKlineChartView == null) {
            return;
        }

        QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(categoryId,currentLineType);
        // A provider without data clears the charts, but only for NORMAL queries.
        if (!quoteDataProvider.hasData()) {
            resetKlineChartView(queryType);
            return;
        }

        if (queryType == QueryType.NORMAL) {
            gestureListener.initDataSize(quoteDataProvider.getDataSize());
            if (kLineChartView != null) {
                kLineChartView.resetChartView();
                kLineChartView.updateChartView(gestureListener.getStartIndex(), gestureListener.getEndIndex(), mainKlineIndexContainer.getCurrentIndex(), currentLineType, categoryId);
            }
            if (subKlineChartView != null) {
                subKlineChartView.resetChartView();
                subKlineChartView.updateChartView(gestureListener.getStartIndex(), gestureListener.getEndIndex(), subKlineIndexContainer.getCurrentIndex(), currentLineType, categoryId);
            }
        } else if (queryType == QueryType.FUTURE) {
            int preSize = gestureListener.getDataSize();
            gestureListener.fixDataSize(quoteDataProvider.getDataSize());
            if (kLineChartView != null) {
                kLineChartView.notifyHasLatestData(preSize, categoryId, currentLineType);
            }
            if (subKlineChartView != null) {
                subKlineChartView.notifyHasLatestData(preSize, categoryId, currentLineType);
            }
        } else if (queryType == QueryType.HISTORY) {
            gestureListener.fixDataSizeForHistory(quoteDataProvider.getDataSize());
            if (kLineChartView != null) {
                kLineChartView.updateChartView(gestureListener.getStartIndex(), gestureListener.getEndIndex(), mainKlineIndexContainer.getCurrentIndex(), currentLineType, categoryId);
            }
            if (subKlineChartView != null) {
                subKlineChartView.updateChartView(gestureListener.getStartIndex(), gestureListener.getEndIndex(), subKlineIndexContainer.getCurrentIndex(), currentLineType,categoryId);
            }
        }
    }

    /**
     * Clears both charts and every index line kept by IndexFactory, so old index values are not
     * drawn over new data.
     */
    private void resetKlineChartView(QueryType queryType) {
        if (kLineChartView != null && subKlineChartView != null && queryType == QueryType.NORMAL) {
            kLineChartView.clear();
            subKlineChartView.clear();
            clearIndexLineData();
        }
    }

    private void clearIndexLineData() {
        for (String lineIndex : IndexFactory.getLineIndexNames()) {
            IndexFactory.getIndexLine(lineIndex).clear();
        }
    }

    /**
     * avg uses the base axis; any other type, such as avg2d, uses the axis from
     * returnOrCreateAvg2d.
     */
    private TimerAxis getTimerAxisByLineType() {
        TimerAxis timerAxis = getTimerAxis();
        if (currentLineType != LineType.avg) {
            timerAxis = timerAxis.returnOrCreateAvg2d();
        }
        return timerAxis;
    }

    /**
     * avg2d labels come from the category's trade date and the session open; avg labels come from
     * the timer axis and resources.
     */
    private AxisX createBottomAxis(QuoteDataProvider quoteDataProvider) {
        AxisX axis;
        TimerAxis timerAxis = getTimerAxis();

        if (currentLineType == LineType.avg2d) {

            CategoryInfo categoryInfo = quoteDataProvider.getCategoryInfo();
            axis = ChartUtil.createBottomAxisOfAvg2d(categoryInfo.tradeDate, timerAxis.getOpenTime());

        } else {
            axis = ChartUtil.createBottomAxisOfAvg(timerAxis, getResources());
        }

        return axis;
    }

    /**
     * One entry per quote that has a quote price, with its update time in epoch milliseconds as x
     * and volume as y; the axes match the avg chart of the same line type.
     */
    private VolumeChartData buildVolumeChartData(QuoteDataProvider quoteDataProvider) {
        List<QuoteData> quoteDatas = quoteDataProvider.getQuoteDatasWithQuotePrice();
        ImmutableList<VolumeDataEntry> dataEntries = FluentIterable.from(quoteDatas).transform(
                new Function<QuoteData, VolumeDataEntry>() {
                    @Override
                    public VolumeDataEntry apply(QuoteData quoteData) {
                        return new VolumeDataEntry(quoteData.updateTime.getMillis(), quoteData.volume);
                    }
                })
                .toList();

        TimerAxis timerAxis = getTimerAxisByLineType();

        VolumeChartData chartData = new VolumeChartData(dataEntries);
        chartData.setTimerAxis(timerAxis);
        chartData.setAxisXBottom(createBottomAxis(quoteDataProvider));
        chartData.setLineColor(ThemeConfig.themeConfig.kline.volume_line_color);

        AxisY leftAxis = chartData.getAxisYLeft();
        leftAxis.setFormatter(VolumeValueFormatter.DEFAULT_FORMATTER);
        leftAxis.setLabelColor(ThemeConfig.themeConfig.kline.left_axis_label_color);

        return chartData;
    }

    /**
     * Shows the network reminder once the fragment is ready and hides the progress bar; stop
     * removes it if it is still pending.
     */
    Runnable showNetRemindRunnable = new Runnable() {
        @Override
        public void run() {
            if (isReady()) {
                initNetRemindView(getView());
                hideProgressBar();
                if (netRemindView != null) {
                    netRemindView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * For non-NORMAL queries the toast appears only for network exceptions and while an activity
     * is attached.
     */
    private void showNetRemindIfNeed(QueryType queryType, Throwable throwable) {
        if (queryType == QueryType.NORMAL) {
            mainThreadHandler.post(showNetRemindRunnable);
        } else {
            if (isReady() && isNetworkException(throwable)) {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络较慢，请稍候...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Inflates the reminder if needed so it can be hidden reliably.
     */
    private void hideNetRemind() {
        initNetRemindView(getView());
        if (netRemindView != null) {
            netRemindView.setVisibility(View.GONE);
        }
    }

    /**
     * Also hands the new axis to the main K-line chart when it exists.
     */
    @Override
    protected void setTimerAxis() {
        super.setTimerAxis();
        if (kLineChartView != null) {
            kLineChartView.setTimerAxis(getTimerAxis());
        }
    }


    /**
     * Set by fetchCalendar and cancelled in stop.
     */
    Subscription calendarSubscription;
    /**
     * Keyed by category id, so each category's overlays survive a category switch and are applied
     * in update.
     */
    private Map<String, List<PriceLine>> limitOpensMap = new HashMap<>();
    private Map<String, List<PriceLine>> holdPositionsMap = new HashMap<>();
    private Map<String, List<TradePlan>> tradePlansMap = new HashMap<>();
    /**
     * Custom content views by line type, attached to fl in onCreateView or setLineTypeContent.
     */
    private Map<LineType, View> lineTypeContentMap = new HashMap<>();
    private OnClickTradePlanListener onClickTradePlanListener;
    private OnClickTjTryBtnListener onClickTjTryBtnListener;

    /**
     * Landscape asks the host for portrait, and portrait for landscape with isAutoOrientation
     * false; any other orientation, or no listener or activity, returns false.
     */
    @Override
    public boolean onRequestedOrientation(MotionEvent e) {
        if (chartListener != null && getActivity() != null) {
            int orientation = getActivity().getRequestedOrientation();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                chartListener.toPortrait(currentLineType);
                return true;
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                chartListener.toLandscape(currentLineType, false);
                return true;
            }
        }
        return false;
    }

    /**
     * An empty category id is ignored. Lines are cached for any category, but pushed to the avg
     * chart only for the current one.
     */
    public void setLimitOpens(String categoryId, List<PriceLine> priceLines) {
        if(TextUtils.isEmpty(categoryId)) {
            return;
        }

        if(TextUtils.equals(categoryId, this.categoryId)) {
            if (avgChartView != null) {
                avgChartView.setLimitOpens(priceLines);
            }
        }
        limitOpensMap.put(categoryId, priceLines);
    }

    /**
     * Hold positions go to both the avg and main K-line charts of the current category.
     */
    public void setHoldPositions(String categoryId, List<PriceLine> priceLines) {
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        if (TextUtils.equals(categoryId, this.categoryId)) {
            if (avgChartView != null) {
                avgChartView.setHoldPositions(priceLines);
            }
            if(kLineChartView != null) {
                kLineChartView.setHoldPositions(priceLines);
            }
        }
        holdPositionsMap.put(categoryId, priceLines);
    }

    /**
     * Trade plans go to the avg chart only.
     */
    public void setTradePlans(String categoryId, List<TradePlan> tradePlans) {
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }

        if (TextUtils.equals(categoryId, this.categoryId)) {
            if (avgChartView != null) {
                avgChartView.setTradePlans(tradePlans);
            }
        }
        tradePlansMap.put(categoryId, tradePlans);
    }

    /**
     * Replaces an earlier view for the same line type in fl, and hides the new view unless its
     * type is current. Before the view exists it is only stored.
     */
    public void setLineTypeContent(LineType lineType, View view) {
        if (fl != null) {
            if (lineTypeContentMap.containsKey(lineType)) {
                fl.removeView(lineTypeContentMap.get(lineType));
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (currentLineType != lineType) {
                view.setVisibility(View.GONE);
            }
            fl.addView(view, layoutParams);
        }
        lineTypeContentMap.put(lineType, view);
    }

    public View getContentView(LineType lineType) {
        return lineTypeContentMap.get(lineType);
    }

    public void setOnClickTradePlanListener(OnClickTradePlanListener onClickTradePlanListener) {
        this.onClickTradePlanListener = onClickTradePlanListener;
    }

    public interface OnClickTradePlanListener {
        void onClick(TradePlan tradePlan);
    }

    /**
     * 此方法更新了View层的状态
     *
     * @param hasTjPermission Tj的权限
     */
    public void setTjPermission(boolean[] hasTjPermission) {
        // Stores the array reference. With a live container, tj60m, tj180m or tj240m without
        // permission gets an overlay, and every other case removes it. For example, tj240m with
        // {true, true, false} creates it.
        this.hasTjPermission = hasTjPermission;

        if (fl_chart_container != null) {
            boolean hasPermission = false;
            if (currentLineType == LineType.tj60m) {
                hasPermission = hasTjPermission[0];
            } else if (currentLineType == LineType.tj180m) {
                hasPermission = hasTjPermission[1];
            } else if (currentLineType == LineType.tj240m) {
                hasPermission = hasTjPermission[2];
            }

            if (hasPermission || (currentLineType != LineType.tj60m && currentLineType != LineType.tj180m && currentLineType != LineType.tj240m)) {
                if (tjTryView != null) {
                    fl_chart_container.removeView(tjTryView);
                    tjTryView = null;
                }
            } else {
                if (tjTryView == null) {
                    initTjTryView();
                }
            }
        }
    }

    public void setOnClickTjTryBtnListener(OnClickTjTryBtnListener onClickTjTryBtnListener) {
        this.onClickTjTryBtnListener = onClickTjTryBtnListener;
    }

    public void setOnClickByTryBtnListener(OnClickByTryBtnListener onClickByTryBtnListener) {
        this.onClickByTryBtnListener = onClickByTryBtnListener;
    }

    public interface OnClickTjTryBtnListener {
        void onClickTjTryBtn1();

        void onClickTjTryBtn0();
    }

    public void setByPermission(boolean hasByPermission) {
        // The BY overlay exists only for the by line type without permission; otherwise an
        // existing one is removed.
        this.hasByPermission = hasByPermission;
        if (fl_chart_container != null) {
            if (!hasByPermission && (currentLineType == LineType.by)) {
                if (byTryView == null) {
                    initByTryView();
                }
            } else {
                if (byTryView != null) {
                    fl_chart_container.removeView(byTryView);
                    byTryView = null;
                }
            }
        }
    }

    public void setByTryBtn0Text(String text) {
        // With a live container this creates the overlay regardless of permission or line type;
        // the next setByPermission brings it in line.
        byTryBtn0Text = text;
        if (fl_chart_container != null) {
            if (byTryView == null) {
                initByTryView();
            }
            byTryView.setBtn0Text(text);
        }

    }

    public interface OnClickByTryBtnListener {
        void onClickByTryBtn1();

        void onClickByTryBtn0();
    }

    public void setTjTryBtn0Text(String text) {
        // The text is only stored; a live container gets a TJ overlay, and onCreateView checks the
        // stored text.
        tjTryBtn0Text = text;
        if (fl_chart_container != null) {
            if (tjTryView == null) {
                initTjTryView();
            }
        }
    }

    /**
     * Sets options straight on a new fragment. Call withCategoryId before build, because build
     * stores the snapshot as the latest quote price of that category's avg provider.
     */
    public static class ChartFragmentBuilder {
        ChartFragment chartFragment = new ChartFragment();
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

        public ChartFragmentBuilder withLineTypeTabContainer(AbsLineTypeTabContainer lineTypeTabContainer) {
            chartFragment.setLineTypeTabContainer(lineTypeTabContainer);
            return this;
        }

        public ChartFragmentBuilder withShowTab(boolean showTab){
            chartFragment.setShowTab(showTab);
            return this;
        }

        public ChartFragmentBuilder withShowIndexBanner(boolean showIndexBanner){
            chartFragment.setShowIndexBanner(showIndexBanner);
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

        public ChartFragmentBuilder withSnapshoot(QuoteData snapshoot) {
            this.snapshoot = snapshoot;
            // The snapshot's date is fixed at once, before build hands it to the provider.
            if (this.snapshoot != null) {
                this.snapshoot.fixDate();
            }
            return this;
        }

        public ChartFragment build() {
            if (snapshoot != null) {
                QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(chartFragment.categoryId, LineType.avg);
                quoteDataProvider.setLatestQuotePrice(snapshoot);
            }
            return chartFragment;
        }
    }
}
