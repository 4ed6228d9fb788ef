/*
 * Base view for a notice: wraps the subclass layout inside the shared view_notice shell and turns
 * taps on the container or the close button into close requests. The manager sets an
 * OnRequestCloseListener and, when the notice has a click target, an OnClickContainerListener.
 * Subclasses override onClickClose or onClickContainer and return false to keep the notice open.
 * setNotice stores the notice the subclass renders.
 */
package com.dx168.framework.notice;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dx168.framework.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public abstract class AbstractNoticeView<T extends AbstractNotice> extends LinearLayout {
    private T notice;

    public OnRequestCloseListener onRequestCloseListener;

    private OnClickContainerListener onClickContainerListener;

    public AbstractNoticeView(Context context) {
        super(context);
        // getContainerLayout runs inside the superclass constructor, before subclass fields are
        // initialized, so it should return a constant resource id; 0 or less builds no shell and
        // wires no clicks.
        int containerLayoutId = getContainerLayout();
        if (containerLayoutId > 0) {
            inflate(context, R.layout.view_notice, this);

            FrameLayout fl_notice_container = (FrameLayout) findViewById(R.id.fl_notice_container);

            // Inflated without a parent and then added with full width and wrap-content height, so
            // these LayoutParams set its size inside the container.
            View inflater = inflate(context, containerLayoutId, null);
            fl_notice_container.addView(inflater, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            View container = findViewById(R.id.fl_notice_container);
            if (container != null) {
                container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Container taps do nothing unless a close listener is set; when one is,
                        // onClickContainer fires the click listener, and if it returns true,
                        // closing is requested.
                        if (onRequestCloseListener != null) {
                            boolean requestClose = onClickContainer();
                            if (requestClose) {
                                onRequestCloseListener.onRequestClose();
                            }
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }

            View btnClose = findViewById(R.id.btn_notice_close);
            if (btnClose != null) {
                btnClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // Unlike the container tap, onClickClose runs even with no close listener
                        // set; only the close request itself needs one.
                        boolean requestClose = onClickClose();
                        if (requestClose && onRequestCloseListener != null) {
                            onRequestCloseListener.onRequestClose();
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }

    public abstract int getContainerLayout();

    @CallSuper
    public void setNotice(T notice) {
        this.notice = notice;
    }

    /**
     * By default the close button always asks to close.
     */
    protected boolean onClickClose() {
        return true;
    }

    @CallSuper
    protected boolean onClickContainer() {
        if (onClickContainerListener != null) {
            onClickContainerListener.onClick();
        }
        return true;
    }

    public void setOnRequestCloseListener(OnRequestCloseListener onRequestCloseListener) {
        this.onRequestCloseListener = onRequestCloseListener;
    }

    public void setOnClickContainerListener(OnClickContainerListener onClickContainerListener) {
        this.onClickContainerListener = onClickContainerListener;
    }

    public T getNotice() {
        return notice;
    }

    public interface OnRequestCloseListener {
        void onRequestClose();
    }

    public interface OnClickContainerListener {
        void onClick();
    }
}
