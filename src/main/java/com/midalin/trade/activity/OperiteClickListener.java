/*
 * Click handler for the fund transfer screen V3CaptialOperiteActivity. The in and out buttons set
 * the direction and swap which of the two buttons gets the highlighted background. The bank field
 * opens the popup list, confirm hides the keyboard and calls submit, and back finishes the
 * activity.
 */
package com.midalin.trade.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.midalin.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class OperiteClickListener implements View.OnClickListener {
	final V3CaptialOperiteActivity activity;

	OperiteClickListener(V3CaptialOperiteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		int viewId = v.getId();
		if (viewId == R.id.in) {
			// "I" and "O" are the direction codes that OperiteConfirmClickListener later puts into
			// the transfer request.
			activity.inOrOut = "I";
			activity.in.setBackgroundDrawable(activity.res.getDrawable(R.drawable.v3_button_big_orange));
			activity.out.setBackgroundDrawable(activity.res.getDrawable(R.drawable.v3_unchoiced_bg));
		} else if (viewId == R.id.out) {
			activity.inOrOut = "O";
			activity.in.setBackgroundDrawable(activity.res.getDrawable(R.drawable.v3_unchoiced_bg));
			activity.out.setBackgroundDrawable(activity.res.getDrawable(R.drawable.v3_button_big_orange));
		} else if (viewId == R.id.bank_list) {
			activity.initPopupWindow();
		} else if (viewId == R.id.confirm_btn) {
			// Hides the keyboard for both the password and the amount fields before submit runs.
			InputMethodManager manager = (InputMethodManager) activity.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(activity.pwd.getWindowToken(), 0);
			manager.hideSoftInputFromWindow(activity.value.getWindowToken(), 0);
			activity.submit();
		} else if (viewId == R.id.back_btn) {
			activity.finish();
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
