/*
 * An AsyncTask in three steps. onPreExecute shows the progress bar on the main thread,
 * doInBackground decodes the file scaled to the requested bounds, and onPostExecute hides the bar
 * and sets the result. Only a successful decode is cached under its path; the context argument is
 * not kept.
 */
package com.dx168.chat2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.dx168.chat2.R;
import com.dx168.chat2.ui.photoview.EasePhotoView;
import com.hyphenate.util.ImageUtils;

/**
 * Decodes a local image off the main thread, bounded to width x height, into the view; the
 * progress bar shows meanwhile. A decoded image goes into EaseImageCache; a file that can't be
 * decoded shows the default image.
 */
public class EaseLoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {

    private final String path;
    private final EasePhotoView photoView;
    private final ProgressBar pb;
    private final int width;
    private final int height;

    public EaseLoadLocalBigImgTask(Context context, String path, EasePhotoView photoView,
                                   ProgressBar pb, int width, int height) {
        this.path = path;
        this.photoView = photoView;
        this.pb = pb;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onPreExecute() {
        pb.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // Runs on a background thread, so it must not touch the views; onPostExecute treats a null
        // result as a failed decode.
        return ImageUtils.decodeScaleImage(path, width, height);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        pb.setVisibility(View.GONE);
        if (bitmap == null) {
            photoView.setImageResource(R.drawable.ease_default_image);
        } else {
            EaseImageCache.getInstance().put(path, bitmap);
            photoView.setImageBitmap(bitmap);
        }
    }
}
