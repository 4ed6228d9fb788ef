/*
 * Drives a RecyclerView of live quotes for a list of category ids, followed by one trailing add
 * item. mList holds the ids in display order, quotes keeps the latest Quote per id, and hasChanged
 * records that some price moved since the last redraw. resume registers this adapter with
 * QuoteProvider for the current ids and starts a one-second main-thread timer that redraws only
 * when hasChanged is set. pause stops the timer and drops the registration. Call resume after
 * setData, because resume returns early on an empty list, and pair every resume with a pause.
 */
package com.dx168.epmyg.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.R;
import com.dx168.epmyg.utils.AndroidUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.view.QuoteView;
import com.dx168.quote.core.OnQuoteListener;
import com.dx168.quote.core.QuoteProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MainQuoteAdapter extends RecyclerView.Adapter<MainQuoteAdapter.MainQuoteViewHolder> implements OnQuoteListener {

    /**
     * Category ids in display order: position i shows mList.get(i), and position mList.size() is
     * the add item.
     */
    final private List<String> mList = new ArrayList<>();
    /**
     * Latest quote per category id, filled by onNewQuote; ids with no quote yet have no entry.
     */
    private final Map<String, Quote> quotes = new HashMap<>();
    /**
     * Set by onNewQuote and read and cleared by the timer, so many quote updates are batched into
     * at most one redraw per second.
     */
    private boolean hasChanged = false;

    private final int ITEM_QUOTE = 0;
    private final int ITEMT_ADD = 1;

    @Override
    public int getItemViewType(int position) {
        // With three ids, positions 0 to 2 are quotes and position 3 is the add item.
        return position == mList.size() ? ITEMT_ADD : ITEM_QUOTE;
    }

    @Override
    public MainQuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup viewGroup;
        if (viewType == ITEM_QUOTE) {
            viewGroup = new QuoteView(parent.getContext());
        } else {
            viewGroup = new LinearLayout(parent.getContext());
        }
        // The add item holds one ImageView 50 dp tall, which onBindViewHolder fetches as child 0.
        if (viewType == ITEMT_ADD) {
            viewGroup.addView(new ImageView(parent.getContext()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.dip2px(parent.getContext(), 50)));
        }
        viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new MainQuoteViewHolder(viewGroup);
    }

    @Override
    public void onBindViewHolder(MainQuoteViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_QUOTE) {
            QuoteView quoteView = (QuoteView) holder.itemView;
            // Before the first quote for this id arrives, quotes.get returns null and that null is
            // passed to the view.
            quoteView.onQuoteChanged(quotes.get(mList.get(position)));
            quoteView.setQuoteName(TradeUtil.getCategoryName(mList.get(position)));
        } else {
            LinearLayout viewGroup = (LinearLayout) holder.itemView;
            viewGroup.setGravity(Gravity.CENTER);
            ImageView imageView = (ImageView) viewGroup.getChildAt(0);
            imageView.setImageResource(R.drawable.ic_add_optional);
        }
    }

    public String getCategoryName(int position) {
        Quote quote = quotes.get(mList.get(position));
        // Prefers the name carried by a received quote and falls back to TradeUtil's name for the
        // id.
        return quote == null ? TradeUtil.getCategoryName(mList.get(position)) : quote.quoteName;
    }

    public void setData(List<String> categoryList) {
        mList.clear();
        mList.addAll(categoryList);
        notifyDataSetChanged();
    }

    public void addOneData(String categoryId) {
        mList.add(categoryId);
        // the new quote takes the slot before the trailing add item
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * Finds the first index equal to categoryId, using the null-safe TextUtils.equals, then
     * removes that same first match. For example, with [A, B, C], deleting B notifies position 1.
     */
    public void deleteOneData(String categoryId) {
        int position = 0;
        int itemCount = mList.size();
        for (int i = 0; i < itemCount; i++) {
            if (TextUtils.equals(categoryId, mList.get(i))) {
                position = i;
                break;
            }
        }
        mList.remove(categoryId);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        // One more than the id count because of the trailing add item, so an empty list still
        // shows the add item alone.
        return mList == null ? 1 : mList.size() + 1;
    }

    public String getItemCategoryId(int position) {
        return mList.get(position);
    }

    @Override
    public void onNewQuote(Quote newQuote) {
        Quote lastQuote = quotes.get(newQuote.category.id);
        // Marks a change for the first quote of an id or when its now value differs. A quote with
        // the same now is still stored but triggers no redraw.
        if (lastQuote == null || lastQuote.now != newQuote.now) {
            hasChanged = true;
        }
        quotes.put(newQuote.category.id, newQuote);
    }

    /**
     * The id list is passed in as it stands at this moment, so ids added later are registered only
     * at the next resume.
     */
    public void resume() {
        if (mList == null || mList.size() == 0) {
            return;
        }
        // Drops any earlier timer, so repeated resume calls leave only one running.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        QuoteProvider.getInstance().register(this, mList.toArray(new String[mList.size()]), this);
        // The first tick comes after one second and then every second after that; ticks that
        // arrive while the main thread is busy are dropped instead of queued.
        subscription = Observable.interval(1, 1, TimeUnit.SECONDS).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Redraws every row at once and clears the flag, so all quotes that arrive
                        // between two ticks cost a single redraw.
                        if (hasChanged) {
                            notifyDataSetChanged();
                            hasChanged = false;
                        }
                    }
                });
    }

    private Subscription subscription;

    /**
     * Stops the redraw timer and releases the provider registration for this adapter; quotes
     * already in the map stay.
     */
    public void pause() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        QuoteProvider.getInstance().destroy(this);
    }

    /**
     * A plain holder: binding reads itemView directly as a QuoteView or a LinearLayout, depending
     * on the view type.
     */
    final class MainQuoteViewHolder extends RecyclerView.ViewHolder {

        public MainQuoteViewHolder(View itemView) {
            super(itemView);
        }
    }
}
