/*
 * Implements a three-way direction choice on the listing filter screen: tapping all, buy or sell
 * stores 0, 1 or 2 in activity.direct and gives the tapped text the drawable_2 icon, while the
 * other two get drawable2. activity.direct is the value the search listener later sends as extra
 * "D".
 */
package com.midalin.trade.activity;

import android.view.View;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ListingFilterDirectionListener implements View.OnClickListener {
	final V3ListingFilterActivity activity;
	
	ListingFilterDirectionListener(V3ListingFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	    NBSEventTraceEngine.onClickEventEnter(v,this);
		int id = v.getId();
		if (id == R.id.direction_all_text) {
			activity.direct = 0;
			// setCompoundDrawables draws with the drawable's current bounds, and a drawable's
			// bounds start empty, so they are set to its minimum size first or the icon would not
			// show.
			activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2
					.getMinimumHeight());
			activity.direction_all_text.setCompoundDrawables(activity.drawable_2, null, null, null);
			activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2
					.getMinimumHeight());
			activity.direction_buy_text.setCompoundDrawables(activity.drawable2, null, null, null);
			// One drawable2 instance serves both unselected views, since both use the same bounds.
			activity.direction_sell_text.setCompoundDrawables(activity.drawable2, null, null, null);
		} else if (id == R.id.direction_buy_text) {
			// Example: tapping buy sets direct to 1, so a search afterwards sends D=1.
			activity.direct = 1;
			activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2
					.getMinimumHeight());
			activity.direction_buy_text.setCompoundDrawables(activity.drawable_2, null, null, null);
			activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2
					.getMinimumHeight());
			activity.direction_all_text.setCompoundDrawables(activity.drawable2, null, null, null);
			activity.direction_sell_text.setCompoundDrawables(activity.drawable2, null, null, null);
		} else if (id == R.id.direction_sell_text) {
			activity.direct = 2;
			activity.drawable_2.setBounds(0, 0, activity.drawable_2.getMinimumWidth(), activity.drawable_2
					.getMinimumHeight());
			activity.direction_sell_text.setCompoundDrawables(activity.drawable_2, null, null, null);
			activity.drawable2.setBounds(0, 0, activity.drawable2.getMinimumWidth(), activity.drawable2
					.getMinimumHeight());
			activity.direction_all_text.setCompoundDrawables(activity.drawable2, null, null, null);
			activity.direction_buy_text.setCompoundDrawables(activity.drawable2, null, null, null);
		}
        NBSEventTraceEngine.onClickEventExit();
	}
}
