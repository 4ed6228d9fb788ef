/*
 * Base fragment that connects a chart subclass to one quote data center, chosen by category id and
 * line type. It starts fetches, shows a progress bar while a request is pending, merges each
 * response into the shared per-category data provider and then passes it to updateChart.
 * categoryId, bondCategory, decimalDigits and currentLineType are written to the saved-instance
 * Bundle and read back in onCreate before the data center is obtained. onPause cancels scheduled
 * requests and pending progress-bar runnables, and onDestroy detaches the response listener.
 * Progress-bar changes are posted to a main-looper Handler, so the show and hide calls can be made
 * from any thread.
 */
package com.nortevio.chart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nortevio.chart.dataCenter.QuoteDataCenter;
import com.nortevio.chart.dataCenter.QuoteDataCenterFactory;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.chart.util.ChartUtil;

public abstract class ChartFragmentBase extends Fragment implements QuoteDataCenter.ResponseListener {

    /**
     * Uses the runtime class name, so log lines carry the concrete subclass's name rather than the
     * base class.
     */
    protected final String TAG = getClass().getSimpleName();
    private static final String SUPER_TAG = "ChartFragmentBase";
    /**
     * 格式为 market.nickname
     */
    protected String categoryId;
    /**
     * 债券分类，用于构建时间轴
     */
    protected String bondCategory;
    protected String market;
    protected String nickname;

    /**
     * These Bundle keys are shared by onSaveInstanceState and onCreate; renaming one means state
     * saved under the old key is no longer restored.
     */
    private static final String STATE_CATEGORY_ID = "category_id";
    private static final String STATE_BOND_CATEGORY = "bond_category";
    private static final String STATE_DECIMAL_DIGITS = "decimal_digits";
    private static final String STATE_LINE_TYPE = "state_line_type";

    protected int decimalDigits;

    /**
     * Starts as avg and is replaced by the saved value in onCreate; the custom line type never
     * gets a data center, so fetch and stop do nothing for it.
     */
    protected LineType currentLineType = LineType.avg;
    private TimerAxis timerAxis;
    protected ProgressBar progressBar;
    protected Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    protected QuoteDataCenter quoteDataCenter;

    /**
     * Clears any running animation before hiding, since an animated view may still be drawn after
     * GONE; it does nothing while progressBar is null.
     */
    private Runnable hideProgressBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressBar != null) {
                progressBar.clearAnimation();
                progressBar.setAnimation(null);
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    private Runnable showProgressBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Splits on a literal dot (the regex is escaped): "sh.600000" gives market "sh" and nickname
     * "600000". An id without a dot throws at temp[1], a null id throws at split, and parts after
     * a second dot are dropped.
     */
    protected void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        String[] temp = this.categoryId.split("\\.");
        market = temp[0];
        nickname = temp[1];
    }

    protected void setBondCategory(String bondCategory) {
        this.bondCategory = bondCategory;
    }

    /**
     * Pushes the digit count to the provider of every line type except custom, looked up by the
     * current categoryId, so setCategoryId must run first.
     */
    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
        for (LineType lineType : LineType.values()) {
            if (lineType != LineType.custom) {
                QuoteDataProvider provider = QuoteDataProviderFactory.getDataProvider(categoryId, lineType);
                provider.setDecimalDigits(decimalDigits);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only runs on re-creation. The category-dependent fields are restored together only when
        // a category id was saved, while the line type is restored whenever a Bundle exists.
        if (savedInstanceState != null) {
            String savedCategoryId = savedInstanceState.getString(STATE_CATEGORY_ID);
            if (savedCategoryId != null) {
                setCategoryId(savedCategoryId);
                setBondCategory(savedInstanceState.getString(STATE_BOND_CATEGORY));
                setDecimalDigits(savedInstanceState.getInt(STATE_DECIMAL_DIGITS));
            }
            setLineType(savedInstanceState.getString(STATE_LINE_TYPE));
        }
        QuoteDataCenter.setEnableLog(false);
        // Obtains the data center from the restored or previously set categoryId;
        // getQuoteDataCenter needs the fragment to be attached to an activity.
        if (currentLineType != LineType.custom) {
            quoteDataCenter = this.getQuoteDataCenter(categoryId, currentLineType);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CATEGORY_ID, categoryId);
        outState.putString(STATE_BOND_CATEGORY, bondCategory);
        outState.putInt(STATE_DECIMAL_DIGITS, decimalDigits);
        // Saved as the enum's string value and mapped back through LineType.getByValue in
        // setLineType.
        outState.putString(STATE_LINE_TYPE, currentLineType.value);
    }

    private void setLineType(String lineType) {
        currentLineType = LineType.getByValue(lineType);
    }

    /**
     * The factory's center for this category and line type is bound to the application context and
     * to this fragment as its response listener.
     */
    protected QuoteDataCenter getQuoteDataCenter(String categoryId, LineType lineType) {
        return QuoteDataCenterFactory
                .getDataCenter(categoryId, lineType)
                .withContext(getActivity().getApplicationContext())
                .withResponseListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilds the timer axis from the current bondCategory and market each time the view is
        // created.
        setTimerAxis();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Nothing is fetched here; requests start only through start(), update() or a subclass
        // calling fetchNormal.
        super.onResume();
    }

    protected void start() {
        fetchNormal();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause keeps scheduled requests and queued progress-bar runnables from
        // touching a paused UI.
        stop();
    }

    protected void stop() {
        if (quoteDataCenter != null) {
            quoteDataCenter.cancelScheduleAndRequest();
        }
        mainThreadHandler.removeCallbacks(hideProgressBarRunnable);
        mainThreadHandler.removeCallbacks(showProgressBarRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (quoteDataCenter != null) {
            quoteDataCenter.removeResponseListener();
        }
    }

    protected void setTimerAxis() {
        timerAxis = TimerAxis.buildFromBondCategory(bondCategory, ChartUtil.isTdMarket(market));
    }

    public TimerAxis getTimerAxis() {
        return timerAxis;
    }

    /**
     * Order matters: categoryId (and with it market) must be set before the digits, the timer axis
     * and the new data center use it, and the fetch goes to the newly switched center.
     */
    public void update(String categoryId, String bondCategory, int decimalDigits) {
        setCategoryId(categoryId);
        setBondCategory(bondCategory);
        setDecimalDigits(decimalDigits);
        setTimerAxis();
        switchQuoteDataCenter();
        fetchNormal();
    }

    protected void fetchNormal() {
        // Nothing is requested and no progress bar is shown unless isReady passes and a data
        // center exists.
        if (isReady() && quoteDataCenter != null) {
            showProgressBar();
            quoteDataCenter.fetchNormal();
        }
    }

    protected boolean isReady() {
        // Needs non-empty category and bond category; isAdded is checked before getActivity, so &&
        // short-circuits before a null activity is dereferenced.
        boolean ret = !TextUtils.isEmpty(categoryId) && !TextUtils.isEmpty(bondCategory) && isAdded() && !getActivity().isFinishing();
        if (!ret) {
            Log.w(TAG, "===isReady false, activity attached: " + false);
        }
        return ret;
    }

    /**
     * The error path only logs and hides the progress bar; no retry is made here.
     */
    protected void processErrorResponse(Throwable e, QueryType type, LineType tag) {
        e.printStackTrace();
        hideProgressBar();
    }

    protected void hideProgressBar() {
        mainThreadHandler.post(hideProgressBarRunnable);
    }

    protected void showProgressBar() {
        mainThreadHandler.post(showProgressBarRunnable);
    }

    /**
     * The provider is updated before updateChart runs, so the subclass sees the merged data.
     */
    protected void processSuccessResponse(QuoteDataList quoteDataList, String categoryId, LineType tag, QueryType queryType, boolean success) {
        hideProgressBar();
        updateQuoteDataOfProvider(quoteDataList, categoryId, tag, queryType);
        this.updateChart(categoryId, tag, queryType, quoteDataList, success);
    }

    protected void updateQuoteDataOfProvider(QuoteDataList quoteDataList, String categoryId, LineType lineType, QueryType queryType) {
        // Drops responses for a category other than the current one (for example, a late reply
        // after update switched category), null or empty lists, and the custom line type.
        if (categoryId.equals(this.categoryId) && quoteDataList != null && !quoteDataList.data.isEmpty() && lineType != LineType.custom) {
            QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, lineType);
            // NORMAL replaces the whole list, FUTURE appends newer points and HISTORY moves the
            // start and prepends older points. FUTURE and HISTORY apply only once the provider
            // already holds initial data; otherwise they are dropped.
            if (queryType == QueryType.NORMAL || quoteDataProvider.isDataInitial()) {
                if (queryType == QueryType.NORMAL) {
                    quoteDataProvider.setDataList(quoteDataList);
                } else if (queryType == QueryType.FUTURE) {
                    quoteDataProvider.append(quoteDataList);
                } else if (queryType == QueryType.HISTORY) {
                    quoteDataProvider.updateStartOfQuoteInfo(quoteDataList.info.start);
                    quoteDataProvider.preAppend(quoteDataList.data);
                }
            }
        }
    }

    /**
     * Subclasses redraw here after the provider update; success is passed through from the data
     * center unchanged.
     */
    protected abstract void updateChart(String categoryId, LineType tag, QueryType queryType, QuoteDataList quoteDataList, boolean success);

    @Override
    public void onSuccess(QuoteDataList quoteDataList, String categoryId, LineType lineType, QueryType queryType, boolean success) {
        processSuccessResponse(quoteDataList, categoryId, lineType, queryType, success);
    }

    @Override
    public void onError(Throwable e, LineType lineType, QueryType queryType) {
        processErrorResponse(e, queryType, lineType);
    }

    protected void switchQuoteDataCenter() {
        // The old center is cancelled and detached before being replaced, so its pending requests
        // stop and it no longer reports to this fragment.
        if (currentLineType != LineType.custom) {
            if (quoteDataCenter != null) {
                quoteDataCenter.cancelScheduleAndRequest();
                quoteDataCenter.removeResponseListener();
            }
            quoteDataCenter = this.getQuoteDataCenter(categoryId, currentLineType);
        }
    }

    public LineType getCurrentLineType() {
        return currentLineType;
    }

    /**
     * Frees what the charts hold; subclasses with charts override it.
     */
    public void release() {
    }

    /**
     * Whether a failed request failed on the network rather than by being interrupted.
     */
    protected boolean isNetworkException(Throwable throwable) {
        // Compares the exact simple class name, so only InterruptedIOException itself returns
        // false; any other throwable, including its subclasses, returns true.
        return !throwable.getClass().getSimpleName().equals("InterruptedIOException");
    }
}
