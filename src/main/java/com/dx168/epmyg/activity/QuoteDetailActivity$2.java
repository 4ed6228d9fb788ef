package com.dx168.epmyg.activity;

import android.text.TextUtils;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.service.TradeService;

/**
 * Shows or hides the market-closed notice once the market state arrives.
 */
class QuoteDetailActivity$2 implements TradeService.OnGetMarketStateListener {
    final QuoteDetailActivity this$0;
    final String val$daylightSavingTime;

    QuoteDetailActivity$2(QuoteDetailActivity this$0, String str) {
        this.this$0 = this$0;
        this.val$daylightSavingTime = str;
    }

    public void onGetMarketState(boolean isMarketOpen) {
        // Nothing is updated for users not logged in to trading, so the notice keeps its earlier
        // text and visibility.
        if (DataManager.getInstance().isTradeLogin()) {
            // "1" selects the winter text, "0" the summer text, and any other value, including
            // null, the generic text.
            if (TextUtils.equals("1", this.val$daylightSavingTime)) {
                this.this$0.tv_market_close.setText(this.this$0.getResources().getString(R.string.market_close_description_winter));
            } else if (TextUtils.equals("0", this.val$daylightSavingTime)) {
                this.this$0.tv_market_close.setText(this.this$0.getResources().getString(R.string.market_close_description_summer));
            } else {
                this.this$0.tv_market_close.setText(this.this$0.getResources().getString(R.string.market_close_description));
            }
            // 8 is View.GONE and 0 is View.VISIBLE: the notice shows only while the market is
            // closed.
            this.this$0.tv_market_close.setVisibility(isMarketOpen ? 8 : 0);
        }
    }
}
