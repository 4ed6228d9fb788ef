/*
 * Routes each click on the order query screen by view id. The back button closes the activity, the
 * query button sends the six current filter values, and the reset button clears them. Two buttons
 * open pick lists, and the remaining text views each set one filter code. The four groups
 * (direction, trade type, entrust type, entrust status) act as hand-drawn radio groups: the chosen
 * item gets drawable_2 as its left drawable and its siblings get drawable2. Choosing an option
 * only updates the activity's fields and icons; nothing is sent until the query button is pressed.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.widget.Button;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class OrderQueryClickListener implements View.OnClickListener {
    /**
     * Activity whose public filter fields and views every branch reads and writes directly.
     */
    final V3OrderQueryActivity activity;
    
    OrderQueryClickListener(V3OrderQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Starts a click trace for the instrumentation agent; it is closed by onClickEventExit at
        // the end of the method, whatever branch runs.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Local copy of the field, used only to shorten the many accesses below.
        V3OrderQueryActivity activity = this.activity;
        int viewId = view.getId();
        if (viewId == R.id.back_btn) {
            activity.finish();
        } else if (viewId == R.id.query_button) {
            // Sends the filters exactly as stored; an empty string is what every "all" option and
            // the reset branch store for their filter.
            activity.requestTrustQuery(activity.buyflag, activity.goodsId, activity.order_id, activity.tradeType, activity.entrustType, activity.entrustStatus);
        } else if (viewId == R.id.reset_button) {
            // Clears every filter and redraws each group with its "all" item marked, so the screen
            // matches the empty values sent by the next query.
            activity.goodsId = "";
            // Element 0 of goodsNames and orderIds is the label shown while goodsId and order_id
            // are empty, so both arrays need at least one entry.
            activity.goods_name_btn.setText(activity.goodsNames[0]);
            activity.order_id = "";
            activity.order_id_btn.setText(activity.orderIds[0]);
            activity.buyflag = "";
            // setCompoundDrawables draws with the drawable's current bounds, so each one is sized
            // to its minimum width and height before it is attached; with empty bounds it would be
            // drawn with no size.
            activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
            activity.direction_all_text.setCompoundDrawables(activity.drawable_2, null, null, null);
            activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
            activity.direction_buy_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.direction_sell_text.setCompoundDrawables(activity.drawable2, null, null, null);
            // Trade type, entrust type and entrust status below follow the same steps: clear the
            // code, mark the "all" item, unmark the rest.
            activity.tradeType = "";
            activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
            activity.trde_type_all_text.setCompoundDrawables(activity.drawable_2, null, null, null);
            activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
            activity.delist_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.buyback_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.entrustType = "";
            activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
            activity.entrust_type_all_text.setCompoundDrawables(activity.drawable_2, null, null, null);
            activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
            activity.entrust_market_price_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.entrust_refer_price_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.entrustStatus = "";
            activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
            activity.entrust_status_all_text.setCompoundDrawables(activity.drawable_2, null, null, null);
            activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
            activity.entrusted_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.canceled_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.trunovered_text.setCompoundDrawables(activity.drawable2, null, null, null);
        } else if (viewId == R.id.goods_name_btn) {
            // The cast to Button relies on this id belonging to a Button; the goods list passes 0
            // as the last argument, while the order id list below passes 1.
            activity.showPopupWindow((Button) view, activity.goodsNames, 0);
        } else if (viewId == R.id.order_id_btn) {
            activity.showPopupWindow((Button) view, activity.orderIds, 1);
        } else if (viewId == R.id.direction_all_text) {
            // Direction group: "all" stores an empty buyflag, buy stores "1" and sell stores "2".
            // Each branch marks its own item with drawable_2 and the other two with drawable2.
            activity.buyflag = "";
            activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
            activity.direction_all_text.setCompoundDrawables(activity.drawable_2, null, null, null);
            activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
            activity.direction_buy_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.direction_sell_text.setCompoundDrawables(activity.drawable2, null, null, null);
        } else if (viewId == R.id.direction_buy_text) {
            // The same drawable instance is set on both unselected siblings. Because setBounds
            // acts on that shared object, every view holding it uses the bounds set here.
            activity.buyflag = "1";
            activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
            activity.direction_buy_text.setCompoundDrawables(activity.drawable_2, null, null, null);
            activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
            activity.direction_all_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.direction_sell_text.setCompoundDrawables(activity.drawable2, null, null, null);
        } else if (viewId == R.id.direction_sell_text) {
            activity.buyflag = "2";
            activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
            activity.direction_sell_text.setCompoundDrawables(activity.drawable_2, null, null, null);
            activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
            activity.direction_all_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.direction_buy_text.setCompoundDrawables(activity.drawable2, null, null, null);
        } else if (viewId == R.id.trde_type_all_text) {
            // Trade type group: "all" is "", delist_text is "1" and buyback_text is "2".
            activity.tradeType = "";
            activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
            activity.trde_type_all_text.setCompoundDrawables(activity.drawable_2, null, null, null);
            activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
            activity.delist_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.buyback_text.setCompoundDrawables(activity.drawable2, null, null, null);
        } else if (viewId == R.id.delist_text) {
            // The code is stored before the icons change, so the field and the drawn selection
            // always move together within one click.
            activity.tradeType = "1";
            activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
            activity.delist_text.setCompoundDrawables(activity.drawable_2, null, null, null);
            activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
            activity.trde_type_all_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.buyback_text.setCompoundDrawables(activity.drawable2, null, null, null);
        } else if (viewId == R.id.buyback_text) {
            activity.tradeType = "2";
            activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
            activity.buyback_text.setCompoundDrawables(activity.drawable_2, null, null, null);
            activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
            activity.delist_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.trde_type_all_text.setCompoundDrawables(activity.drawable2, null, null, null);
        } else if (viewId == R.id.entrust_type_all_text) {
            // Entrust type group: "all" is "", market price is "1" and refer price is "2".
            activity.entrustType = "";
            activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
            activity.entrust_type_all_text.setCompoundDrawables(activity.drawable_2, null, null, null);
            activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
            activity.entrust_market_price_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.entrust_refer_price_text.setCompoundDrawables(activity.drawable2, null, null, null);
        } else if (viewId == R.id.entrust_market_price_text) {
            activity.entrustType = "1";
            activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
            activity.entrust_market_price_text.setCompoundDrawables(activity.drawable_2, null, null, null);
            activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
            activity.entrust_type_all_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.entrust_refer_price_text.setCompoundDrawables(activity.drawable2, null, null, null);
        } else if (viewId == R.id.entrust_refer_price_text) {
            activity.entrustType = "2";
            activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
            activity.entrust_refer_price_text.setCompoundDrawables(activity.drawable_2, null, null, null);
            activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
            activity.entrust_market_price_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.entrust_type_all_text.setCompoundDrawables(activity.drawable2, null, null, null);
        } else if (viewId == R.id.entrust_status_all_text) {
            // Entrust status group: "all" is "", entrusted is "1", trunovered is "2" and canceled
            // is "3". The codes do not follow the order in which the branches appear.
            activity.entrustStatus = "";
            activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
            activity.entrust_status_all_text.setCompoundDrawables(activity.drawable_2, null, null, null);
            activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
            activity.entrusted_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.canceled_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.trunovered_text.setCompoundDrawables(activity.drawable2, null, null, null);
        } else if (viewId == R.id.entrusted_text) {
            activity.entrustStatus = "1";
            activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
            activity.entrusted_text.setCompoundDrawables(activity.drawable_2, null, null, null);
            activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
            activity.entrust_status_all_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.canceled_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.trunovered_text.setCompoundDrawables(activity.drawable2, null, null, null);
        } else if (viewId == R.id.canceled_text) {
            // Canceled stores "3", not "2"; keep this pairing if status items are added or
            // reordered.
            activity.entrustStatus = "3";
            activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
            activity.canceled_text.setCompoundDrawables(activity.drawable_2, null, null, null);
            activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
            activity.entrust_status_all_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.entrusted_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.trunovered_text.setCompoundDrawables(activity.drawable2, null, null, null);
        } else if (viewId == R.id.trunovered_text) {
            // trunovered_text stores "2", the code between entrusted and canceled.
            activity.entrustStatus = "2";
            activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2.getMinimumHeight());
            activity.trunovered_text.setCompoundDrawables(activity.drawable_2, null, null, null);
            activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2.getMinimumHeight());
            activity.entrust_status_all_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.canceled_text.setCompoundDrawables(activity.drawable2, null, null, null);
            activity.entrusted_text.setCompoundDrawables(activity.drawable2, null, null, null);
        }
        // Reached for every id, including ids that match no branch, so each trace opened on entry
        // is closed.
        NBSEventTraceEngine.onClickEventExit();
    }
}
