/*
 * Binds parallel key and value arrays to detail rows. At most one row's value gets a color chosen
 * by highlightMode, and every other row's value is reset to white. The three-argument constructor
 * leaves highlighting off.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.trade.R;

/**
 * 键值明细列表，可为指定行的值着色
 */
public class ProductDetailAdapter extends BaseAdapter {

    private Context context;
    private String[] keys;
    private String[] values;
    /**
     * An index of -1 matches no position, so no row is highlighted unless the five-argument
     * constructor sets an index.
     */
    private int highlightIndex = -1;
    /**
     * Mode -1 paints green, 0 white and 1 red; the default -2 and any other value set no color on
     * the highlighted row.
     */
    private int highlightMode = -2;



    public ProductDetailAdapter(Context context, String[] keys, String[] values) {
        this.context = context;
        this.keys = keys;
        this.values = values;
    }

    public ProductDetailAdapter(Context context, String[] keys, String[] values, int highlightIndex, int highlightMode) {
        this.context = context;
        this.keys = keys;
        this.values = values;
        this.highlightIndex = highlightIndex;
        this.highlightMode = highlightMode;
    }

    @Override
    public int getCount() {
        // The row count comes from keys, so values must be at least as long.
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
        ProductDetailItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.v3_detail_list_item, null);
            TextView keyText = (TextView) convertView.findViewById(R.id.trunover_key_text);
            TextView valueText = (TextView) convertView.findViewById(R.id.trunover_value_text);
            holder = new ProductDetailItemHolder(this, keyText, valueText);
            convertView.setTag(holder);
        } else {
            holder = (ProductDetailItemHolder) convertView.getTag();
        }
        holder.keyText.setText(this.keys[position]);
        // 判断是否需要着色
        if (highlightIndex == position) {
            if (highlightMode == -1) { // 绿色
                holder.valueText.setTextColor(Color.GREEN);
            } else if (highlightMode == 0) { // 白色
                holder.valueText.setTextColor(Color.WHITE);
            } else if (highlightMode == 1) { // 红色
                holder.valueText.setTextColor(Color.RED);
            }
        } else {
            // Resetting to white is needed because a recycled view may still carry the highlighted
            // row's color.
            holder.valueText.setTextColor(Color.WHITE);
        }
        holder.valueText.setText(this.values[position]);


        return convertView;
    }
}
