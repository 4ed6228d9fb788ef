/*
 * Supplies NumberButtonGroup with one TextView per string in values, passing the row and column
 * counts to NumberGroupAdapter; the group sets which button is selected, and the color list reacts
 * to that state.
 */
package com.dx168.epmyg.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dx168.epmyg.view.NumberButtonGroup;

/**
 * The amount buttons of a NumberButtonGroup, laid out in the given rows and columns: one button per
 * value, its text the value, red and outlined when it is the selected one.
 */
public class NbgAdapter extends NumberButtonGroup.NumberGroupAdapter {

    private static final int SELECTED_COLOR = 0xffe53935;
    private static final int DEFAULT_COLOR = 0xff555555;

    private final Context context;
    private final String[] values;

    public NbgAdapter(Context context, int lineNumber, int colNumber, String[] values) {
        super(lineNumber, colNumber);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused when it is a TextView, so every property below is set again
        // each time, not only on creation.
        TextView button = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        button.setGravity(Gravity.CENTER);
        // State sets are checked in order and the first match wins: the selected set gives
        // SELECTED_COLOR, and the empty set matches any state, so it must come last or the
        // selected color would never show.
        button.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{SELECTED_COLOR, DEFAULT_COLOR}));
        button.setText(values[position]);
        return button;
    }
}
