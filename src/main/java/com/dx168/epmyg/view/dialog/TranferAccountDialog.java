/*
 * Builds a dialog for account transfer that shows a tail number, takes a code entry and hosts a
 * countdown CheckCodeButton. All views are found in onCreate, so the public setters and
 * getsecurityCode only work after the dialog has been created, for example after show. Confirm and
 * contact-service taps both go to one caller-supplied callback with the tapped view. Cancel
 * dismisses the dialog directly.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.framework.view.CheckCodeButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class TranferAccountDialog extends Dialog  {

    private CheckCodeButton btn_code;
    private EditText et_mobile;
    private OnTranferAccountDialogClick onTranferAccountDialogClick;
    /**
     * tailNumber is fixed at construction and applied only once, when the views are created.
     */
    private final String tailNumber;

    public void setOnTranferAccountDialogClick(OnTranferAccountDialogClick onTranferAccountDialogClick) {
        this.onTranferAccountDialogClick = onTranferAccountDialogClick;
    }

    public interface OnTranferAccountDialogClick{
        void onTranferDialogClick(View v);
    }

    public TranferAccountDialog(Context context, String tailNumber) {
        super(context);
        this.tailNumber = tailNumber;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_transfer_account);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        TextView tv_tail_number = (TextView) findViewById(R.id.tv_tail_number);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        btn_code = (CheckCodeButton) findViewById(R.id.btn_code);
        TextView dialog_cancel = (TextView) findViewById(R.id.dialog_cancel);
        TextView dialog_confirm = (TextView) findViewById(R.id.dialog_confirm);
        TextView tv_contact_server = (TextView) findViewById(R.id.tv_contact_server);


        // A null or empty tail number leaves whatever text the layout defines.
        if(!TextUtils.isEmpty(tailNumber)){
            tv_tail_number.setText(tailNumber);
        }

        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //联系客服
        tv_contact_server.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Contact-service and confirm share one callback. The caller tells them apart by
                // the id of the view it receives.
                dialogClick(v);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialogClick(v);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Taps are dropped silently when no callback has been set.
     */
    private void dialogClick(View v){
        if (onTranferAccountDialogClick != null){
            onTranferAccountDialogClick.onTranferDialogClick(v);
        }
    }

    /**
     * Returns the current text of the et_mobile field. It returns an empty string, not null, when
     * nothing has been typed.
     */
    public String getsecurityCode(){
        return et_mobile.getText().toString();
    }

    /**
     * Enabling sets the check_btn colour resource and disabling sets gray. Calling
     * setBtnCodeTextColor later overrides either colour.
     */
    public void setBtnCodeEnable(boolean isEnable){
        btn_code.setEnabled(isEnable);
        if (isEnable){
            setBtnCodeTextColor(getContext().getResources().getColor(R.color.check_btn));
        }else {
            setBtnCodeTextColor(Color.GRAY);
        }
    }

    /**
     * Delegates straight to CheckCodeButton.start. State changes reach the listener given through
     * setOnStateChanedListener.
     */
    public void start(){
        btn_code.start();
    }

    public void setBtnCodeTextColor(int color){
        btn_code.setTextColor(color);
    }

    public void setBtnCodeText(String text){
        btn_code.setText(text);
    }

    public void setOnStateChanedListener(CheckCodeButton.OnStateChanedListener onStateChanedListener){
        btn_code.setOnStateChanedListener(onStateChanedListener);
    }

    public void setBtnCodeClickListener(View.OnClickListener onClickListener){
        btn_code.setOnClickListener(onClickListener);
    }
}
