/*
 * Lists the deals report that the report query cached in the menu cache, one row each under a
 * header, through TurnoverQueryAdapter. Tapping a row goes to TurnoverItemListener, and index
 * carries the report type on to the detail screen.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.trade.R;
import com.midalin.trade.adapter.TurnoverQueryAdapter;

/**
 * The deals report the report query found, kept in the app cache; a row opens its detail.
 */
public class V3ReportTurnoverQueryListActivity extends V3BaseActivity {

    /** The report type, for the detail screen. */
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_report_turnover_query_list);
        // The default of 0 is the deals report's position in the report query's type list.
        index = getIntent().getIntExtra("type", 0);
        v(R.id.back_btn).setOnClickListener(new TurnoverClickListener(this));
        ListView listView = (ListView) v(R.id.list_view);
        // The header is the list's first row, so the records start at position 1.
        listView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.v3_report_turnover_query_list_header, null));
        // The adapter shares the cached record list that the detail screen indexes by a row's
        // place.
        listView.setAdapter(new TurnoverQueryAdapter(this, AppCache.getInstance().getMenuCache().getRecords()));
        listView.setOnItemClickListener(new TurnoverItemListener(this));
    }
}
