/*
 * Carries an Android Bitmap, a Drawable and two string keys on top of BaseResponse; each is stored
 * by its setter, and getters expose the drawable and the image key.
 */
package com.midalin.core.model.http;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ImageItem extends BaseResponse {
    private Bitmap bitmap;
    private Drawable drawable;
    /**
     * imageKey and key are separate fields, so setKey leaves getImageKey unchanged.
     */
    private String imageKey;
    private String key;

    public Drawable getDrawable() {
        return drawable;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public String getImageKey() {
        return imageKey;
    }
}
