/*
 * Shows one instrument's name, current price, change from the previous close and change percent in
 * four text views inflated from a layout. A caller passes each quote to onQuoteChanged. For a
 * missing quote or a price at or below zero it fills placeholders. Otherwise it formats the values
 * with the quote's own DecimalFormat and colours the three numbers by comparing the current price
 * with the previous close. The setters can also be called directly with preformatted text and a
 * colour resource.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.quotation.Quote;
import com.nortevio.quotation.QuoteCalculator;
import com.dx168.epmyg.R;
import com.dx168.epmyg.utils.TradeUtil;

import java.text.DecimalFormat;

/**
 * 行情面板
 */
public class QuoteView extends LinearLayout {

    private TextView quote_name;
    private TextView quote_price;
    private TextView quote_point;
    private TextView quote_percent;

    public QuoteView(Context context) {
        this(context,null);
    }

    public QuoteView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public QuoteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating into this view, with it as parent, must happen before the findViewById lookups
        // below, which search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_quote, this);

        quote_name = (TextView) findViewById(R.id.tv_quote_name);
        quote_price = (TextView) findViewById(R.id.tv_quote_price);
        quote_point = (TextView) findViewById(R.id.tv_quote_point);
        quote_percent = (TextView) findViewById(R.id.tv_quote_percent);
    }

    public void setQuoteName(String quoteName) {
        quote_name.setText(quoteName);
    }

    /**
     * colorId is a colour resource id, not a colour value; it is resolved through the view's
     * context on each call.
     */
    public void setQuotePrice(String quotePrice,@ColorRes int colorId) {
        quote_price.setText(quotePrice);
        quote_price.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    public void setQuotePoint(String quotePoint, @ColorRes int colorId) {
        quote_point.setText(quotePoint);
        quote_point.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    public void setQuotePercent(String quotePercent, @ColorRes int colorId) {
        quote_percent.setText(quotePercent);
        quote_percent.setTextColor(ContextCompat.getColor(getContext(), colorId));
    }

    /**
     * Formats the change, now minus previous close, with the quote's format and prefixes a plus
     * when the change is zero or positive; a negative change keeps the formatter's minus. With
     * preClose 10.00 and now 10.25 the change is 0.25, shown as +0.25 if the format keeps two
     * decimals.
     */
    private String computePoint(Quote quote) {
        double dsize = quote.now - quote.preClose;
        DecimalFormat format = quote.getDecimalFormat();
        return (dsize >= 0 ? "+" : "") + format.format(dsize);
    }

    private void displayNewQuote(Quote quote) {
        // A missing quote, or a price at or below zero, shows placeholders and clears the name;
        // the text colours from the previous quote stay as they were.
        if (quote == null || quote.now <= 0.0) {
            quote_name.setText("");
            quote_price.setText("--");
            quote_point.setText("--");
            quote_percent.setText("--%");
            return;
        }

        setQuoteName(TradeUtil.getCategoryName(quote.category.id));

        DecimalFormat format = quote.getDecimalFormat();

        if (quote.now != 0.0) {
            // Below the previous close is green, above is red and equal is gray; price, point and
            // percent always share one colour.
            if (quote.now < quote.preClose) {
                setQuotePrice(format.format(quote.now), R.color.green);
                setQuotePoint(computePoint(quote),R.color.green);
                setQuotePercent(QuoteCalculator.computeUpdropPercent(quote),R.color.green);
            } else if (quote.now > quote.preClose) {
                setQuotePrice(format.format(quote.now),R.color.red);
                setQuotePoint(computePoint(quote),R.color.red);
                setQuotePercent(QuoteCalculator.computeUpdropPercent(quote),R.color.red);
            } else {
                setQuotePrice(format.format(quote.now),R.color.gray);
                setQuotePoint(computePoint(quote),R.color.gray);
                setQuotePercent(QuoteCalculator.computeUpdropPercent(quote),R.color.gray);
            }
        } else {
            setQuotePrice("0", R.color.gray);
            setQuotePoint("+0", R.color.gray);
            setQuotePercent("0%", R.color.gray);
        }
    }

    /**
     * Updates the child views directly, so it must be called on the thread that owns this view.
     */
    public void onQuoteChanged(Quote quote) {
        displayNewQuote(quote);
    }
}
