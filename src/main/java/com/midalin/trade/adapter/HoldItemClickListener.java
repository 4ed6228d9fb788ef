/*
 * Handles taps on one holding row. Tapping the row toggles its action-button strip, and each of
 * four buttons opens a screen for that row's item, passing an item identifier and the app's
 * channel id as market_id. The expanded row is recorded in the adapter's shared expandedPosition
 * field, followed by notifyDataSetChanged, so the adapter's next getView pass shows the strip only
 * on that row. Click entry and exit are reported to the tracing engine around the handling.
 */
package com.midalin.trade.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.midalin.core.utils.AppConfig;
import com.midalin.trade.R;
import com.midalin.trade.activity.V3BuyBackHoldActivity;
import com.midalin.trade.activity.V3HoldingDetailMoreActivity;
import com.midalin.trade.activity.V3MarketPriceDelistingActivity;
import com.midalin.trade.activity.V3ReferPriceDelistingActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HoldItemClickListener implements View.OnClickListener {

    final HoldListAdapter adapter;
    /**
     * Index into adapter.items of the row this listener acts on, supplied fresh by the adapter on
     * each bind.
     */
    private int position = -1;
    private LinearLayout button_layout;

    public HoldItemClickListener(HoldListAdapter adapter, int position, LinearLayout button_layout) {
        this.adapter = adapter;
        this.position = position;
        this.button_layout = button_layout;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        // On a row tap, a hidden strip is shown and this row becomes the expanded one; otherwise
        // the strip is hidden and -1 marks that no row is expanded. Because getView hides the
        // strip at every other position, expanding one row collapses any other after the refresh.
        if (id == R.id.item_layout) {
            if (button_layout.getVisibility() == View.GONE) {
                button_layout.setVisibility(View.VISIBLE);
                adapter.expandedPosition = position;
            } else if (v.getVisibility() == View.VISIBLE) {
                button_layout.setVisibility(View.GONE);
                adapter.expandedPosition = -1;
            }
            adapter.notifyDataSetChanged();
        } else if (id == R.id.market_price_buy_button) {
            Intent intent = new Intent(adapter.context, V3MarketPriceDelistingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("listing_id", adapter.items.get(position).getSign());
            bundle.putString("market_id", AppConfig.channelId);
            intent.putExtras(bundle);
            ((Activity) adapter.context).startActivityForResult(intent, 0);
            // After each launch the strip is collapsed and expandedPosition cleared, so the row is
            // shown closed when the user comes back.
            button_layout.setVisibility(View.GONE);
            adapter.expandedPosition = -1;
            adapter.notifyDataSetChanged();
        } else if (id == R.id.refer_price_buy_button) {
            Intent intent2 = new Intent(adapter.context, V3ReferPriceDelistingActivity.class);
            Bundle bundle2 = new Bundle();
            bundle2.putString("listing_id", adapter.items.get(position).getSign());
            bundle2.putString("market_id", AppConfig.channelId);
            intent2.putExtras(bundle2);
            ((Activity) adapter.context).startActivityForResult(intent2, 0);
            button_layout.setVisibility(View.GONE);
            adapter.expandedPosition = -1;
            adapter.notifyDataSetChanged();
        } else if (id == R.id.buy_back_button) {
            Intent intent3 = new Intent(adapter.context, V3BuyBackHoldActivity.class);
            Bundle bundle3 = new Bundle();
            // The buy-back and detail screens are keyed by the item's getCode value under h_id
            // instead of listing_id.
            bundle3.putString("h_id", adapter.items.get(position).getCode());
            bundle3.putString("market_id", AppConfig.channelId);
            intent3.putExtras(bundle3);
            ((Activity) adapter.context).startActivityForResult(intent3, 0);
            button_layout.setVisibility(View.GONE);
            adapter.expandedPosition = -1;
            adapter.notifyDataSetChanged();
        } else if (id == R.id.deatil_button) {
            Intent intent4 = new Intent(adapter.context, V3HoldingDetailMoreActivity.class);
            Bundle bundle4 = new Bundle();
            bundle4.putString("h_id", adapter.items.get(position).getCode());
            bundle4.putString("market_id", AppConfig.channelId);
            intent4.putExtras(bundle4);
            // The detail screen is opened with a plain startActivity, so no result is delivered
            // back.
            adapter.context.startActivity(intent4);
            button_layout.setVisibility(View.GONE);
            adapter.expandedPosition = -1;
            adapter.notifyDataSetChanged();
        }
        // The exit event is reported after any branch, including taps on views whose id matches
        // none of them.
        NBSEventTraceEngine.onClickEventExit();
    }
}
