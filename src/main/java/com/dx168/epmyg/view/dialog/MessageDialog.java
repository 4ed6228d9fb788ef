/*
 * Shows a simple message dialog with an optional title, a message body and a single cancel button.
 * Views are looked up in the constructor, so the setters work before show(). The cancel handler is
 * attached in onCreate, which runs when the dialog is first shown. That handler reads the listener
 * field at click time, so setListener can be called at any point before the tap.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MessageDialog extends Dialog {
    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_cancel;
    private View.OnClickListener listener;

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dismisses first, then forwards the click to the caller's listener with tv_cancel as the
        // view; with no listener set, the tap only dismisses.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                if (listener == null) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                listener.onClick(tv_cancel);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 设置dialog的标题
     */
    public void setTitleText(String txt) {
        // Null or empty text hides the title view entirely rather than leaving an empty gap; any
        // other text sets the title and shows the view again.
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

    /**
     * 设置取消按钮
     */
    public void setCancelText(String txt) {
        tv_cancel.setText(txt);
    }

    /**
     * 取消按钮的监听
     */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
