/*
 * Renders a customer-service row in the chat list showing the callback phone number from the
 * current EaseInfo. When that number is non-empty, tapping the row opens a CallMeDialog for it.
 */
package com.dx168.chat2.ui.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dx168.chat2.EaseHelper;
import com.dx168.chat2.R;
import com.dx168.chat2.ui.dialog.CallMeDialog;
import com.hyphenate.chat.EMMessage;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class EaseChatRowKF extends EaseChatRow {

    private TextView tv_kf_phone;

    private View rl_kf_container;

    public EaseChatRowKF(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.ease_row_kf, this);
    }

    @Override
    protected void onFindViewById() {
        // Read once when views are bound, from the EaseInfo last stored on EaseHelper by
        // ChatLibService.start or setEaseInfo. An EaseInfo must already be set.
        final String callback_number = EaseHelper.getInstance().getEaseInfo().getCallbackNumber();
        rl_kf_container = findViewById(R.id.rl_kf_container);
        tv_kf_phone = (TextView) findViewById(R.id.tv_kf_phone);
        tv_kf_phone.setText(callback_number);

        // With no number, the row shows empty text and ignores taps.
        if (!TextUtils.isEmpty(callback_number)) {
            rl_kf_container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit calls bracket the click, so the dialog work is traced as
                    // one event.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    CallMeDialog cmd = new CallMeDialog(activity, callback_number);
                    cmd.show();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void onSetUpView() {
    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole list, not only this row.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onBubbleClick() {
    }
}
