/*
 * Shows the installed version name, opens the FAQ web page and the feedback screen, and asks the
 * presenter for a version check when the update row is tapped. The red point follows
 * UpdateManager's shared flag through a listener that is added in onCreate and removed in
 * onDestroy. Removing it stops the singleton from holding on to the destroyed screen.
 */
package com.dx168.epmyg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.bean.UpdateInfo;
import com.dx168.epmyg.presenter.contract.IAboutContract;
import com.dx168.epmyg.presenter.impl.AboutPresenter;
import com.dx168.epmyg.service.UpdateService;
import com.dx168.epmyg.utils.UpdateManager;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.epmyg.view.dialog.UpdateDialogFragment;
import com.dx168.framework.utils.DeviceUtil;

/**
 * 关于: the version installed, the FAQ, feedback, and a check for a newer version (with a red
 * point while one is known to be offered).
 */
public class AboutActivity extends BaseActivity implements IAboutContract.IAboutView {

    @Bind(R.id.tv_about_version)
    TextView tv_about_version;
    @Bind(R.id.img_update_point)
    ImageView img_update_point;

    private IAboutContract.IAboutPresenter aboutPresenter;
    /**
     * Kept so that onDestroy can remove exactly the listener added in onCreate, since the manager
     * holds its listeners in a list.
     */
    private UpdateManager.StateChangeListener updateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        // For example, a version name of 2.3.0 shows as V2.3.0.
        tv_about_version.setText("V" + DeviceUtil.getCurrentVersionName(this));
        // addStateChangeListener calls back at once with the current flag, so a check made before
        // this screen opened still shows. ButterKnife must bind first because the callback touches
        // img_update_point.
        UpdateManager.getDefault().addStateChangeListener(updateListener = new UpdateManager.StateChangeListener() {
            @Override
            public void onStateChanged(boolean flag) {
                img_update_point.setVisibility(flag ? View.VISIBLE : View.GONE);
            }
        });
        // The version check is bound to this screen.
        UpdateService.getDefault().init(this);
        // The presenter gets this screen as its view, and showUpdateDialog is the contract's view
        // method.
        aboutPresenter = new AboutPresenter(this);
    }

    @OnClick(R.id.ll_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.rl_faq)
    public void faq() {
        BridgeWebViewActivity.start(this, "常见问题", YGUtil.getCommonQuestionURL());
    }

    @OnClick(R.id.rl_feedback)
    public void feedback() {
        FeedbackAPI.openFeedbackActivity();
    }

    @OnClick(R.id.rl_update)
    public void update() {
        aboutPresenter.checkUpdate();
    }

    @Override
    public void showUpdateDialog(UpdateInfo updateInfo) {
        UpdateDialogFragment dialog = new UpdateDialogFragment();
        Bundle args = new Bundle();
        // Passed as fragment arguments rather than a field, so the dialog gets the info back when
        // Android recreates it.
        args.putSerializable("info", updateInfo);
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), "update");
    }

    @Override
    protected void onDestroy() {
        // Without this, the singleton's list would keep this activity and call into its dead view
        // on a later check.
        UpdateManager.getDefault().removeStateChangeListener(updateListener);
        super.onDestroy();
    }
}
