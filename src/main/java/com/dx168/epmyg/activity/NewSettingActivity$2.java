package com.dx168.epmyg.activity;

import android.graphics.Bitmap;

import com.dx168.framework.utils.ImageCropHelper;

import java.io.File;

/**
 * Receives the cropped result and passes only the file on for upload; the bitmap is ignored.
 */
class NewSettingActivity$2 implements ImageCropHelper.OnCropListener {
  final NewSettingActivity activity;

    NewSettingActivity$2(NewSettingActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onGetImage(File imgFile, Bitmap bitmap) {
      activity.upLoadImage(imgFile);
    }
  }
