/*
 * Shows a modal, non-cancelable dialog that asks for the trade password of the stored trade
 * account and submits it through AccountService. The constructor builds the views and wires the
 * buttons. It also sets a login-in-progress state flag, and only dismiss clears that flag. While a
 * request is pending, a Handler loop animates dots in tv_progress and the submit button stays
 * disabled. Every exit path goes through dismiss. If DataManager does not report a trade login at
 * that point, dismiss logs out through YGFacade.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.service.AccountService;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.epmyg.utils.YGStateManager;
import com.dx168.framework.box.BizException;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.ygsocket.YGFacade;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import rx.Subscriber;

/**
 * 交易登录
 */
public class TradeLoginDialog extends Dialog {

    @Bind(R.id.etUpPrice)
    EditText et;

    @Bind(R.id.ib_close)
    ImageButton ib_close;

    @Bind(R.id.tv_service)
    TextView tv_service;

    @Bind(R.id.tv_progress)
    TextView tv_progress;

    @Bind(R.id.btn_submit)
    View btn_submit;

    @Bind(R.id.tv_trade_account)
    TextView tv_trade_account;

    private final Handler handler = new Handler();

    /**
     * Cycles the progress text through ".", "..", "..." and empty, then repeats, every 500 ms. For
     * example, "..." has length 3, so the new length is 4, which is over 3 and resets to 0, giving
     * "". An empty text goes to length 1, giving ".". The loop reposts itself until
     * removeCallbacks stops it.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int len = tv_progress.getText().length();
            if(++len > 3) {
                len = 0;
            }
            StringBuilder sb = new StringBuilder();
            for(int i=0; i<len; i++) {
                sb.append(".");
            }
            tv_progress.setText(sb.toString());
            handler.postDelayed(runnable, 500);
        }
    };

    private OnTradeLoginCompleteListener mOnTradeLoginCompleteListener;

    public static interface OnTradeLoginCompleteListener {
        void onTradeLogin(TradeLoginDialog dialog);
    }

    public TradeLoginDialog(Context context) {
        this(context, null);
    }

    /**
     * The listener may be null, in which case a successful login only emits the event and
     * dismisses. ButterKnife.bind must follow setContentView, because every field used below is
     * filled by it.
     */
    public TradeLoginDialog(final Context context, OnTradeLoginCompleteListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_trade_login);
        ButterKnife.bind(this);

        // Reads the account when the dialog is built, so a later change to the stored user is not
        // reflected in this label.
        tv_trade_account.setText(getCurrentTradeAccount());
        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ChatService.getInstance().start(context);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Cancels the socket login only while FLAG_DP_TRADE_LOGIN is not set. dismiss
                // always follows, and dismiss may also log out.
                int flags = YGStateManager.getInstance().getFlags();
                if((flags & StateManager.FLAG_DP_TRADE_LOGIN) == 0) {
                    YGFacade.getInstance().cancelLogin();
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                submit();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Paired with removeFlag in dismiss. A dialog that is built but never dismissed leaves
        // this flag set.
        YGStateManager.getInstance().addFlag(StateManager.FLAG_LOGIN_PROCESS);
        setOnTradeLoginCompleteListener(listener);
        // Back-press and outside taps cannot close the dialog, so only the close button or a
        // successful login ends it.
        setCancelable(false);
    }

    /**
     * Resets the button, the dots and any pending animation, so a reshown instance starts idle.
     */
    @Override
    public void show() {
        super.show();
        handler.removeCallbacks(runnable);
        btn_submit.setEnabled(true);
        tv_progress.setText("");
    }

    @Override
    public void dismiss() {
        // Stops the dot loop, so the Runnable does not keep reposting after the window is gone.
        super.dismiss();
        handler.removeCallbacks(runnable);

        YGStateManager.getInstance().removeFlag(StateManager.FLAG_LOGIN_PROCESS);
        if(!DataManager.getInstance().isTradeLogin()) {
            YGFacade.getInstance().logout();
        }
    }

    private String getCurrentTradeAccount() {
        LoginUser user = LoginUser.get();
        return user.getYgDpTradeAccount();
    }

    /**
     * An empty password shows a toast and stops. An empty stored account stops silently.
     */
    private void submit() {
        String pwd = et.getText().toString();
        if(TextUtils.isEmpty(pwd)) {
            Toast.makeText(getContext(), "请输入交易密码", Toast.LENGTH_LONG).show();
            return;
        }
        int loginType = 14;
        String tradeAccount = getCurrentTradeAccount();
        if(TextUtils.isEmpty(tradeAccount)) {
            return;
        }

        // Disables the button first, so repeated taps cannot send parallel login requests. The dot
        // animation then restarts from a single dot.
        btn_submit.setEnabled(false);
        handler.removeCallbacks(runnable);
        tv_progress.setText(".");
        handler.postDelayed(runnable, 500);
        AccountService.getInstance().tradeAccountLogin(loginType, tradeAccount, pwd).subscribe(new Subscriber<LoginUser>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Results that arrive after the dialog was closed are ignored, so no toast appears
                // and no views are touched.
                if(isShowing()) {
                    if(e instanceof BizException) {
                    }
                    // Two exact server messages are replaced with fuller wording: a wrong-password
                    // warning about lock-out after five tries, and a contact-support notice. Any
                    // other message is shown as received.
                    String msg = e.getMessage();
                    if("登录密码错误".equals(msg)) {
                        msg = "登录密码错误！连续输错5次将被锁定";
                    } else if("禁止该帐号登录".equals(msg)) {
                        msg = "密码错误次数超限，请联系客服";
                    }
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    btn_submit.setEnabled(true);
                    handler.removeCallbacks(runnable);
                    tv_progress.setText("");
                }
            }

            @Override
            public void onNext(LoginUser user) {
                // Restores the idle state and emits TRADE_LOGIN, then calls the listener. dismiss
                // runs last, and its isTradeLogin check then decides whether logout is called.
                if(isShowing()) {
                    btn_submit.setEnabled(true);
                    handler.removeCallbacks(runnable);
                    tv_progress.setText("");
                    EventEmitter.getDefault().emit(YGEvent.TRADE_LOGIN);
                    if(mOnTradeLoginCompleteListener != null) {
                        mOnTradeLoginCompleteListener.onTradeLogin(TradeLoginDialog.this);
                    }

                    dismiss();
                }
            }
        });
    }

    public void setOnTradeLoginCompleteListener(OnTradeLoginCompleteListener listener) {
        this.mOnTradeLoginCompleteListener = listener;
    }
}
