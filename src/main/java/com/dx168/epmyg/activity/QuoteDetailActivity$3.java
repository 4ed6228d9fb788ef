package com.dx168.epmyg.activity;

import com.nortevio.chart.ChartFragment;
import com.nortevio.chart.model.KlineInfo;

/**
 * While a K-line is touched, its detail panel replaces the quote panel; releasing restores the
 * quote panel.
 */
class QuoteDetailActivity$3 implements ChartFragment.OnKlineTouchListener {
    final QuoteDetailActivity this$0;

    QuoteDetailActivity$3(QuoteDetailActivity this$0) {
        this.this$0 = this$0;
    }

    public void onSelected(KlineInfo kline) {
        // The two panels are kept mutually exclusive: one GONE, the other VISIBLE.
        this.this$0.trade_quotation_view.setVisibility(8);
        this.this$0.kline_info_view.setVisibility(0);
        this.this$0.kline_info_view.setData(kline);
    }

    public void onUp() {
        this.this$0.trade_quotation_view.setVisibility(0);
        this.this$0.kline_info_view.setVisibility(8);
    }
}
