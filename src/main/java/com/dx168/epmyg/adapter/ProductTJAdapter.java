/*
 * Lists live quotes per Category, showing each row with a name from TradeUtil and the category
 * nickname, and batches refreshes to one per second. Incoming quotes are stored by category id,
 * and hasChanged is set when the current price moves. A Timer created in resume checks that flag
 * each second and posts notifyDataSetChanged to the main looper. resume does nothing until setData
 * has given categories, and pause unregisters from QuoteProvider and cancels the timer.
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
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.ProductTJQuoteView;
import com.dx168.epmyg.view.SmartBeanArrayAdapter;
import com.dx168.quote.core.OnQuoteListener;
import com.dx168.quote.core.QuoteProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 行情列表适配器
 */
public class ProductTJAdapter extends SmartBeanArrayAdapter<Category> implements OnQuoteListener, QuoteDataCenter.ResponseListener {
    /**
     * Latest quote keyed by category id; onNewQuote writes it and bindData reads it.
     */
    private final Map<String, Quote> quotes = new HashMap<>();

    private Timer timer;
    private final Handler handler;
    /**
     * Set when a price moves, polled by the timer thread, reset on the UI thread after the list
     * redraws.
     */
    private boolean hasChanged;

    public ProductTJAdapter(Context context) {
        super(context, R.layout.list_item_product_tj, ProductTJViewHolder.class);
        // Posts through the main looper so notifyDataSetChanged never runs on the timer thread.
        handler = new Handler(context.getMainLooper());
    }

    @Override
    public void onNewQuote(Quote quote) {
        Quote lastQuote = quotes.get(quote.category.id);
        // A first quote or a different now value makes the list dirty; the quote is stored even
        // when unchanged.
        if (lastQuote == null || lastQuote.now != quote.now) {
            hasChanged = true;
        }
        quotes.put(quote.category.id, quote);
    }

    @Override
    public void bindData(int position, Object holder, Category data) {
        ProductTJViewHolder viewHolder = (ProductTJViewHolder) holder;
        // The display name comes from TradeUtil by id, not from the Category, and the quote is
        // null until one arrives.
        viewHolder.quoteView.displayQuote(this.quotes.get(data.id), TradeUtil.getCategoryName(data.id),data.nickName);
    }

    @Override
    public synchronized void setData(List<Category> data) {
        super.setData(data);
    }

    /**
     * Chart responses are ignored; row contents come only from onNewQuote.
     */
    @Override
    public void onSuccess(QuoteDataList quoteDataList, String categoryId, LineType lineType, QueryType queryType, boolean hasMoreData) {

    }

    @Override
    public void onError(Throwable error, LineType lineType, QueryType queryType) {
    }

    public void resume() {
        // An empty or null list skips both registration and the timer.
        if (data == null || data.size() == 0) {
            return;
        }
        //行情数据
        QuoteProvider.getInstance().register(this, data, this);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer thread, 1000 ms delay then every 1000 ms; skips the post when nothing
                // changed.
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
     * Stops the refresh timer and removes the QuoteProvider registration made in resume.
     */
    public void pause() {
        QuoteProvider.getInstance().destroy(this);
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    public static final class ProductTJViewHolder extends ViewHolder {
        @Bind(R.id.quote_view)
        ProductTJQuoteView quoteView;
    }
}
