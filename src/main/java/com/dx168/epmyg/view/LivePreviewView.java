/*
 * A frame layout that shows a live preview panel: a quote name and price pair, three overlays
 * (message, loading spinner, error) and a horizontal strip of preview cards. The close buttons and
 * the error retry button report through fireEvent to every registered OnActionListener, using one
 * of the ACTION_ codes. Tapping a card instead reports its adapter position to the single
 * ItemClickListener. Callers show and hide each overlay on its own; nothing here hides one overlay
 * when another is shown. setData must run before the strip has any content, and the card click
 * handler calls the item listener without a null check, so set it before cards can be tapped.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.bean.VideoConfigInfo;
import com.dx168.epmyg.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LivePreviewView extends FrameLayout {

    /**
     * Kept so that setData can hand the same context to the adapter, which uses it for inflation
     * and for the dp-to-px conversion.
     */
    private final Context mContext;
    private final RelativeLayout preview_view_message;
    private final RelativeLayout juhua_view_lin;
    private final TextView tv_quote_name_preview;
    private final TextView tv_quote_price_preview;
    private final RelativeLayout ib_error_lin;
    private final RecyclerView view_gallery;
    private ItemClickListener mOnItemClickListener;
    /**
     * Because this is a HashSet, registering the same listener instance twice keeps one entry, and
     * fireEvent visits listeners in no defined order.
     */
    private final Set<OnActionListener> mOnActionListeners = new HashSet<>();

    /**
     * Codes passed to OnActionListener.onEvent. ACTION_CLOSE comes from both the message close and
     * the error close buttons, so a listener cannot tell which one was tapped.
     */
    public static final int ACTION_CLOSE = 1;
    public static final int ACTION_RELOADING_VIDEO = 2;
    public static final int ACTION_LOADING_CLOSE = 3;

    public LivePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        // The layout is inflated with this view as its root, so its children are attached here;
        // every findViewById below depends on this running first.
        inflate(context, R.layout.view_live_preview, this);
        preview_view_message = (RelativeLayout) findViewById(R.id.preview_view_message_pre);
        juhua_view_lin = (RelativeLayout) findViewById(R.id.juhua_view_lin_pre);
        // The four clickable views stay local because only their click listeners use them after
        // construction.
        ImageView img_loading_close = (ImageView) findViewById(R.id.img_loading_close_pre);
        ImageButton ib_error = (ImageButton) findViewById(R.id.ib_error_pre);
        view_gallery = (RecyclerView) findViewById(R.id.view_gallery_pre);
        ImageView img_message_close = (ImageView) findViewById(R.id.img_message_close_pre);
        tv_quote_name_preview = (TextView) findViewById(R.id.tv_quote_name_preview);
        tv_quote_price_preview = (TextView) findViewById(R.id.tv_quote_price_preview);
        ib_error_lin = (RelativeLayout) findViewById(R.id.ib_error_lin_pre);
        ImageView img_error_close = (ImageView) findViewById(R.id.img_error_close_pre);

        // Each handler wraps fireEvent in trace enter and exit calls, so listener work is timed as
        // part of the click.
        img_message_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                fireEvent(ACTION_CLOSE);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        img_error_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                fireEvent(ACTION_CLOSE);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The retry button is the only source of ACTION_RELOADING_VIDEO.
        ib_error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                fireEvent(ACTION_RELOADING_VIDEO);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The spinner's close button sends its own code, ACTION_LOADING_CLOSE, so it stays
        // separate from the other two close buttons.
        img_loading_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                fireEvent(ACTION_LOADING_CLOSE);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    /**
     * Each call builds a new adapter and a new horizontal layout manager, replacing whatever the
     * strip showed before. The adapter keeps a reference to this list, not a copy, so the list
     * must be non-null; getItemCount calls size() on it.
     */
    public void setData(List<VideoConfigInfo.ExtEntity> extlist) {
        ImageAdapter adapter = new ImageAdapter(mContext, extlist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置布局管理器
        view_gallery.setLayoutManager(layoutManager);
        //设置适配器
        view_gallery.setAdapter(adapter);
    }

    public void setOnItemListener(ItemClickListener itemListener) {
        this.mOnItemClickListener = itemListener;
    }

    /**
     * Expects a View visibility constant (VISIBLE, INVISIBLE or GONE), applied to both the name
     * and the price labels.
     */
    public void setQuoteVisibility(int visibility) {
        tv_quote_name_preview.setVisibility(visibility);
        tv_quote_price_preview.setVisibility(visibility);
    }

    public void setQuoteName(String quoteName) {
        tv_quote_name_preview.setText(quoteName);
    }

    public void setQuotePrice(String quotePrice) {
        tv_quote_price_preview.setText(quotePrice);
    }

    /**
     * Colours only the price label. The argument is a colour value, not a resource id.
     */
    public void setTextColor(int color) {
        tv_quote_price_preview.setTextColor(color);
    }


    /**
     * Each show/hide pair changes only its own overlay, so several overlays can be visible at the
     * same time.
     */
    public void showMessage() {
        preview_view_message.setVisibility(VISIBLE);
    }

    public void hideMessage() {
        preview_view_message.setVisibility(GONE);
    }

    public void showLoading() {
        juhua_view_lin.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        juhua_view_lin.setVisibility(GONE);
    }

    public void showError() {
        ib_error_lin.setVisibility(VISIBLE);
    }

    public void hideError() {
        ib_error_lin.setVisibility(GONE);
    }

    /**
     * There is no matching unregister method, so a listener stays registered for as long as this
     * view holds it.
     */
    public void registerOnActionListener(OnActionListener onActionListener) {
        mOnActionListeners.add(onActionListener);
    }

    /**
     * Calls listeners synchronously on the caller's thread. A listener that registers another
     * listener inside onEvent changes the set during iteration, which makes the HashSet iterator
     * throw ConcurrentModificationException.
     */
    private void fireEvent(int action) {
        for (OnActionListener onActionListener : mOnActionListeners) {
            onActionListener.onEvent(action);
        }
    }

    public static interface OnActionListener {
        public void onEvent(int action);
    }


    /**
     * This is an inner, non-static class so that its click handler can reach the outer view's
     * mOnItemClickListener.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

        private final Context mContext;
        private final List<VideoConfigInfo.ExtEntity> extlist;
        private final DisplayImageOptions options;

        public ImageAdapter(Context context, List<VideoConfigInfo.ExtEntity> extlist) {
            this.mContext = context;
            this.extlist = extlist;

            // Starts from the app's default image options, rounds the corners with a 10 dp radius
            // converted to pixels, and shows the pre_bg colour while an image loads.
            options = YGApp.getInstance().getDefaultDisplayImageOptionsBuilder()
                    .displayer(new RoundedBitmapDisplayer(AndroidUtil.dip2px(mContext, 10.0F)))
                    .showImageOnLoading(R.color.pre_bg)
                    .build();
        }

        @Override
        public int getItemCount() {
            return extlist.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The click listener is attached once per holder, not once per bind. The holder is
            // reused for different positions, so the position is read from the view tag at click
            // time.
            final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_preview, viewGroup, false));
            holder.img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // The tag is set in onBindViewHolder; for example, a card last bound at
                    // position 2 carries tag 2, and tapping it calls item(2).
                    int index = (Integer) view.getTag();
                    mOnItemClickListener.item(index);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            // The tag is rewritten on every bind so that a recycled holder reports its current
            // position, not the one it first showed.
            viewHolder.img.setTag(position);

            VideoConfigInfo.ExtEntity ext = extlist.get(position);
            // The online user count is followed by a fixed suffix; the name is shown unchanged.
            viewHolder.onlineUserCount_tv.setText(ext.getOnlineUserCount() + "人");
            viewHolder.name_tv.setText(ext.getName());

            String img_id = ext.getPreviewImageUrl();
            // The preview URL goes to the shared ImageLoader as it is, and is displayed with the
            // rounded options built in the constructor.
            ImageLoader.getInstance().displayImage(img_id, viewHolder.img, options);
        }

        /**
         * Caches the three child views of an item layout so that binding does no lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView img;
            final TextView onlineUserCount_tv;
            final TextView name_tv;

            public ViewHolder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.imageview);
                onlineUserCount_tv = (TextView) itemView.findViewById(R.id.onlineUserCount_tv);
                name_tv = (TextView) itemView.findViewById(R.id.name_tv);
            }
        }
    }

    /**
     * Receives the adapter position that was stored in the tapped card's tag.
     */
    public interface ItemClickListener {
        void item(int position);
    }
}
