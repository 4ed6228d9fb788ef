/*
 * Lists the holding report that the report query cached as notice records, one row each under a
 * header, through HoldDetailQueryAdapter. Tapping a row goes to the item listener, and index
 * carries the report type on to the detail screen.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.trade.R;
import com.midalin.trade.adapter.HoldDetailQueryAdapter;

/**
 * The holding report the report query found, kept in the app cache; a row opens its detail.
 */
public class V3ReportHoldDetailQueryListActivity extends V3BaseActivity {

    /** The report type, for the detail screen. */
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_report_hold_detail_query_list);
        // The default of 1 is the holding report's position in the report query's type list.
        index = getIntent().getIntExtra("type", 1);
        v(R.id.back_btn).setOnClickListener(new ReportHoldDetailBackClickListener(this));
        ListView listView = (ListView) v(R.id.list_view);
        // The header is the list's first row, so the records start at position 1.
        listView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.v3_report_hold_detail_query_list_header, null));
        // The adapter gets the cached record list itself, so the detail screen can index into the
        // same list by a row's place.
        listView.setAdapter(new HoldDetailQueryAdapter(this, AppCache.getInstance().getNoticeState().getRecords()));
        listView.setOnItemClickListener(new ReportHoldDetailItemClickListener(this));
    }
}
