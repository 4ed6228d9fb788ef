/*
 * Presents an update prompt from an UpdateInfo argument. It can install an already downloaded APK,
 * or download one with progress shown in the same dialog. onCreateView reads the argument and
 * wires three buttons. Clicks choose between dismissing, installing the stored path and starting
 * DownloadUtil. DownloadUtil reports back through the Handler field. The shared preference
 * "update"/"apkPath" holds the last downloaded file, and isDownloaded compares its file name to
 * the current version and URL.
 */
package com.dx168.epmyg.view.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.bean.UpdateInfo;
import com.dx168.epmyg.utils.DownloadUtil;
import com.dx168.framework.utils.DeviceUtil;
import com.dx168.framework.utils.SharedPreferenceUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

@NBSInstrumented
public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {

    private UpdateInfo info;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_ok;
    private TextView tv_dismiss;
    private TextView tv_percent;
    private ProgressBar pb;
    private LinearLayout ll_dialog;
    private LinearLayout ll_download;
    private TextView tv_download_cancel;

    /**
     * The no-argument Handler attaches to the looper of the thread that creates the fragment. Only
     * the what values 2, 0 and 3 are handled; others are ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Value 2 carries the APK path in obj. dismissAllowingStateLoss does not throw if
                // the activity state has already been saved.
                case 2:
                    dismissAllowingStateLoss();
                    install((String) msg.obj);
                    break;
                case 0:
                    Toast.makeText(YGApp.getInstance(), "下载失败", Toast.LENGTH_SHORT).show();
                    dismissAllowingStateLoss();
                    break;
                case 3:
                    // Value 3 carries an Integer percentage. It goes both to the label text and to
                    // the progress bar.
                    tv_percent.setText(msg.obj + "%");
                    pb.setProgress((Integer) msg.obj);
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing "info" argument closes the dialog and returns no view.
        info = (UpdateInfo) getArguments().getSerializable("info");
        if (info == null) {
            dismiss();
            return null;
        }
        // 设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.dialog_update, container);
        initView(view);
        tv_title.setText(info.getTitle());
        tv_content.setText(info.getContent());
        tv_dismiss.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        tv_download_cancel.setOnClickListener(this);
        // An enforced update (flag value 1) hides both dismiss buttons and blocks back-press, so
        // the user can only proceed.
        if (info.getIsEnforceUpdate() == 1) {
            tv_dismiss.setVisibility(View.GONE);
            tv_download_cancel.setVisibility(View.GONE);
            setCancelable(false);
        }
        return view;
    }


    private void initView(View view) {
        ll_dialog = (LinearLayout) view.findViewById(R.id.ll_update_dialog);
        ll_download = (LinearLayout) view.findViewById(R.id.ll_update_download);
        tv_title = (TextView) view.findViewById(R.id.tv_update_title);
        tv_content = (TextView) view.findViewById(R.id.tv_update_content);
        tv_dismiss = (TextView) view.findViewById(R.id.tv_update_dismiss);
        tv_ok = (TextView) view.findViewById(R.id.tv_update_ok);
        tv_download_cancel = (TextView) view.findViewById(R.id.tv_update_download_cancel);
        tv_percent = (TextView) view.findViewById(R.id.tv_update_percent);
        pb = (ProgressBar) view.findViewById(R.id.pb_update);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_update_dismiss:
                dismiss();
                // Dismissing on Wi-Fi still starts a background download with no Handler, so no
                // progress or install follows from it.
                if (DeviceUtil.isWIFIConnection(getActivity()) && !isDownloaded(info)) {
                    DownloadUtil.download(info, null);
                }
                break;
            case R.id.tv_update_ok:
                // When a matching file already exists, it installs from the stored preference path
                // instead of downloading again.
                if (isDownloaded(info)) {
                    dismiss();
                    String apkPath = SharedPreferenceUtil.getStringValueFromSP("update", "apkPath");
                    install(apkPath);
                } else {
                    // Switches the same dialog to its progress layout and locks cancellation, so
                    // the download can only be stopped with the in-dialog cancel button.
                    ll_dialog.setVisibility(View.GONE);
                    ll_download.setVisibility(View.VISIBLE);
                    setCancelable(false);
                    DownloadUtil.download(info, handler);
                }
                break;
            case R.id.tv_update_download_cancel:
                DownloadUtil.cancel();
                dismiss();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 安装应用
     */
    private void install(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    /**
     * 判断是否已经下载过。
     */
    private boolean isDownloaded(UpdateInfo info) {
        // A stored path whose file no longer exists is cleared from the preference. An existing
        // file counts as downloaded only if its name is version, a dash, and the URL's file name.
        // For example, version 2.1 and a URL ending in app.apk need the name 2.1-app.apk.
        String localApkPath = SharedPreferenceUtil.getStringValueFromSP("update", "apkPath");
        if (!TextUtils.isEmpty(localApkPath)) {
            File localApk = new File(localApkPath);
            if (localApk.exists()) {
                String onlineApkName = info.getVersion() + "-" + DownloadUtil.getFileNameFromPathOrUrl(info.getUrl());
                String localApkName = DownloadUtil.getFileNameFromPathOrUrl(localApkPath);
                if (onlineApkName.equals(localApkName)) {
                    return true;
                }
            } else {
                SharedPreferenceUtil.setStringDataIntoSP("update", "apkPath", "");
            }
        }
        return false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // An IllegalStateException thrown while showing is caught and ignored, so the call returns
        // without showing the dialog.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }


}
