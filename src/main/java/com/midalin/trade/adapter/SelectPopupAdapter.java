/*
 * Shows an array of strings as popup rows, one string per TextView, reusing inflated rows through
 * a SelectItemHolder tag.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.trade.R;

public class SelectPopupAdapter extends BaseAdapter {
	private Context context;
	private String [] items;
	
	public SelectPopupAdapter(Context context,String[]items) {
		this.context = context;
		this.items = items;
	}
	
	/**
	 * Swaps the array without notifying. The list shows it once notifyDataSetChanged is called.
	 */
	public void setData(String[]items){
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// The array is read directly, so the constructor and setData must supply a non-null one.
		return items.length;
	}

	@Override
	public Object getItem(int i) {
		return items[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		final SelectItemHolder holder;
		if (view == null) {
			View v = LayoutInflater.from(context).inflate(R.layout.v3_select_popupwindow_item, null);
			TextView textView = (TextView) v.findViewById(R.id.text);
			holder = new SelectItemHolder(this, textView);
			v.setTag(holder);
			view = v;
		} else {
			holder = (SelectItemHolder) view.getTag();
		}
		holder.text.setText(items[i]);
		return view;
	}

}
