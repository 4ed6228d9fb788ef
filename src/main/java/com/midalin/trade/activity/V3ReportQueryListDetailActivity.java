package com.midalin.trade.activity;

import android.os.Bundle;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.PositionRecord;
import com.midalin.trade.R;

/**
 * One record of a report list: "type" is the report type, "number" the record's place in the
 * report the app cache keeps.
 */
public class V3ReportQueryListDetailActivity extends V3BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_report_query_list_detail);
        v(R.id.back_btn).setOnClickListener(new DetailClickListener(this));
        int number = getIntent().getIntExtra("number", 0);
        if (getIntent().getIntExtra("type", 0) == 0) {
            PositionRecord deal = AppCache.getInstance().getMenuCache().getRecords().get(number);
            tv(R.id.text2).setText(deal.getTradeDate());
            tv(R.id.text4).setText(deal.getTurnoverNo());
            tv(R.id.text6).setText(deal.getOrderNo());
            tv(R.id.text8).setText(deal.getProductName());
            tv(R.id.text10).setText(deal.getDirection());
            tv(R.id.text12).setText(deal.getPrice());
            tv(R.id.text14).setText(deal.getQuantity());
            tv(R.id.text16).setText(deal.getAmount());
        }
    }
}
