/*
 * Shows the trading account screen with a detail tab and a transfer tab. On creation it reads two
 * intent flags, binds views and requests account info through the socket facade. A successful
 * response stores the `UserInfo` and, the first time, builds both fragments from one shared
 * argument `Bundle` and adds them. The segmented group listener then switches between them by
 * hiding and showing. A failed request or a nonzero code shows the error view, and tapping it
 * reloads. `setGroupChecked` depends on `initFragment` having run, since it uses `transFragment`
 * and relies on the listener it installs.
 */
package com.dx168.epmyg.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.epmyg.fragment.AccountDetailFragment;
import com.dx168.epmyg.fragment.TransferAccountFragment;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.utils.TradeChecker;
import com.dx168.epmyg.view.ErrorView;
import com.dx168.framework.activitychecker.Checker;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGFacade;
import com.dx168.ygsocket.YGResponseHandler;

import info.hoang8f.android.segmented.SegmentedGroup;

@Checker(TradeChecker.class)
public class MyAccountActivity extends BaseActivity {

    /**
     * Starts on the detail tab to match the fragment that `initFragment` shows first. The listener
     * compares against this value, so checking the tab that is already current does nothing.
     */
    private int lastCheckedId = R.id.btn_account_detail;

    private AccountDetailFragment detailFragment;
    private TransferAccountFragment transFragment;

    @Bind(R.id.sg)
    SegmentedGroup sg;

    public static final String KEY_TRADE_USER_NAME = "trade_user_name";

    private UserInfo userInfo;
    private boolean enterMoney;
    private boolean hasHoldPositionInfo;
    /**
     * Passing `tranfer` as true makes the screen switch to the transfer tab once the account data
     * first arrives.
     */
    public static void start(Context context, boolean tranfer) {
        Intent intent = new Intent(context, MyAccountActivity.class);
        intent.putExtra("enterMoney", tranfer);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaccount);
        enterMoney = getIntent().getBooleanExtra("enterMoney",false);
        // `start` never sets this extra, so it is false unless an intent from elsewhere carries
        // it.
        hasHoldPositionInfo = getIntent().getBooleanExtra("hasHoldPositionInfo",false);
        // Binding must happen before `loadData`, because the response callback reaches `sg`
        // through `initFragment`.
        ButterKnife.bind(this);
        loadData();
    }

    private void loadData() {
        showProgress();
        // The result is delivered to `userResponsehandler`, which either fills the screen or shows
        // the error view.
        YGFacade.getInstance().request(this, TradeCmd.ACCOUNTINFO, null, userResponsehandler);
    }

    private void onGetUserInfoOrConfigInfo() {
        // If the response carried no user info, nothing happens here and the progress indicator
        // stays up.
        if (userInfo != null) {
            hideProgress();
            errorView.setVisibility(View.GONE);
            // On a reload after a retry, the existing fragments are kept, so they are not added to
            // the container a second time.
            if (detailFragment == null || transFragment == null) {
                initFragment();
                // The `enterMoney` flag is acted on only when the fragments are first built, not
                // on later reloads.
                if (enterMoney){
                    setGroupChecked(0);
                }
            }
        }
    }

    /**
     * Used for both transport failures and nonzero response codes.
     */
    private void requestFailure() {
        hideProgress();
        errorView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    private void initFragment() {
        //初始化fragment
        detailFragment = new AccountDetailFragment();
        // Both fragments receive this same `Bundle`, holding the hold-position flag and the user
        // info.
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasHoldPositionInfo",hasHoldPositionInfo);
        bundle.putParcelable("userInfo",userInfo);
        detailFragment.setArguments(bundle);
        transFragment = new TransferAccountFragment();
        transFragment.setArguments(bundle);
        // Both fragments are added to the same container and switched by hide/show, so each keeps
        // its state while the tabs change. commitAllowingStateLoss lets this run from an async
        // callback after the state may be saved. Fragments restored after recreation are replaced.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        removeRestored(ft, "detail");
        removeRestored(ft, "transfer");
        ft.add(R.id.fl_content, detailFragment, "detail")
                .add(R.id.fl_content, transFragment, "transfer")
                .hide(transFragment)
                .show(detailFragment)
                .commitAllowingStateLoss();

        sg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Skips repeated callbacks for the tab that is already shown.
                if (lastCheckedId != checkedId) {
                    if (checkedId == R.id.btn_account_detail) {
                        getSupportFragmentManager().beginTransaction()
                                .hide(transFragment)
                                .show(detailFragment)
                                .commitAllowingStateLoss();
                        // Runs on every switch back to the detail tab.
                        detailFragment.isEnterMoney();
                    } else
                    if (checkedId == R.id.btn_transfer_account) {
                        getSupportFragmentManager().beginTransaction()
                                .hide(detailFragment)
                                .show(transFragment)
                                .commitAllowingStateLoss();
                    }
                    // Updated only after an actual change, so it always names the visible tab.
                    lastCheckedId = checkedId;
                }
            }
        });
    }

    private YGResponseHandler<UserInfo> userResponsehandler = new YGResponseHandler<UserInfo>() {

        @Override
        public void onFailure(TradeCmd command, Throwable t) {
            requestFailure();
        }

        @Override
        public void onSuccess(TradeCmd command, int code, String message, UserInfo response) {
            // Only code 0 counts as success. Any other code shows the error view with the server's
            // message.
            if (code == 0) {
                userInfo = response;
                onGetUserInfoOrConfigInfo();
            } else {
                requestFailure();
                ((ErrorView) errorView).setText(message);
            }
        }
    };

    @OnClick(R.id.view_error)
    public void viewError(View view){
        // Shows the loading view while the retry request is in flight.
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadData();
    }

    @Override
    protected void onRightClick() {
        ChatService.getInstance().start(this);
    }

    protected void onLeftClick() {
        finish();
    }


    /**
     * Checking `btn_transfer_account` fires the group listener, which shows `transFragment`. Then
     * `index` is passed on to that fragment. Both steps need `initFragment` to have run first.
     */
    public void setGroupChecked(int index){
        sg.check(R.id.btn_transfer_account);
        transFragment.check(index);
    }
}
