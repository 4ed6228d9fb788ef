/*
 * Shows a queue of institution notices one at a time in a single static Dialog and asks the user
 * to agree to each. Agreeing sends a request through its HttpSender, and onFinish turns the reply
 * into a message for NoticeHandler. On success NoticeHandler closes the current dialog and calls
 * showNext, or hands over to RiskPromptLoader once all notices are done. The package's listeners
 * and handler read and write noticeIndex, currentNotice, cancelAlert and the static noticeDialog
 * directly, so these are shared state.
 */
package com.midalin.trade.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.model.http.Record;
import com.midalin.core.model.http.ResponseData;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.CommonUtils;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;

import java.util.List;

public class InstitutionNoticeDialog implements FinishListener {
    /**
     * Static, so one notice dialog is tracked across instances. dismissNotice, NoticeHandler and
     * the exit path clear it.
     */
    static Dialog noticeDialog = null;
    /**
     * Set true when notices are about to show. TradeSessionManager.refresh only sends its query
     * while this is false.
     */
    public static boolean active = true;
    private Button confirmButton, cancelButton;
    HttpSender sender;
    Record currentNotice;
    AlertDialog cancelAlert = null;
    List<Record> notices;
    Context context;
    ResponseData requester;
    /**
     * Index of the next notice to show. showNext advances it after reading, so it sits one past
     * the notice on screen.
     */
    int noticeIndex = 0;
    /**
     * Created during construction, so the object must be built on a thread with a Looper. Messages
     * posted from onFinish are handled on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new NoticeHandler(this);

    public InstitutionNoticeDialog(Context context, List<Record> notices,
                                   ResponseData requester) {
        super();

        this.context = context;
        this.notices = notices;

        this.noticeIndex = 0;
        this.requester = requester;

        // The context must be an Activity, because it is cast to check isFinishing. A finishing
        // activity or a null requester makes the constructor do nothing.
        if (this.context != null && !((Activity) this.context).isFinishing()
                && this.requester != null) {
            // A null or empty list skips straight to the risk prompts. The sender is only created
            // when there are notices to agree to.
            if (this.notices != null && this.notices.size() > 0) {
                sender = new HttpSender(this);
                InstitutionNoticeDialog.active = true;
                showNext();
            } else {
                RiskPromptLoader.getInstance().load(context);
            }
        }
    }

    public static void dismissNotice() {
        if (noticeDialog != null && noticeDialog.isShowing()) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
    }

    final void sendBroadcast2(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .sendBroadcast(intent);
    }

    /**
     * Worked case with two notices: the constructor shows notice 0 and leaves noticeIndex at 1. A
     * successful agree brings NoticeHandler here for notice 1, leaving the index at 2. The next
     * success finds 2 not below 2 and loads the risk prompts instead.
     */
    final void showNext() {
        currentNotice = notices.get(noticeIndex);

        // A dialog that is already showing is left as it is, but currentNotice and noticeIndex
        // still move on.
        if (noticeDialog == null || !noticeDialog.isShowing()) {
            noticeDialog = new Dialog(context,
                    R.style.myDialog);
            noticeDialog.setContentView(R.layout.v3_institutionstate_prompt);
            WindowManager m = noticeDialog.getWindow().getWindowManager();
            int width = m.getDefaultDisplay().getWidth();
            int height = m.getDefaultDisplay().getHeight();

            WindowManager.LayoutParams p = noticeDialog.getWindow()
                    .getAttributes();
            // Sized to 90% of the display each way; for example, a 1080 by 1920 display gives 972
            // by 1728.
            p.height = (int) (height * 0.9);
            p.width = (int) (width * 0.9);

            noticeDialog.getWindow().setAttributes(p);

            noticeDialog.setCanceledOnTouchOutside(false);
            TextView sourceText = (TextView) noticeDialog
                    .findViewById(R.id.publish_text);
            sourceText.setText(currentNotice.getSource());
            TextView timeText = (TextView) noticeDialog
                    .findViewById(R.id.publish_time_text);

            // The notice's comment field goes through Long.valueOf and is shown as the publish
            // time.
            timeText.setText(CommonUtils.formatDateTime(Long
                    .valueOf(currentNotice.getComment())));
            TextView titleText = (TextView) noticeDialog
                    .findViewById(R.id.publish_title_text);
            titleText.setText(currentNotice.getUnit());
            TextView contentText = (TextView) noticeDialog
                    .findViewById(R.id.notice_content_text);
            contentText.setText(currentNotice.getValue());

            confirmButton = (Button) noticeDialog
                    .findViewById(R.id.btn_gree);
            if (confirmButton != null) {
                confirmButton.setOnClickListener(new ConfirmClickListener(this));
            }

            cancelButton = (Button) noticeDialog
                    .findViewById(R.id.btn_cancel);

            if (cancelButton != null) {
                cancelButton.setOnClickListener(new CancelClickListener(this));
            }

            noticeDialog.setOnKeyListener(new BackKeyListener(this));


            noticeDialog.show();
        }

        if (noticeIndex < notices.size()) {
            noticeIndex++;
        }
    }

    /**
     * Sends a logoff keyed by the session id as type 2, which onFinish has no case for. It uses
     * sender, which the constructor only creates when there are notices.
     */
    final void requestCancel() {
        byte[] req = ProtocolPacker.buildLogoff();
        sender.sendAsyncConditional(req, AppConfig.sessionId, 2);
    }

    @Override
    public void onFinish(boolean isSuccess, byte[] result, int requestType) {
        switch (requestType) {
            case 1:
                if (isSuccess) {
                    try {
                        BaseResponse response = ResponseParser
                                .parseStatus(result);
                        if (response.getCode() == 0) {
                            handler.sendEmptyMessage(1);
                        } else {
                            Message msg = new Message();
                            msg.what = 3;
                            Bundle data = new Bundle();
                            data.putString("msg", response.getErrorMessage());
                            msg.setData(data);
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(4);
                    }
                } else {
                    handler.sendEmptyMessage(4);
                }
                break;
        }
    }

}
