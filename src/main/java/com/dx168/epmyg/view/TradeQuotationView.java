/*
 * Shows the live quote of one tradable category: price with an up or down arrow, change, change
 * percent, and the high, low, open and previous close. setCategoryWrapper registers a listener on
 * the category's wrapper, and each non-null quote it delivers goes to onQuoteChanged. That method
 * posts the redraw through a Handler, so displayNewQuote runs on the looper the view was created
 * on. Values formatted as exactly 0 are shown as dashes. Price, change and percent share a colour
 * chosen by comparing the current price with the previous close.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.quotation.Quote;
import com.nortevio.quotation.QuoteCalculator;
import com.dx168.epmyg.R;
import com.dx168.quote.api.CategoryWrapper;
import com.dx168.quote.api.OnQuoteChangedListener;

import java.text.DecimalFormat;

/**
 * 交易界面行情展示
 */
public class TradeQuotationView extends LinearLayout {
    private final ImageView iv_direction;
    private final TextView tv_silver_price;
    private final TextView tv_silver_high;
    private final TextView tv_silver_low;
    private final TextView tv_silver_close;
    private final TextView tv_silver_open;
    private final TextView tv_silver_point;
    private final TextView tv_silver_percent;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the view.
     */
    private final Handler handler = new Handler();
    private CategoryWrapper categoryWrapper;

    /**
     * Shows each quote of the wrapper now followed; a wrapper without a quote yet shows nothing.
     */
    private final OnQuoteChangedListener onQuoteChangedListener = new OnQuoteChangedListener() {
        @Override
        public void onQuoteChanged(String categoryId, Quote quote) {
            if (quote != null) {
                TradeQuotationView.this.onQuoteChanged(quote);
            }
        }
    };

    public TradeQuotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_trade_quotation,this);

        iv_direction = (ImageView) findViewById(R.id.iv_direction);
        tv_silver_price = (TextView) findViewById(R.id.tv_silver_price);
        tv_silver_high = (TextView) findViewById(R.id.tv_silver_high);
        tv_silver_low = (TextView) findViewById(R.id.tv_silver_low);
        tv_silver_close = (TextView) findViewById(R.id.tv_silver_close);
        tv_silver_open = (TextView) findViewById(R.id.tv_silver_open);
        tv_silver_point = (TextView) findViewById(R.id.tv_silver_point);
        tv_silver_percent = (TextView) findViewById(R.id.tv_silver_percent);
    }

    private void displayNewQuote(Quote quote) {
        DecimalFormat format = quote.getDecimalFormat();
        double preClose = quote.preClose;
        if (quote.high < preClose){
            setHighText(format.format(quote.high), R.color.green);
        }else if (quote.high > preClose){
            setHighText(format.format(quote.high), R.color.red);
        }else {
            setHighText(format.format(quote.high), R.color.gray);
        }

        // The previous close is set without getRealText, so a zero close is shown in its formatted
        // form rather than as dashes.
        setCloseText(format.format(quote.preClose),R.color.gray);

        if (quote.open < preClose){
            setOpenText(format.format(quote.open), R.color.green);
        }else if (quote.open > preClose){
            setOpenText(format.format(quote.open), R.color.red);
        }else{
            setOpenText(format.format(quote.open),R.color.gray);
        }

        if (quote.low < preClose){
            setLowText(format.format(quote.low), R.color.green);
        }else if (quote.low > preClose){
            setLowText(format.format(quote.low), R.color.red);
        }else{
            setLowText(format.format(quote.low),R.color.gray);
        }

        // The arrow compares the current price with lastPrice, not with the previous close, and
        // points up when the two are equal.
        boolean isUp = (quote.now >= quote.lastPrice) ;
        iv_direction.setVisibility(View.VISIBLE);
        iv_direction.setImageResource(isUp ? R.drawable.quotation_up : R.drawable.quotation_down);

        tv_silver_price.setText(getRealText(format.format(quote.now)));

        // A zero previous close skips the change and percent computation and shows fixed zero
        // texts.
        if (quote.preClose == 0){
            tv_silver_point.setText("+0");
            tv_silver_percent.setText("%0");
        }else {
            // Dashes replace the percent only when the price is zero and the calculator returns
            // exactly 0.00%; any other result is shown as returned.
            if (TextUtils.equals("0.00%", QuoteCalculator.computeUpdropPercent(quote)) && quote.now == 0.0) {
                tv_silver_percent.setText("--%");
            } else {
                tv_silver_percent.setText(QuoteCalculator.computeUpdropPercent(quote));
            }

            double dsize = quote.now - quote.preClose;
            // Unlike QuoteView, a plus is added only for a strictly positive change, so an
            // unchanged price shows no sign. With preClose 20.00 and now 19.80 the change is
            // -0.20, which keeps the formatter's minus if the format keeps two decimals.
            String str = (dsize > 0 ? "+" : "") + format.format(dsize);
            if (quote.now == 0.0) {
                tv_silver_point.setText("--");
            } else {
                tv_silver_point.setText(str);
            }
        }

        // A zero price is always gray, even when below the previous close; otherwise below is
        // green and above is red.
        if (quote.now != 0.0 && quote.now < preClose) {
            tv_silver_percent.setTextColor(getResources().getColor(R.color.green));
            tv_silver_point.setTextColor(getResources().getColor(R.color.green));
            tv_silver_price.setTextColor(getResources().getColor(R.color.green));
        } else if (quote.now != 0.0 && quote.now > preClose) {
            tv_silver_percent.setTextColor(getResources().getColor(R.color.red));
            tv_silver_point.setTextColor(getResources().getColor(R.color.red));
            tv_silver_price.setTextColor(getResources().getColor(R.color.red));
        } else {
            tv_silver_percent.setTextColor(getResources().getColor(R.color.gray));
            tv_silver_point.setTextColor(getResources().getColor(R.color.gray));
            tv_silver_price.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    private void setHighText(String s,int colorResource) {
        tv_silver_high.setText(getRealText(s));
    }

    private void setLowText(String s,int colorResource) {
        tv_silver_low.setText(getRealText(s));
    }

    private void setCloseText(String s,int colorResource) {
        tv_silver_close.setText(s);
    }

    private void setOpenText(String s,int colorResource){
        tv_silver_open.setText(getRealText(s));
    }

    /**
     * Only the exact text 0 becomes dashes; a formatted zero such as 0.00 is shown unchanged.
     */
    private String getRealText(String s){
        return TextUtils.equals(s, "0")?"--":s;
    }

    /**
     * Follows the quotes of this category from now on, and no longer those of the one before; null
     * stops following.
     */
    public void setCategoryWrapper(CategoryWrapper categoryWrapper) {
        // The listener field is final, so unregistering this same instance detaches the exact
        // object registered earlier, and the old category stops updating the view.
        if (this.categoryWrapper != null) {
            this.categoryWrapper.unregisterOnQuoteChangedListener(onQuoteChangedListener);
        }
        this.categoryWrapper = categoryWrapper;
        if (categoryWrapper != null) {
            categoryWrapper.registerOnQuoteChangedListener(onQuoteChangedListener);
        }
    }

    /**
     * The simple mode shows only the price and its change; high, low, open and close are hidden.
     */
    public void enableSimpleMode(boolean simple) {
        findViewById(R.id.ll_quotation_detail).setVisibility(simple ? View.GONE : View.VISIBLE);
    }

    /**
     * Can be called from a thread other than the view's own, because the drawing is posted to the
     * handler and done later in queue order.
     */
    public void onQuoteChanged(final Quote quote) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                displayNewQuote(quote);
            }
        });
    }
}
