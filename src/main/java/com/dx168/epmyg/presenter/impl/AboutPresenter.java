/*
 * Checks a remote service for a newer app release and either asks the About view to show an update
 * dialog or tells the user by toast that the installed version is current. checkUpdate starts the
 * request. Its subscriber passes a response with code 1 to compareVersion. compareVersion builds
 * an UpdateInfo, records the outcome in UpdateManager's flag, and then shows the dialog or the
 * toast.
 */
package com.dx168.epmyg.presenter.impl;

import android.text.TextUtils;
import android.widget.Toast;

import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.bean.UpdateInfo;
import com.dx168.epmyg.presenter.contract.IAboutContract;
import com.dx168.epmyg.rpc.http.DX168Subscriber;
import com.dx168.epmyg.service.UpdateService;
import com.dx168.epmyg.utils.UpdateManager;
import com.dx168.framework.utils.DeviceUtil;

import org.json.JSONObject;

public class AboutPresenter extends BasePresenter implements IAboutContract.IAboutPresenter {

    private final IAboutContract.IAboutView aboutView;

    public AboutPresenter(IAboutContract.IAboutView aboutView){
        super(aboutView);
        this.aboutView = aboutView;
    }

    @Override
    public void checkUpdate() {
        DX168Subscriber<JSONObject> checkSubscriber = new DX168Subscriber<JSONObject>() {
            @Override
            public void onSuccess(int code, String msg, JSONObject response) {
                // Only code 1 leads to a comparison. Any other code, and any network failure, ends
                // silently, so the user sees neither a dialog nor a toast.
                if (code == 1) {
                    compareVersion(response);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        };
        UpdateService.getDefault().loadData(checkSubscriber);
    }

    private void compareVersion(JSONObject response) {
        if (response == null) {
            return;
        }
        // optString returns an empty string and optInt returns 0 for missing keys. A response
        // without versionNumber or url therefore takes the else branch and is reported as already
        // up to date.
        String newVersion = response.optString("versionNumber");
        String url = response.optString("url");
        String content = response.optString("content");
        int isEnforceUpdate = response.optInt("isEnforceUpdate");
        String oldVersion = DeviceUtil.getCurrentVersionName(aboutView.getBaseActivity());
        // Versions are compared part by part as numbers, so "1.10.0" counts as newer than "1.9.0".
        if (!TextUtils.isEmpty(newVersion) && !TextUtils.isEmpty(url) && (DeviceUtil.compareVersionNames(newVersion, oldVersion) > 0)) {
            UpdateInfo info = new UpdateInfo();
            info.setVersion(newVersion);
            info.setContent(content);
            info.setUrl(url);
            info.setIsEnforceUpdate(isEnforceUpdate);
            // UpdateManager's flag records whether an update was offered: true on this branch and
            // false on the else branch.
            UpdateManager.getDefault().addFlag(true);
            aboutView.showUpdateDialog(info);
        } else {
            UpdateManager.getDefault().addFlag(false);
            Toast.makeText(YGApp.getInstance(), "当前已是最新版本哦", Toast.LENGTH_SHORT).show();
        }
    }


}
