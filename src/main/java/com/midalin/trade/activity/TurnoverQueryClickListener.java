/*
 * Handles the filter controls of the turnover query activity, dispatching each click by view id. A
 * click either finishes the activity, calls requestTurnoverDeatil, opens a picker popup or changes
 * one filter field on the activity. Direction and trade type each work as a set of three radio
 * labels: the chosen label gets drawable_2 and the other two get drawable2, while buyflag or
 * tradeType takes the matching value. Filter values are only stored on the activity here. The
 * query button sends the request, and reset clears the filters without sending one.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.widget.Button;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TurnoverQueryClickListener implements View.OnClickListener {
	final V3TrunoverQueryActivity activity;

	TurnoverQueryClickListener(V3TrunoverQueryActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Only the ids listed below act; any other id falls through to the trace exit call.
		int btnId = v.getId();
		if(btnId==R.id.back_btn){
			activity.finish();
		} else if(btnId==R.id.query_button){
			activity.requestTurnoverDeatil();
		}else if(btnId==R.id.reset_button){//重置
			// Reset shows the first entry of each picker list and empties the matching id, so
			// goodsNames and orderIds each need at least one element or indexing throws.
			activity.goods_name_btn.setText(activity.goodsNames[0]);
			activity.goodsId="";
			activity.order_id_btn.setText(activity.orderIds[0]);
			activity.order_id="";
			
			// The empty string is the "all" value for both buyflag and tradeType, matching the
			// all-label branches below.
			activity.buyflag="";
			// setCompoundDrawables draws with each drawable's existing bounds, so each one is
			// sized to its minimum width and height first; with unset bounds the icon would show
			// nothing.
			activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
			activity.direction_all_text.setCompoundDrawables(activity.drawable_2, null, null, null);
			activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
			activity.direction_buy_text.setCompoundDrawables(activity.drawable2, null, null, null);
			activity.direction_sell_text.setCompoundDrawables(activity.drawable2, null, null, null);
			
			activity.tradeType="";
			// The same two drawable instances are reused for the trade type labels, so their
			// bounds are set again before they are attached.
			activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
			activity.trde_type_all_text.setCompoundDrawables(activity.drawable_2, null, null, null);
			activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
			activity.delist_text.setCompoundDrawables(activity.drawable2, null, null, null);
			activity.buyback_text.setCompoundDrawables(activity.drawable2, null, null, null);	
			
		}else if(btnId==R.id.goods_name_btn){
			// The third argument is 0 for the goods list here and 1 for the order id list in the
			// next branch.
			activity.showPopupWindow((Button)v,activity.goodsNames,0);			
		}else if(btnId==R.id.order_id_btn){
			activity.showPopupWindow((Button)v,activity.orderIds,1);
		}else if(btnId==R.id.direction_all_text){
			activity.buyflag="";
			activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
			activity.direction_all_text.setCompoundDrawables(activity.drawable_2, null, null, null);
			activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
			activity.direction_buy_text.setCompoundDrawables(activity.drawable2, null, null, null);
			activity.direction_sell_text.setCompoundDrawables(activity.drawable2, null, null, null);
		}else if(btnId==R.id.direction_buy_text){//买入
			// Example: tapping the buy label sets buyflag to "1", gives that label drawable_2, and
			// puts drawable2 back on the all and sell labels. Sell sets "2" the same way.
			activity.buyflag="1";
			activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
			activity.direction_buy_text.setCompoundDrawables(activity.drawable_2, null, null, null);
			activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
			activity.direction_all_text.setCompoundDrawables(activity.drawable2, null, null, null);
			activity.direction_sell_text.setCompoundDrawables(activity.drawable2, null, null, null);
		}else if(btnId==R.id.direction_sell_text){//卖出
			activity.buyflag="2";
			activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
			activity.direction_sell_text.setCompoundDrawables(activity.drawable_2, null, null, null);
			activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
			activity.direction_all_text.setCompoundDrawables(activity.drawable2, null, null, null);
			activity.direction_buy_text.setCompoundDrawables(activity.drawable2, null, null, null);
		}else if(btnId==R.id.trde_type_all_text){
			activity.tradeType="";
			activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
			activity.trde_type_all_text.setCompoundDrawables(activity.drawable_2, null, null, null);
			activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
			activity.delist_text.setCompoundDrawables(activity.drawable2, null, null, null);
			activity.buyback_text.setCompoundDrawables(activity.drawable2, null, null, null);
		}else if(btnId==R.id.delist_text){
			// Trade type follows the same pattern: delist_text sets "1", buyback_text sets "2",
			// and the all label sets the empty value.
			activity.tradeType="1";
			activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
			activity.delist_text.setCompoundDrawables(activity.drawable_2, null, null, null);
			activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
			activity.trde_type_all_text.setCompoundDrawables(activity.drawable2, null, null, null);
			activity.buyback_text.setCompoundDrawables(activity.drawable2, null, null, null);
		}else if(btnId==R.id.buyback_text){
			activity.tradeType="2";
			activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
			activity.buyback_text.setCompoundDrawables(activity.drawable_2, null, null, null);
			activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
			activity.delist_text.setCompoundDrawables(activity.drawable2, null, null, null);
			activity.trde_type_all_text.setCompoundDrawables(activity.drawable2, null, null, null);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
