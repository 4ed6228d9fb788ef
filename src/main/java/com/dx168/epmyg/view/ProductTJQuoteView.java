/*
 * Shows a quote the same way as the other product price view, with an extra nickname label and
 * dash placeholders when the current price is zero. The constructor inflates view_product_more_tj
 * and caches its children, then displayQuote fills them, or calls clear when the quote is null.
 * The change uses the category's decimal digits, and QuoteCalculator supplies the percent text.
 * setName updates only the name label, between quote updates.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.quotation.Quote;
import com.nortevio.quotation.QuoteCalculator;
import com.dx168.epmyg.R;
import com.dx168.epmyg.utils.FormatUtil;

/**
 * 注释:天津贵金属价格View
 */
public class ProductTJQuoteView extends LinearLayout {
    private final TextView tv_category_name;
    private final TextView tv_index;
    private final ImageView iv_direction;
    private final TextView tv_silver_price;
    private final TextView tv_silver_point;
    private final TextView tv_silver_percent;
    private final LinearLayout ll_current_percent;

    public ProductTJQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_product_more_tj, this);
        iv_direction = (ImageView) findViewById(R.id.iv_direction);
        tv_silver_price = (TextView) findViewById(R.id.tv_silver_price);
        tv_silver_point = (TextView) findViewById(R.id.tv_silver_point);
        tv_silver_percent = (TextView) findViewById(R.id.tv_silver_percent);
        tv_category_name = (TextView) findViewById(R.id.tv_quote_name);
        tv_index = (TextView) findViewById(R.id.tv_index);
        ll_current_percent = (LinearLayout) findViewById(R.id.ll_current_percent);
    }

    /**
     * Name and nickname are set before the null check, so both stay visible while the quote fields
     * are cleared.
     */
    public void displayQuote(Quote quote, String name, String nickName) {
        tv_category_name.setText(name);
        tv_index.setText(nickName);
        if (quote == null) {
            this.clear();
        } else {
            double preClose = quote.preClose;
            iv_direction.setVisibility(View.VISIBLE);
            // A zero price is shown as "--" rather than as a formatted zero.
            if (quote.now == 0) {
                tv_silver_price.setText("--");
            }else {
                tv_silver_price.setText(FormatUtil.format(quote.now,quote.category.decimalDigits));
            }
            // With no previous close the percent cannot be computed, so "--%" is shown and the
            // change is a fixed "+0".
            if (quote.preClose==0) {
                tv_silver_point.setText("+0");
                tv_silver_percent.setText("--%");
            }else {
                double dsize = quote.now - quote.preClose;
                // Only a positive difference gets an explicit "+"; zero and negative differences
                // get no prefix here.
                String sb = (dsize > 0 ? "+" : "") + FormatUtil.format(dsize,quote.category.decimalDigits);
                tv_silver_point.setText(sb);
                // "--%" replaces the calculator's text only when it reads "0.00%" and the price is
                // zero. A nonzero price equal to the previous close still shows "0.00%". When the
                // test fails, the else branch calls computeUpdropPercent a second time.
                if (TextUtils.equals("0.00%", QuoteCalculator.computeUpdropPercent(quote)) && quote.now == 0)
                    tv_silver_percent.setText("--%");
                else
                    tv_silver_percent.setText(QuoteCalculator.computeUpdropPercent(quote));
            }
            tv_silver_percent.setTextColor(getResources().getColor(R.color.white));
            // The zero-price test comes first, so a missing price is gray whatever the previous
            // close is.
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

    /**
     * Changes only the name label and leaves the quote fields and colors as they are.
     */
    public void setName(String name) {
        tv_category_name.setText(name);
    }

    public void clear() {
        // Resets the quote fields to red dashes and hides the icon; the name, the nickname and the
        // percent background are left unchanged.
        iv_direction.setVisibility(View.GONE);
        tv_silver_price.setText("---");
        tv_silver_point.setText("--");
        tv_silver_percent.setText("-.--");
        tv_silver_price.setTextColor(getResources().getColor(R.color.red));
        tv_silver_point.setTextColor(getResources().getColor(R.color.red));
        tv_silver_percent.setTextColor(getResources().getColor(R.color.red));
    }
}
