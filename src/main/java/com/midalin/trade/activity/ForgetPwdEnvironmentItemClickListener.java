/*
 * Handles a tap on an environment row in the forgot-password screen: it stores the chosen
 * environment on the activity, marks its button, and resets the form fields.
 */
package com.midalin.trade.activity;

import android.view.View;
import android.widget.AdapterView;

import com.midalin.core.model.http.EnvironmentModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ForgetPwdEnvironmentItemClickListener implements AdapterView.OnItemClickListener {
	final V3LoginForgetPwdActivity activity;

	ForgetPwdEnvironmentItemClickListener(V3LoginForgetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	    NBSEventTraceEngine.onItemClickEnter(arg1,arg2,this);
	    // Position arg2 indexes getEnvironmentList directly, so the rows shown must be in the same
	    // order as that list.
	    activity.environmentModel = activity.environmentVersionModel.getEnvironmentList().get(arg2);
		activity.setButtion(arg2);
		// Picking an environment other than selectIndex blanks the account too, while picking
		// selectIndex again refills the account with userId; the identity, both password and phone
		// code fields are cleared either way.
		if(activity.selectIndex!= arg2){
			activity.account_edit.setText("");
			activity.identitycard_edit.setText("");
			activity.newpassword_edit.setText("");
			activity.rnewpassword_edit.setText("");
			activity.phonecode_edit.setText("");
		}else{
			activity.account_edit.setText(activity.userId);
			activity.identitycard_edit.setText("");
			activity.newpassword_edit.setText("");
			activity.rnewpassword_edit.setText("");
			activity.phonecode_edit.setText("");
		}
        NBSEventTraceEngine.onItemClickExit();
	}
}
