/*
 * Popup that shows a caller-supplied list adapter and an underlined text that starts the chat
 * service from the host activity. While the popup is showing, the host activity's window alpha is
 * lowered to 0.7 to dim it. The dismiss listener restores the alpha to 1.
 */
package com.dx168.epmyg.view.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.view.PopupWindowView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PrizesPopupWindow extends PopupWindowView {

	private View contentView;
	private final ListView lv;
	private Activity activity;

	public PrizesPopupWindow(Context context) {
	   super(context);
	   // The context must be an Activity; any other Context fails this cast, and the window
	   // dimming depends on it.
	   activity = (Activity) context;
	   contentView = View.inflate(context, R.layout.popup_prizes, null);
	   setContentView(contentView);
	   TextView tv_contact_server = (TextView) contentView.findViewById(R.id.tv_contact_server);
	   tv_contact_server.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
	   lv = (ListView)contentView.findViewById(R.id.lv);
	
	   setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
	   setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	   setOutsideTouchable(true);
	   setFocusable(true);

	   // A transparent ColorDrawable gives the popup a background for outside-touch dismissal
	   // without drawing anything.
	   setBackgroundDrawable(new ColorDrawable(0));
	
	   setOnDismissListener(new PopupWindow.OnDismissListener() {
		  @Override
		  public void onDismiss() {
			 WindowManager.LayoutParams params = activity.getWindow().getAttributes();
			 params.alpha = 1f;
			 activity.getWindow().setAttributes(params);
		  }
	   });

	   tv_contact_server.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			 NBSEventTraceEngine.onClickEventEnter(v, this);
			 ChatService.getInstance().start(activity);
			 NBSEventTraceEngine.onClickEventExit();
		  }
	   });
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
	   // Guards against a second show while open, so the activity is dimmed once per showing and
	   // the dismiss listener restores it once.
	   if (!isShowing()) {
		  resetAlpha();
		  super.showAtLocation(parent, gravity, x, y);
	   }
	}

	/**
	 * Public: calling this while the popup is not showing leaves the activity dimmed until some
	 * later dismiss.
	 */
	public void resetAlpha() {
	   WindowManager.LayoutParams params = activity.getWindow().getAttributes();
	   params.alpha = .7f;
	   activity.getWindow().setAttributes(params);
	}
	
	public void setListViewAdapter(BaseAdapter adapter){
		lv.setAdapter(adapter);
	}
}
