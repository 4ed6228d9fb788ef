/*
 * Shows two charts for one category: a live average-price line chart and a BbiChartView drawn from
 * one of two BbiData lists, chosen by two tabs. setCategory must run first, since it builds the
 * time axes, restarts the quote data center with this view as its listener and starts a one-second
 * timer that redraws the line chart whenever the latest quote time moves forward; onCancle stops
 * both sources. Quote responses reach onSuccess, which feeds the same per-category AvgDataProvider
 * the timer reads.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.chart.dataCenter.QuoteDataCenter;
import com.nortevio.chart.dataCenter.QuoteDataCenterFactory;
import com.nortevio.chart.dataProvider.AvgDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.model.AvgLineChartData;
import com.nortevio.chart.model.AxisX;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.chart.util.ChartUtil;
import com.nortevio.chart.view.AvgChartView;
import com.nortevio.quotation.Category;
import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.bean.BbiData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BbiView extends LinearLayout implements QuoteDataCenter.ResponseListener {

    @Bind(R.id.ll_tab_01)
    View ll_tab_01;
    @Bind(R.id.tv_tab_01)
    TextView tv_tab_01;
    @Bind(R.id.tv_tab_01_2)
    TextView tv_tab_01_2;
    @Bind(R.id.ll_tab_02)
    View ll_tab_02;
    @Bind(R.id.tv_tab_02)
    TextView tv_tab_02;
    @Bind(R.id.tv_tab_02_2)
    TextView tv_tab_02_2;
    @Bind(R.id.iv_help)
    ImageView iv_help;
    @Bind(R.id.pb_chart)
    View pb_chart;
    @Bind(R.id.pb_bbi_chart)
    View pb_bbi_chart;
    @Bind(R.id.chart_view)
    AvgChartView chart_view;
    @Bind(R.id.bbi_chart_view)
    BbiChartView bbi_chart_view;
    @Bind(R.id.tv_update_time)
    TextView tv_update_time;
    @Bind(R.id.tv_long_percent)
    TextView tv_long_percent;
    @Bind(R.id.tv_short_percent)
    TextView tv_short_percent;

    /**
     * Index of the highlighted tab, 0 for the left list and 1 for the right; it starts at 0, so
     * setChecked(0) does nothing until the right tab has been chosen.
     */
    private int currentTab;
    /**
     * Written from the timer thread and only moves forward for one category, so the chart is rebuilt
     * just once per new last-quote time. It is reset when the category changes.
     */
    private long lastDateTime;
    /**
     * Built from the category in setCategory and attached to every chart that buildAvgChartData
     * returns.
     */
    private TimerAxis timerAxis;
    private AxisX axisX;
    private Timer timer;
    private QuoteDataCenter quoteDataCenter;
    private OnTabCheckListener onTabCheckListener;

    public interface OnTabCheckListener{
        void onTabCheck(int tabIndex);
    }

    /**
     * Start empty and are replaced by reference in setBbiData; tab clicks redraw from whichever
     * list is stored at that moment.
     */
    private List<BbiData> bbiChartLeftList = new ArrayList<>();
    private List<BbiData> bbiChartRightList = new ArrayList<>();

    public BbiView(Context context) {
        super(context);
        inflate(context, R.layout.view_bbi, this);
        ButterKnife.bind(this);

        // Each tab click highlights its tab first, then draws that tab's list, so highlight and
        // data stay paired.
        ll_tab_01.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(0);
                refreshBbiView(bbiChartLeftList);
            }
        });

        ll_tab_02.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(1);
                refreshBbiView(bbiChartRightList);
            }
        });
    }


    public void setCategory(final Category category){
        // The market is the part of the id before the first dot, for an id "A.B" that is "A", and
        // an id with no dot is used whole; its isTdMarket result shapes the time axis.
        String market = category.id.split("\\.")[0];
        timerAxis = TimerAxis.buildFromBondCategory(category.bondCategory, ChartUtil.isTdMarket(market));
        axisX = ChartUtil.createBottomAxisOfAvg(timerAxis, getResources());
        // Stops the previous category's quote schedule so it does not keep running alongside the
        // new one.
        if(quoteDataCenter != null){
            quoteDataCenter.cancelQuotePriceSchedule();
        }

        quoteDataCenter = QuoteDataCenterFactory.getDataCenter(category.id, LineType.avg);
        quoteDataCenter.withContext(getContext()).withResponseListener(this).startQuotePriceSchedule();

        // The old timer is cancelled and lastDateTime cleared, so the new category's first quote
        // with a positive time is drawn on the first tick.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        lastDateTime = 0;

        timer = new Timer();
        // Ticks start after one second and repeat every second; a tick with no quotes yet returns
        // and tries again on the next one.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                AvgDataProvider avgDataProvider = (AvgDataProvider) QuoteDataProviderFactory.getDataProvider(category.id,
                        LineType.avg);
                List<QuoteData> quoteDatas = avgDataProvider.getQuoteDatas();
                if (quoteDatas == null || quoteDatas.isEmpty()) {
                    return;
                }

                long dateTime = avgDataProvider.getLastQuoteDataWithQuotePrice().tradeDate.getMillis();
                // Only a newer last-quote time rebuilds the chart; a tick that sees the same time
                // as before, for example before the next quote arrives, redraws nothing.
                if (dateTime > lastDateTime) {
                    lastDateTime = dateTime;
                    final AvgLineChartData avgLineChartData = buildAvgChartData(avgDataProvider);
                    // Runs on the timer thread, so the progress view is hidden and the chart data
                    // is set through post.
                    post(new Runnable() {
                        public void run() {
                            pb_chart.setVisibility(GONE);
                            chart_view.setData(avgLineChartData);
                        }
                    });
                }
            }
        }, 1000, 1000);

        bbi_chart_view.setCategory(category);
    }


    /**
     * Stops both update sources and detaches this view from the data center; a later setCategory
     * starts them again.
     */
    public void onCancle() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if(quoteDataCenter != null){
            quoteDataCenter.cancelQuotePriceSchedule();
            quoteDataCenter.removeResponseListener();
        }
    }

    public void setChecked(int which) {
        if(currentTab != which) {
            if(which == 0) {
                ll_tab_01.setBackgroundColor(Color.WHITE);
                tv_tab_01.setTextColor(Color.BLACK);
                tv_tab_01_2.setTextColor(getResources().getColor(R.color.red));

                // The chosen tab gets a white background with black and red text, the other a
                // light grey background with grey text.
                int color = Color.parseColor("#f8f8f8");
                ll_tab_02.setBackgroundColor(color);
                color = Color.parseColor("#aaaaaa");
                tv_tab_02.setTextColor(color);
                tv_tab_02_2.setTextColor(color);
            } else {
                ll_tab_02.setBackgroundColor(Color.WHITE);
                tv_tab_02.setTextColor(Color.BLACK);
                tv_tab_02_2.setTextColor(getResources().getColor(R.color.red));

                int color = Color.parseColor("#f8f8f8");
                ll_tab_01.setBackgroundColor(color);
                color = Color.parseColor("#aaaaaa");
                tv_tab_01.setTextColor(color);
                tv_tab_01_2.setTextColor(color);
            }

            if(onTabCheckListener != null){
                onTabCheckListener.onTabCheck(which);
            }
            currentTab = which;
        }

    }

    /**
     * Stores both lists and redraws only the one for the current tab, for example the right list
     * when currentTab is 1.
     */
    public void setBbiData(List<BbiData> bbiChartLeftList, List<BbiData> bbiChartRightList) {
        this.bbiChartLeftList = bbiChartLeftList;
        this.bbiChartRightList = bbiChartRightList;
        refreshBbiView(currentTab == 0 ? bbiChartLeftList : bbiChartRightList);
    }

    private void refreshBbiView(List<BbiData> bbiChartList){
        // A null list leaves the chart and its progress view as they were; an empty list still
        // goes to the chart and hides progress, but the labels keep their old text.
        if (bbiChartList != null) {
            bbi_chart_view.setBbiChartViewData(bbiChartList);
            pb_bbi_chart.setVisibility(GONE);

            if(bbiChartList.size() > 0){
                BbiData bbiChart = bbiChartList.get(bbiChartList.size() -1);
                // Labels come from the last entry: its time plus 30 minutes as HH:mm, so an entry
                // at 14:00 shows 14:30 before the suffix, and its long and short percentages.
                tv_update_time.setText(bbiChart.getDateTime().plus(30 * 60 * 1000).toString("HH:mm") + "更新");
                tv_long_percent.setText(bbiChart.getLongPercent() + "");
                tv_short_percent.setText(bbiChart.getShortPercent() + "");
            }
        }
    }

    @Override
    public void onSuccess(QuoteDataList quoteDataList, String categoryId, LineType lineType, QueryType queryType, boolean hasExtraData) {
        // Empty responses and line types other than avg are dropped.
        if (quoteDataList == null || quoteDataList.data.isEmpty() || lineType != LineType.avg) {
            return;
        }

        AvgDataProvider avgDataProvider = (AvgDataProvider) QuoteDataProviderFactory.getDataProvider(categoryId, LineType.avg);

        // FUTURE and HISTORY data are merged only into a provider that already holds its initial
        // data.
        if (queryType != QueryType.NORMAL && !avgDataProvider.isDataInitial()) {
            return;
        }

        // NORMAL replaces the provider's list and FUTURE appends to it; neither redraws here, and
        // the timer draws them once the last quote time advances.
        if (queryType == QueryType.NORMAL) {
            avgDataProvider.setDataList(quoteDataList);
        } else if (queryType == QueryType.FUTURE) {
            avgDataProvider.append(quoteDataList);
        } else {
            // HISTORY updates the start of the quote info from the response and prepends the older
            // points; this branch then rebuilds and sets the chart at once.
            if (queryType == QueryType.HISTORY) {
                avgDataProvider.updateStartOfQuoteInfo(quoteDataList.info.start);
                avgDataProvider.preAppend(quoteDataList.data);
            }

            boolean isDataReady = (queryType == QueryType.NORMAL ? true : (quoteDataList != null && !quoteDataList.data.isEmpty())) || hasExtraData;
            if (!isDataReady) {    //如果请求是正常的, 数据已经完全准备好了
                return;
            }

            if (!avgDataProvider.isDataInitial()) {
                return;
            }

            AvgLineChartData avgLineChartData = buildAvgChartData(avgDataProvider);
            if (avgLineChartData != null) {
                pb_chart.setVisibility(GONE);
            }
            chart_view.setData(avgLineChartData);
        }
    }

    @Override
    public void onError(Throwable throwable, LineType lineType, QueryType queryType) {

    }

    @OnClick(R.id.iv_help)
    public void OnClickHelp(View view) {
        BridgeWebViewActivity.start(getContext(),"帮助", "https://img.host.example/appweb/app/bsratio/help");
    }

    public void setOnTabCheckListener(OnTabCheckListener onTabCheckListener) {
        this.onTabCheckListener = onTabCheckListener;
    }


    /**
     * Takes the provider's chart data and attaches this view's time axis and bottom axis, so
     * setCategory must have run; both the timer and onSuccess build charts through here.
     */
    private AvgLineChartData buildAvgChartData(AvgDataProvider avgDataProvider) {
        AvgLineChartData lineChartData = avgDataProvider.createAvgChartData();
        lineChartData.setTimerAxis(timerAxis);
        lineChartData.setAxisXBottom(axisX);
        lineChartData.setLineType(LineType.avg);
        return lineChartData;
    }
}
