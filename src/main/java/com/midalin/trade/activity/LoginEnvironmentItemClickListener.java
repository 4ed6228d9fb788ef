/*
 * On the login screen, selecting an environment row stores that environment, marks its button, and
 * requests a new verification code image, in that order.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.core.model.http.EnvironmentModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class LoginEnvironmentItemClickListener implements AdapterView.OnItemClickListener {
	final V3LoginActivity activity;

	LoginEnvironmentItemClickListener(V3LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	    NBSEventTraceEngine.onItemClickEnter(arg1,arg2,this);
	    // environmentModel is assigned first, so it already holds the new choice when setButtion
	    // and requestAuthCodeImg run.
	    activity.environmentModel = activity.environmentVersionModel.getEnvironmentList().get(arg2);
		activity.setButtion(arg2);
		activity.requestAuthCodeImg();
        NBSEventTraceEngine.onItemClickExit();
	}
}
