/*
 * Lists OrderRequest items with one formatted date per row, reusing each inflated view through a
 * FundsStatusHolder stored as its tag.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.core.model.http.OrderRequest;
import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.R;

import java.util.List;

public class FundsStatusAdapter extends BaseAdapter {
	private Context context;
	private List<OrderRequest> items;
	/**
	 * Size captured at construction. Rows at or past it are not filled in getView.
	 */
	private int count=0;
	
	public FundsStatusAdapter(Context context, List<OrderRequest> items) {
		// A null list leaves context unset too. getCount then returns 0, so getView is not called.
		if (items != null){
			this.context = context;
			this.items = items;
			count = items.size();
		}
	}

	@Override
	public int getCount() {
		return items != null?items.size():0;
	}

	@Override
	public Object getItem(int i) {
		// Position i returns item i.
		return items != null?items.get(i):null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		final FundsStatusHolder holder;
		if(view == null) {
			View v = LayoutInflater.from(context).inflate(R.layout.v3_report_funds_status_query_list_item, null);
			TextView text = (TextView) v.findViewById(R.id.text2);
			holder = new FundsStatusHolder(text);
			v.setTag(holder);
			view = v;
		} else {
			holder = (FundsStatusHolder) view.getTag();
		}
		if (i < count) {
			// The date string is parsed with Long.valueOf for formatDay, so null or non-numeric
			// text throws NumberFormatException.
			holder.text.setText(CommonUtils.formatDay(Long.valueOf(items.get(i).getDate())));
		}
		return view;
	}

}
