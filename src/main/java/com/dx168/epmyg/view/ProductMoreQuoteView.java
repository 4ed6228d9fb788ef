/*
 * Shows one quote as a price, a change against the previous close and a percent change, and colors
 * them by direction. The constructor inflates view_product_more_quote and caches its child views
 * in final fields. Callers then drive the view through displayQuote, which falls back to clear
 * when the quote is null. Price and change use the category's decimal digits, and the percent text
 * comes from QuoteCalculator.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.quotation.Quote;
import com.nortevio.quotation.QuoteCalculator;
import com.dx168.epmyg.R;
import com.dx168.epmyg.utils.FormatUtil;

public class ProductMoreQuoteView extends LinearLayout {
    private final TextView tv_category_name;
    private final ImageView iv_direction;
    private final TextView tv_silver_price;
    private final TextView tv_silver_point;
    private final TextView tv_silver_percent;
    private final LinearLayout ll_current_percent;

    public ProductMoreQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_product_more_quote, this);
        iv_direction = (ImageView) findViewById(R.id.iv_direction);
        tv_silver_price = (TextView) findViewById(R.id.tv_silver_price);
        tv_silver_point = (TextView) findViewById(R.id.tv_silver_point);
        tv_silver_percent = (TextView) findViewById(R.id.tv_silver_percent);
        tv_category_name = (TextView) findViewById(R.id.tv_quote_name);
        ll_current_percent = (LinearLayout) findViewById(R.id.ll_current_percent);
    }

    /**
     * The name is set first so it stays visible when quote is null; for a non-null quote it is
     * replaced right away by quote.category.name.
     */
    public void displayQuote(Quote quote, String name) {
        tv_category_name.setText(name);
        if (quote == null) {
            this.clear();
        } else {
            // Kept only for the color branch below, which compares against it.
            double preClose = quote.preClose;
            iv_direction.setVisibility(View.VISIBLE);
            tv_category_name.setText(quote.category.name);
            tv_silver_price.setText(FormatUtil.format(quote.now,quote.category.decimalDigits));
            // With no previous close there is no baseline, so the change fields get fixed
            // placeholder text instead of computing now minus zero.
            if (quote.preClose==0) {
                tv_silver_point.setText("+0");
                tv_silver_percent.setText("%0");
            }else {
                double dsize = quote.now - quote.preClose;
                // Only a positive difference gets an explicit "+" prefix; zero and negative
                // differences get none added here.
                String sb = (dsize > 0 ? "+" : "") + FormatUtil.format(dsize,quote.category.decimalDigits);
                tv_silver_point.setText(sb);
                tv_silver_percent.setText(QuoteCalculator.computeUpdropPercent(quote));
            }
            tv_silver_percent.setTextColor(getResources().getColor(R.color.white));
            // now == 0 is tested before the direction checks, so a zero price is styled gray even
            // when preClose is positive. Example: now 0 and preClose 3500 would otherwise count as
            // a fall, but it lands here instead.
            if (quote.now == 0){
                tv_silver_price.setTextColor(getResources().getColor(R.color.gray));
                ll_current_percent.setBackgroundResource(R.drawable.btn_gray);
            }else if (quote.now < preClose){
                tv_silver_price.setTextColor(Color.parseColor("#10c970"));
                ll_current_percent.setBackgroundResource(R.drawable.btn_green_pressed_shape);
            }else if (quote.now > preClose){
                tv_silver_price.setTextColor(Color.parseColor("#f55151"));
                ll_current_percent.setBackgroundResource(R.drawable.btn_red_pressed_shape);
            }else {
                tv_silver_price.setTextColor(getResources().getColor(R.color.gray));
                ll_current_percent.setBackgroundResource(R.drawable.btn_gray);
            }
        }
    }

    public void clear() {
        // Hides the direction icon and shows dashes in red; the ll_current_percent background and
        // the category name keep whatever they had before.
        iv_direction.setVisibility(View.GONE);
        tv_silver_price.setText("---");
        tv_silver_point.setText("--");
        tv_silver_percent.setText("-.--");
        tv_silver_price.setTextColor(getResources().getColor(R.color.red));
        tv_silver_point.setTextColor(getResources().getColor(R.color.red));
        tv_silver_percent.setTextColor(getResources().getColor(R.color.red));
    }
}
