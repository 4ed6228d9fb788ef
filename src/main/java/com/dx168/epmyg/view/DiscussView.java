package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;

import java.util.HashSet;
import java.util.Set;

public class DiscussView extends FrameLayout {

    /**
     * Sent to every registered listener when the discuss button is tapped.
     */
    public static final int ACTION_DISCUSS = 1;

    private final TextView btn_discuss;

    /**
     * A set, so a listener registered twice still hears each tap once.
     */
    private final Set<OnActionListener> mOnActionListeners = new HashSet<>();

    public DiscussView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_discuss, this);
        btn_discuss = (TextView) findViewById(R.id.btn_discuss);
        btn_discuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (OnActionListener listener : mOnActionListeners) {
                    listener.onEvent(ACTION_DISCUSS);
                }
            }
        });
    }

    /**
     * Replaces the tap handling of the discuss button, so registered action listeners no longer
     * hear it.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        btn_discuss.setOnClickListener(listener);
    }

    public void registerOnActionListener(OnActionListener listener) {
        mOnActionListeners.add(listener);
    }

    public interface OnActionListener {
        void onEvent(int action);
    }
}
