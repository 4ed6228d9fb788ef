/*
 * Shows an AvgChartView for one category and keeps it current. Full responses come from
 * QuoteDataCenter through onSuccess and onError and go to the base class's processing, and single
 * live quotes arrive through onNewQuotePrice. Both the updateChart override and onNewQuotePrice
 * end in updateAvgChartView, which reads the QuoteDataProvider for the current category and line
 * type and then either redraws or resets the chart. A failed NORMAL query posts a retry overlay
 * inflated from a ViewStub, while other failures may show a toast. The isStop flag is kept across
 * recreation and decides whether onResume starts the chart.
 */
package com.nortevio.chart;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.dataCenter.QuoteDataCenter;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.listener.AvgChartGestureListener;
import com.nortevio.chart.listener.OnChartClickedListener;
import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.chart.util.ChartUtil;
import com.nortevio.chart.view.AvgChartView;
import com.nortevio.logutil.YtxLog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class HomeChartFragment extends ChartFragmentBase implements QuoteDataCenter.ResponseListener, OnChartClickedListener {
    private static final String STATE_IS_STOP = "isStop";
    private static final String TAG = "HomeChartFragment";
    /**
     * Built in onCreateView before initAvgChartView, which depends on it; it reports taps back to
     * this fragment through onChartClicked.
     */
    AvgChartGestureListener avgChartGestureListener;
    AvgChartView avgChartView;
    /**
     * When true, onResume skips start(). stop() and the host set it, start(String, String, int)
     * clears it, and onSaveInstanceState saves it.
     */
    private boolean isStop = false;
    OnChartClickedListener onChartClickedListener;
    /**
     * Lazily inflated retry overlay: null until the first failure of a NORMAL query, and null
     * again after the view or the fragment is destroyed.
     */
    private View netRemindView;
    /**
     * Runs later on mainThreadHandler, when the view may already be gone, so it does nothing
     * unless isReady() holds; stop() removes it from the queue.
     */
    Runnable showNetRemindRunnable = new Runnable() {
        @Override
        public void run() {
            if (HomeChartFragment.this.isReady()) {
                HomeChartFragment.this.initNetRemindView(HomeChartFragment.this.getView());
                HomeChartFragment.this.netRemindView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Configures the one fragment created along with the builder, so repeated build() calls return
     * that same instance.
     */
    public static class ChartFragmentBuilder {
        HomeChartFragment chartFragment = new HomeChartFragment();

        public ChartFragmentBuilder withCategoryId(String categoryId) {
            this.chartFragment.setCategoryId(categoryId);
            return this;
        }

        public ChartFragmentBuilder withBondCategory(String bondCategory) {
            this.chartFragment.setBondCategory(bondCategory);
            return this;
        }

        public ChartFragmentBuilder withDecimalDigits(int decimalDigits) {
            this.chartFragment.setDecimalDigits(decimalDigits);
            return this;
        }

        public HomeChartFragment build() {
            return this.chartFragment;
        }
    }

    public void setOnChartClickedListener(OnChartClickedListener onChartClickedListener) {
        this.onChartClickedListener = onChartClickedListener;
    }

    public void setIsStop(boolean isStop) {
        this.isStop = isStop;
    }

    @Override
    public LineType getCurrentLineType() {
        return this.currentLineType;
    }

    public void onNewQuotePrice(QuoteData quoteData) {
        // Quotes for other categories are ignored, and so are quotes that arrive before the
        // provider has its initial data; otherwise the quote is stored as the latest price and the
        // chart is redrawn as a FUTURE query.
        if (isReady() && this.categoryId.equals(quoteData.sid)) {
            QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(this.categoryId, this.currentLineType);
            if (quoteDataProvider.isDataInitial()) {
                quoteData.fixDate();
                quoteDataProvider.setLatestQuotePrice(quoteData);
                updateAvgChartView(QueryType.FUTURE);
            }
        }
    }

    /**
     * With no initial data it falls to resetAvgChartView, which clears only on NORMAL; otherwise
     * the chart gets the quotes plus the latest live price, along with the provider's preClose.
     */
    private void updateAvgChartView(QueryType queryType) {
        QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(this.categoryId, this.currentLineType);
        if (!quoteDataProvider.isDataInitial()) {
            resetAvgChartView(queryType);
        } else {
            this.avgChartView.setData(buildAvgChartData(quoteDataProvider.getQuoteDatasWithQuotePrice(), quoteDataProvider.getPreClose()));
        }
    }

    @Override
    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void onSuccess(QuoteDataList quoteDataList, String categoryId, LineType lineType, QueryType queryType, boolean hasExtraData) {
        processSuccessResponse(quoteDataList, categoryId, lineType, queryType, hasExtraData);
    }

    @Override
    public void onError(Throwable throwable, LineType lineType, QueryType queryType) {
        processErrorResponse(throwable, queryType, lineType);
    }

    @Override
    public boolean onChartClicked() {
        // With no listener set, the click is reported as not handled.
        return this.onChartClickedListener != null ? this.onChartClickedListener.onChartClicked() : false;
    }

    @Override
    public void update(String categoryId, String bondCategory, int decimalDigits) {
        super.update(categoryId, bondCategory, decimalDigits);
        hideNetRemind();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        YtxLog.d(TAG, "===onCreate===");
        super.onCreate(savedInstanceState);
        // Restores a stop set by the host, so a recreated fragment stays stopped at onResume; a
        // missing key reads as false.
        if (savedInstanceState != null) {
            setIsStop(savedInstanceState.getBoolean(STATE_IS_STOP, false));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_IS_STOP, this.isStop);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        YtxLog.d(TAG, "===onCreateView===");
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_home_chart, container, false);
        this.progressBar = (ProgressBar) view.findViewById(R.id.chart_module_progress_bar);
        this.avgChartGestureListener = new AvgChartGestureListener();
        this.avgChartGestureListener.setOnChartClickedListener(this);
        initAvgChartView(view);
        return view;
    }

    private void initAvgChartView(View root) {
        ThemeConfig.Kline klineConfig = ThemeConfig.themeConfig.kline;
        this.avgChartView = (AvgChartView) root.findViewById(R.id.chart_module_chart_view);
        this.avgChartView.setBackgroundColor(klineConfig.background);
        this.avgChartView.setGridColor(klineConfig.grid_color);
        this.avgChartView.setBorderColor(klineConfig.border_color);
        this.avgChartView.setHighLightColor(klineConfig.high_light_color);
        // onDestroyView undoes both links.
        this.avgChartGestureListener.registerObserver(this.avgChartView);
        this.avgChartView.setChartGestureListener(this.avgChartGestureListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        YtxLog.d(TAG, "===onDetach===");
    }

    @Override
    public void onResume() {
        YtxLog.d(TAG, "===onResume===");
        super.onResume();
        if (!this.isStop) {
            start();
        }
    }

    @Override
    public void onPause() {
        YtxLog.d(TAG, "===onPause===");
        // The base pause stops the chart; isStop keeps what the host set, so onResume restarts it.
        boolean stoppedByHost = this.isStop;
        // The flag is read before this call, so its value is not what the pause leaves behind.
        super.onPause();
        setIsStop(stoppedByHost);
    }

    @Override
    public void onDestroy() {
        YtxLog.d(TAG, "===onDestroy===");
        super.onDestroy();
        this.netRemindView = null;
    }

    public void start(String categoryId, String bondCategory, int decimalDigits) {
        update(categoryId, bondCategory, decimalDigits);
        hideNetRemind();
        setIsStop(false);
    }

    private void hideNetRemind() {
        if (this.netRemindView != null && this.netRemindView.getVisibility() == View.VISIBLE) {
            this.netRemindView.setVisibility(View.GONE);
        }
    }

    @Override
    public void stop() {
        super.stop();
        setIsStop(true);
        // Removes a reminder still queued from an earlier failure, so it cannot appear after
        // stopping; a toast runnable already posted stays queued.
        this.mainThreadHandler.removeCallbacks(this.showNetRemindRunnable);
    }

    @Override
    public void release() {
    }

    @Override
    public void onDestroyView() {
        YtxLog.d(TAG, "===onDestroyView===");
        super.onDestroyView();
        this.avgChartGestureListener.unregisterObserver(this.avgChartView);
        this.avgChartGestureListener.removeOnChartClickedListener();
        // Dropped so the stub in the next view is inflated again.
        this.netRemindView = null;
    }

    @Override
    protected void processErrorResponse(Throwable throwable, QueryType queryType, LineType lineType) {
        super.processErrorResponse(throwable, queryType, lineType);
        showNetRemindIfNeed(queryType, throwable);
        resetAvgChartView(queryType);
    }

    private void showNetRemindIfNeed(QueryType queryType, Throwable throwable) {
        // A failed NORMAL query shows the overlay whatever the error was; any other query type
        // shows only a toast, and only when the fragment is ready and the error counts as a
        // network exception.
        if (queryType == QueryType.NORMAL) {
            this.mainThreadHandler.post(this.showNetRemindRunnable);
        } else if (isReady() && isNetworkException(throwable)) {
            this.mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The activity may be gone by the time the posted runnable runs.
                    if (HomeChartFragment.this.getActivity() != null) {
                        Toast.makeText(HomeChartFragment.this.getActivity(), "网络较慢，请稍候...", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private void initNetRemindView(View root) {
        // A ViewStub can be inflated once and then leaves the hierarchy, so this guard keeps a
        // second failure from looking the stub up again.
        if (this.netRemindView == null) {
            View stub = ((ViewStub) root.findViewById(R.id.stub_net_reminder)).inflate();
            ThemeConfig.Kline klineConfig = ThemeConfig.themeConfig.kline;
            this.netRemindView = stub.findViewById(R.id.rl_net_remind);
            this.netRemindView.setBackgroundColor(klineConfig.net_remind_background);
            ((ImageView) this.netRemindView.findViewById(R.id.iv_net_remind)).setImageDrawable(getResources().getDrawable(klineConfig.net_remind_image));
            this.netRemindView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // Hides the overlay before fetchNormal retries; if the retry fails, the
                    // reminder is posted again.
                    HomeChartFragment.this.netRemindView.setVisibility(View.GONE);
                    HomeChartFragment.this.fetchNormal();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    protected void updateChart(String categoryId, LineType lineType, QueryType queryType, QuoteDataList quoteDataList, boolean hasExtraData) {
        // Responses for any category other than the current one leave the chart untouched.
        if (isEqCurrentCategory(categoryId)) {
            updateAvgChartView(queryType);
        }
    }

    private boolean isEqCurrentCategory(String categoryId) {
        // An empty or null current id matches nothing, so before a category is set no response
        // reaches the chart.
        return TextUtils.isEmpty(this.categoryId) ? false : this.categoryId.equals(categoryId);
    }

    private void resetAvgChartView(QueryType queryType) {
        // Other query types keep the data already drawn, so a failed non-NORMAL fetch does not
        // wipe a chart that shows something.
        if (queryType == QueryType.NORMAL) {
            this.avgChartView.clear();
        }
    }

    private AvgLineChartData buildAvgChartData(List<QuoteData> quoteData, float preClose) {
        AvgLineChartData lineChartData = ChartUtil.createAvgLineData(quoteData, this.decimalDigits, preClose);
        // The axis is fetched once and used both for the data and for building the bottom labels,
        // so the two agree.
        TimerAxis timerAxis = getTimerAxis();
        lineChartData.setTimerAxis(timerAxis);
        lineChartData.setAxisXBottom(ChartUtil.createBottomAxisOfAvg(timerAxis, getResources()));
        lineChartData.setLineType(this.currentLineType);
        return lineChartData;
    }
}
