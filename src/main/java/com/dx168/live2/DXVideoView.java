/*
 * Wraps a PLVideoView live-stream player in a LinearLayout with a tap-to-toggle overlay of close,
 * play/pause, full-screen and optional extra buttons, plus a buffering spinner and a hint line.
 * The constructor checks the CPU ABI once. On a non-x86 device it inflates the player layout,
 * wires the buttons and configures the player; otherwise it inflates a fallback layout whose only
 * control reports dismissal. The public playback methods repeat the same ABI check, so on x86 they
 * do nothing and the queries return false or null. Player callbacks and start/pause/close share
 * the icons, spinner and hint as the visible playback state, while three listener interfaces pass
 * close, screen-change and extra-button clicks out to the host.
 */
package com.dx168.live2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;

/**
 * Registers itself as the player's completion, error and info listener, which happens only in the
 * player branch of the constructor.
 */
public class DXVideoView extends LinearLayout implements PLMediaPlayer.OnErrorListener,PLMediaPlayer.OnInfoListener,PLMediaPlayer.OnCompletionListener {

    private PLVideoView mVideoView;
    private Context mContext;
    private ProgressBar pb;
    private ImageButton ib_close_video,ib_play_pause,ib_play_screen;
    private TextView ib_unknown_video,tv_hint;
    private OnDismissListener mOnDismissListener;
    private OnScreenChangeListener mOnScreenChangeListener;
    private OnUnknownListener mOnUnknownListener;
    /**
     * Remembered so that a tap that re-shows the overlay restores the extra button only when
     * hasUnknownView last enabled it.
     */
    private boolean hasUnknwnView=false;          //是否有ib_unknown_video按钮，有，按钮就显示
    private ImageButton ib_close_no_support_view;//cpu不支持视频播放时关闭按钮

    /**
     * Delegates with a null attribute set, for creating the view in code.
     */
    public DXVideoView(Context context){
        this(context,null);
    }


    public DXVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The ABI decides which layout is inflated; on x86 the player and control fields stay
        // null, which is why the public methods repeat this check.
        if(isAvailable()) {

            inflate(context, R.layout.view_dx_video, this);

            mVideoView = (PLVideoView) findViewById(R.id.live2_video_view);
            pb = (ProgressBar) findViewById(R.id.buffering_progress);
            ib_close_video = (ImageButton) findViewById(R.id.ib_close_video);
            ib_play_pause = (ImageButton) findViewById(R.id.ib_play_pause);
            ib_play_screen = (ImageButton) findViewById(R.id.ib_play_screen);
            ib_unknown_video = (TextView) findViewById(R.id.ib_unknown_video);
            tv_hint = (TextView) findViewById(R.id.tv_hint);

            View rl_container = findViewById(R.id.rl_video_container);
            // Toggles the overlay using the close button's visibility as the current state: if it
            // is showing, all four controls are hidden; otherwise three are shown, and the extra
            // button only when hasUnknwnView is set.
            rl_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Enter and exit tracing calls bracket the body of each click handler.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (ib_close_video.getVisibility() == View.VISIBLE) {
                        ib_close_video.setVisibility(View.GONE);
                        ib_play_pause.setVisibility(View.GONE);
                        ib_play_screen.setVisibility(View.GONE);
                        ib_unknown_video.setVisibility(View.GONE);
                    } else {
                        ib_close_video.setVisibility(View.VISIBLE);
                        ib_play_pause.setVisibility(View.VISIBLE);
                        ib_play_screen.setVisibility(View.VISIBLE);
                        if (hasUnknwnView) {
                            ib_unknown_video.setVisibility(View.VISIBLE);
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            ib_play_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The branch follows the player's own state rather than the current icon.
                    if (mVideoView.isPlaying()) {
                        pause();
                    } else {
                        start();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            ib_close_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Playback is stopped and the overlay reset before the dismiss listener runs.
                    close();
                    if (mOnDismissListener != null) {
                        mOnDismissListener.onDismiss(DXVideoView.this);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            ib_play_screen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Picks the icon from the orientation the activity has requested before the
                    // listener runs: landscape gets screenbutton, anything else gets
                    // screenfullbutton. The rotation itself is left to the listener, and the
                    // context must be an Activity.
                    if(((Activity)mContext).getRequestedOrientation()== ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                        ib_play_screen.setImageResource(R.drawable.screenbutton);
                    }else{
                        ib_play_screen.setImageResource(R.drawable.screenfullbutton);
                    }
                    if (mOnScreenChangeListener != null) {
                        mOnScreenChangeListener.onScreenChange();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            ib_unknown_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mOnUnknownListener != null) {
                        mOnUnknownListener.onUnknown();
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // Options are keyed by string names with integer values; start-on-prepared set to 1
            // lets playback begin once the stream is prepared.
            AVOptions options = new AVOptions();
            options.setInteger("mediacodec", 0);
            options.setInteger("timeout", 10000);
            options.setInteger("get-av-frame-timeout", 10000);
            options.setInteger("live-streaming", 1);
            options.setInteger("delay-optimization",1);
            options.setInteger("start-on-prepared",1);
            mVideoView.setAVOptions(options);
            mVideoView.setDisplayAspectRatio(3);
            mVideoView.setOnCompletionListener(this);
            mVideoView.setOnErrorListener(this);
            mVideoView.setOnInfoListener(this);

        } else {
            //cpu架构不支持播放器时播放controller
            inflate(context,R.layout.view_cpu_not_support,this);
            // Fallback branch: only this close button is wired, and it notifies the dismiss
            // listener without any player to stop.
            ib_close_no_support_view = (ImageButton) findViewById(R.id.ib_close_no_support_view);
            ib_close_no_support_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if(mOnDismissListener!=null){
                        mOnDismissListener.onDismiss(DXVideoView.this);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * Returns false on x86 instead of touching the null player field, giving the same result as
     * isPlaying.
     */
    public boolean isVideoPlaying(){
        return isAvailable()?mVideoView.isPlaying():false;
    }

    /**
     * Loads a fixed RTMP stream and starts it at once; both calls do nothing on x86.
     */
    public void playTestStream(){
        setVideoPath("rtmp://live.hkstv.hk.lxdns.com/live/hks");
        start();
    }

    public void setVideoPath(String streamUrl){
        if(isAvailable()) {
            mVideoView.setVideoPath(streamUrl);
        }
    }

    /**
     * After asking the player to start, clears the hint, hides the spinner and shows the stop
     * icon.
     */
    public void start(){
        if(isAvailable()) {
            mVideoView.start();
            setHintText("");
            ib_play_pause.setImageResource(R.drawable.stopbutton);
            pb.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike start, this leaves the spinner untouched; the hint shows the paused text and the icon
     * switches back to play.
     */
    public void pause(){
        if(isAvailable()) {
            mVideoView.pause();
            setHintText("已暂停");
            ib_play_pause.setImageResource(R.drawable.playbutton);
        }
    }

    /**
     * Pauses before stopPlayback, then returns the overlay to its initial look through reset.
     */
    public void close(){
        if(isAvailable()) {
            mVideoView.pause();
            mVideoView.stopPlayback();
            reset();
        }
    }

    /**
     * Restores the overlay defaults. The extra button is hidden even if hasUnknwnView is set, the
     * other controls are visible with the play and screen icons, the spinner shows as if waiting
     * for a stream, and the hint is empty.
     */
    private void reset(){
        ib_unknown_video.setVisibility(GONE);
        ib_close_video.setVisibility(VISIBLE);
        ib_play_pause.setImageResource(R.drawable.playbutton);
        ib_play_pause.setVisibility(VISIBLE);
        ib_play_screen.setImageResource(R.drawable.screenbutton);
        ib_play_screen.setVisibility(VISIBLE);
        pb.setVisibility(VISIBLE);
        setHintText("");
    }

    /**
     * Null on x86, so callers must check before using the player directly.
     */
    public PLVideoView getVideoView(){
        return isAvailable()?mVideoView:null;
    }

    public boolean isPlaying(){
        return isAvailable()?mVideoView.isPlaying():false;
    }

    /**
     * The flag is stored before the ABI check; on the player branch the text is applied and the
     * button shown or hidden immediately.
     */
    public void hasUnknownView(boolean has,String text){
        hasUnknwnView = has;
        if(isAvailable()){
            if(has){
                ib_unknown_video.setText(text);
                ib_unknown_video.setVisibility(VISIBLE);
            }else{
                ib_unknown_video.setVisibility(GONE);
            }
        }
    }

    /**
     * Callers pass an empty string to clear the hint.
     */
    private void setHintText(String text){
        tv_hint.setText(text);
    }

    @Override
    public void onCompletion(PLMediaPlayer plMediaPlayer) {
        setHintText("");
        ib_play_pause.setImageResource(R.drawable.playbutton);
        pb.setVisibility(View.VISIBLE);
        mVideoView.start();
    }

    @Override
    public boolean onError(PLMediaPlayer plMediaPlayer, int i) {
        setHintText("播放失败，请检查网络连接");
        ib_play_pause.setImageResource(R.drawable.playbutton);
        pb.setVisibility(View.GONE);
        return true;
    }

    @Override
    public boolean onInfo(PLMediaPlayer plMediaPlayer, int i, int i1) {
        if (i == PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            mVideoView.setAlpha(1);
        }
        return true;
    }

    /**
     * 判断cpu架构能否支持播放器
     */
    private boolean isAvailable(){
        //模拟器X86,CPU不支持播放器
        return !Build.CPU_ABI.toLowerCase().contains("x86");
    }

    /**
     * Each setter holds a single listener and replaces any earlier one; null turns the callback
     * off, because every call site checks for null.
     */
    public void setOnDismissListener(OnDismissListener listener){
        this.mOnDismissListener = listener;
    }

    /**
     * The view is passed as an argument, letting one listener tell several instances apart.
     */
    public interface OnDismissListener{
        public void onDismiss(DXVideoView dxVideoView);
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener){
        this.mOnScreenChangeListener = listener;
    }

    /**
     * Carries no orientation; the host decides how the screen changes.
     */
    public interface OnScreenChangeListener{
        public void onScreenChange();
    }

    public void setOnUnknownListener(OnUnknownListener listener){
        this.mOnUnknownListener = listener;
    }

    /**
     * Fired by the extra text button that hasUnknownView shows.
     */
    public interface OnUnknownListener{
        public void onUnknown();
    }
}
