/*
 * Applies a pick from the settings popup, with the type given at construction naming the setting:
 * 0 sets refresh_hq, 1 deal_remind, 2 trade_remind and 3 flash_trade_remind, and each updates its
 * button label.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SettingItemListener  implements AdapterView.OnItemClickListener {

	final V3SettingActivity activity;
	final int type;

	SettingItemListener(V3SettingActivity activity,
			int type) {
		this.activity = activity;
		this.type = type;
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		switch (this.type) {
		case 0:
			// The row position itself is stored, so the saved value is an index into the strings
			// array, e.g. row 2 stores 2.
			this.activity.refresh_hq = position;
			this.activity.refresh_hq_btn
					.setText(this.activity.refresh_hq_strs[position]);
			break;
		case 1:
			this.activity.deal_remind = position;
			this.activity.remind_btn
					.setText(this.activity.deal_remind_strs[position]);
			break;
		case 2:
			// Row 0 means yes and row 1 no, following yes_no_strs; any other row leaves the flag
			// unchanged but still sets the label.
			if (position == 0) {
				this.activity.trade_remind = true;
			} else if (position == 1) {
				this.activity.trade_remind = false;
			}
			this.activity.trade_remind_btn.setText(this.activity.yes_no_strs[position]);
			break;
		case 3:
			if (position == 0) {
				this.activity.flash_trade_remind = true;
			} else if (position == 1) {
				this.activity.flash_trade_remind = false;
			}
			this.activity.flash_trade_remind_btn.setText(this.activity.yes_no_strs[position]);
			
			break;
		}

		if ((this.activity.popupWindow != null)
				&& (this.activity.popupWindow.isShowing())) {
			this.activity.popupWindow.dismiss();
		}
		NBSEventTraceEngine.onItemClickExit();
	}
}
