/*
 * A process-wide singleton that turns live quotes for one selected product into integer prices for
 * a single listener. setPriceChangeListener has to run first: it loads the category ids from
 * resources, sizes the wrapper array to match, and registers for category updates on each id.
 * QuoteService then delivers wrappers to onCategoryChanged, which caches each one by position.
 * onProductTypeChanged keeps a quote listener only on the wrapper at the selected index. Quote
 * updates are posted to the handler, so the listener runs on the thread that created the
 * singleton.
 */
package com.dx168.epmyg.utils;

import android.content.Context;
import android.os.Handler;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.R;
import com.dx168.epmyg.service.QuoteService;
import com.dx168.quote.api.CategoryWrapper;
import com.dx168.quote.api.OnCategoryChangedListener;
import com.dx168.quote.api.OnQuoteChangedListener;

public class PriceUtil implements OnCategoryChangedListener {

    /**
     * Parallel to catagoryIdArr: slot i holds the wrapper for id i, and stays null until that
     * category arrives.
     */
    private CategoryWrapper[] categoryWrapperArr;
    private String[] catagoryIdArr;
    private static PriceUtil instance;
    private PriceChangeListener priceChangeListener;
    private int productType;
    private Handler handler = new Handler();

    private PriceUtil() {
    }

    /**
     * Created lazily without locking. The first caller's thread also becomes the thread the
     * Handler posts to.
     */
    public static PriceUtil getInstance() {
        if (instance == null) {
            instance = new PriceUtil();
        }
        return instance;
    }

    @Override
    public void onCategoryChanged(CategoryWrapper categoryWrapper) {
        if (categoryWrapper == null) return;
        if (categoryWrapper.getCategory() == null) return;

        categoryWrapper.setRefreshInterval(0);
        // Ids not in the array are ignored, and a repeated id only ever fills its first position.
        for (int i = 0; i < catagoryIdArr.length; i++) {
            if (catagoryIdArr[i].equals(categoryWrapper.getCategory().id)) {
                categoryWrapperArr[i] = categoryWrapper;
                // When this category is the selected product, selection is re-run so the newly
                // cached wrapper gets the quote listener.
                if (productType == i) {
                    onProductTypeChanged(productType);
                }
                return;
            }
        }
    }

    public void setPriceChangeListener(PriceChangeListener priceChangeListener, int productType, Context context) {
        this.priceChangeListener = priceChangeListener;
        this.productType = productType;
        catagoryIdArr = context.getResources().getStringArray(R.array.category_arr);
        categoryWrapperArr = new CategoryWrapper[catagoryIdArr.length];
        for (int i = 0; i < catagoryIdArr.length; i++) {
            QuoteService.getInstance().registerOnCategoryChangedListener(catagoryIdArr[i], this);
        }
    }


    /**
     * productType indexes categoryWrapperArr, so it has to lie between 0 and the number of
     * category ids minus one. Every wrapper is detached first so quotes from an earlier selection
     * stop reaching the listener.
     */
    public void onProductTypeChanged(int productType) {
        this.productType = productType;
        for (int i = 0; i < categoryWrapperArr.length; i++) {
            CategoryWrapper categoryWrapper = categoryWrapperArr[i];
            if (categoryWrapper == null) continue;
            categoryWrapper.setOnQuoteChangedListener(null);
        }

        // If the selected category has not arrived yet, nothing is attached here;
        // onCategoryChanged attaches it later.
        CategoryWrapper categoryWrapper = categoryWrapperArr[productType];
        if (categoryWrapper != null) {
            categoryWrapper.setOnQuoteChangedListener(new OnQuoteChangedListener() {
                @Override
                public void onQuoteChanged(String s, final Quote quote) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            if (quote == null) {
                                if (priceChangeListener != null) priceChangeListener.onFailure();
                                return;
                            } else {
                                int askPrice = FormatUtil.formatDouble2Int(quote.buy,"0",null);
                                int sellPrice = FormatUtil.formatDouble2Int(quote.sell,"0",null);
                                // Both prices are offset by 160 after FormatUtil turns them into
                                // ints. For example, formatted buy 4000 and sell 3990 reach
                                // onSuccess as 3840 and 3830.
                                if (priceChangeListener != null)
                                    priceChangeListener.onSuccess(askPrice - 160, sellPrice - 160);
                            }

                        }
                    });
                }
            });
        }
    }

    /*注销行情监听*/
    public void onDestroy() {
        // Unregisters this instance from QuoteService. It iterates catagoryIdArr, so it relies on
        // setPriceChangeListener having run.
        for (int i = 0; i < catagoryIdArr.length; i++) {
            if (this instanceof OnCategoryChangedListener) {
                QuoteService.getInstance().unregisterOnCategoryChangedListener((OnCategoryChangedListener) this);
            }
        }
    }


    public interface PriceChangeListener {
        void onSuccess(int askPrice, int sellPrice);

        void onFailure();
    }
}
