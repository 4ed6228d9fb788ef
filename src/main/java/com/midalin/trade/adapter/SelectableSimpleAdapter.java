/*
 * Extends SimpleAdapter so that only the row at selectedPosition shows its R.id.img view while
 * other rows hide it; every row layout must contain that view.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.midalin.trade.R;

import java.util.List;
import java.util.Map;

public class SelectableSimpleAdapter extends SimpleAdapter {
	/**
	 * Starts at 0, so the first row shows as selected until this is set.
	 */
	private int selectedPosition = 0;

	public SelectableSimpleAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	/**
	 * Does not refresh the list; call notifyDataSetChanged afterward.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (selectedPosition == position) {
			view.findViewById(R.id.img).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.img).setVisibility(View.GONE);
		}
		return view;
	}
}
