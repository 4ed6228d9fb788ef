/*
 * Shows a list of quote ids as rows: a name, the latest price coloured against the previous close,
 * and a flag that adds the id to the user's optional list or removes it. Quotes arrive through
 * onNewQuote, which only stores them in a map and raises a flag. A one-second timer started by
 * resume redraws the whole list when that flag is set, so a burst of quotes causes at most one
 * redraw per tick. resume registers the current ids with QuoteProvider and returns early on an
 * empty list, so it has to run after setData. pause stops the timer and drops the registration.
 * The optional list is read from the cache at construction, with default ids as the fallback, and
 * is changed in place both by the public methods and by taps on a row's flag.
 */
package com.dx168.epmyg.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.QuoteDetailActivity;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.framework.utils.ACache;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.quote.core.OnQuoteListener;
import com.dx168.quote.core.QuoteProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AddOptionalQuoteAdapter extends RecyclerView.Adapter<AddOptionalQuoteAdapter.OptionalQuoteViewHolder> implements OnQuoteListener {

    private Context mContext;
    /**
     * Row ids in display order. It is final, so setData clears and refills it rather than
     * replacing it.
     */
    private final List<String> mList = new ArrayList<>();
    /**
     * Latest quote per category id, filled by onNewQuote. A row whose id has no entry is drawn
     * empty.
     */
    private final Map<String, Quote> quotes = new HashMap<>();
    /**
     * Set when a quote is new or its now price differs from the cached one. The timer in resume
     * reads it and clears it after redrawing.
     */
    private boolean hasChanged = false;
    /**
     * Timer created by resume. It is unsubscribed before a new one is made and in pause.
     */
    private Subscription subscription;

    /**
     * Ids the user has chosen. The flag tap in the holder keeps its size between 2 and 11 when it
     * toggles an id.
     */
    private List<String> myOptionalList;

    public AddOptionalQuoteAdapter(Context mContext) {
        this.mContext = mContext;
        // The cached object is cast to ArrayList. When nothing is stored under the key, the
        // default product ids seed a new ArrayList, because the list returned by Arrays.asList is
        // fixed-size and add or remove on it would throw.
        myOptionalList =
                (ArrayList<String>)ACache.get(mContext).getAsObject("optionalQuote");
        if (myOptionalList == null) {
            myOptionalList = new ArrayList<>(Arrays.asList(TradeUtil.getDefaultProductIds()));
        }
    }

    /**
     * Replaces the row ids and redraws. Quotes already in the map stay, and the registration made
     * by resume still covers the old ids until resume runs again.
     */
    public void setData(List<String> categoryList) {
        mList.clear();
        mList.addAll(categoryList);
        notifyDataSetChanged();
    }

    /**
     * Removes the id and redraws so the flag icon updates. The two-item minimum applied by the row
     * tap is not checked here.
     */
    public void deleteOnMyOptional(String categoryId) {
        myOptionalList.remove(categoryId);
        notifyDataSetChanged();
    }

    /**
     * Adds the id only when it is absent, so this path never creates a duplicate. No upper limit
     * is checked here.
     */
    public void addOnMyOptional(String categoryId) {
        if (!isAddToMyOptional(categoryId)) {
            myOptionalList.add(categoryId);
            notifyDataSetChanged();
        }
    }

    @Override
    public OptionalQuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionalQuoteViewHolder(parent);
    }

    /**
     * The flag's tag stores the added state and the row's tag stores the id; onClick reads both
     * back, so they must be set on every bind.
     */
    @Override
    public void onBindViewHolder(OptionalQuoteViewHolder holder, int position) {
        Quote quote = quotes.get(mList.get(position));
        boolean isAddedToMyOptional = isAddToMyOptional(mList.get(position));

        holder.icAddFlag.setTag(isAddedToMyOptional);
        holder.icAddFlag.setImageResource(isAddedToMyOptional ? R.drawable.ic_optional_added : R.drawable.ic_optional_add);
        holder.itemView.setTag(mList.get(position));

        // No quote yet: setEmpty clears the name and shows "--" as the price, then the name is set
        // again from the id.
        if (quote == null) {
            holder.setEmpty();
            holder.tvCategoryName.setText(TradeUtil.getCategoryName(mList.get(position)));
            return;
        }

        double preClose = quote.preClose;
        holder.tvCategoryName.setText(TradeUtil.getCategoryName(mList.get(position)));
        // A now of 0 is treated as no price and shown as "--". Any other value is formatted with
        // the category's decimal digits.
        holder.tvPrice.setText(quote.now == 0 ? "--" : FormatUtil.format(quote.now, quote.category.decimalDigits));

        // Compares now with preClose. For example, 5.20 against a close of 5.25 is green and 5.30
        // is red; an equal price or a now of 0 falls through to gray.
        if (quote.now != 0 && quote.now < preClose) {
            holder.tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.green));
        } else if (quote.now != 0 && quote.now > preClose) {
            holder.tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        } else {
            holder.tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        }
    }

    /**
     * Linear scan with TextUtils.equals, which also counts two nulls as equal.
     */
    private boolean isAddToMyOptional(String categoryId) {
        if (myOptionalList == null || myOptionalList.isEmpty()) {
            return false;
        }
        for (String item : myOptionalList) {
            if (TextUtils.equals(item, categoryId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside mList.
     */
    public String getItemCategoryId(int position) {
        return mList.get(position);
    }

    /**
     * Only a change in now raises the flag. A quote with the same now still replaces the cached
     * one, but it appears only at the next flagged redraw.
     */
    @Override
    public void onNewQuote(Quote quote) {
        Quote cacheQuote = quotes.get(quote.category.id);
        if (cacheQuote == null || cacheQuote.now != quote.now) {
            hasChanged = true;
        }
        quotes.put(quote.category.id, quote);
    }

    public void resume() {
        if (mList == null || mList.size() == 0) {
            return;
        }

        // Cancelling the earlier timer means repeated resume calls leave only one timer running.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // Subscribes this adapter to quotes for each id currently in mList.
        QuoteProvider.getInstance().register(this, mList.toArray(new String[mList.size()]), this);
        // Ticks every second after a one-second delay. Ticks dropped under backpressure lose
        // nothing, since each one only checks the flag. onNext runs on the main thread, where
        // notifyDataSetChanged must be called.
        subscription = Observable.interval(1, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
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
                        if (hasChanged) {
                            notifyDataSetChanged();
                            hasChanged = false;
                        }
                    }
                });
    }

    /**
     * Stops the redraw timer and unregisters from QuoteProvider; resume starts both again.
     */
    public void pause() {
        if (subscription != null) {
            subscription.unsubscribe();
        }

        QuoteProvider.getInstance().destroy(this);
    }

    /**
     * Not static, so it can use the adapter's mContext and myOptionalList.
     */
    final class OptionalQuoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @Bind(R.id.tv_quote_name)
        TextView tvCategoryName;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.icAddFlag)
        ImageView icAddFlag;

        public OptionalQuoteViewHolder(ViewGroup parent) {
            // Inflates with attachToRoot false: parent supplies the layout params and RecyclerView
            // attaches the row itself.
            super(LayoutInflater.from(mContext).inflate(R.layout.adapter_add_optional_quote, parent, false));
            ButterKnife.bind(this, itemView);
            icAddFlag.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        public void setEmpty() {
            tvCategoryName.setText("");
            tvPrice.setText("--");
        }

        @Override
        public void onClick(View v) {
            // The id comes from the row tag set in onBindViewHolder.
            String categoryId = (String) itemView.getTag();
            if (TextUtils.isEmpty(categoryId)) {
                return;
            }
            switch (v.getId()) {
                case R.id.icAddFlag:
                    // Unboxes the Boolean tag set in onBindViewHolder, so this relies on the row
                    // having been bound.
                    boolean isAddedToMyOptional = (boolean)icAddFlag.getTag();

                    int addedCount = myOptionalList.size();

                    if (isAddedToMyOptional) {
                        // Keeps at least two chosen ids. With 2 chosen the toast shows and nothing
                        // changes; with 3, the removal leaves 2.
                        if (addedCount <= 2) {
                            Toast.makeText(mContext, "至少保留两个", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        myOptionalList.remove(categoryId);
                        // Other listeners learn of the change through EventEmitter. Here only the
                        // list and this icon are updated, and the adapter is not notified.
                        EventEmitter.getDefault().emit(YGEvent.DELETE_ONE_MY_OPTIONAL_BY_BOTTOM, categoryId);
                    } else {
                        // Allows at most eleven. With 11 chosen the tap is refused; with 10 it
                        // goes to 11.
                        if (addedCount >= 11) {
                            Toast.makeText(mContext, "最多选择11个", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        myOptionalList.add(categoryId);
                        EventEmitter.getDefault().emit(YGEvent.ADD_ONE_MY_OPTIONAL, categoryId);
                    }

                    // Flips the icon and the tag to the new state directly instead of rebinding
                    // the row.
                    icAddFlag.setImageResource(isAddedToMyOptional ? R.drawable.ic_optional_add : R.drawable.ic_optional_added);
                    icAddFlag.setTag(!isAddedToMyOptional);
                    break;
                default:
                    // Any other tap, on the row itself, opens the detail screen for this id.
                    QuoteDetailActivity.startQuoteActivity(mContext, categoryId);
                    break;
            }
        }
    }
}
