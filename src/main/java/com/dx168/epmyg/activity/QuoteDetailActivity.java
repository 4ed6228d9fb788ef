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
import com.dx168.epmyg.bean.BbiData;
import com.dx168.epmyg.presenter.contract.IQuoteDetailContract;
import com.dx168.epmyg.presenter.impl.QuoteDetailPresenter;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.BbiDefaultView;
import com.dx168.epmyg.view.BbiView;
import com.dx168.epmyg.view.KlineInfoView;
import com.dx168.epmyg.view.LineTypeTabContainer;
import com.dx168.epmyg.view.QuoteDetailView;
import com.dx168.epmyg.view.TradeQuotationView;
import com.midalin.trade.MidalinTradeV3;
import com.nortevio.chart.ChartFragment;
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

    String categoryId;
    private List<Category> categories = new ArrayList<>();
    private ChartFragment chartFragment;
    private QuoteDetailPresenter presenter;
    /** The content of the chart's BBI tab: the BBI view or the default view. */
    private FrameLayout bbiContent;
    private BbiView bbiView;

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
        categories = listOf(categoryId);

        quoteDetailView.setIndexAndNames(indexOf(categoryId), categories);
        quoteDetailView.setOnCategoryChangeListener(this);
        quoteDetailView.setBackArrowClickListener(new QuoteDetailActivity$1(this));

        chartFragment = new ChartFragment.ChartFragmentBuilder().withCategoryId(categoryId)
                .withLineTypeTabContainer(new LineTypeTabContainer(this))
                .withBondCategory(bondCategoryOf(categoryId))
                .withShowTab(true)
                .withDecimalDigits(TradeUtil.getPricetDecimalDigitCountByCategoryId(categoryId))
                .withHasVolume(false)
                .build();
        chartFragment.setOnKlineTouchListener(new QuoteDetailActivity$3(this));
        chartFragment.setChartListener(new QuoteDetailActivity$4(this));
        chartFragment.setOnClickTjTryBtnListener(new QuoteDetailActivity$5(this));
        chartFragment.setOnClickByTryBtnListener(new QuoteDetailActivity$6(this));
        bbiContent = new FrameLayout(this);
        chartFragment.setLineTypeContent(LineType.custom, bbiContent);
        getSupportFragmentManager().beginTransaction().add(R.id.ll_chart, chartFragment).commitAllowingStateLoss();

        // The daylight-saving flag picks the winter or summer closing text.
        String daylightSavingTime = OnlineConfigAgent.getInstance().getConfigParams(this, "daylightSavingTime");
        TradeService.getInstance().register(this, new QuoteDetailActivity$2(this, daylightSavingTime));

        showBars();
        presenter = new QuoteDetailPresenter(this);
        addPresenter(presenter);
        presenter.requestTjPermission();
        presenter.requestByPermission();
        presenter.requestBbiInfo(categoryId);
        presenter.requestHoldPosition();
        presenter.requestLimitOpen();
    }

    @Override
    protected void onDestroy() {
        if (bbiView != null) {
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
        return 0;
    }

    private String bondCategoryOf(String id) {
        int index = indexOf(id);
        if (index < categories.size() && !TextUtils.isEmpty(categories.get(index).bondCategory)) {
            return categories.get(index).bondCategory;
        }
        return DEFAULT_BOND_CATEGORY;
    }

    /** Buy long/short for trade categories, the TJ trade entry for TJ categories. */
    private void showBars() {
        ll_deal.setVisibility(TradeUtil.isSupportTradeCategory(categoryId) ? View.VISIBLE : View.GONE);
        tv_tj_trade.setVisibility(TradeUtil.isTJTradeCategory(categoryId) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(int index) {
        categoryId = categories.get(index).id;
        trade_quotation_view.setVisibility(View.VISIBLE);
        kline_info_view.setVisibility(View.GONE);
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
            categories = list;
            quoteDetailView.setIndexAndNames(indexOf(categoryId), categories);
        }
    }

    @Override
    public void displayNewQuote(Quote quote) {
        if (quote == null || quote.category == null || !TextUtils.equals(quote.category.id, categoryId)) {
            return;
        }
        trade_quotation_view.onQuoteChanged(quote);
        QuoteData quoteData = new QuoteData();
        quoteData.sid = categoryId;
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
        if (!TextUtils.equals(code, categoryId)) {
            return;
        }
        if (bbiView == null) {
            bbiView = new BbiView(this);
        }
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
}
