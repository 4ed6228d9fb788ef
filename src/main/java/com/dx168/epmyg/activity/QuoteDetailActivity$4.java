package com.dx168.epmyg.activity;

import com.nortevio.chart.listener.SimpleChartListener;
import com.nortevio.chart.model.LineType;

/**
 * Switching chart line type also resets to the quote panel, hiding any K-line detail left from a
 * touch.
 */
class QuoteDetailActivity$4 extends SimpleChartListener {
    final QuoteDetailActivity this$0;

    QuoteDetailActivity$4(QuoteDetailActivity this$0) {
        this.this$0 = this$0;
    }

    public void onChangeLineType(LineType lineType) {
        this.this$0.trade_quotation_view.setVisibility(0);
        this.this$0.kline_info_view.setVisibility(8);
    }
}
