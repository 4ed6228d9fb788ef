/*
 * Adapts a list of GoodsItem to rows that show only each item's name. Inflated rows are reused
 * through a GoodInfoHolder stored as the view tag, and the list is held by reference, not copied.
 */
package com.midalin.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midalin.core.model.http.GoodsItem;
import com.midalin.trade.R;

import java.util.List;

public class GoodInfoAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsItem> goods;


	public GoodInfoAdapter(Context context, List<GoodsItem> goods) {
		this.context = context;
		this.goods = goods;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id follows the slot and not the item when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodInfoHolder normalHolder;
		// Inflating with a null parent ignores the layout's root layout params. The holder is
		// built once here and read back from the tag on reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.v3_good_info_item, null);
			normalHolder = new GoodInfoHolder(this,
					(TextView) convertView
							.findViewById(R.id.goods_name_text));
			convertView.setTag(normalHolder);
		} else {
			normalHolder = (GoodInfoHolder) convertView.getTag();
		}
		GoodsItem goodsItem = goods.get(position);
		
		
		normalHolder.goodsNameText.setText(goodsItem
				.getName());
		
		return convertView;
	}

}
