/*
 * An abstract list row that runs a fixed sequence in its constructor: inflate, then find views,
 * then install the click handler. All of this happens before the subclass's own constructor body,
 * so these hooks cannot rely on fields the subclass initializes itself. The context must be an
 * Activity, because it is cast to one.
 */
package com.dx168.chat2.ui.chatrow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;

/**
 * One row of the chat list: a subclass inflates its layout into the row and finds its views when
 * the row is built, and fills them in onSetUpView each time the row shows a message. A tap on the
 * row outside the subclass's own clickable views goes to onBubbleClick.
 */
public abstract class EaseChatRow extends LinearLayout {

    protected final LayoutInflater inflater;
    /** The chat screen, which hosts the dialogs a row opens. */
    protected final Activity activity;
    /** The list's adapter, to redraw the list. */
    protected final BaseAdapter adapter;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.activity = (Activity) context;
        this.adapter = adapter;
        this.inflater = LayoutInflater.from(context);
        // Inflation comes first, so onFindViewById can look up the views it produced.
        onInflateView();
        onFindViewById();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBubbleClick();
            }
        });
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    public abstract void onSetUpView();

    /**
     * For a change of the message's state after it was shown.
     */
    protected abstract void onUpdateView();

    protected abstract void onBubbleClick();
}
