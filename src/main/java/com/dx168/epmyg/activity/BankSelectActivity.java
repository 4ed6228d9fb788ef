/*
 * Shows one list that mixes section titles and bank names, both taken from string arrays; a row is
 * a title when its text appears in trade_bank_titles. Each row's layout holds a title view and a
 * bank view, and bindData shows exactly one of them. Taps go to a static listener holding the
 * activity, which applies the title rule again and returns the chosen bank.
 */
package com.dx168.epmyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.view.SmartBeanArrayAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Arrays;
import java.util.List;

/**
 * Lists the banks a withdrawal can go to, under section titles; a tapped bank is returned to the
 * caller under "data".
 */
public class BankSelectActivity extends BaseActivity {

    /**
     * Package-private so the nested click listener can read items from it.
     */
    SmartBeanArrayAdapter<String> adapter;
    private List<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_select);
        // Titles are matched by exact text, so a bank with the same text as a title would also be
        // treated as a title.
        titles = Arrays.asList(getResources().getStringArray(R.array.trade_bank_titles));
        adapter = new SmartBeanArrayAdapter<String>(this, R.layout.list_item_bank_select, BankSelectViewHolder.class) {
            @Override
            public void bindData(int position, Object h, String item) {
                BankSelectViewHolder holder = (BankSelectViewHolder) h;
                // Both views get the text and only their visibility differs, so a recycled row can
                // switch between title and bank.
                boolean title = isTitleString(item);
                holder.tv_title.setVisibility(title ? View.VISIBLE : View.GONE);
                holder.tv_bank.setVisibility(title ? View.GONE : View.VISIBLE);
                holder.tv_title.setText(item);
                holder.tv_bank.setText(item);
            }
        };
        // The order of trade_banks is the display order, with the titles placed among the banks.
        adapter.setData(Arrays.asList(getResources().getStringArray(R.array.trade_banks)));
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new BankItemClickListener(this));
    }

    /**
     * True for a section title row, which can't be chosen.
     */
    boolean isTitleString(String item) {
        // List.contains walks the titles on each call; with 5 titles that is at most 5 comparisons
        // per row.
        return titles.contains(item);
    }

    public static class BankSelectViewHolder extends SmartBeanArrayAdapter.ViewHolder {
        @Bind(R.id.tv_bank)
        TextView tv_bank;
        @Bind(R.id.tv_title)
        TextView tv_title;
    }

    @NBSInstrumented
    private static class BankItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * The activity is reached only through this explicit field, because a static nested class
         * holds no outer reference of its own.
         */
        final BankSelectActivity activity;

        BankItemClickListener(BankSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view_, int position, long id) {
            // Enter is traced before any branching, so every tap is recorded.
            NBSEventTraceEngine.onItemClickEnter(view_, position, this);
            // Rows for which isTitleString is true are section headers: tapping one does nothing and
            // the screen stays open.
            if (!activity.isTitleString(activity.adapter.getItem(position))) {
                Intent data = new Intent();
                // Returns the chosen bank name under the key "data" with RESULT_OK, then closes.
                data.putExtra("data", activity.adapter.getItem(position));
                activity.setResult(BankSelectActivity.RESULT_OK, data);
                activity.finish();
            }
            // The exit trace call sits outside the if, so it pairs with the enter call for header taps
            // too.
            NBSEventTraceEngine.onItemClickExit();
        }

    }
}
