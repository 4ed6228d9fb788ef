/*
 * Acts on a tapped holding row according to the activity's type. Type 1 opens a more-detail
 * screen, while types 2 and 3 hand the row's code to the buy-back screen through a static field
 * and close this one. Any other type does nothing.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.midalin.core.model.http.QuoteSectionItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HoldingDetailItemClickListener implements AdapterView.OnItemClickListener {
	
	final V3HoldingDetailActivity owner;
	
	HoldingDetailItemClickListener(V3HoldingDetailActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// The adapter item at the tapped position is cast to QuoteSectionItem, and its code is the
		// holding id passed on.
		QuoteSectionItem mQuoteSectionItem = (QuoteSectionItem) owner.adapter.getItem(position);
		switch (owner.type) {
			case 1:
				Intent mIntent = new Intent(owner, V3HoldingDetailMoreActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("h_id", mQuoteSectionItem.getCode());
				mIntent.putExtras(mBundle);
				owner.startActivityForResult(mIntent, 0);
				break;
			case 2:
				// Static fields carry the choice back, so V3BuyBackActivity can read it after this
				// activity finishes. Type 2 sets h_id and type 3 sets eh_id.
				V3BuyBackActivity.h_id = mQuoteSectionItem.getCode();
				owner.finish();
				break;
			case 3:
				V3BuyBackActivity.eh_id = mQuoteSectionItem.getCode();
				owner.finish();
				break;
		}
		
		NBSEventTraceEngine.onItemClickExit();
	}
}
