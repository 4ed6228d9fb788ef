package com.dx168.epmyg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.view.SmartBeanArrayAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Lists the banks a withdrawal can go to, under section titles; a tapped bank is returned to the
 * caller under "data".
 */
public class BankSelectActivity extends BaseActivity {

    SmartBeanArrayAdapter<String> adapter;
    private List<String> titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_select);
        titles = Arrays.asList(getResources().getStringArray(R.array.trade_bank_titles));
        adapter = new SmartBeanArrayAdapter<String>(this, R.layout.list_item_bank_select, BankSelectViewHolder.class) {
            @Override
            public void bindData(int position, Object h, String item) {
                BankSelectViewHolder holder = (BankSelectViewHolder) h;
                boolean title = isTitleString(item);
                holder.tv_title.setVisibility(title ? View.VISIBLE : View.GONE);
                holder.tv_bank.setVisibility(title ? View.GONE : View.VISIBLE);
                holder.tv_title.setText(item);
                holder.tv_bank.setText(item);
            }
        };
        adapter.setData(Arrays.asList(getResources().getStringArray(R.array.trade_banks)));
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new BankSelectActivity$1(this));
    }

    /**
     * True for a section title row, which can't be chosen.
     */
    boolean isTitleString(String item) {
        return titles.contains(item);
    }

    public static class BankSelectViewHolder extends SmartBeanArrayAdapter.ViewHolder {
        @Bind(R.id.tv_bank)
        TextView tv_bank;
        @Bind(R.id.tv_title)
        TextView tv_title;
    }
}
