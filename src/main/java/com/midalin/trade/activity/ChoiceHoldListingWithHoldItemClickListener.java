/*
 * Returns the code of a tapped hold-list item to the buy-back screen through a static field that
 * the activity's type selects.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.core.model.http.QuoteSectionItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ChoiceHoldListingWithHoldItemClickListener implements AdapterView.OnItemClickListener {
	
	final V3ChoiceHoldListingWithHoldActivity activity;

	ChoiceHoldListingWithHoldItemClickListener(final V3ChoiceHoldListingWithHoldActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		Object obj = activity.adapter.getItem(position);
		QuoteSectionItem si = (QuoteSectionItem) obj;
		// Type 2 writes h_id and type 3 writes eh_id, and both then finish the picker. With type
		// 3, for example, a tap copies the item's code into eh_id. Any other type leaves both
		// fields untouched and keeps the picker open.
		switch (activity.type) {
		case 2:
			V3BuyBackActivity.h_id=si.getCode();
			activity.finish();
			break;
		case 3:
			V3BuyBackActivity.eh_id=si.getCode();
			activity.finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onItemClickExit();
	}

}
