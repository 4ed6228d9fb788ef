package com.dx168.epmyg.activity;

import android.app.Activity;
import android.widget.ImageView;

import com.bigkoo.alertview.AlertView;
import com.dx168.framework.utils.ImageCropHelper;

/**
 * An ImageCropHelper whose start shows an action sheet to choose the image source instead of going
 * straight to capture.
 */
class NewSettingActivity$1 extends ImageCropHelper {
  final NewSettingActivity activity;

    NewSettingActivity$1(NewSettingActivity activity, Activity context, ImageView imageView) {
      super(context, imageView);
      this.activity = activity;
    }

    @Override
    public void start() {
      // Item order here fixes the positions tested in NewSettingActivity$1$1; reordering these
      // labels swaps camera and album.
      new AlertView("上传头像", null, "取消", null,
              new String[]{"拍照", "从相册中选择"}, activity.getContext(),
              AlertView.Style.ActionSheet, new NewSettingActivity$1$1(this)).show();
    }
  }
