/*
 * Shows the funds status report the report query cached as a list of days. FundsStatusTotals sums
 * the twelve amounts over those days into the fixed fields, and the days fill the list under a
 * header row. Tapping a day goes to the item listener, and index carries the report type on to the
 * detail screen.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.OrderRequest;
import com.midalin.trade.R;
import com.midalin.trade.adapter.FundsStatusAdapter;

import java.util.List;

/**
 * The funds status report the report query found, kept in the app cache: the twelve amounts
 * summed over its days above the list of the days; a day opens its detail.
 */
public class V3ReportFundsStatusQueryListActivity extends V3BaseActivity {

    /** The report type, for the detail screen. */
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_report_funds_status_query_list);
        // The default of 2 matches the funds status position in the report query's type list, so a
        // missing extra still opens the right detail.
        index = getIntent().getIntExtra("type", 2);
        v(R.id.back_btn).setOnClickListener(new ReportFundsStatusBackClickListener(this));
        // The report's levels are the days (OrderBook's getAccountId returns them).
        List<OrderRequest> days = AppCache.getInstance().getHoldingCache().getAccountId();
        // The totals are worked out once, when the screen opens; a later change to the cached days
        // does not update them.
        FundsStatusTotals totals = new FundsStatusTotals(this, days);
        String[] sums = {totals.getTotal1(), totals.getTotal2(), totals.getTotal3(), totals.getTotal4(),
                totals.getTotal5(), totals.getTotal6(), totals.getTotal7(), totals.getTotal8(), totals.getTotal9(),
                totals.getTotal10(), totals.getTotal11(), totals.getTotal12()};
        // The totals sit in text2, text4 ... text24, each after its label.
        int[] ids = {R.id.text2, R.id.text4, R.id.text6, R.id.text8, R.id.text10, R.id.text12, R.id.text14,
                R.id.text16, R.id.text18, R.id.text20, R.id.text22, R.id.text24};
        // sums and ids line up by position: the first total goes to text2 and the twelfth to
        // text24.
        for (int i = 0; i < ids.length; i++) {
            tv(ids[i]).setText(sums[i]);
        }
        ListView listView = (ListView) v(R.id.list_view);
        // The header is the list's first row, so the days start at position 1.
        listView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.v3_report_funds_status_query_list_header, null));
        listView.setAdapter(new FundsStatusAdapter(this, days));
        listView.setOnItemClickListener(new ReportFundsStatusItemClickListener(this));
    }
}
