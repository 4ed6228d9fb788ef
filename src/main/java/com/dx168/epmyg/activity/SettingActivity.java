/*
 * Drives the settings screen: it shows the user's head image and the app cache size, and lets the
 * user log out, edit the nickname, clear the cache or replace the head image. Replacing the head
 * image is a chain of steps. A row click opens the crop helper's picture sheet, and the helper's
 * crop listener hands the image file to upLoadImage. A successful upload's path then goes to
 * editUserInfo, which saves it on the server and in LoginUser. The progress indicator stays up
 * across both requests, and the size and clearing walks both skip ACache directories.
 */
package com.dx168.epmyg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.rpc.http.AcsHttpCallback;
import com.dx168.epmyg.utils.Env;
import com.dx168.epmyg.utils.UploadImgTask;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.ImageCropHelper;
import com.dx168.framework.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONObject;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity {

    /**
     * Created in onCreate after binding because it needs iv_head; onItemClick and onActivityResult
     * rely on it being set.
     */
    private ImageCropHelper imageCropHelper;

    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.tv_cache_size)
    TextView tv_cache_size;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // start is overridden to offer a choice between camera and album before either picture
        // flow begins.
        imageCropHelper = new ImageCropHelper(this, iv_head) {
            @Override
            public void start() {
                new AlertView("上传头像", null, "取消", null,
                        new String[]{"拍照", "从相册中选择"},
                        SettingActivity.this.getContext(), AlertView.Style.ActionSheet, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Position 0 is 拍照 and 1 is 从相册中选择, matching the order of the
                                // button array; any other position does nothing.
                                if (position == 0) {
                                    imageCropHelper.takePicture();
                                } else if (position == 1) {
                                    imageCropHelper.openAlbum();
                                }
                            }
                        }).show();
            }
        };
        imageCropHelper.setOnCropListener(new ImageCropHelper.OnCropListener() {
            @Override
            public void onGetImage(File imgFile, Bitmap bitmap) {
                upLoadImage(imgFile);
            }
        });

        // Visitors keep the layout's default head image; only signed-in users get their stored
        // head image URL loaded.
        if (LoginUser.get().isNotVisitor()) {
            ImageLoader.getInstance().displayImage(LoginUser.get().getHeadImage(), iv_head);
        }

        // Must come after ButterKnife.bind, since it writes to tv_cache_size.
        loadCacheTotalSize();
    }


    /**
     * 退出处理
     */
    @OnClick(R.id.tv_login_out)
    public void loginOut(View view) {
        YGApp.getInstance().onLogout();
        finish();
    }

    @OnClick({R.id.rl_head, R.id.rl_nickname, R.id.rl_cache})
    public void onItemClick(View v) {
        if (v.getId() == R.id.rl_head) {
            imageCropHelper.start();
        } else if (v.getId() == R.id.rl_nickname) {
            // Visitors tapping the nickname row get no response.
            if (LoginUser.get().isNotVisitor()) {
                startActivity(NicknameModifyActivity.class);
            }
        } else if (v.getId() == R.id.rl_cache) {
            // Deletes the cache files, then recomputes the size so the label shows what is left.
            clearCache(getCacheDir());
            showLongToast("清理成功");
            loadCacheTotalSize();
        }
    }


    /**
     * Starts the first of two requests; on success it passes the server path to editUserInfo
     * rather than finishing here.
     */
    private void upLoadImage(final File imgFile) {
        new UploadImgTask(imgFile).execute(new AcsHttpCallback<JSONObject>() {
            @Override
            public void onStart() {
                showProgress();
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, int code, String msg, JSONObject response) {
                // On code 1 the progress stays showing because editUserInfo's onFinish hides it;
                // every other outcome hides it here.
                if (code == 1) {
                    String path = response.optString("path");
                    Logger.d(">> image upload success: path： " + path);
                    editUserInfo(imgFile, path);
                } else {
                    hideProgress();
                    showLongToast(msg);
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                hideProgress();
                e.printStackTrace();
                showLongToast("头像上传失败");
            }
        });
    }

    /**
     * 修改用户头像
     */
    private void editUserInfo(final File imgFile, final String imgPath) {
        // Sends the uploaded path and the user's token as query parameters of a GET to the account
        // server.
        OkHttpUtils.get()
                .tag(this)
                .url(Env.current().acsServer + "/api/editUserInfo")
                .addParams("headImage", imgPath)
                .addParams("token", LoginUser.get().getToken())
                .build()
                .execute(new AcsHttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(int statusCode, Headers headers, int code, String msg, JSONObject response) {
                        // On success the new path is stored in LoginUser and persisted before
                        // UPLOAD_HEAD_SUCCESS is emitted with the local file. RESULT_OK tells the
                        // calling screen that the head image changed.
                        if (code == 1) {
                            setResult(RESULT_OK);
                            LoginUser.get().setHeadImage(imgPath);
                            LoginUser.get().save2local();
                            Logger.d("image url modify success: " + imgPath);
                            EventEmitter.getDefault().emit(YGEvent.UPLOAD_HEAD_SUCCESS, imgFile);
                            showLongToast("头像上传成功");
                        } else {
                            showLongToast(msg);
                        }
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        showLongToast("头像上传失败");
                    }

                    @Override
                    public void onFinish() {
                        // Ends the progress that upLoadImage started and left showing.
                        hideProgress();
                    }
                });
    }

    // 获取文件大小
    private long getFileSize(File file) {
        // Sums file lengths recursively. Any directory named ACache, at any depth, adds nothing,
        // and directories themselves add no length.
        long size = 0;
        if (file.isDirectory()) {
            if (!file.getName().equals("ACache")) {
                for (File f : file.listFiles()) {
                    size += getFileSize(f);
                }
            }
        } else {
            size += file.length();
        }
        return size;
    }

    // 格式化文件大小
    private String formetFileSize(long fileS) {

        // Zero gives "0k". Other sizes use the largest unit the value reaches, with two decimals.
        // For example, 1536 bytes is below 1048576, so 1536 / 1024 = 1.5 formats as "1.50K", while
        // 512 gives "512.00B".
        String s = "0k";
        if (fileS == 0) {
            s = "0k";
        } else {
            DecimalFormat df = new DecimalFormat("#.00");
            if (fileS < 1024) {
                s = df.format((double) fileS) + "B";
            } else if (fileS < 1048576) {
                s = df.format((double) fileS / 1024) + "K";
            } else if (fileS < 1073741824) {
                s = df.format((double) fileS / 1048576) + "M";
            } else {
                s = df.format((double) fileS / 1073741824) + "G";
            }
        }
        return s;
    }

    // 获取整个app缓存文件大小
    private void loadCacheTotalSize() {
        File rootPath = getCacheDir();
        long size = getFileSize(rootPath);
        String sizeStr = formetFileSize(size);
        tv_cache_size.setText(sizeStr);
    }

    // 清理缓存文件
    private void clearCache(File file) {
        // Mirrors getFileSize: only files are deleted, directories are kept, and everything inside
        // an ACache directory stays.
        if (file.isDirectory()) {
            if (!file.getName().equals("ACache")) {
                for (File f : file.listFiles()) {
                    clearCache(f);
                }
            }
        } else {
            file.delete();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result on to the crop helper, which started the camera or album request from
        // this activity.
        imageCropHelper.onActivityResult(requestCode, resultCode, data);
    }

}
