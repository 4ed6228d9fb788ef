/*
 * A popup with two selectable rows. Its single click handler highlights the tapped row, stores its
 * id in currentItem, reports a fixed item name to the registered listener and closes the window.
 * Tapping the row that is already selected does nothing and leaves the popup open. The constructor
 * inflates the layout, finds the views and attaches the shared handler. It then makes the window
 * focusable and lets touches outside it dismiss it.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PopupWindowView extends PopupWindow{
	private final Context context;
	private TextView textview_gold;
	private TextView textview_siliver;
	private ImageView image_goldchecked;
	private ImageView image_siliverchecked;
	/**
	 * Starts as the first row's id, so tapping that row before the other one has been chosen is
	 * ignored.
	 */
	private int currentItem = R.id.rl_gold;
	
	private final View.OnClickListener OnClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The enter and exit trace calls wrap both return paths of the handler.
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Reselecting the current row returns early, so neither the listener nor dismiss is
			// called.
			if(currentItem == v.getId()){
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			if(v.getId() == R.id.rl_gold){
				textview_gold.setTextColor(context.getResources().getColor(R.color.value_list_text_checked));
				textview_siliver.setTextColor(context.getResources().getColor(R.color.value_list_text_default));
				image_goldchecked.setVisibility(View.VISIBLE);
				image_siliverchecked.setVisibility(View.INVISIBLE);
			}else if(v.getId() == R.id.rl_siliver){
				textview_gold.setTextColor(context.getResources().getColor(R.color.value_list_text_default));
				textview_siliver.setTextColor(context.getResources().getColor(R.color.value_list_text_checked));
				image_goldchecked.setVisibility(View.INVISIBLE);
				image_siliverchecked.setVisibility(View.VISIBLE);
			}
			// Updated before the listener runs, so the name passed below matches the row just
			// tapped.
			currentItem = v.getId();
			if(popupItemClick!=null){
				// The listener receives one of two fixed names, chosen from the stored row id.
				popupItemClick.onPopupItemClick(currentItem == R.id.rl_gold ? "粤贵银" : "粤贵银锭");
			}
			// The popup closes only after the listener has been told of the choice.
			dismiss();
			NBSEventTraceEngine.onClickEventExit();
		}
	};
	
	/**
	 * May be null; the click handler checks for that before calling it.
	 */
	private OnPopupItemClickListener popupItemClick;
	
	public PopupWindowView(Context context){
		View contentView= View.inflate(context, R.layout.popupwindow_item, null);
		setContentView(contentView);
		setWidth(LayoutParams.WRAP_CONTENT);  
        setHeight(LayoutParams.WRAP_CONTENT);  
        this.context = context;
        initView();
        setOutsideTouchable(true);
       setFocusable(true);
        // A non-null background is set alongside setOutsideTouchable so that touches outside the
        // window can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
	}
	

	private void initView(){
		textview_gold = (TextView) getContentView().findViewById(R.id.textview_gold);
		textview_siliver = (TextView) getContentView().findViewById(R.id.textview_siliver);
		RelativeLayout rl_gold = (RelativeLayout) getContentView().findViewById(R.id.rl_gold);
		image_goldchecked = (ImageView) getContentView().findViewById(R.id.image_goldchecked);
		image_siliverchecked = (ImageView) getContentView().findViewById(R.id.image_siliverchecked);
		RelativeLayout rl_siliver = (RelativeLayout) getContentView().findViewById(R.id.rl_siliver);
		// Both rows share this click handler, which tells them apart by view id.
		rl_gold.setOnClickListener(OnClick);
		rl_siliver.setOnClickListener(OnClick);
	}
	

	/**
	 * 设置每项点击的响应
	 */
	public void setOnPopupItemClick(OnPopupItemClickListener onPopupItemClick) {
		this.popupItemClick = onPopupItemClick;
	}
	
	public interface OnPopupItemClickListener {
		public void onPopupItemClick(final String itemCode);
	}
}
