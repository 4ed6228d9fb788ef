/*
 * Opens V3WarningAddActivity for a tapped warning row with warnpageType set to 1. The row's
 * warning fields are packed into a string list under key "warnmessage". The list is positional, so
 * the order of the adds below fixes each field's index.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.midalin.trade.db.WarningInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
class WarningItemClickListener implements AdapterView.OnItemClickListener {
	final V3WarningActivity activity;

	WarningItemClickListener(V3WarningActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);

		WarningInfo warninginfo = activity.adapter.getWarning(position);
		// The list holds thirteen entries, indices 0 to 12 as marked. Inserting or reordering one
		// shifts every later index.
		ArrayList<String> warnmessagelist = new ArrayList<String>();
		Intent intent = new Intent(activity, V3WarningAddActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("warnpageType", 1);
		// Id, type and the valid flag go through String.valueOf so that every element is a String,
		// as the list type requires.
		warnmessagelist.add(String.valueOf(warninginfo.getId()));// 0
		warnmessagelist.add(String.valueOf(warninginfo.getType()));// 1
		warnmessagelist.add(warninginfo.getWType());// 2
		warnmessagelist.add(warninginfo.getWChose());// 3
		warnmessagelist.add(warninginfo.getCondition());// 4
		warnmessagelist.add(warninginfo.getLimitData());// 5
		warnmessagelist.add(warninginfo.getConditionValue());// 6
		warnmessagelist.add(warninginfo.getStartTime());// 7
		warnmessagelist.add(warninginfo.getEndTime());// 8
		warnmessagelist.add(warninginfo.getLimitTime());// 9
		warnmessagelist.add(warninginfo.getCurrentTriggerTime());// 10
		warnmessagelist.add(warninginfo.getNoticeType());// 11
		// The valid flag is written as text, for example "1" after StartSingleConfirmListener
		// saved the warning or "0" after a stop.
		warnmessagelist.add(String.valueOf(warninginfo.getIsValid()));// 12

		bundle.putStringArrayList("warnmessage", warnmessagelist);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		NBSEventTraceEngine.onItemClickExit();
	}
}
