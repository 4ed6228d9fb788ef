/*
 * Shows the user's coupon list and available balance, and lets the user withdraw, open an account
 * or set a coupon password. init chooses the layout from the user type and the StateManager flags.
 * A state listener runs init again when the socket connects or registration completes. The balance
 * comes from a socket request whose reply stores it in DataManager and writes it into tv_balance
 * as text; getBalance parses that text back, so the label drives both the withdraw button's
 * enabled state and the amount given to the dialog. Coupon data is read from DataManager whenever
 * the coupon-loaded flag is seen, and is handed to the adapter.
 */
package com.dx168.epmyg.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.adapter.CouponAdapter;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.bean.CardNumInfo;
import com.dx168.epmyg.bean.ResultBean;
import com.dx168.epmyg.bean.WithdrawEntity;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.epmyg.view.dialog.CouponDrawDialog;
import com.dx168.epmyg.view.dialog.WPBPwdInputDialog;
import com.dx168.framework.utils.Logger;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.math.BigDecimal;

public class CouponActivity extends BaseActivity {

    /**
     * Built during field initialization with the activity as context. It is attached to lv_coupon
     * only at the end of onCreate, after binding.
     */
    private CouponAdapter adapter = new CouponAdapter(this);

    @Bind(R.id.lv_coupon)
    ListView lv_coupon;

    @Bind(R.id.tv_empty)
    View tv_empty;

    @Bind(R.id.tv_balance)
    TextView tv_balance;

    @Bind(R.id.btn_draw)
    TextView btn_draw; //提现

    @Bind(R.id.iv_open_account_ad)
    ImageView iv_open_account_ad; //开户ad

    @Bind(R.id.ll_open_account)
    View ll_open_account;

    @Bind(R.id.iv_draw_hint)
    ImageView iv_draw_hint; //提现活动规则ad

    @Bind(R.id.btn_open_account)
    View btn_open_account;

    @Bind(R.id.btn_set_coupon_pwd)
    View btn_set_coupon_pwd;

    @Bind(R.id.ll_pb)
    View ll_pb;

    /**
     * Created on the first accepted withdraw click and reused afterwards.
     */
    private CouponDrawDialog couponDrawDialog;

    private WPBPwdInputDialog wpbPwdInputDialog;//wpb密码输入对话框

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ButterKnife.bind(this);
        // init reads and changes the bound views, so it must come after ButterKnife.bind.
        init();
        // Balance is only requested here when bit 0x10000 is already set. Otherwise it waits for
        // the listener to see bit 0x10000 turn on.
        if ((StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_REGISTERED_FOR_ZP) != 0) {
            requestBalance();
        }
        // The listener is registered together with this activity. Each check fires only on a
        // flag's 0-to-1 edge, comparing oldFlags with flags, so repeated notifications with a bit
        // already set do nothing.
        StateManager.getInstance().addStateChangeListener(this, new StateManager.StateChangeListener() {
            @Override public void onStateChanged(StateManager manager, int oldFlags, int flags) {
                // Either the socket-connected bit or the registered bit turning on changes which
                // init branch applies, so the layout is rebuilt.
                if ((((oldFlags & StateManager.FLAG_WPB_SOCKET_CONNECTED) == 0) && ((flags & StateManager.FLAG_WPB_SOCKET_CONNECTED) != 0))
                        || (((oldFlags & StateManager.FLAG_WPB_REGISTERED_FOR_ZP) == 0) && ((flags & StateManager.FLAG_WPB_REGISTERED_FOR_ZP) != 0))) {
                    //开户类型检测完成或一号通登录成功，同步状态
                    init();
                }
                if (((oldFlags & StateManager.FLAG_WPB_REGISTERED_FOR_ZP) == 0) && ((flags & StateManager.FLAG_WPB_REGISTERED_FOR_ZP) != 0)) {
                    //登录成功后查询可用余额
                    requestBalance();
                }
                //优惠券列表更新通知
                if (((oldFlags & StateManager.FLAG_WPB_COUPON_LOADED) == 0) && ((flags & StateManager.FLAG_WPB_COUPON_LOADED) != 0)) {
                    // A null coupon list is handled the same as an empty one: the empty view is
                    // shown and the list is hidden.
                    if (DataManager.getInstance().getCouponList() == null || DataManager.getInstance().getCouponList().isEmpty()) {
                        //没有数据
                        tv_empty.setVisibility(View.VISIBLE);
                        lv_coupon.setVisibility(View.GONE);
                    } else {
                        //有数据
                        tv_empty.setVisibility(View.GONE);
                        lv_coupon.setVisibility(View.VISIBLE);
                        // The visibility changes run at once, but the adapter update is posted to
                        // mHandler and runs as a later message on that handler's thread.
                        mHandler.post(new Runnable() {
                            @Override public void run() {
                                adapter.setData(DataManager.getInstance().getCouponList());
                            }
                        });
                    }
                }
            }
        });
        lv_coupon.setAdapter(adapter);
    }

    /**
     * Runs on every focus gain, so the rules image is requested again each time the window regains
     * focus. It is cached in memory only, not on disk.
     */
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            ImageLoader.getInstance().loadImage("http://img.sample-host.example/appweb/coupon/rules.jpg",
                    new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).build(), new ImageLoadingListener() {
                        @Override public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                            runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    // Scales the height to the view's current width and keeps the
                                    // bitmap's aspect ratio. For example, a 1000x500 bitmap in a
                                    // 360-pixel-wide view gives 500*360/1000 = 180. Multiplying
                                    // first keeps integer division from truncating the ratio to 0.
                                    // If iv_draw_hint has not been laid out, its width is 0 and
                                    // the height comes out 0.
                                    int height = loadedImage.getHeight() * iv_draw_hint.getWidth() / loadedImage.getWidth();
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_draw_hint.getLayoutParams();
                                    layoutParams.height = height; //根据图片length自适应调整
                                    iv_draw_hint.setLayoutParams(layoutParams);
                                    iv_draw_hint.setImageBitmap(loadedImage);
                                }
                            });
                        }

                        @Override public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }
    }

    /**
     * Selects one of four layouts. User type 0 or 1 shows the open-account panel with its button.
     * Socket connected but not registered shows the panel with the set-password button. Connected
     * and registered shows the list and then either fills the coupons or opens the password
     * dialog, depending on the logged-in flag. Any other state shows only the progress view. Only
     * the third branch can enable btn_draw.
     */
    private void init() {
        // The user type is checked before any flags, so types 0 and 1 get the open-account layout
        // whatever the connection state.
        if (LoginUser.get().getUserType() == 0 || LoginUser.get().getUserType() == 1) {
            //未开户
            btn_draw.setEnabled(false);
            ll_pb.setVisibility(View.GONE);
            lv_coupon.setVisibility(View.GONE);
            ll_open_account.setVisibility(View.VISIBLE);
            btn_open_account.setVisibility(View.VISIBLE);
            btn_set_coupon_pwd.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("http://img.sample-host.example/appweb/coupon/ad.jpg", iv_open_account_ad,
                    new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).build());
        } else if ((StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_SOCKET_CONNECTED) != 0 &&
                (StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_REGISTERED_FOR_ZP) == 0) {
            //已开户, 未登录成功
            btn_draw.setEnabled(false);
            ll_pb.setVisibility(View.GONE);
            lv_coupon.setVisibility(View.GONE);
            ll_open_account.setVisibility(View.VISIBLE);
            btn_open_account.setVisibility(View.GONE); //开好户要隐藏开户按钮
            btn_set_coupon_pwd.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("http://img.sample-host.example/appweb/coupon/ad.jpg", iv_open_account_ad,
                    new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).build());
        } else if ((StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_SOCKET_CONNECTED) != 0 &&
                (StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_REGISTERED_FOR_ZP) != 0) {
            //已开户，已登录成功
            ll_pb.setVisibility(View.GONE);
            lv_coupon.setVisibility(View.VISIBLE);
            ll_open_account.setVisibility(View.GONE);
            btn_open_account.setVisibility(View.GONE);
            btn_set_coupon_pwd.setVisibility(View.GONE);
            // The logged-in flag is separate from registration. Without it, the password dialog
            // opens at once, and its dismiss listener repeats the coupon setup below if login has
            // happened by then.
            if ((StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_LOGINED) != 0) {
                //已设置密码
                btn_draw.setEnabled((getBalance() > 0) ? true : false);
                if ((StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_COUPON_LOADED) != 0) {
                    if (DataManager.getInstance().getCouponList() == null || DataManager.getInstance().getCouponList().isEmpty()) {
                        //没有数据
                        tv_empty.setVisibility(View.VISIBLE);
                        lv_coupon.setVisibility(View.GONE);
                    } else {
                        //有数据
                        tv_empty.setVisibility(View.GONE);
                        lv_coupon.setVisibility(View.VISIBLE);
                        // Unlike the listener path, this uses runOnUiThread, which runs the update
                        // immediately when already on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                adapter.setData(DataManager.getInstance().getCouponList());
                            }
                        });
                    }
                }
            } else {
                //未设置密码
                btn_draw.setEnabled(false);
                int flags = StateManager.getInstance().getFlags();
                Logger.d("flags: " + flags);
                // The dialog is the cached one, so each later init call that lands here with the
                // flag still unset shows it again.
                getWPBPwdInputDialog().show();
            }

        } else {
            //请求开户类型中
            btn_draw.setEnabled(false);
            ll_pb.setVisibility(View.VISIBLE);
            lv_coupon.setVisibility(View.GONE);
            ll_open_account.setVisibility(View.GONE);
            btn_open_account.setVisibility(View.GONE);
            btn_set_coupon_pwd.setVisibility(View.GONE);
        }
    }

    //查询可用余额
    private void requestBalance() {
        // Sends CUSTOMER_BALANCE with no body. Failures are ignored, which leaves the previous
        // label and button state unchanged.
        WPBFacade.getInstance().request(WPBCmd.CUSTOMER_BALANCE, null, new WPBResponseHandler<ResultBean<BigDecimal>>() {
            @Override public void onFailure(WPBCmd command, Throwable e) {

            }

            @Override public void onSuccess(WPBCmd command, int code, String desc, ResultBean<BigDecimal> body) {
                // Only code 200 updates anything. The label becomes FormatUtil's text for the
                // amount followed by 元, the suffix getBalance strips before parsing. If that text
                // is not a plain number, getBalance returns 0 and withdraw stays disabled.
                if (code == 200) {
                    DataManager.getInstance().setAvailableBalance(body.getResult());
                    tv_balance.setText(FormatUtil.format(DataManager.getInstance().getAvailableBalance().doubleValue(), 2) + "元");
                    //登录成功并且余额大于0才能提现
                    btn_draw.setEnabled((getBalance() > 0 && (StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_REGISTERED_FOR_ZP) != 0) ? true : false);
                }
            }
        });
    }

    /**
     * Handles BaseActivity's right-click hook by starting ChatService with this activity.
     */
    @Override protected void onRightClick() {
        ChatService.getInstance().start(this);
    }

    /**
     * A user type other than 3 opens the activation web page. Type 3 without the logged-in flag
     * gets the password dialog. Otherwise the withdraw dialog opens with the parsed balance and
     * the card details.
     */
    @OnClick(R.id.btn_draw) public void onClickDraw() {
        //提现
        if (LoginUser.get().getUserType() != 3) {
            //未开户
            BridgeWebViewActivity.start(this, getContext().getString( R.string.active_page_title), YGUtil.getActiveURL());
        } else {
            //已开户
            if ((StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_LOGINED) == 0) {
                getWPBPwdInputDialog().show();
            } else {
                // Created only once. Its listener calls requestBalance after a successful
                // withdrawal, so the label and button reflect the new amount.
                if (couponDrawDialog == null) {
                    couponDrawDialog = new CouponDrawDialog(this);
                    couponDrawDialog.setListener(new CouponDrawDialog.Listener() {
                        @Override public void onSuccess() {
                            //提现成功回调，查询余额
                            requestBalance();
                        }
                    });
                }
                // The amount is the parsed double concatenated to a string: 12.5 is passed as
                // "12.5", and an unparsable or empty label as "0.0".
                couponDrawDialog.setMoney(getBalance() + "");
                couponDrawDialog.setWithdrawEntity(getWithdrawEntity());
                couponDrawDialog.show();
            }
        }
    }

    /**
     * The card the user bound, as the dialog sends it; without a valid card number the fields stay
     * empty, and the dialog's check names the first one missing.
     */
    private WithdrawEntity getWithdrawEntity() {
        WithdrawEntity entity = new WithdrawEntity();
        // Only cardNo gets a value before the check; the other fields are set only when the card
        // is non-null and valid.
        entity.cardNo = "";
        CardNumInfo card = LoginUser.get().getCardNumInfo();
        if (card != null && card.isValidCardNum()) {
            entity.bank = card.getBankName();
            entity.cardNo = card.getCardNum();
            entity.account = card.getCardName();
            entity.province = card.getProvince();
            entity.city = card.getCity();
            entity.subBank = card.getSubBranch();
        }
        return entity;
    }

    @OnClick(R.id.btn_open_account) public void onClickOpenAccount() {
        //开户
        startActivity(OpenAccountActivity.class);
    }

    @OnClick(R.id.btn_set_coupon_pwd) public void onClickSetCouponPwd() {
        //设置优惠券密码
        startActivity(WPBSetPwdActivity.class);
    }

    /**
     * Derives the balance from the label text rather than from DataManager. Empty text, or text
     * that is not a number once every 元 is removed, yields 0. For example, "8.00元" becomes 8.0.
     */
    private double getBalance() {
        String balanceStr = tv_balance.getText().toString();
        if (TextUtils.isEmpty(balanceStr)) {
            return 0;
        } else {
            try {
                return Double.parseDouble(balanceStr.replace("元", ""));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /**
     * Builds one dialog on first use and reuses it. When it is dismissed with the logged-in flag
     * set, it repeats init's coupon-list setup, because init itself is not rerun on dismissal.
     * Dismissing without logging in leaves the screen unchanged.
     */
    private WPBPwdInputDialog getWPBPwdInputDialog() {
        if (wpbPwdInputDialog == null) {
            wpbPwdInputDialog = new WPBPwdInputDialog(getContext());
            wpbPwdInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                    if ((StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_LOGINED) != 0) {
                        btn_draw.setEnabled((getBalance() > 0) ? true : false);
                        if ((StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_COUPON_LOADED) != 0) {
                            if (DataManager.getInstance().getCouponList() == null || DataManager.getInstance().getCouponList().isEmpty()) {
                                //没有数据
                                tv_empty.setVisibility(View.VISIBLE);
                                lv_coupon.setVisibility(View.GONE);
                            } else {
                                //有数据
                                tv_empty.setVisibility(View.GONE);
                                lv_coupon.setVisibility(View.VISIBLE);
                                runOnUiThread(new Runnable() {
                                    @Override public void run() {
                                        adapter.setData(DataManager.getInstance().getCouponList());
                                    }
                                });
                            }
                        }

                    }
                }
            });
        }
        return wpbPwdInputDialog;
    }
}
