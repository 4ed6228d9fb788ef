package com.dx168.epmyg.activity;

import com.bigkoo.alertview.OnItemClickListener;

/**
 * Handles a tap in the avatar action sheet. Position 0 takes a photo and position 1 opens the
 * album; any other position, such as cancel, does nothing.
 */
class NewSettingActivity$1$1 implements OnItemClickListener {
  final NewSettingActivity$1 cropHelper;

    NewSettingActivity$1$1(NewSettingActivity$1 cropHelper) {
      this.cropHelper = cropHelper;
    }

    @Override
    public void onItemClick(Object o, int position) {
      // The positions follow the order of the item array built in NewSettingActivity$1.start.
      if (position == 0) {
        cropHelper.activity.imageCropHelper.takePicture();
      } else if (position == 1) {
        cropHelper.activity.imageCropHelper.openAlbum();
      }
    }
  }
