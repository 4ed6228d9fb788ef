/*
 * Shows one live quote row per Category and refreshes the list at most once a second while prices
 * move. onNewQuote stores the newest Quote per category id and raises hasChanged when the current
 * price differs; a Timer started by resume checks the flag every second and posts
 * notifyDataSetChanged to the main thread, where bindData reads the stored quote. resume only acts
 * after setData has supplied categories, and pause ends the provider registration and stops the
 * timer.
 */
package com.dx168.epmyg.adapter;

import android.content.Context;
import android.os.Handler;

import butterknife.Bind;

import com.nortevio.chart.dataCenter.QuoteDataCenter;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.quotation.Category;
import com.nortevio.quotation.Quote;
import com.dx168.epmyg.R;
import com.dx168.epmyg.view.ProductMoreQuoteView;
import com.dx168.epmyg.view.SmartBeanArrayAdapter;
import com.dx168.quote.core.OnQuoteListener;
import com.dx168.quote.core.QuoteProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description ：行情列表适配器
 */
public class ProductMoreAdapter extends SmartBeanArrayAdapter<Category> implements OnQuoteListener, QuoteDataCenter.ResponseListener {
    /**
     * Newest quote per category id, written in onNewQuote and read in bindData.
     */
    private final Map<String, Quote> quotes = new HashMap<>();

    private Timer timer;
    private final Handler handler;
    /**
     * Raised by incoming quotes, read on the timer thread and cleared on the main thread after a
     * refresh.
     */
    private boolean hasChanged;

    public ProductMoreAdapter(Context context) {
        super(context, R.layout.list_item_product_more, ProductMoreViewHolder.class);
        // Main-looper handler so list refreshes run on the UI thread rather than the timer thread.
        handler = new Handler(context.getMainLooper());
    }

    @Override
    public void onNewQuote(Quote quote) {
        Quote lastQuote = quotes.get(quote.category.id);
        // Only a change in now marks the list dirty, but the quote is stored either way and its
        // other fields show on the next refresh.
        if (lastQuote == null || lastQuote.now != quote.now) {
            hasChanged = true;
        }
        quotes.put(quote.category.id, quote);
    }

    @Override
    public void bindData(int position, Object holder, Category data) {
        ProductMoreViewHolder viewHolder = (ProductMoreViewHolder) holder;
        // Passes null for a category until its first quote arrives.
        viewHolder.quoteView.displayQuote(this.quotes.get(data.id), data.name);
    }

    @Override
    public synchronized void setData(List<Category> data) {
        super.setData(data);
    }

    /**
     * Chart data callbacks do nothing; rows change only through onNewQuote.
     */
    @Override
    public void onSuccess(QuoteDataList quoteDataList, String categoryId, LineType lineType, QueryType queryType, boolean hasMoreData) {

    }

    @Override
    public void onError(Throwable error, LineType lineType, QueryType queryType) {
    }

    public void resume() {
        // With no categories nothing registers and no timer starts, so call this after setData.
        if (data == null || data.size() == 0) {
            return;
        }
        //行情数据
        QuoteProvider.getInstance().register(this, data, this);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, first after 1000 ms and then every 1000 ms, and posts
                // nothing when no price moved.
                if (data == null || !hasChanged) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                        hasChanged = false;
                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Stops the timer and removes the quote registration made in resume.
     */
    public void pause() {
        QuoteProvider.getInstance().destroy(this);
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    public static final class ProductMoreViewHolder extends ViewHolder {
        @Bind(R.id.quote_view)
        ProductMoreQuoteView quoteView;
    }
}
