/*
 * Binds each QuoteItem of a fund-transfer record list to a twelve-view row: five fixed labels with
 * their values, plus a direction and an amount. QuoteItem's generic quote getters carry the record
 * fields, and the mapping lives only in getView: symbol is the serial number, last the bank,
 * change the direction code, volume the amount, high the status, name the operation time and low
 * the remark. Each inflated row keeps its CapitalItemHolder in the view tag, so later binds reuse
 * it.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.core.model.http.QuoteItem;
import com.midalin.trade.R;

import java.util.List;

public class CapitalListAdapter extends BaseAdapter {

    private Context context;
    private List<QuoteItem> records;
    private String directionText = "";

    public CapitalListAdapter(Context context, List<QuoteItem> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CapitalItemHolder holder = null;
        if (convertView == null) {
            // Views are looked up once per inflated row and handed to the holder in text1 to
            // text12 order; rebinding then reads them back from the tag.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.v3_captial_list_item, null);
            TextView label1 = (TextView) convertView.findViewById(R.id.text1);
            TextView value1 = (TextView) convertView.findViewById(R.id.text2);
            TextView label2 = (TextView) convertView.findViewById(R.id.text3);
            TextView value2 = (TextView) convertView.findViewById(R.id.text4);
            TextView direction = (TextView) convertView
                    .findViewById(R.id.text5);
            TextView amount = (TextView) convertView.findViewById(R.id.text6);
            TextView label3 = (TextView) convertView.findViewById(R.id.text7);
            TextView value3 = (TextView) convertView.findViewById(R.id.text8);
            TextView label4 = (TextView) convertView.findViewById(R.id.text9);
            TextView value4 = (TextView) convertView.findViewById(R.id.text10);
            TextView label5 = (TextView) convertView.findViewById(R.id.text11);
            TextView value5 = (TextView) convertView.findViewById(R.id.text12);
            holder = new CapitalItemHolder(this, label1, value1, label2,
                    value2, direction, amount, label3, value3, label4, value4,
                    label5, value5);
            convertView.setTag(holder);
        } else {
            holder = (CapitalItemHolder) convertView.getTag();
        }
        QuoteItem record = records.get(position);
        holder.serialLabel.setText("流水号");
        holder.serialValue.setText(record.getSymbol());
        holder.bankLabel.setText("银行");
        holder.bankValue.setText(record.getLast());
        // 入金或出金
        if (record.getChange().equals("I")) {
            directionText = "入金";
        } else if (record.getChange().equals("O")) {
            directionText = "出金";
        }
        holder.direction.setText(directionText);
        holder.amountValue.setText(record.getVolume());
        holder.statusLabel.setText("状态");
        holder.statusValue.setText(record.getHigh());
        holder.timeLabel.setText("操作时间");
        // Every hyphen in the time string becomes a slash, so a-b-c displays as a/b/c.
        holder.timeValue.setText(record.getName().replace("-", "/"));
        holder.remarkLabel.setText("备注");
        holder.remarkValue.setText(record.getLow());
        return convertView;
    }
}
