/*
 * Shows parallel key and value string arrays as two-column rows, one row per key. Rows use the
 * same detail layout as ProductDetailAdapter and keep their two text views in a KeyValueItemHolder
 * tag, so recycled rows skip the lookups.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.trade.R;

public class KeyValueAdapter extends BaseAdapter {

    private Context context;
    private String[] keys;
    private String[] values;

    public KeyValueAdapter(Context context, String[] keys, String[] values) {
        this.context = context;
        this.keys = keys;
        this.values = values;
    }

    @Override
    public int getCount() {
        // The count follows keys alone, so values needs at least as many entries, or getView
        // throws ArrayIndexOutOfBoundsException.
        return keys.length;
    }

    @Override
    public Object getItem(int position) {
        // Only the key is returned as the item; the value is reachable only by position.
        return keys[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyValueItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.v3_detail_list_item, null);
            TextView keyText = (TextView) convertView.findViewById(R.id.trunover_key_text);
            TextView valueText = (TextView) convertView.findViewById(R.id.trunover_value_text);
            holder = new KeyValueItemHolder(this, keyText, valueText);
            convertView.setTag(holder);
        } else {
            holder = (KeyValueItemHolder) convertView.getTag();
        }
        holder.keyText.setText(this.keys[position]);
        holder.valueText.setText(this.values[position]);
        return convertView;
    }
}
