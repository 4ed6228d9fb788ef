// Stand-in for the Qiniu PLDroidPlayer SDK (no registry serves it): the player's listener types and
// the info code the app reads. The stand-in player (widget.PLVideoView) plays nothing, so none of
// them is ever called by it.
package com.pili.pldroid.player;

public class PLMediaPlayer {

    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer plMediaPlayer);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer plMediaPlayer, int errorCode);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra);
    }
}
