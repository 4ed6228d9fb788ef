/*
 * A frame layout that wraps a video player, quote name and price labels, a discussion count and a
 * discussion view. The player's screen-change, unknown and dismiss callbacks, and taps on the
 * discussion view, are turned into ACTION_ codes and sent to every registered
 * OnLiveActionListener. The views are bound with ButterKnife right after inflation, and every
 * method here depends on those bound fields.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dx168.epmyg.R;
import com.dx168.live2.DXVideoView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashSet;
import java.util.Set;

public class LiveView extends FrameLayout {

    /**
     * Package-private with no modifier so that the binder class can assign it.
     */
    @Bind(R.id.video_view)
    DXVideoView video_view;
    @Bind(R.id.rl_quote_container)
    RelativeLayout rl_quote_container;
    @Bind(R.id.tv_quote_name_live)
    TextView tv_quote_name_live;
    @Bind(R.id.tv_quote_price_live)
    TextView tv_quote_price_live;
    @Bind(R.id.tv_discuss_count)
    TextView tv_discuss_count;
    @Bind(R.id.discuss_view)
    DiscussView discuss_view;

    /**
     * The HashSet drops duplicate registrations of one instance, and listeners are called in no
     * set order.
     */
    private final Set<OnLiveActionListener> mOnActionListeners = new HashSet<>();
    /**
     * Codes passed to onLiveEvent: 0 for a screen change, 1 for the player's unknown callback, 2
     * for a dismiss, 3 for a discussion tap.
     */
    public static final int ACTION_CHANGE_SCREEN = 0;
    public static final int ACTION_GOBACK = 1;
    public static final int ACTION_CLOSE = 2;
    public static final int ACTION_DISCUSS = 3;

    public LiveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_live, this);
        // Binding has to come after inflate, because the lookups need the inflated children; the
        // listener setup below needs the bound fields.
        ButterKnife.bind(this);

        video_view.setOnScreenChangeListener(new DXVideoView.OnScreenChangeListener() {
            @Override
            public void onScreenChange() {
                fireEvent(ACTION_CHANGE_SCREEN);
            }
        });

        // The player's unknown callback is reported as ACTION_GOBACK.
        video_view.setOnUnknownListener(new DXVideoView.OnUnknownListener() {
            @Override
            public void onUnknown() {
                fireEvent(ACTION_GOBACK);
            }
        });


        video_view.setOnDismissListener(new DXVideoView.OnDismissListener() {
            @Override
            public void onDismiss(DXVideoView room) {
                fireEvent(ACTION_CLOSE);
            }
        });

        // The video is closed before the event fires, so discussion listeners find the player
        // already closed.
        discuss_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                video_view.close();
                fireEvent(ACTION_DISCUSS);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
}

    public void setQuoteVisibility(int quoteVisibility) {
        tv_quote_name_live.setVisibility(quoteVisibility);
        tv_quote_price_live.setVisibility(quoteVisibility);
    }

    public void setQuoteName(String quoteName) {
        tv_quote_name_live.setText(quoteName);
    }

    public void setQuotePrice(String quotePrice) {
        tv_quote_price_live.setText(quotePrice);
    }

    public void setTextColor(int colorId) {
        tv_quote_price_live.setTextColor(colorId);
    }

    /**
     * Changes the quote container's visibility, and replaces this view's own layout params, not
     * the container's.
     */
    public void setRLQuoteContainerVisibilty(int quoteContainerVisibility,LinearLayout.LayoutParams params) {
        rl_quote_container.setVisibility(quoteContainerVisibility);
        this.setLayoutParams(params);
    }

    /**
     * Does nothing when the field has been cleared by unbind or when the player has no inner video
     * view yet.
     */
    public void videoviewClose() {
        if (video_view != null && video_view.getVideoView() != null) {
            video_view.close();
        }
    }

    /**
     * Sets the path before starting, so start plays the new URL.
     */
    public void startVideo(String url) {
        video_view.setVideoPath(url);
        video_view.start();
    }

    /**
     * The tag is stored on the video view, not on this view, so getTag on this view does not
     * return it.
     */
    @Override
    public void setTag(Object tag) {
        video_view.setTag(tag);
    }

    /**
     * true shows the player's unknown view with a fixed label; false hides it and passes no label.
     */
    public void showGobacklistview(boolean flag){
        if(flag){
            video_view.hasUnknownView(true,"切换直播");
        }else{
            video_view.hasUnknownView(flag,null);
        }
    }

    public void setDiscussCount(String count) {
        tv_discuss_count.setText(count);
    }

    /**
     * Calls listeners synchronously. Registering a listener from inside onLiveEvent changes the
     * set while it is being iterated.
     */
    private void fireEvent(int action) {
        for (OnLiveActionListener onActionListener : mOnActionListeners) {
            onActionListener.onLiveEvent(action);
        }
    }

    public void registerOnActionListener(OnLiveActionListener onActionListener) {
        mOnActionListeners.add(onActionListener);
    }

    public static interface OnLiveActionListener {
        public void onLiveEvent(int action);
    }


}
