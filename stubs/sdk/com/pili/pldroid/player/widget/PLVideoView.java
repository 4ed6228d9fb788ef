// Stand-in for the Qiniu PLDroidPlayer SDK (no registry serves it): a plain view in place of the
// video surface. It decodes and shows nothing, so it never calls its listeners; it keeps the stream
// it was asked to play and whether it was started, for the app and its tests to read.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoView extends FrameLayout {

    private String videoPath;
    private boolean playing;

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    /** The stream last given, or null. */
    public String getVideoPath() {
        return videoPath;
    }

    /** Marks the given stream as playing. */
    public void start() {
        playing = videoPath != null;
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * The options are dropped here, unlike the SDK's view, which hands them to the player it opens
     * for the stream.
     */
    public void setAVOptions(AVOptions options) {
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
    }
}
