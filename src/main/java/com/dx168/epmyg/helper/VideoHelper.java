/*
 * Drives the main screen's live-room entry points from one rooms endpoint on the live server.
 * loadData runs one second after init and keeps polling through reloadRunnable, rescheduling after
 * 10 s on success, 30 s on a bad reply, 5 s on failure and 200 ms after login or logout. Each poll
 * updates the left menu's live button, the top bar hint, and a popup of live rooms that have
 * operation copy. stVideo fetches the same list to play one room inline or offer a preview list,
 * and stWebView fetches it to open LiveActivity. Two SharedPreferences keys together with
 * isFirstRestart decide when the popup is shown again.
 */
package com.dx168.epmyg.helper;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dx168.epmyg.activity.LiveActivity;
import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.basic.ControllerHelper;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.JumpInfo;
import com.dx168.epmyg.bean.UpdateInfo;
import com.dx168.epmyg.bean.VideoConfigInfo;
import com.dx168.epmyg.fragment.LeftMenuFragment;
import com.dx168.epmyg.utils.Env;
import com.dx168.epmyg.view.DiscussView;
import com.dx168.epmyg.view.MainTopBarView;
import com.dx168.epmyg.view.PreviewView;
import com.dx168.framework.http.OKHttpCallback;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Headers;

public class VideoHelper extends ControllerHelper implements EventEmitter.OnEventListener {
    private final MainTopBarView top_bar;
    private final TextView tv_discuss_count;
    private final PreviewView preview_view;
    private final LeftMenuFragment leftMenuFragment;
    private final ImageView gobacklist_view;
    private final DiscussView discuss_view;
    /**
     * Stays true until the popup has been shown once by this instance; it allows one showing on an
     * unchanged list while the check flag is still "false".
     */
    private boolean isFirstRestart = true;
    /**
     * The room the discuss listener opens; it is replaced each time a room starts playing inline.
     */
    private VideoConfigInfo.ExtEntity discussExt;
    /**
     * Set by the first inline playback so that discuss_view gets only one listener.
     */
    private boolean discussListenerRegistered = false;

    public VideoHelper(MainTopBarView top_bar, TextView tv_discuss_count, PreviewView preview_view, LeftMenuFragment leftMenuFragment, ImageView gobacklist_view, DiscussView discuss_view) {
        this.top_bar = top_bar;
        this.tv_discuss_count = tv_discuss_count;
        this.preview_view = preview_view;
        this.leftMenuFragment = leftMenuFragment;
        this.gobacklist_view = gobacklist_view;
        this.discuss_view = discuss_view;
    }

    @Override
    public void init() {
        // 延迟1秒后首次加载直播室数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 1000);
        top_bar.registerOnActionListener(new MainTopBarView.OnActionListener() {
            @Override
            public void onEvent(MainTopBarView topBar, View v, int action) {
                // Top bar action 3 hides the popup before starting the preview flow.
                if (action == 3) {
                    top_bar.hideVideoPop();
                    stVideo();
                }
            }
        });
        leftMenuFragment.registerOnActionListener(new LeftMenuFragment.OnActionListener() {
            @Override
            public void onEvent(int action, List<JumpInfo> jumpInfos, List<String> urls, UpdateInfo updateInfo) {
                if (action == 1) {
                    stWebView();
                }
            }
        });
        // preview_view gets three listeners, and each one reacts to a single action code (2, 1 or
        // 3) and ignores the rest.
        preview_view.registerOnActionListener(new PreviewView.OnActionListener() {
            @Override
            public void onEvent(int action) {
                if (action == 2) {
                    stVideo();
                }
            }
        });
        preview_view.registerOnActionListener(new PreviewView.OnActionListener() {
            @Override
            public void onEvent(int action) {
                if (action == 1) {
                    getContext().hidePreviewImageToMain();
                }
            }
        });
        preview_view.registerOnActionListener(new PreviewView.OnActionListener() {
            @Override
            public void onEvent(int action) {
                if (action == 3) {
                    // Action 3 cancels requests tagged with this, which only stVideo uses, before
                    // returning to the main view.
                    previewCancelHttp();
                    getContext().hidePreviewImageToMain();
                }
            }
        });
        // Login and logout both reach onEvent, which schedules a reload so the room list follows
        // the new token.
        EventEmitter.getDefault().register(this, YGEvent.LOGIN, this);
        EventEmitter.getDefault().register(this, YGEvent.LOGOUT, this);
    }

    private void loadData() {
        OkHttpUtils.get()
                .tag(mActivity)
                .url(Env.current().liveServer + "/api/app/zp/rooms")
                .addParams("token", LoginUser.get().getToken())
                .build()
                .execute(new OKHttpCallback<VideoConfigInfo>() {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, String responseString, VideoConfigInfo response) {
                        // A null, non-1 or data-less reply changes no UI and retries after 30
                        // seconds.
                        if (response == null || response.getCode() != 1 || response.getData() == null || response.getData() == null) {
                            mHandler.postDelayed(reloadRunnable, 30 * 1000);
                            return;
                        }
                        final List<VideoConfigInfo.ExtEntity> extlist = response.getData();
                        // 根据直播室个数设置左侧菜单和顶部提示
                        if (extlist.size() == 0) {
                            getContext().getLeftMenuFragment().setShowLiveButton(false);
                            top_bar.hideVideoHint();
                        } else if (extlist.size() == 1) {
                            String liveRoomName = extlist.get(0).getName();
                            getContext().getLeftMenuFragment().setLiveRoomName(liveRoomName);
                            getContext().getLeftMenuFragment().setShowLiveButton(true);
                            top_bar.showVideoHint();
                        } else {
                            String liveRoomName = "直播室";
                            getContext().getLeftMenuFragment().setLiveRoomName(liveRoomName);
                            getContext().getLeftMenuFragment().setShowLiveButton(true);
                            top_bar.showVideoHint();
                        }
                        // Popup candidates are rooms with liveStatus 1 and non-empty operation
                        // copy; for example, of A (live with copy), B (live, empty copy) and C
                        // (status 0 with copy), only A is kept.
                        List<VideoConfigInfo.ExtEntity> extlist_paopao = new ArrayList<>();
                        for (int i = 0; i < extlist.size(); i++) {
                            if (extlist.get(i).getLiveStatus() == 1 && !TextUtils.isEmpty(extlist.get(i).getOperationCopy())) {
                                extlist_paopao.add(extlist.get(i));
                            }
                        }
                        // The last shown candidate list is stored as JSON; the default "[]" parses
                        // to an empty list, so any candidate counts as new on first use.
                        String old_extlist_paopao_str = (String) SPUtils.get(getContext(), "old_videoConfigInfolist", "[]");
                        List<VideoConfigInfo.ExtEntity> old_extlist_paopao = new Gson().fromJson(old_extlist_paopao_str, new TypeToken<List<VideoConfigInfo.ExtEntity>>() {
                        }.getType());
                        String isCheck = (String) SPUtils.get(getContext(), "isExtlistPaoPaoCheck", "false");
                        // A new or changed candidate shows the popup, saves the list and resets
                        // the check flag to "false" so a later first load may show it again.
                        if (compare(old_extlist_paopao, extlist_paopao)) {   //有更新的视频
                            top_bar.showVideoPop(extlist_paopao);
                            SPUtils.put(getContext(), "old_videoConfigInfolist", new Gson().toJson(extlist_paopao));
                            SPUtils.put(getContext(), "isExtlistPaoPaoCheck", "false");
                            isFirstRestart = false;
                        } else if (isCheck.equals("false") && isFirstRestart) {
                            top_bar.showVideoPop(extlist_paopao);
                            isFirstRestart = false;
                        }
                        // A successful poll always schedules the next one after 10 seconds,
                        // whether or not a popup was shown.
                        mHandler.postDelayed(reloadRunnable, 10 * 1000);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        mHandler.postDelayed(reloadRunnable, 5 * 1000);
                    }
                });
    }

    private void stVideo() {
        // Setting the check flag to "true" here stops the unchanged-list path from showing the
        // popup again.
        getContext().showPreviewImage();
        preview_view.showLoading();
        preview_view.hideError();
        preview_view.hideMessage();
        SPUtils.put(getContext(), "isExtlistPaoPaoCheck", "true");
        // Tagged with this rather than mActivity, so previewCancelHttp can cancel only this
        // request.
        OkHttpUtils.get()
                .tag(this)
                .url(Env.current().liveServer + "/api/app/zp/rooms")
                .addParams("token", LoginUser.get().getToken())
                .build()
                .execute(new OKHttpCallback<VideoConfigInfo>() {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, String responseString, VideoConfigInfo response) {
                        preview_view.hideLoading();
                        // A bad reply only hides the loading state and leaves the preview open
                        // without a message or error.
                        if (response == null || response.getCode() != 1 || response.getData() == null || response.getData() == null) {
                            return;
                        }
                        final List<VideoConfigInfo.ExtEntity> extlist = response.getData();
                        // With one room the back-to-list control is hidden; the room plays inline
                        // if it is live and has a video path, and otherwise LiveActivity opens for
                        // it.
                        if (extlist.size() == 1) {
                            gobacklist_view.setVisibility(View.GONE);
                            if (extlist.get(0).getLiveStatus() == 1 && !TextUtils.isEmpty(getVideoPath(extlist.get(0)))) {
                                getContext().hidePreviewImage();
                                getContext().startVideo(getVideoPath(extlist.get(0)));
                                tv_discuss_count.setText(extlist.get(0).getOnlineUserCount() + "位小伙伴正在观看直播");
                                discussViewRegisterOnAction(extlist.get(0));
                            } else {
                                getContext().hidePreviewImageToMain();
                                Intent intent = new Intent(getContext(), LiveActivity.class);
                                intent.putExtra("isLiveList", false);
                                intent.putExtra("id", extlist.get(0).getId());
                                intent.putExtra("name", extlist.get(0).getName());
                                getContext().startActivity(intent);
                            }
                        } else {
                            // Zero or several rooms fill the preview list; the same play-or-open
                            // rule then applies to the tapped room.
                            setPreviewImage(extlist);
                            preview_view.showMessage();
                            gobacklist_view.setVisibility(View.VISIBLE);
                            preview_view.setOnItemListener(new PreviewView.ItemClickListener() {
                                @Override
                                public void item(int position) {
                                    // The position indexes the captured extlist, the same list
                                    // passed to setPreviewImage, so list rows and entries line up.
                                    VideoConfigInfo.ExtEntity ext = extlist.get(position);
                                    if (ext.getLiveStatus() == 1 && !TextUtils.isEmpty(getVideoPath(ext))) {
                                        getContext().hidePreviewImage();
                                        getContext().startVideo(getVideoPath(ext));
                                        tv_discuss_count.setText(ext.getOnlineUserCount() + "位小伙伴正在观看直播");
                                        discussViewRegisterOnAction(ext);
                                    } else {
                                        getContext().hidePreviewImageToMain();
                                        Intent intent = new Intent(getContext(), LiveActivity.class);
                                        intent.putExtra("isLiveList", false);
                                        intent.putExtra("id", ext.getId());
                                        intent.putExtra("name", ext.getName());
                                        getContext().startActivity(intent);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // On failure the preview switches from loading to its error state, and the
                        // toast says the preview could not be fetched.
                        Toast.makeText(getContext(), "获取预览图失败", Toast.LENGTH_SHORT).show();
                        preview_view.hideLoading();
                        preview_view.showError();
                    }
                });
    }

    /**
     * Opens LiveActivity for the one room when exactly one exists, and in list mode otherwise,
     * including when there are none; a failed request does nothing.
     */
    private void stWebView() {
        OkHttpUtils.get()
                .tag(mActivity)
                .url(Env.current().liveServer + "/api/app/zp/rooms")
                .addParams("token", LoginUser.get().getToken())
                .build()
                .execute(new OKHttpCallback<VideoConfigInfo>() {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, String responseString, VideoConfigInfo response) {
                        if (response == null || response.getCode() != 1 || response.getData() == null || response.getData() == null) {
                            return;
                        }
                        final List<VideoConfigInfo.ExtEntity> extlist = response.getData();
                        Intent intent = new Intent(getContext(), LiveActivity.class);
                        if (extlist.size() == 1) {
                            intent.putExtra("isLiveList", false);
                            intent.putExtra("id", extlist.get(0).getId());
                            intent.putExtra("name", extlist.get(0).getName());
                            getContext().startActivity(intent);
                        } else {
                            intent.putExtra("isLiveList", true);
                            getContext().startActivity(intent);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {

                    }
                });
    }

    /**
     * Only the first call adds a listener; each call updates the room it opens, so the listener
     * always opens the room played last.
     */
    private void discussViewRegisterOnAction(final VideoConfigInfo.ExtEntity ext) {
        discussExt = ext;
        if (discussListenerRegistered) {
            return;
        }
        discussListenerRegistered = true;
        discuss_view.registerOnActionListener(new DiscussView.OnActionListener() {
            @Override
            public void onEvent(int action) {
                if (action == 1) {
                    // The video layer is hidden before the room page opens; discussExt is read at
                    // tap time, not when the listener was registered.
                    getContext().hideVideoLayer();
                    Intent intent = new Intent(getContext(), LiveActivity.class);
                    intent.putExtra("isLiveList", false);
                    intent.putExtra("id", discussExt.getId());
                    intent.putExtra("name", discussExt.getName());
                    getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * A living room uses a fixed stream prefix plus its video id; otherwise the recorded phone
     * path is used, and if that is empty the callers open LiveActivity instead of playing.
     */
    private String getVideoPath(VideoConfigInfo.ExtEntity ext) {
        if (ext.isLiving()) {
            return "rtmp://live1.evideocloud.net/live/" + ext.getVideoId();
        } else {
            return ext.getRecordVideoAndroidPhone();
        }
    }

    /**
     * Returns true as soon as a new entry has no old entry with the same id and copy; removed
     * entries alone, or an empty new list, give false. Example: old [{1,"a"}] with new [{1,"b"}]
     * gives true.
     */
    private boolean compare(List<VideoConfigInfo.ExtEntity> old_extlist_paopao, List<VideoConfigInfo.ExtEntity> extlist_paopao) {
        boolean flag = false;
        for (int i = 0; i < extlist_paopao.size(); i++) {
            boolean one_flag = true;
            VideoConfigInfo.ExtEntity ext_paopao = extlist_paopao.get(i);
            for (int r = 0; r < old_extlist_paopao.size(); r++) {
                VideoConfigInfo.ExtEntity old_ext_paopao = old_extlist_paopao.get(r);
                if (ext_paopao.getId().equals(old_ext_paopao.getId()) && ext_paopao.getOperationCopy().equals(old_ext_paopao.getOperationCopy())) {
                    one_flag = false; //旧列表中已有相同的记录
                    break;
                }
            }
            if (one_flag) {
                return true;
            }
        }
        return flag;
    }

    private void setPreviewImage(List<VideoConfigInfo.ExtEntity> extlist) {
        preview_view.setData(extlist);
    }

    private Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing pending copies first means that when polling and an event overlap, only
            // this run continues the chain and no second load is queued.
            mHandler.removeCallbacks(reloadRunnable);
            loadData();
        }
    };

    @Override
    public MainActivity getContext() {
        // The cast requires the host activity to be a MainActivity; the preview and video calls
        // above depend on it.
        return (MainActivity) super.getContext();
    }

    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object o) {
        // Every registered event, whether login or logout, schedules the same reload after 200 ms.
        mHandler.postDelayed(reloadRunnable, 200);
    }

    private void previewCancelHttp() {
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Tells callers whether this instance has shown the popup yet.
     */
    public boolean isFirstRestart() {
        return isFirstRestart;
    }
}
