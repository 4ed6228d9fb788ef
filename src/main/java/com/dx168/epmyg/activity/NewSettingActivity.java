/*
 * Runs the account settings screen and the head-picture upload chain. A tap on the head row opens
 * an action sheet, and the camera or album result comes back through onActivityResult into the
 * crop helper. The crop helper's listener hands the cropped file to upLoadImage(File).
 * UploadCallback then passes the server path to editUserInfo, and EditCallback stores that path in
 * LoginUser. The progress shown when the upload starts is hidden either by the upload's error
 * branches or by the save's onFinish. The presenter reports the nickname and picture review states
 * through checkNow and checkImageNow, and its nickname listener is removed in onDestroy.
 */
package com.dx168.epmyg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.presenter.contract.INewSettingContract;
import com.dx168.epmyg.presenter.impl.NewSettingPresenter;
import com.dx168.epmyg.rpc.http.AcsHttpCallback;
import com.dx168.epmyg.service.NickNameService;
import com.dx168.epmyg.utils.Env;
import com.dx168.epmyg.utils.UploadImgTask;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.utils.ImageCropHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONObject;

/**
 * 设置: the head picture (camera or album, cropped, uploaded, then saved as the user's), the
 * nickname with its review state, the bound WeChat or phone, the cache and log-out. The head
 * picture's helpers are its nested classes AvatarCropHelper and CropResultListener.
 */
public class NewSettingActivity extends BaseActivity implements INewSettingContract.INewSettingView {

    @Bind(R.id.rl_head)
    RelativeLayout rl_head;
    @Bind(R.id.img_head)
    ImageView img_head;
    @Bind(R.id.tv_describe)
    TextView tv_describe;
    @Bind(R.id.img_head_point)
    ImageView img_head_point;
    @Bind(R.id.rl_name)
    RelativeLayout rl_name;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.img_name_point)
    ImageView img_name_point;
    @Bind(R.id.ll_bound)
    LinearLayout ll_bound;
    @Bind(R.id.tv_wechat_type)
    TextView tv_wechat_type;
    @Bind(R.id.tv_wechat_message)
    TextView tv_wechat_message;
    @Bind(R.id.img_wechat_point)
    ImageView img_wechat_point;
    @Bind(R.id.tv_cache)
    TextView tv_cache;

    /**
     * Created in onCreate and also reached from ImageSourceListener and onActivityResult, so
     * neither of those may run before onCreate has set it.
     */
    ImageCropHelper imageCropHelper;

    private INewSettingContract.INewSettingPresenter newSettingPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_setting);
        ButterKnife.bind(this);
        // Built after ButterKnife.bind because it receives img_head, which is null until the views
        // are bound.
        imageCropHelper = new AvatarCropHelper(this, this, img_head);
        imageCropHelper.setOnCropListener(new CropResultListener(this));

        tv_name.setText(LoginUser.get().getNickname());
        // Visitors keep the layout's default picture; only users who are not visitors get their
        // stored head image loaded.
        if (LoginUser.get().isNotVisitor()) {
            ImageLoader.getInstance().displayImage(LoginUser.get().getHeadImage(), img_head);
        }
        showBound();
        loadCacheTotalSize();

        // The nickname query is bound to this screen; the presenter then shows the review states.
        NickNameService.getDefault().init(this);
        newSettingPresenter = new NewSettingPresenter(this);
        newSettingPresenter.init();
    }

    /**
     * A phone login shows its WeChat binding, any other login its phone; the red point marks the
     * one not yet bound.
     */
    private void showBound() {
        String bound;
        if (DataManager.getInstance().isMoblieLogin()) {
            tv_wechat_type.setText("微信");
            bound = LoginUser.get().getBoundWechat();
        } else {
            tv_wechat_type.setText("手机号");
            bound = LoginUser.get().getPhone();
        }
        // An empty or null value counts as not bound: a phone login without a bound WeChat shows
        // 未绑定 and the red point.
        if (TextUtils.isEmpty(bound)) {
            tv_wechat_message.setText("未绑定");
            img_wechat_point.setVisibility(View.VISIBLE);
        } else {
            tv_wechat_message.setText(bound);
            img_wechat_point.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rl_head)
    public void upLoadImage() {
        // AvatarCropHelper.start asks for camera or album first. While a picture is under review,
        // checkImageNow disables the row, so a disabled row delivers no click.
        imageCropHelper.start();
    }

    @OnClick(R.id.rl_name)
    public void nickName() {
        // Visitors stay on this screen. The row's enabled state set by checkNow also gates this
        // click.
        if (LoginUser.get().isNotVisitor()) {
            startActivity(NicknameModifyActivity.class);
        }
    }

    @OnClick(R.id.ll_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.rl_cache)
    public void clear() {
        // Deletes only files, so directories stay. A directory named ACache is skipped together
        // with everything inside it, so its contents survive.
        clearCache(getCacheDir());
        showLongToast("清理成功");
        // Measures again with the same ACache exclusion, so when every delete succeeds the label
        // reads 0k.
        loadCacheTotalSize();
    }

    @OnClick(R.id.ll_login_out)
    public void loginOut() {
        // Logs out app-wide before closing this screen.
        YGApp.getInstance().onLogout();
        finish();
    }

    /**
     * The nickname's review state: the name (or "审核中"), the arrow's visibility, and whether the
     * row may be edited.
     */
    @Override
    public void checkNow(String checkServer, int position, boolean isMon) {
        tv_name.setText(checkServer);
        // position is passed straight through as a View visibility constant; for example,
        // View.GONE hides the arrow.
        img_name_point.setVisibility(position);
        rl_name.setEnabled(isMon);
    }

    /**
     * The head picture's review state: the picture, the arrow's visibility, and whether a new one
     * may be uploaded; a picture under review says so.
     */
    @Override
    public void checkImageNow(String checkServer, int position, boolean isMon) {
        ImageLoader.getInstance().displayImage(checkServer, img_head);
        img_head_point.setVisibility(position);
        rl_head.setEnabled(isMon);
        // A picture that may be changed shows no description text.
        tv_describe.setText(isMon ? "" : "审核中");
    }

    /**
     * Uploads the cropped picture, then saves its server path as the user's head picture.
     */
    void upLoadImage(File imgFile) {
        // Progress starts in UploadCallback.onStart and stays up through the following save.
        new UploadImgTask(imgFile).execute(new UploadCallback(imgFile));
    }

    private void editUserInfo(File imgFile, String imgPath) {
        // The GET request is tagged with this activity and sends the uploaded picture's server
        // path together with the login token.
        OkHttpUtils.get()
                .tag(this)
                .url(Env.current().acsServer + "/api/editUserInfo")
                .addParams("headImage", imgPath)
                .addParams("token", LoginUser.get().getToken())
                .build()
                .execute(new EditCallback(imgFile, imgPath));
    }

    private long getFileSize(File file) {
        long size = 0;
        // Sums file lengths recursively. A directory adds nothing of its own, and one named ACache
        // contributes 0. For example, a 1000-byte file next to an ACache folder holding 5000 bytes
        // measures 1000.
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

    private String formatFileSize(long fileS) {
        // Zero gets its own label because the pattern below would print a bare .00 for it.
        if (fileS == 0) {
            return "0k";
        }
        // Uses two decimal places, with units stepping at powers of 1024. For example, 1536 bytes
        // becomes 1536/1024 = 1.5, shown as 1.50K, and 500 bytes shows as 500.00B.
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileS < 1024) {
            return df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "M";
        }
        return df.format((double) fileS / 1073741824) + "G";
    }

    private void loadCacheTotalSize() {
        tv_cache.setText(formatFileSize(getFileSize(getCacheDir())));
    }

    private void clearCache(File file) {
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
        // This forwarding delivers the camera or album result to the crop helper; without it the
        // crop listener never fires.
        imageCropHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Removes the presenter's nickname listener before the activity is torn down.
        newSettingPresenter.removeNickNameListener();
        super.onDestroy();
    }

    /** The upload's answer: code 1 carries the server path of the picture. */
    private class UploadCallback extends AcsHttpCallback<JSONObject> {

        private final File imgFile;

        UploadCallback(File imgFile) {
            this.imgFile = imgFile;
        }

        @Override
        public void onStart() {
            // On the success path the progress is left up for editUserInfo.
            showProgress();
        }

        @Override
        public void onSuccess(int statusCode, Headers headers, int code, String msg, JSONObject response) {
            if (code == 1) {
                // Chains into the save; the progress stays visible until EditCallback.onFinish.
                editUserInfo(imgFile, response.optString("path"));
            } else {
                hideProgress();
                showLongToast(msg);
            }
        }

        @Override
        public void onFailure(Call call, Exception e) {
            hideProgress();
            showLongToast("头像上传失败");
        }
    }

    /** The save's answer: the user keeps the new picture only once the server accepted it. */
    private class EditCallback extends AcsHttpCallback<JSONObject> {

        private final File imgFile;
        private final String imgPath;

        EditCallback(File imgFile, String imgPath) {
            this.imgFile = imgFile;
            this.imgPath = imgPath;
        }

        @Override
        public void onSuccess(int statusCode, Headers headers, int code, String msg, JSONObject response) {
            if (code == 1) {
                // The caller receives RESULT_OK only when the server accepted the save. The new
                // path is then saved locally, and UPLOAD_HEAD_SUCCESS is emitted with the local
                // file.
                setResult(RESULT_OK);
                LoginUser.get().setHeadImage(imgPath);
                LoginUser.get().save2local();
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
            // Hides the progress for every outcome of the save, failure included.
            hideProgress();
        }
    }

    /**
     * An ImageCropHelper whose start shows an action sheet to choose the image source instead of going
     * straight to capture.
     */
    private static class AvatarCropHelper extends ImageCropHelper {
        /**
         * Holds the activity, which supplies the sheet's context and gives the sheet listener its
         * way to imageCropHelper.
         */
        final NewSettingActivity activity;

        AvatarCropHelper(NewSettingActivity activity, Activity context, ImageView imageView) {
            super(context, imageView);
            this.activity = activity;
        }

        @Override
        public void start() {
            // Item order here fixes the positions tested in ImageSourceListener; reordering these
            // labels swaps camera and album.
            new AlertView("上传头像", null, "取消", null,
                    new String[]{"拍照", "从相册中选择"}, activity.getContext(),
                    AlertView.Style.ActionSheet, new ImageSourceListener(this)).show();
        }

        /**
         * Handles a tap in the avatar action sheet. Position 0 takes a photo and position 1 opens the
         * album; any other position, such as cancel, does nothing.
         */
        private static class ImageSourceListener implements OnItemClickListener {
            final AvatarCropHelper cropHelper;

            ImageSourceListener(AvatarCropHelper cropHelper) {
                this.cropHelper = cropHelper;
            }

            @Override
            public void onItemClick(Object o, int position) {
                // The positions follow the order of the item array built in AvatarCropHelper.start.
                if (position == 0) {
                    // Goes through the activity's field, which refers to this same helper as set
                    // in onCreate.
                    cropHelper.activity.imageCropHelper.takePicture();
                } else if (position == 1) {
                    cropHelper.activity.imageCropHelper.openAlbum();
                }
            }
        }
    }

    /**
     * Receives the cropped result and passes only the file on for upload; the bitmap is ignored.
     */
    private static class CropResultListener implements ImageCropHelper.OnCropListener {
        final NewSettingActivity activity;

        CropResultListener(NewSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onGetImage(File imgFile, Bitmap bitmap) {
            activity.upLoadImage(imgFile);
        }
    }
}
