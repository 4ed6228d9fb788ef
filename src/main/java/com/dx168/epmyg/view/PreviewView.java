/*
 * Frame view for a video preview screen: a horizontal gallery of channel thumbnails, a quote name
 * and price line, and separate message, loading and error overlays that callers toggle with show
 * and hide pairs. Close and retry taps are not handled here; each becomes an int action code that
 * is passed to every registered OnActionListener. Thumbnail taps go instead to the single
 * ItemClickListener, carrying the tapped position. The gallery stays empty until setData is
 * called, and setOnItemListener has to be set before any thumbnail can be tapped.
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
import com.dx168.epmyg.bean.VideoConfigInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PreviewView extends FrameLayout{
    /**
     * Kept for the gallery adapter, which uses it to inflate item views.
     */
    private Context mContext;
    private ImageButton ib_error;
    private ImageView img_message_close;
    private ImageView img_error_close;
    private ImageView img_loading_close;
    private RecyclerView view_gallery;
    private RelativeLayout preview_view_message;
    private RelativeLayout juhua_view_lin;
    private RelativeLayout ib_error_lin;
    private TextView tv_quote_price;
    private TextView tv_quote_name;
    private ItemClickListener mOnItemClickListener;

    /**
     * Action codes for OnActionListener.onEvent: both close icons (message and error overlays)
     * send ACTION_CLOSE, the error button sends ACTION_RELOADING_VIDEO, and the loading overlay's
     * close icon sends ACTION_LOADING_CLOSE.
     */
    public static final int ACTION_CLOSE = 1;
    public static final int ACTION_RELOADING_VIDEO = 2;
    public static final int ACTION_LOADING_CLOSE = 3;
    /**
     * A HashSet, so registering the same listener twice adds it only once, and the order in which
     * listeners are called is not defined.
     */
    private Set<OnActionListener> mOnActionListeners = new HashSet<>();

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Every view lookup below uses the _pre ids from view_preview, so they must follow this
        // inflation.
        inflate(context, R.layout.view_preview,this);
        preview_view_message = (RelativeLayout) findViewById(R.id.preview_view_message_pre);
        juhua_view_lin = (RelativeLayout) findViewById(R.id.juhua_view_lin_pre);
        img_loading_close = (ImageView) findViewById(R.id.img_loading_close_pre);
        ib_error = (ImageButton) findViewById(R.id.ib_error_pre);
        view_gallery = (RecyclerView) findViewById(R.id.view_gallery_pre);
        img_message_close = (ImageView) findViewById(R.id.img_message_close_pre);
        tv_quote_name = (TextView) findViewById(R.id.tv_quote_name_pre);
        tv_quote_price = (TextView) findViewById(R.id.tv_quote_price_pre);
        ib_error_lin = (RelativeLayout) findViewById(R.id.ib_error_lin_pre);
        img_error_close = (ImageView) findViewById(R.id.img_error_close_pre);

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
        ib_error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                fireEvent(ACTION_RELOADING_VIDEO);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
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
     * gallery showed before; the adapter holds the caller's list itself.
     */
    public void setData(List<VideoConfigInfo.ExtEntity> extlist){
        ImageAdapter adapter = new ImageAdapter(mContext,extlist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        view_gallery.setLayoutManager(layoutManager);
        view_gallery.setAdapter(adapter);
    }

    public void setOnItemListener(ItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }

    public void setQuoteName(String quoteName){
        tv_quote_name.setText(quoteName);
    }

    public void setQuotePrice(String quotePrice){
        tv_quote_price.setText(quotePrice);
    }
    public void setTextColor(int color){
        tv_quote_price.setTextColor(color);
    }
    public void showMessage(){
        preview_view_message.setVisibility(View.VISIBLE);
    }
    public void hideMessage(){
        preview_view_message.setVisibility(View.GONE);
    }
    /**
     * Shows the loading overlay, whose close icon sends ACTION_LOADING_CLOSE.
     */
    public void showLoading(){
        juhua_view_lin.setVisibility(View.VISIBLE);

    }
    public void hideLoading(){
        juhua_view_lin.setVisibility(View.GONE);
    }
    public void showError(){
        ib_error_lin.setVisibility(View.VISIBLE);
    }
    public void hideError(){
        ib_error_lin.setVisibility(View.GONE);
    }
    /**
     * A non-static inner class, so its click handler can reach the outer view's
     * mOnItemClickListener.
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
        private Context mContext;
        private List<VideoConfigInfo.ExtEntity> extlist;
        /**
         * Thumbnails are drawn with 20-pixel rounded corners and show the pre_bg color while they
         * load.
         */
        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(20))
                .showImageOnLoading(R.color.pre_bg)
                .build();
        public ImageAdapter(Context c , List<VideoConfigInfo.ExtEntity> extlist) {
            mContext = c;
            this.extlist = extlist;
        }
        @Override
        public int getItemCount() {
            return extlist.size();
        }
        @Override
        public PreviewView.ImageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with a null parent, so the item root's layout params are not resolved
            // against the RecyclerView.
            PreviewView.ImageAdapter.ViewHolder holder = new PreviewView.ImageAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_preview,null));
            // One listener per holder, set at creation; it reads the position from the tag written
            // in onBindViewHolder, so a recycled holder reports its current position.
            holder.img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // The tag is an Integer set during binding; mOnItemClickListener is called
                    // without a null check, so it must be set before taps arrive.
                    int i = (int) view.getTag();
                    mOnItemClickListener.item(i);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return holder;
        }
        @Override
        public void onBindViewHolder(PreviewView.ImageAdapter.ViewHolder viewHolder, int position) {
            // The tag stores the position for the click listener created in onCreateViewHolder.
            viewHolder.img.setTag(position);
            VideoConfigInfo.ExtEntity ext = extlist.get(position);
            // The online count is followed by 人, so 135 is shown as "135人".
            viewHolder.onlineUserCount_tv.setText(ext.getOnlineUserCount() + "人");
            viewHolder.name_tv.setText(ext.getName());
            String img_id = ext.getPreviewImageUrl();
            ImageLoader.getInstance().displayImage(img_id,viewHolder.img,options);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView onlineUserCount_tv;
            TextView name_tv;
            public ViewHolder(View view) {
                super(view);
                img = (ImageView) view.findViewById(R.id.imageview);
                onlineUserCount_tv = (TextView) view.findViewById(R.id.onlineUserCount_tv);
                name_tv = (TextView)view.findViewById(R.id.name_tv);
            }
        }
    }
    public interface ItemClickListener{
        public void item(int i);
    }

    public interface OnActionListener{
        void onEvent(int action);
    }

    /**
     * Registered listeners receive every action code sent from the four tap handlers in the
     * constructor.
     */
    public void registerOnActionListener(OnActionListener onActionListener){
        mOnActionListeners.add(onActionListener);
    }

    /**
     * Called from the click handlers, and passes the same action code to each registered listener
     * in turn.
     */
    private void fireEvent(int action){
        for(OnActionListener onActionListener : mOnActionListeners){
            onActionListener.onEvent(action);
        }
    }



}
