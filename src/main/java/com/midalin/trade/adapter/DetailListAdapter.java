/*
 * Feeds a list view with key/value rows taken from two parallel string arrays, one row per key.
 * Each row view is inflated once and its two text views are cached in a DetailViewHolder stored as
 * the view's tag. Recycled views reuse that holder, so only the texts are reset.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.trade.R;

public class DetailListAdapter extends BaseAdapter {

    private Context context;
    private String[] keys;
    private String[] values;

    public DetailListAdapter(Context context, String[] keys, String[] values) {
        this.context = context;
        this.keys = keys;
        this.values = values;

    }

    @Override
    public int getCount() {
        // The row count comes from keys alone, so values must be at least as long as keys, or
        // getView throws an out-of-bounds error.
        return keys.length;
    }

    @Override
    public Object getItem(int position) {
        return keys[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.v3_detail_list_item, null);
            TextView key_text = (TextView) convertView.findViewById(R.id.trunover_key_text);
            TextView value_text = (TextView) convertView.findViewById(R.id.trunover_value_text);

            holder = new DetailViewHolder(this, key_text, value_text);
            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }
        holder.keyText.setText(keys[position]);
        holder.valueText.setText(values[position]);

        return convertView;
    }
}
