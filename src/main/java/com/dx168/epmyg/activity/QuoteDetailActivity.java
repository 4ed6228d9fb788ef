/*
 * Builds the screen from the category id in the starting intent. It picks the category list, sets
 * up the title switcher and the chart fragment, registers for the market state, and asks the
 * presenter for permissions, BBI data, held positions and open limits. Switching category through
 * onCheckedChanged updates the chart in place and asks again only for the per-category data.
 * Presenter answers for a category no longer shown are dropped by comparing against categoryId.
 * The BBI tab is a FrameLayout given to the chart as the custom line type's content, and showBbi
 * swaps the BBI view or the default view into it.
 */
package com.dx168.epmyg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.BbiData;
import com.dx168.epmyg.presenter.contract.IQuoteDetailContract;
import com.dx168.epmyg.presenter.impl.QuoteDetailPresenter;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.BehaviorManager;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.BbiDefaultView;
import com.dx168.epmyg.view.BbiView;
import com.dx168.epmyg.view.KlineInfoView;
import com.dx168.epmyg.view.LineTypeTabContainer;
import com.dx168.epmyg.view.QuoteDetailView;
import com.dx168.epmyg.view.TradeQuotationView;
import com.midalin.trade.MidalinTradeV3;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nortevio.chart.ChartFragment;
import com.nortevio.chart.listener.SimpleChartListener;
import com.nortevio.chart.model.KlineInfo;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.PriceLine;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.quotation.Category;
import com.nortevio.quotation.Quote;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * One category's live price and chart, stepping through the categories of its own list (the
 * trade, TJ or more categories). Trade categories get the buy long/short bar, TJ categories the
 * TJ trade entry. The chart's BBI tab shows the long/short split to users the server finds
 * satisfied, and what unlocks it to the others.
 */
public class QuoteDetailActivity extends BaseActivity implements IQuoteDetailContract.View,
        QuoteDetailView.OnCategoryChangeListener {

    /** Trading sessions used when the category carries none of its own. */
    private static final String DEFAULT_BOND_CATEGORY = "360-1440;0-240";

    QuoteDetailView quoteDetailView;
    TradeQuotationView trade_quotation_view;
    KlineInfoView kline_info_view;
    View ll_chart;
    TextView tv_market_close;
    TextView btn_buy_long;
    TextView btn_buy_short;
    LinearLayout ll_deal;
    TextView tv_tj_trade;
    TextView tv_my_early_warning;

    /**
     * The category being shown. Callbacks compare against it, and onCheckedChanged replaces it.
     */
    String categoryId;
    /**
     * Starts empty and is replaced in onCreate; indexOf, bondCategoryOf and onCheckedChanged all
     * index into it.
     */
    private List<Category> categories = new ArrayList<>();
    private ChartFragment chartFragment;
    private QuoteDetailPresenter presenter;
    /** The content of the chart's BBI tab: the BBI view or the default view. */
    private FrameLayout bbiContent;
    /**
     * Created on the first BBI data and reused for later categories; onDestroy cancels it.
     */
    private BbiView bbiView;

    /**
     * The id travels under KEY_CATEGORY_ID, which onCreate reads back.
     */
    public static void startQuoteActivity(Context context, String categoryId) {
        Intent intent = new Intent(context, QuoteDetailActivity.class);
        intent.putExtra(KEY_CATEGORY_ID, categoryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_detail);
        ButterKnife.bind(this);
        categoryId = getIntent().getStringExtra(KEY_CATEGORY_ID);
        // The list must be chosen before the switcher and the chart use indexOf and
        // bondCategoryOf.
        categories = listOf(categoryId);

        // An id absent from the list selects index 0.
        quoteDetailView.setIndexAndNames(indexOf(categoryId), categories);
        quoteDetailView.setOnCategoryChangeListener(this);
        quoteDetailView.setBackArrowClickListener(new BackArrowClickListener(this));

        chartFragment = new ChartFragment.ChartFragmentBuilder().withCategoryId(categoryId)
                .withLineTypeTabContainer(new LineTypeTabContainer(this))
                .withBondCategory(bondCategoryOf(categoryId))
                .withShowTab(true)
                .withDecimalDigits(TradeUtil.getPricetDecimalDigitCountByCategoryId(categoryId))
                .withHasVolume(false)
                .build();
        chartFragment.setOnKlineTouchListener(new KlineTouchListener(this));
        chartFragment.setChartListener(new LineTypeChangeListener(this));
        chartFragment.setOnClickTjTryBtnListener(new TjTryButtonListener(this));
        chartFragment.setOnClickByTryBtnListener(new ByTryButtonListener(this));
        bbiContent = new FrameLayout(this);
        // The BBI tab starts as an empty frame; its child arrives later from updateBbiChart or
        // showBbiDefaultView.
        chartFragment.setLineTypeContent(LineType.custom, bbiContent);
        // commitAllowingStateLoss lets the add go ahead even if the activity's state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.ll_chart, chartFragment).commitAllowingStateLoss();

        // The daylight-saving flag picks the winter or summer closing text.
        String daylightSavingTime = OnlineConfigAgent.getInstance().getConfigParams(this, "daylightSavingTime");
        TradeService.getInstance().register(this, new MarketStateListener(this, daylightSavingTime));

        showBars();
        presenter = new QuoteDetailPresenter(this);
        addPresenter(presenter);
        // The two permissions are requested only here; the last three requests are repeated on
        // every category switch.
        presenter.requestTjPermission();
        presenter.requestByPermission();
        presenter.requestBbiInfo(categoryId);
        presenter.requestHoldPosition();
        presenter.requestLimitOpen();
    }

    @Override
    protected void onDestroy() {
        if (bbiView != null) {
            // Cancels the BBI view's work before the activity is destroyed; the view is null if no
            // BBI data ever arrived.
            bbiView.onCancle();
        }
        super.onDestroy();
    }

    /** The list the category belongs to: the trade, the TJ or the more categories. */
    private static List<Category> listOf(String categoryId) {
        if (TradeUtil.isSupportTradeCategory(categoryId)) {
            return TradeUtil.getSupportCategories();
        }
        if (TradeUtil.isTJTradeCategory(categoryId)) {
            return TradeUtil.getTJCategories();
        }
        return TradeUtil.getMoreCategories();
    }

    private int indexOf(String id) {
        for (int i = 0; i < categories.size(); i++) {
            if (TextUtils.equals(categories.get(i).id, id)) {
                return i;
            }
        }
        // A missing id falls back to the first entry; for example, an id absent from a three-entry
        // list yields 0.
        return 0;
    }

    private String bondCategoryOf(String id) {
        int index = indexOf(id);
        // The size check covers an empty list, where indexOf still returns 0. An id missing from a
        // non-empty list takes the first category's sessions if it has any, and otherwise the
        // default.
        if (index < categories.size() && !TextUtils.isEmpty(categories.get(index).bondCategory)) {
            return categories.get(index).bondCategory;
        }
        return DEFAULT_BOND_CATEGORY;
    }

    /** Buy long/short for trade categories, the TJ trade entry for TJ categories. */
    private void showBars() {
        // Each bar is decided on its own; a category that is neither trade nor TJ hides both.
        ll_deal.setVisibility(TradeUtil.isSupportTradeCategory(categoryId) ? View.VISIBLE : View.GONE);
        tv_tj_trade.setVisibility(TradeUtil.isTJTradeCategory(categoryId) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(int index) {
        // index must be valid in categories; everything after this works on the new id.
        categoryId = categories.get(index).id;
        // Clears any K-line detail left from a touch on the previous category.
        trade_quotation_view.setVisibility(View.VISIBLE);
        kline_info_view.setVisibility(View.GONE);
        // Updates the existing fragment with the new id, sessions and decimal digits instead of
        // replacing it.
        chartFragment.update(categoryId, bondCategoryOf(categoryId),
                TradeUtil.getPricetDecimalDigitCountByCategoryId(categoryId), false);
        showBars();
        presenter.requestBbiInfo(categoryId);
        presenter.requestHoldPosition();
        presenter.requestLimitOpen();
    }

    void onBuyLongClicked() {
        startBuy(0);
    }

    void onBuyShortClicked() {
        startBuy(1);
    }

    /**
     * openType 0 opens a long position and 1 a short one; the category goes along as category_id.
     */
    private void startBuy(int openType) {
        Intent intent = new Intent(this, BuyActivity.class);
        intent.putExtra("open_type", openType);
        intent.putExtra("category_id", categoryId);
        startActivity(intent);
    }

    void onTjTradeClicked() {
        MidalinTradeV3.startTrade(this);
    }

    void onSetMyEarlyWarning() {
        MyEarlyWarningActivity.start(this, categoryId);
    }

    @Override
    public void showMoreCategory(List<Category> list) {
        // Only the more list changes while the screen is open.
        if (!TradeUtil.isSupportTradeCategory(categoryId) && !TradeUtil.isTJTradeCategory(categoryId)) {
            // The switcher is rebuilt with the shown category's index in the new list, or index 0
            // if that category is no longer listed.
            categories = list;
            quoteDetailView.setIndexAndNames(indexOf(categoryId), categories);
        }
    }

    @Override
    public void displayNewQuote(Quote quote) {
        // Quotes for other categories are ignored; only the one shown is drawn.
        if (quote == null || quote.category == null || !TextUtils.equals(quote.category.id, categoryId)) {
            return;
        }
        trade_quotation_view.onQuoteChanged(quote);
        QuoteData quoteData = new QuoteData();
        quoteData.sid = categoryId;
        // The tick is stamped with the device's current time, and the latest price becomes the
        // bar's close, narrowed from double to float.
        quoteData.tradeDate = DateTime.now();
        quoteData.high = (float) quote.high;
        quoteData.low = (float) quote.low;
        quoteData.open = (float) quote.open;
        quoteData.close = (float) quote.now;
        chartFragment.onNewQuotePrice(quoteData);
    }

    /** The BBI data of the category still shown: both BBI tabs draw it. */
    @Override
    public void updateBbiChart(String code, List<BbiData> data) {
        // Data requested for a category the user has since left is dropped.
        if (!TextUtils.equals(code, categoryId)) {
            return;
        }
        if (bbiView == null) {
            bbiView = new BbiView(this);
        }
        // code equals categoryId at this point, so the category set is the one shown.
        bbiView.setCategory(categories.get(indexOf(code)));
        bbiView.setBbiData(data, data);
        showBbi(bbiView);
    }

    /** The user does not satisfy the BBI's terms yet: show what unlocks it. */
    @Override
    public void showBbiDefaultView() {
        BbiDefaultView defaultView = new BbiDefaultView(this);
        defaultView.setCategoryName(TradeUtil.getCategoryName(categoryId));
        showBbi(defaultView);
    }

    private void showBbi(View view) {
        // Nothing is re-added when the view is already inside the frame, so repeated BBI updates
        // keep the same child. A default view is new on every call and always replaces what is
        // there.
        if (view.getParent() != bbiContent) {
            bbiContent.removeAllViews();
            bbiContent.addView(view);
        }
    }

    @Override
    public void updateBy(boolean visible) {
        chartFragment.setByPermission(visible);
    }

    @Override
    public void updateTj(boolean[] visibles) {
        chartFragment.setTjPermission(visibles);
    }

    @Override
    public void showHoldPosition(String code, List<PriceLine> lines) {
        chartFragment.setHoldPositions(code, lines);
    }

    @Override
    public void showLimitOpen(String code, List<PriceLine> lines) {
        chartFragment.setLimitOpens(code, lines);
    }

    @NBSInstrumented
    private static class BackArrowClickListener implements View.OnClickListener {
        final QuoteDetailActivity activity;

        BackArrowClickListener(QuoteDetailActivity activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
            // Enter and exit calls bracket the handler so the tracing engine times exactly the finish
            // call.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * Shows or hides the market-closed notice once the market state arrives.
     */
    private static class MarketStateListener implements TradeService.OnGetMarketStateListener {
        final QuoteDetailActivity activity;
        final String daylightSavingTime;

        MarketStateListener(QuoteDetailActivity activity, String daylightSavingTime) {
            this.activity = activity;
            this.daylightSavingTime = daylightSavingTime;
        }

        public void onGetMarketState(boolean isMarketOpen) {
            // Nothing is updated for users not logged in to trading, so the notice keeps its earlier
            // text and visibility.
            if (DataManager.getInstance().isTradeLogin()) {
                // "1" selects the winter text, "0" the summer text, and any other value, including
                // null, the generic text.
                if (TextUtils.equals("1", this.daylightSavingTime)) {
                    this.activity.tv_market_close.setText(this.activity.getResources().getString(R.string.market_close_description_winter));
                } else if (TextUtils.equals("0", this.daylightSavingTime)) {
                    this.activity.tv_market_close.setText(this.activity.getResources().getString(R.string.market_close_description_summer));
                } else {
                    this.activity.tv_market_close.setText(this.activity.getResources().getString(R.string.market_close_description));
                }
                // The notice shows only while the market is closed.
                this.activity.tv_market_close.setVisibility(isMarketOpen ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * While a K-line is touched, its detail panel replaces the quote panel; releasing restores the
     * quote panel.
     */
    private static class KlineTouchListener implements ChartFragment.OnKlineTouchListener {
        final QuoteDetailActivity activity;

        KlineTouchListener(QuoteDetailActivity activity) {
            this.activity = activity;
        }

        public void onSelected(KlineInfo kline) {
            // The two panels are kept mutually exclusive: one GONE, the other VISIBLE.
            this.activity.trade_quotation_view.setVisibility(View.GONE);
            this.activity.kline_info_view.setVisibility(View.VISIBLE);
            this.activity.kline_info_view.setData(kline);
        }

        public void onUp() {
            this.activity.trade_quotation_view.setVisibility(View.VISIBLE);
            this.activity.kline_info_view.setVisibility(View.GONE);
        }
    }

    /**
     * Switching chart line type also resets to the quote panel, hiding any K-line detail left from a
     * touch.
     */
    private static class LineTypeChangeListener extends SimpleChartListener {
        final QuoteDetailActivity activity;

        LineTypeChangeListener(QuoteDetailActivity activity) {
            this.activity = activity;
        }

        public void onChangeLineType(LineType lineType) {
            this.activity.trade_quotation_view.setVisibility(View.VISIBLE);
            this.activity.kline_info_view.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the chart's two TJ try buttons: button 0 leads to an account page and button 1 to
     * the TJ information page.
     */
    private static class TjTryButtonListener implements ChartFragment.OnClickTjTryBtnListener {
        final QuoteDetailActivity activity;

        TjTryButtonListener(QuoteDetailActivity activity) {
            this.activity = activity;
        }

        /**
         * Visitors are sent to account opening; any other user goes to their account page.
         */
        public void onClickTjTryBtn0() {
            if (LoginUser.get().isVisitor()) {
                this.activity.startActivity(OpenAccountActivity.class);
            } else {
                MyAccountActivity.start(this.activity.getContext(), false);
            }
        }

        public void onClickTjTryBtn1() {
            // Logs the click with the category name, then opens the info page; the category id is
            // appended raw to the URL.
            BehaviorManager.get().click("太极线", "click", String.format("position1:%s,postion2:了解更多", TradeUtil.getCategoryName(this.activity.categoryId)));
            BridgeWebViewActivity.start(this.activity.getContext(), "太极线", "https://wx.app.example/assets/weipan-activity750/?sid=1&reffer=2&activityCode=jytjx0510&categoryid=" + this.activity.categoryId);
        }
    }

    /**
     * Handles the chart's two By try buttons. Button 0 depends on the user type, and button 1
     * always logs the click and opens the information page.
     */
    private static class ByTryButtonListener implements ChartFragment.OnClickByTryBtnListener {
        final QuoteDetailActivity activity;

        ByTryButtonListener(QuoteDetailActivity activity) {
            this.activity = activity;
        }

        public void onClickByTryBtn0() {
            // User types of 3 or above can use the feature directly through chat; lower types are
            // logged and sent to account opening.
            if (LoginUser.get().getUserType() >= 3) {
                ChatService.getInstance().start(this.activity);
                return;
            }
            // Only users below type 3 get this click logged before account opening.
            BehaviorManager.get().click("博弈矩阵", "click", String.format("position1:%s,postion2:开通高级账户使用", TradeUtil.getCategoryName(this.activity.categoryId)));
            this.activity.startActivity(new Intent(this.activity.getContext(), OpenAccountActivity.class));
        }

        /**
         * Records the "learn more" click before opening the web page for the current category.
         */
        public void onClickByTryBtn1() {
            BehaviorManager.get().click("博弈矩阵", "click", String.format("position1:%s,postion2:了解更多", TradeUtil.getCategoryName(this.activity.categoryId)));
            BridgeWebViewActivity.start(this.activity.getContext(), "博弈矩阵", "https://wx.app.example/assets/weipan-activity750/?sid=1&reffer=2&activityCode=jybyjz0509&categoryid=" + this.activity.categoryId);
        }
    }
}
