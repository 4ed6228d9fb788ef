/*
 * Shows one live quote as a floating badge: the name, the price rounded to an integer, and an up
 * or down arrow on a rounded background. A CategoryWrapper delivers quotes by calling
 * onQuoteChanged on this listener, and setCategoryWrapper moves the subscription from the previous
 * wrapper to the new one. Each update is posted to the view's own queue before any text or
 * background changes, and a null quote or a null wrapper resets the display to dash placeholders.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.quotation.Quote;
import com.dx168.epmyg.R;
import com.dx168.quote.api.CategoryWrapper;
import com.dx168.quote.api.OnQuoteChangedListener;

import java.text.DecimalFormat;

/**
 * 浮动的行情显示
 */
public class FloatMarketView extends LinearLayout implements OnQuoteChangedListener {

    private ImageView iv_float_market_arrow;
    private TextView tv_float_market_name;
    private TextView tv_float_market_price;
    private CategoryWrapper mCategoryWrapper;

    /**
     * Eight radii given as x/y pairs for the top-left, top-right, bottom-right and bottom-left
     * corners; only the right-hand corners get radius 5, so the left edge stays square.
     */
    private final float OUTER_RADII[] = new float[] { 0, 0, 5, 5, 5, 5, 0, 0 };

    public FloatMarketView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(getContext(), R.layout.view_float_market, this);

        //绑定UI
        tv_float_market_name = (TextView) findViewById(R.id.tv_float_market_name);
        tv_float_market_price = (TextView) findViewById(R.id.tv_float_market_price);
        iv_float_market_arrow = (ImageView) findViewById(R.id.iv_float_market_arrow);
        //默认背景色为红色
        setBackgroundRed();
        setAlpha(0.8f);
    }

    private void setBackgroundRed() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(OUTER_RADII, null, null));
        shapeDrawable.getPaint().setColor(Color.parseColor("#fc303f"));
        super.setBackgroundDrawable(shapeDrawable);
    }

    private void setBackgroundGreen() {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(OUTER_RADII, null, null));
        shapeDrawable.getPaint().setColor(Color.parseColor("#12bc65"));
        super.setBackgroundDrawable(shapeDrawable);
    }

    public void setCategoryWrapper(CategoryWrapper categoryWrapper) {
        //先撤销上一次的订阅
        if(mCategoryWrapper != null){
            // Unregistering first stops the old wrapper from calling this view after a switch, so
            // quotes from two categories do not mix on the badge.
            mCategoryWrapper.unregisterOnQuoteChangedListener(this);
        }
        this.mCategoryWrapper = categoryWrapper ;

        if(this.mCategoryWrapper != null){
            mCategoryWrapper.registerOnQuoteChangedListener(this);
        }else{
            //没有订阅直接清空数据
            clearQuoteData();
        }
    }

    private void clearQuoteData() {
        tv_float_market_name.setText("----");
        tv_float_market_price.setText("----");
        iv_float_market_arrow.setImageDrawable(null);
    }

    private void displayNewQuote(Quote quote) {
        // Pattern "0" drops the fraction, so a price of 1234.56 shows as 1235 under
        // DecimalFormat's default half-even rounding.
        DecimalFormat format = new DecimalFormat("0");
        tv_float_market_name.setText(quote.quoteName);
        tv_float_market_price.setText(format.format(quote.now));

        // A price equal to lastPrice counts as up: now 100 with lastPrice 100 gives the red
        // background and the up arrow.
        boolean isUp = quote.now >= quote.lastPrice ? true :false;
        if (isUp) {
            setBackgroundRed();
            iv_float_market_arrow.setImageResource(R.drawable.arrow_up_white);
        } else {
            setBackgroundGreen();
            iv_float_market_arrow.setImageResource(R.drawable.arrow_down_white);
        }
    }

    @Override
    public void onQuoteChanged(String categoryId, final Quote quote) {
        // post runs the update on the thread that owns this view, so the TextViews are only
        // touched there, whichever thread delivers the quote.
        post(new Runnable() {
            @Override
            public void run() {
                if (quote == null) {
                    clearQuoteData();
                }else{
                    displayNewQuote(quote);
                }
            }
        });
    }
}
