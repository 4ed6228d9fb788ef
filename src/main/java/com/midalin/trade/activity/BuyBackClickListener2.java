/*
 * Handles every click on the buyback screen by view id, reading and changing shared fields on
 * V3BuyBackActivity. The fields are type (0 works from listing_id, 1 from h_id), index (0 for the
 * market-price tab, 1 for the refer-price tab with eh_id), the option flags and clickTime. The
 * foot button checks the order with isCanMRescind or isCanERescind. When mTradeRemind is set, it
 * builds a summary and shows a two-button dialog whose confirm listener calls mRescind or
 * eRescind. Otherwise it calls those methods directly. Every return path calls onClickEventExit so
 * that each onClickEventEnter stays paired.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.midalin.core.model.ProfitCalculator;
import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.QuoteSectionItem;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.TradeLabels;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BuyBackClickListener2 implements OnClickListener {
    /**
     * Also read by the four dialog listeners, which reach activity.mDialog and the submit methods
     * through this field.
     */
    final V3BuyBackActivity activity;
    BuyBackClickListener2(V3BuyBackActivity activity){
        this.activity = activity;
    }
	@Override
	public void onClick(View v) {
	    NBSEventTraceEngine.onClickEventEnter(v, this);
	    int id = v.getId();
		if(id ==R.id.back_btn) {
			activity.finish();
		}else if(id ==R.id.max_btn) {
			// Uses "".equals(id), which is false for a null id, so the field is never dereferenced
			// here. For example, a holding quantity of 5 puts "5" in the box with the cursor after
			// it.
			if(activity.type == 0 && !"".equals(V3BuyBackActivity.listing_id)) {
				activity.countEdit.setText(ProfitCalculator.getHoldingQty(V3BuyBackActivity.listing_id)+"");
			    CommonUtils.moveCursorToEnd(activity.countEdit);
			}else if(activity.type == 1 && !"".equals(V3BuyBackActivity.h_id)) {
				QuoteSectionItem qsi = AppCache.getInstance().getSession().getHold(V3BuyBackActivity.h_id);
				if(qsi != null){
					activity.countEdit.setText(qsi.getQuantity());
				    CommonUtils.moveCursorToEnd(activity.countEdit);
				}else{
					activity.countEdit.setText("1");
				}
				
			}
		}else if(id ==R.id.as_goods_text) {
			// Switches to type 0: highlights the left tab, hides the hold-id row and lets
			// goods_text open the hold query.
			activity.as_goods_text.setBackgroundDrawable(activity.res.getDrawable(R.drawable.v3_orange_left_press));
            activity.as_type_text.setBackgroundDrawable(activity.res.getDrawable(R.drawable.v3_orange_right));
            activity.type = 0;
            activity.hold_listing_id_layout.setVisibility(View.GONE);
            activity.as_goods_text.setTextColor(activity.res.getColor(R.color.v3_white));
        	activity.as_type_text.setTextColor(activity.res.getColor(R.color.v3_orange1));
        	
        	activity.l_line.setVisibility(View.GONE);
				activity.goods_text.setClickable(true);
				activity.img_arrow_right_good_listing.setVisibility(View.VISIBLE);
			// type is assigned before whenChange runs, so whenChange sees the new mode.
			activity.whenChange();
			// Calls equals on the id itself, so listing_id must be non-null here. The same holds
			// for h_id and eh_id in the branches below.
			if ((V3BuyBackActivity.listing_id).equals("")) {
                activity.remind_text.setText("提示 最大回购数量--");
            }
		}else if(id ==R.id.as_type_text) {
			// Mirror of the type 0 branch: shows the hold-id row and makes goods_text unclickable.
			activity.as_goods_text.setTextColor(activity.res.getColor(R.color.v3_orange1));
			activity.as_type_text.setTextColor(activity.res.getColor(R.color.v3_white));
			activity.as_goods_text.setBackgroundDrawable(activity.res.getDrawable(R.drawable.v3_orange_left));
			activity.as_type_text.setBackgroundDrawable(activity.res.getDrawable(R.drawable.v3_orange_right_press));
            activity.type = 1;
            activity.hold_listing_id_layout.setVisibility(View.VISIBLE);
            activity.l_line.setVisibility(View.VISIBLE);
			activity.img_arrow_right_good_listing.setVisibility(View.GONE);
				activity.goods_text.setClickable(false);
			activity.whenChange();
			if ((V3BuyBackActivity.h_id).equals("")) {
                activity.remind_text.setText("提示 最大回购数量--");
            }
		}else if(id==R.id.as_type_name_text){
			
		}else if(id ==R.id.goods_text) {
			activity.requestHoldQuery();
		}else if(id ==R.id.hold_listing_id_text) {
			activity.requestHoldDetail();
		}else if(id == R.id.foot_button) {
			long currentTime = System.currentTimeMillis();
			// clickTime only moves on accepted clicks. With taps at 1000, 1200 and 1400 ms, the
			// 1200 tap is dropped and the 1400 tap passes, because 1400 − 1000 = 400.
			if(currentTime - activity.clickTime < 300) {//两次点击间隔小于300毫秒时忽略
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			activity.clickTime = currentTime;
			if(activity.index==0){
			        // The summary is built only when the validity check passes. A failed check
			        // ends the click with no dialog and no submit.
			        if(activity.isCanMRescind()){
			        	if(activity.mTradeRemind){
			                String price = activity.price_second_text.getText().toString();
			                String count = activity.countEdit.getText().toString();
			                // These stay empty unless type is 0 or 1, and then appear blank in the
			                // summary.
			                String type = "";
			                String listingId = "";
			                String commodityName = "";
			                String direction = "";
			                if (activity.index == 0) {
			                    type = "回购";
			                    if (activity.type == 0) {
			                        // The listing is looked up from the cache three times. The
			                        // shown direction is the opposite of the listing's direction
			                        // code, parsed with Integer.valueOf.
			                        listingId = AppCache.getInstance().getListings().getListing(V3BuyBackActivity.listing_id).getCommodityId();
			                        commodityName = AppCache.getInstance().getListings().getListing(V3BuyBackActivity.listing_id).getCommodityName();
			                        direction = TradeLabels.oppositeDirectionLabel(Integer.valueOf(AppCache.getInstance().getListings().getListing(V3BuyBackActivity.listing_id).getDirection()));
			                    } else if (activity.type == 1) {
			                    	// The hold may have left the session cache since it was
			                    	// chosen, so this toasts and ends the click instead of
			                    	// building a summary.
			                    	QuoteSectionItem holds = AppCache.getInstance().getSession().getHold(V3BuyBackActivity.h_id);
			                    	if(holds==null){
			                    		DialogToastUtils.showCenterToast("此持牌已经不存在，无法交易！",activity);
			                    		NBSEventTraceEngine.onClickEventExit();
			                    		return;
			                    	}
			                        direction = TradeLabels.oppositeDirectionLabel(Integer.valueOf(holds.getDirection()));
			                        listingId = holds.getCommodityId();
			                        commodityName = AppCache.getInstance().getCommodities().getCommodity(listingId).getName();
			                    }
			                }
			                String message;
			                // With the fanshou option on, the text of fanshou_edit is added as an
			                // extra line.
			                if(activity.isFanshou){
			                	 message = "产品:" + commodityName + "[" + listingId + "]\n产品价格:" + price + "\n产品数量:"
					                    + count + "\n交收方式:" + type + direction+"\n反手摘牌数量:"
					                    + activity.fanshou_edit.getText().toString() + "\n\n" + "价格等交易相关信息以最后实际成交为准\n确定下单吗？";
			                }else{
			                	 message = "产品:" + commodityName + "[" + listingId + "]\n产品价格:" + price + "\n产品数量:"
					                    + count + "\n交收方式:" + type + direction + "\n\n" + "价格等交易相关信息以最后实际成交为准\n确定下单吗？";
			                }
			               
			                // Stored in activity.mDialog so the confirm and cancel listeners can
			                // dismiss this same dialog.
			                activity.mDialog = DialogToastUtils.showTwoButtonDialog(activity, R.string.v3_reminder, message, R.string.v3_confirm,
			                        new RescindConfirmListener2(this), R.string.v3_cancel,
			                        new RescindCancelListener2(this));
			            } else {
			                // With confirmation turned off, the order is sent at once.
			                activity.mRescind();
			            }
			        }
			}else if(activity.index==1){
		        if(activity.isCanERescind()){
    	        	if(activity.mTradeRemind){
    	                String price = activity.price_second_text.getText().toString();
    	                String count = activity.countEdit.getText().toString();
    	                // This path always reads the hold from eh_id, whatever type is set to.
    	                QuoteSectionItem holds = AppCache.getInstance().getSession().getHold(V3BuyBackActivity.eh_id);
    	                if(holds==null){
    	                	DialogToastUtils.showCenterToast("此持牌已经不存在，无法交易！",activity);
    	                	NBSEventTraceEngine.onClickEventExit();
    	                	return;
    	                }
    	                String direction = TradeLabels.oppositeDirectionLabel(Integer.valueOf(holds.getDirection()));
    	                // Each option line appears only when its flag is on and ends in its own
    	                // newline, so an unset option adds nothing.
    	                String stopLoss = activity.isStop_loss ? "止损价：" + activity.stop_loss_edit.getText().toString() + "\n" : "";
						String stopProfit = activity.isStop_profit ? "止盈价：" + activity.stop_profit_edit.getText().toString()
								+ "\n" : "";
    	                String listingId = holds.getCommodityId();
    	                String commodityName = AppCache.getInstance().getCommodities().getCommodity(listingId).getName();
    	                String message;
    	                message = "产品:" + commodityName + "[" + listingId + "]\n产品价格:" + price
							+ "\n产品数量:" + count + "\n交收方式:" + direction+"\n"+stopLoss+stopProfit 
							+ "\n" + "价格等交易相关信息以最后实际成交为准\n确定下单吗？";
    	               
    	                activity.mDialog = DialogToastUtils.
    	                		showTwoButtonDialog(activity, R.string.v3_reminder, message, R.string.v3_confirm,
    	                        new ERescindConfirmListener(this), R.string.v3_cancel,
    	                        new ERescindCancelListener(this));
    	            } else {
    	                activity.eRescind();
    	            }
    	        }
			}
		}else if(id ==R.id.market_price_delist_text) {
			// Returns to the market-price tab and restores the row visibility and clickability for
			// the current type, which the refer tab had overridden.
			activity.index = 0;
			activity.showReferView(false);
			if (activity.type == 0) {
                activity.hold_listing_id_layout.setVisibility(View.GONE);
                activity.l_line.setVisibility(View.GONE);
                activity.goods_text.setClickable(true);
                activity.img_arrow_right_good_listing.setVisibility(View.VISIBLE);
                
                if ((V3BuyBackActivity.listing_id).equals("")) {
                    activity.remind_text.setText("提示 最大回购数量--");
                }
            } else if (activity.type == 1) {
                activity.hold_listing_id_layout.setVisibility(View.VISIBLE);
                activity.l_line.setVisibility(View.VISIBLE);
                activity.goods_text.setClickable(false);
                
                if ((V3BuyBackActivity.h_id).equals("")) {
                    activity.remind_text.setText("提示 最大回购数量--");
                }
            }
			activity.market_price_delist_text.setBackgroundDrawable(activity.res.getDrawable(R.drawable.v3_title_choiced_blue_left_press));
			activity.refer_price_delist_text.setBackgroundDrawable(activity.res.getDrawable(R.drawable.v3_title_unchoiced_blue_right));
			activity.market_price_delist_text.setTextColor(activity.res.getColor(R.color.v3_white));
			activity.refer_price_delist_text.setTextColor(activity.res.getColor(R.color.v3_blue));
			// This tab shows the max button, range text, fanshou row and its own tip.
			activity.price_second.setText("价格");
			activity.fanshou_layout.setVisibility(View.VISIBLE);
			activity.whenChange();
			activity.maxButton.setVisibility(View.VISIBLE);
			activity.range_text.setVisibility(View.VISIBLE);
			activity.mvTips.setContentTextHtml(activity.getResources().getString(R.string.v3_buybackalert_alert));
		}else if(id ==R.id.refer_price_delist_text) {
			// The refer-price tab hides the max button, range text and fanshou row. goods_text is
			// disabled whatever type is set.
			activity.index = 1;
				activity.goods_text.setClickable(false);
			activity.showReferView(true);
			activity.market_price_delist_text.setBackgroundDrawable(activity.res.getDrawable(R.drawable.v3_title_unchoiced_blue_left));
			activity.market_price_delist_text.setTextColor(activity.res.getColor(R.color.v3_blue));
			activity.refer_price_delist_text.setBackgroundDrawable(activity.res.getDrawable(R.drawable.v3_title_choiced_blue_right_press));
			activity.refer_price_delist_text.setTextColor(activity.res.getColor(R.color.v3_white));
			activity.whenChange();
			activity.img_arrow_right_good_listing.setVisibility(View.GONE);
			activity.fanshou_layout.setVisibility(View.GONE);
			activity.maxButton.setVisibility(View.GONE);
	    	activity.range_text.setVisibility(View.GONE);
	    	activity.mvTips.setContentTextHtml(activity.getResources().getString(R.string.v3_tip_buybackalert_2));
	    	if ((V3BuyBackActivity.eh_id).equals("")) {
                activity.remind_text.setText("提示 最大回购数量--");
            }
		}
		//止损
		else if(id == R.id.stop_loss_text){
			// The toggle is keyed on the edit's visibility, not on isStop_loss. The flag is set in
			// the same step so the two stay in step.
			if(activity.stop_loss_edit.getVisibility() == View.GONE){
				// A price of "--" is taken to mean no hold has been chosen, and the toggle is
				// refused.
				if("--".equals(activity.price_second_text.getText().toString())){
					DialogToastUtils.showCenterToast("请先选择持牌单！", activity);
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// setCompoundDrawables draws with the drawable's own bounds, so these are set
				// first. drawable_2 marks the option on, and drawable2 marks it off.
				activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2
						.getMinimumHeight());
				activity.stop_loss_text.setCompoundDrawables(activity.drawable_2, null, null, null);
				activity.showStopLoss(View.VISIBLE);
				activity.isStop_loss = true;
			}else{
				activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2
						.getMinimumHeight());
				activity.stop_loss_text.setCompoundDrawables(activity.drawable2, null, null, null);
				activity.showStopLoss(View.GONE);
				activity.isStop_loss = false;
			}
		}
		//止盈
		else if(id ==R.id.stop_profit_text) {
			// Same toggle and "--" guard as the stop-loss branch, for the take-profit fields.
			if(activity.stop_profit_edit.getVisibility() == View.GONE){
				if("--".equals(activity.price_second_text.getText().toString())){
					DialogToastUtils.showCenterToast("请先选择持牌单！", activity);
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2
						.getMinimumHeight());
				activity.stop_profit_text.setCompoundDrawables(activity.drawable_2, null, null, null);
				activity.showStopProfit(View.VISIBLE);
				activity.isStop_profit = true;
			}else{
				activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2
						.getMinimumHeight());
				activity.stop_profit_text.setCompoundDrawables(activity.drawable2, null, null, null);
				activity.showStopProfit(View.GONE);
				activity.isStop_profit = false;
			}
		}
		//差价
		else if(id ==R.id.diff_text) {
			// Unlike stop-loss and take-profit, this toggle has no price guard.
			if(activity.diffEdit.getVisibility() == View.GONE){
				activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2
						.getMinimumHeight());
				activity.diff_text.setCompoundDrawables(activity.drawable_2, null, null, null);
				activity.showDiffEdit(View.VISIBLE);
				activity.isDiff = true;
			}else{
				activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2
						.getMinimumHeight());
				activity.diff_text.setCompoundDrawables(activity.drawable2, null, null, null);
				activity.showDiffEdit(View.GONE);
				activity.isDiff = false;
			}
		}
		//反手摘牌
		else if(id ==R.id.fanshou_text) {
			// The edit is shown or hidden directly here, rather than through a show helper.
			// isFanshou then drives the extra summary line at submit.
			if(activity.fanshou_edit.getVisibility() == View.GONE){
				activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2
						.getMinimumHeight());
				activity.fanshou_text.setCompoundDrawables(activity.drawable_2, null, null, null);
				activity.fanshou_edit.setVisibility(View.VISIBLE);
				activity.isFanshou = true;
			}else{
				activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2
						.getMinimumHeight());
				activity.fanshou_text.setCompoundDrawables(activity.drawable2, null, null, null);
				activity.fanshou_edit.setVisibility(View.GONE);
				activity.isFanshou = false;
			}
		}
	// Paired exit for every path that does not return early.
	NBSEventTraceEngine.onClickEventExit();
	}	
}
