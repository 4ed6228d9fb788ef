/*
 * Opens the detail of a tapped notice row by asking the notice list activity to request it.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.core.model.http.Position;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class NoticeItemClickListener implements AdapterView.OnItemClickListener {

	final V3NoticeListActivity noticeListActivity;

	NoticeItemClickListener(V3NoticeListActivity noticeListActivity) {
		this.noticeListActivity = noticeListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adp, View v, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(v, position, this);
		// The adapter's items must be Position objects. The row's symbol and quantity are passed
		// as the first two request arguments, and the list's index, as a string, as the third.
		Position position2 = (Position) adp.getAdapter().getItem(position);
		noticeListActivity.requestNoticeDeatil(position2.getSymbol(), position2.getQuantity(), noticeListActivity.index + "");
		NBSEventTraceEngine.onItemClickExit();
	}
}
