/*
 * When playback ends, stops and releases the finished player so its resources are freed; playSound
 * attaches it to each sound it starts.
 */
package com.midalin.trade.utils;

import android.media.MediaPlayer;

final class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {
    ReleaseOnCompletionListener() {
    }

    @Override
    public void onCompletion(MediaPlayer mMediaPlayer) {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
    }
}
