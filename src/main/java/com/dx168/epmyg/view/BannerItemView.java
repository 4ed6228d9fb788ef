/*
 * A single banner page: an image loaded from a URL, plus an icon and a text title. setImageUrl
 * hides the icon and the text, then fetches the bitmap through Universal Image Loader and sets it
 * as the background of iv once loading completes. The click listener is kept in a field as well as
 * passed to the base view, so the holder can read it back through getOnClickListener.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class BannerItemView extends LinearLayout {

    private ImageView iv;
    private ImageView iv_icon;
    private TextView tv_text;
    private OnClickListener mOnClickListener;

    public BannerItemView(Context context) {
        super(context);
        inflate(context, R.layout.list_item_banner_item, this);
        // Match-parent layout params make the page fill whatever container it is added to.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv = (ImageView) findViewById(R.id.iv);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_text = (TextView) findViewById(R.id.tv_text);
        setClickable(true);
    }

    public ImageView getIconImageView() {
        return iv_icon;
    }

    public TextView getTextView() {
        return tv_text;
    }

    public void reset() {
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mOnClickListener = l;
        super.setOnClickListener(l);
    }

    public void setTitle(String title) {
        // Null or empty titles become an empty string, so the text view is never given null and
        // getTitle returns "" for them.
        title = TextUtils.isEmpty(title) ? "" : title;
        tv_text.setText(title);
    }

    public OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public String getTitle() {
        return tv_text.getText().toString();
    }

    public void setImageUrl(String image) {
        iv_icon.setVisibility(View.GONE);
        tv_text.setVisibility(View.GONE);
        // loadImage is called without a target view, so the bitmap only appears through
        // onLoadingComplete; the other callbacks are empty, and on failure or cancellation the
        // current background stays as it was.
        ImageLoader.getInstance().loadImage(image, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }
}
