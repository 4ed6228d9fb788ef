/*
 * TextView that opens a dropdown list of strings when clicked. init builds the styled ListView
 * with an empty ArrayAdapter, wraps it in a focusable, outside-touchable PopupWindow, and
 * registers SplitViewClickListener to show it. Callers supply items with setAdapter and react to
 * picks with setOnItemClickListener. setString shows a chosen value and closes the popup.
 */
package com.midalin.trade.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midalin.trade.R;

public class V3SplitView extends TextView {
	private ListView mListView;
	private ArrayAdapter<String> mAdapter;
	PopupWindow mPop;

	public V3SplitView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public V3SplitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public V3SplitView(Context context) {
		super(context);
		init(context);
	}
	
	private int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
	
	private void init(Context context) {
		mListView = new ListView(context);
		mListView.setBackgroundResource(R.drawable.v3_quotation_bg);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setDivider(new ColorDrawable(Color.parseColor("#21212B")));
		mListView.setDividerHeight(1);
		// The empty array shows no rows until setAdapter supplies items.
		mAdapter = new ArrayAdapter<String>(context, R.layout.v3_select_popupwindow_item, R.id.text, new String[] {});
		mListView.setAdapter(mAdapter);
		// Both dimensions wrap content; SplitViewClickListener sets the width to the view's own
		// width before each show.
		mPop = new PopupWindow(mListView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setFocusable(true);
		mPop.setOutsideTouchable(true);
		setOnClickListener(new SplitViewClickListener(this));
	}

	public ListView getListView() {
		return mListView;
	}

	public void setAdapter(ArrayAdapter<String> adapter) {
		mAdapter = adapter;
		mListView.setAdapter(mAdapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mListView.setOnItemClickListener(listener);
	}

	/**
	 * Dismisses first, so choosing an item both closes the list and updates the label.
	 */
	public void setString(String str) {
		if (mPop.isShowing()) {
			mPop.dismiss();
		}

		setText(str);
	}
}
