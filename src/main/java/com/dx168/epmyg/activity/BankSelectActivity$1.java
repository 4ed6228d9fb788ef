package com.dx168.epmyg.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dx168.epmyg.view.SmartBeanArrayAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BankSelectActivity$1 implements AdapterView.OnItemClickListener {

    final BankSelectActivity activity;

    BankSelectActivity$1(BankSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view_, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view_, position, this);
        // Rows for which isTitleString is true are section headers: tapping one does nothing and
        // the screen stays open.
        if (!activity.isTitleString( (String) ((SmartBeanArrayAdapter) activity.adapter).getItem(position) )) {
            Intent data = new Intent();
            // Returns the chosen bank name under the key "data" with RESULT_OK, then closes.
            data.putExtra("data", (String) ((SmartBeanArrayAdapter) activity.adapter).getItem(position));
            activity.setResult(BankSelectActivity.RESULT_OK, data);
            activity.finish();
        }
        // The exit trace call sits outside the if, so it pairs with the enter call for header taps
        // too.
        NBSEventTraceEngine.onItemClickExit();
    }

}
