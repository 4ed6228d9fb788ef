/*
 * Click listener for one warning row's checkbox. On each click it records the box's checked state
 * under the row position in V3WarningActivity's static hashMap, between the NBS trace engine's
 * enter and exit calls.
 */
package com.midalin.trade.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.midalin.trade.activity.V3WarningActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class WarningCheckListener implements View.OnClickListener {
	final WarningListAdapter owner;
	final CheckBox checkBox;
	/**
	 * Fixed at construction; every click writes under this key and overwrites the earlier value.
	 */
	final int position;

    WarningCheckListener(WarningListAdapter adapter1, CheckBox checkbox1, int i) {
        owner = adapter1;        
        checkBox = checkbox1;
        position = i;
    }

    public void onClick(View view) {
    	 NBSEventTraceEngine.onClickEventEnter(view, this);
        if(checkBox.isChecked())
            V3WarningActivity.hashMap.put(position, Boolean.valueOf(true));
        else
            V3WarningActivity.hashMap.put(position, Boolean.valueOf(false));
       NBSEventTraceEngine.onClickEventExit();
    }
}
