/*
 * Presents a prize won in a draw: a name, a picture fetched through Universal Image Loader, and
 * buttons to claim it now or give it to a friend. Callers fill in the content with setPrizeName
 * and setPrizePicture after construction. The picture arrives asynchronously, and the progress bar
 * shows while it loads. Both prize buttons go through one LotteryClickListener, and close just
 * dismisses.
 */
package com.dx168.epmyg.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortevio.chart.util.DeviceUtil;
import com.dx168.epmyg.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class LotteryDrawDialog extends Dialog {

    private final Context context;
    private final ProgressBar pb;
    private final TextView tv_present;
    private final ImageView iv_silver_ingot;
    /**
     * The library's shared singleton instance, used rather than a loader per dialog.
     */
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private LotteryDrawDialog.LotteryClickListener listener;

    /**
     * One listener handles both prize choices, and the dialog is dismissed before either method is
     * called.
     */
    public interface LotteryClickListener {
        void immediatelyReceive();
        void givenFriend();
    }

    public LotteryDrawDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
        setContentView(R.layout.dialog_lottery_draw);
        tv_present = (TextView) findViewById(R.id.tv_present);
        iv_silver_ingot = (ImageView) findViewById(R.id.iv_silver_ingot);
        pb = (ProgressBar) findViewById(R.id.pb);
        TextView tv_immediately_receive = (TextView) findViewById(R.id.tv_immediately_receive);
        TextView tv_given_friend = (TextView) findViewById(R.id.tv_given_friend);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        tv_immediately_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Dismiss and callback both sit inside the null check, so with no listener set the
                // dialog stays open and the tap is ignored.
                if(listener != null) {
                    dismiss();
                    listener.immediatelyReceive();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        tv_given_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(listener != null) {
                    dismiss();
                    listener.givenFriend();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setLotteryClickListener(LotteryDrawDialog.LotteryClickListener listener) {
        this.listener = listener;
    }

    public void setPrizeName(String prizeName) {
        // Null or empty names are skipped, leaving whatever text the layout already shows.
        if (!TextUtils.isEmpty(prizeName))
            tv_present.setText(prizeName);
    }

    public void setPrizePicture(String prizePicture) {

        // The requested bitmap size comes from 140 and 90 passed through DeviceUtil.dp2px with
        // this context's resources, giving a 140 by 90 box that becomes the loader's ImageSize.
        int width = (int) DeviceUtil.dp2px(context.getResources(), 140);
        int height = (int) DeviceUtil.dp2px(context.getResources(), 90);
        ImageSize imageSize = new ImageSize(width, height);
        // No target view is passed, so the result reaches the dialog only through the callbacks
        // below, which may run after this call returns.
        imageLoader.loadImage(prizePicture, imageSize, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (pb != null) {
                    pb.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (pb != null) {
                    pb.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (pb != null) {
                    pb.setVisibility(View.GONE);
                }
                // The loaded bitmap replaces the image only on success.
                iv_silver_ingot.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
}
