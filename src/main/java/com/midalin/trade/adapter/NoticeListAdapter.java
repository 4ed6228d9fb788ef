/*
 * Lists notices as rows of send time and title taken from Position objects, reusing each inflated
 * view through a NoticeViewHolder tag.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.core.model.http.Position;
import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.R;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Used directly, so getCount and getView need a non-null list.
	 */
	private List<Position> notices;

	public NoticeListAdapter(Context context, List<Position> notices) {
		this.context = context;
		this.notices = notices;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int i) {
		return notices.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup group) {
		final NoticeViewHolder holder;
		if (view == null) {
			View v = LayoutInflater.from(context).inflate(R.layout.v3_notice_list_item, null);
			TextView timeView = (TextView) v.findViewById(R.id.send_time_text);
			TextView titleView = (TextView) v.findViewById(R.id.title_text);
			holder = new NoticeViewHolder(this, timeView, titleView);
			v.setTag(holder);
			view = v;
		} else {
			holder = (NoticeViewHolder) view.getTag();
		}
		
		// Read once per call so both fields come from the same item.
		Position notice = notices.get(i);
		// getSendTime is parsed with Long.valueOf and unboxed for formatDateTime. Null or
		// non-numeric text throws NumberFormatException.
		holder.timeText.setText(CommonUtils.formatDateTime(Long.valueOf(notice.getSendTime()).longValue()));
		holder.titleText.setText(notice.getTitle());
		return view;
	}

}
