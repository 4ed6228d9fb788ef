/*
 * Shows a dialog with a title, a message and two buttons: cancel only dismisses, and the service
 * button starts the chat service and then dismisses. Both click handlers are wired in the
 * constructor, so the dialog works as soon as it is built.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.service.ChatService;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ServiceDialog extends Dialog {
    /**
     * Kept so the service button can pass the creating context to ChatService when tapped.
     */
    private Context mContext;
    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_cancel;
    private TextView tv_service;

    public ServiceDialog(Context context) {
        super(context, R.style.Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wechat);
        mContext = context;
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_service = (TextView)findViewById(R.id.tv_service);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Starts the chat before dismissing, using the context passed to the constructor
                // rather than the dialog's own context.
                ChatService.getInstance().start(mContext);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }


    /**
     * 设置dialog的标题
     */
    public void setTitleText(String txt) {
        // Null or empty text hides the title; anything else sets the text and shows the view.
        if (TextUtils.isEmpty(txt)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(txt);
            tv_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置内容
     */
    public void setMessageText(String txt) {
        tv_message.setText(txt);
    }

}
