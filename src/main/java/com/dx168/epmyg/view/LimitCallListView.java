/*
 * A card showing one operation notice, as a market or limit order, with a status message below it.
 * setData stores the notice and fills the fields. In the market layout the take-profit and
 * stop-loss rows are hidden and the open price is shown. In the limit layout those rows are shown
 * along with the limit price. setNOticeMarketMessage compares a live price with the stored
 * notice's open price and writes a colored message with the difference. setNoticeLimitMessage
 * writes a fixed success or failure message. Both build SpannableStrings from the texts that
 * initMessage prepares once in the constructor.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.NoticeFollow;

import java.math.BigDecimal;

public class LimitCallListView extends LinearLayout {


    private TextView tv_do_more;

    private TextView tv_product_name;

    private TextView tv_price;

    private TextView tv_position;

    private TextView tv_take_profit_price;

    private TextView tv_stop_loss_price;

    private TextView tv_message;

    private TextView price_market;

    private RelativeLayout rl_take_profit;

    private RelativeLayout rl_stop_loss;

    private String limitFail;

    private String limitOk;

    /**
     * These two prefixes are used when the live price is above or below the open price. lastText
     * holds the unit word and the suffix that follow the printed difference.
     */
    private String preTextHigh;

    private String preTextLow;
    private String suffix;
    private String lastText;
    /**
     * A prebuilt message shown when the live price equals the open price exactly.
     */
    private SpannableString spannableStringEqual;


    private NoticeFollow noticeFollow;

    public LimitCallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.shout_unit_limit_view, this);
        // initView finds the children in the layout just inflated and then calls initMessage.
        // Every other method relies on both having run here.
        initView();
    }

    private void initView() {

        tv_do_more = (TextView) findViewById(R.id.tv_do_more_notice);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name_notice);

        tv_price = (TextView) findViewById(R.id.tv_price_notice);

        tv_position = (TextView) findViewById(R.id.tv_position_notice);

        tv_message = (TextView) findViewById(R.id.tv_message);

        price_market = (TextView) findViewById(R.id.price_market);
        tv_take_profit_price = (TextView) findViewById(R.id.tv_take_profit_price_notice);
        tv_stop_loss_price = (TextView) findViewById(R.id.tv_stop_loss_price_notice);
        rl_take_profit = (RelativeLayout) findViewById(R.id.rl_take_profit);
        rl_stop_loss = (RelativeLayout) findViewById(R.id.rl_stop_loss);


        initMessage();
    }

    private void initMessage() {


        limitFail = "该操作通知不符合当前限价或止损止盈范围，请自行调整。";
        limitOk = "已按照操作通知配置限价建仓单";
        preTextHigh = "已按照操作通知配置建仓单。最新价比分析师建仓价高";
        preTextLow = "已按照操作通知配置建仓单。最新价比分析师建仓价低";
        suffix = "（据此入市交易，风险自担）";
        lastText = "个点。" + suffix;
        String preText = "已按照操作通知配置建仓单。";
        String text = preText + suffix;
        spannableStringEqual = new SpannableString(text);
        spannableStringEqual.setSpan(suffix, preText.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


    }

    public void setData(NoticeFollow noticeFollow) {
        // A null notice leaves both the view and the stored notice as they were.
        if (noticeFollow != null) {
            this.noticeFollow = noticeFollow;
            // Only the exact text "市价" selects the market layout. Any other value, including null,
            // takes the limit branch.
            if (TextUtils.equals(noticeFollow.getMarketOrLimit(), "市价")) {
                rl_stop_loss.setVisibility(GONE);
                rl_take_profit.setVisibility(GONE);
                tv_do_more.setText("市价" + noticeFollow.getDirection());
                price_market.setText("建仓价");
                tv_price.setText(noticeFollow.getOpenPrice());
            } else {
                rl_stop_loss.setVisibility(VISIBLE);
                rl_take_profit.setVisibility(VISIBLE);
                tv_do_more.setText("限价" + noticeFollow.getDirection());
                price_market.setText("限   价");
                tv_take_profit_price.setText(noticeFollow.getStopsurplusprice());
                tv_stop_loss_price.setText(noticeFollow.getStoplossprice());
                tv_price.setText(noticeFollow.getLimitprice());
            }

            tv_product_name.setText(noticeFollow.getGoodsname());

            tv_position.setText(noticeFollow.getPosition());
        }

    }

    public void setNOticeMarketMessage(double price) {
        // Does nothing until setData has stored a notice, or while the open price is the
        // placeholder "--". Any other open price that is not a number makes parseDouble throw.
        if (noticeFollow != null && !TextUtils.equals(noticeFollow.getOpenPrice(), "--")) {
            if (price == Double.parseDouble(noticeFollow.getOpenPrice())) {
                tv_message.setText(spannableStringEqual);
            } else if (price > Double.parseDouble(noticeFollow.getOpenPrice())) {
                // The difference goes through BigDecimal.valueOf of each double to keep binary
                // rounding out of the shown number. For example, 3.3 − 3.1 as plain doubles gives
                // 0.19999999999999973, but this path gives 0.2.
                tv_message.setText(StringMarketUtils(BigDecimal.valueOf(price).subtract(BigDecimal.valueOf(Double.parseDouble(noticeFollow.getOpenPrice()))).doubleValue(), preTextHigh));
            } else {
                // Here the live price is lower, so the difference is negative. For example, price
                // 3.1 with open 3.3 gives −0.2, printed with its minus sign after preTextLow.
                tv_message.setText(StringMarketUtils(BigDecimal.valueOf(price).subtract(BigDecimal.valueOf(Double.parseDouble(noticeFollow.getOpenPrice()))).doubleValue(), preTextLow));
            }

        }
    }

    public void setNoticeLimitMessage(boolean isOk) {
        // The limit message does not depend on price; isOk alone picks the sentence.
        tv_message.setText(StringLimitUtils(isOk));
    }


    /**
     * The text is pretext + difference + lastText. The highlight color covers exactly the printed
     * number. The second span starts 3 characters into lastText, past "个点。", so it covers only the
     * suffix. The number is printed by Java's double-to-string rules, so 5 appears as "5.0" and
     * 0.0001 as "1.0E-4".
     */
    private SpannableString StringMarketUtils(double priceDifference, String pretext) {
        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(Color.parseColor("#f5ae0d"));
        ForegroundColorSpan botttomSpan = new ForegroundColorSpan(Color.parseColor("#024e90"));
        String text = pretext + priceDifference + lastText;
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(highlightSpan, pretext.length(), text.length() - lastText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(botttomSpan, text.length() - lastText.length() + 3, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Both branches color the main sentence white and the suffix with the second color; only the
     * sentence differs. The span ranges come from string lengths, so editing the texts keeps them
     * aligned.
     */
    private SpannableString StringLimitUtils(boolean isOk) {
        SpannableString sSub;
        ForegroundColorSpan botttomSpan = new ForegroundColorSpan(Color.parseColor("#024e90"));
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
        if (isOk) {
            String text = limitOk + suffix;
            sSub = new SpannableString(text);
            sSub.setSpan(whiteSpan, 0, limitOk.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sSub.setSpan(botttomSpan, text.length() - suffix.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        } else {
            String text = limitFail + suffix;
            sSub = new SpannableString(text);
            sSub.setSpan(whiteSpan, 0, limitFail.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sSub.setSpan(botttomSpan, text.length() - suffix.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return sSub;

    }


}
