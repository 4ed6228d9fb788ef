/*
 * Manages transfers between a trading account and a bank card across three panels: transfer in,
 * transfer out and fund-flow history. The panels are switched through MyAccountView. Transfer in
 * calls moneyIn, then asks for an SMS code in TranferAccountDialog, then calls payPush with the
 * uid and ticket from that reply. Transfer out calls moneyOut, then withDrawToBackcard, and lowers
 * currentFund on success. The history panel loads the fund flow into a ListView. Each async reply
 * checks lastCheckedItem and leaves the panels hidden if the user has moved to another tab.
 * moneyInOutBean carries the reply of each first step into the step that follows it.
 */
package com.dx168.epmyg.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.activity.HistoryTransferActivity;
import com.dx168.epmyg.adapter.TransferAdapter;
import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.BankInfoBean;
import com.dx168.epmyg.bean.BodyListBean;
import com.dx168.epmyg.bean.FlowBean;
import com.dx168.epmyg.bean.FundInfoBean;
import com.dx168.epmyg.bean.MoneyInOutBean;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.epmyg.rpc.socket.YGApi;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.epmyg.view.ErrorView;
import com.dx168.epmyg.view.LoadingView;
import com.dx168.epmyg.view.MyAccountView;
import com.dx168.epmyg.view.dialog.TranferAccountDialog;
import com.dx168.epmyg.view.dialog.TranferSuccessDialog;
import com.dx168.framework.dxrpc.BindFragmentOperator;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.framework.view.CheckCodeButton;
import com.dx168.framework.view.SimpleTextWatcher;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGResponseHandler;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.onlineconfig.OnlineConfigAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferAccountFragment extends BaseFragment {

    @Bind(R.id.my_account_view)
    MyAccountView myAccountView;
    @Bind(R.id.tv_tail_number_in)
    TextView tvTailNumberIn;
    @Bind(R.id.today_most_money)
    TextView todayMostMoney;
    @Bind(R.id.et_out_money)
    EditText etOutMoney;
    @Bind(R.id.et_pass_word_out)
    EditText etPassWordOut;
    @Bind(R.id.money_can_out)
    TextView moneyCanOut;
    @Bind(R.id.tv_sure_out)
    Button tvSureOut;
    @Bind(R.id.iv_ico_band_in)
    ImageView ivIcoBandIn;
    @Bind(R.id.et_in_money)
    EditText etInMoney;
    @Bind(R.id.et_pass_word_in)
    EditText etPassWordIn;
    /**
     * At most one of these three panels is visible at a time. itemClickListener hides them all,
     * and the matching response handler shows one again.
     */
    @Bind(R.id.in_money)
    View includeInMoney;
    @Bind(R.id.out_money)
    View includeOutMoney;
    @Bind(R.id.query_money)
    View includeQueryMoney;
    @Bind(R.id.tv_sure_in)
    Button tvSureIn;
    @Bind(R.id.refresh_view)
    ListView listView;
    @Bind(R.id.view_loading)
    LoadingView viewLoading;
    @Bind(R.id.view_error)
    ErrorView viewError;
    @Bind(R.id.ll_no_data)
    LinearLayout llNoData;
    @Bind(R.id.iv_ico_promote)
    ImageView ivIcoPromote;
    @Bind(R.id.iv_ico_band_out)
    CircleImageView ivIcoBandOut;
    @Bind(R.id.tv_tail_number_out)
    TextView tvTailNumberOut;

    @Bind(R.id.tv_in_time)
    TextView tvInTime;
    @Bind(R.id.tv_out_time)
    TextView tvOutTime;

    @Bind(R.id.tv_in_money_notice)
    TextView tvInMoneyNotice;
    /**
     * 联系客服入口
     */
    private TextView contact_service;
    /**
     * contact_service and query_history come from footView, not from the bound layout, so they are
     * found with footView.findViewById and get plain listeners in initView.
     */
    private TextView query_history;
    private View footView;//底部view
    /**
     * Indexes 0, 1 and 2 are the in, out and query labels. Tab names from MyAccountView and
     * lastCheckedItem are compared against these exact strings.
     */
    private final String[] business = new String[]{"转入", "转出", "查询"};
    //定义一个最后选中的item
    private String lastCheckedItem = business[0];
    /**
     * Written by a successful moneyOut or moneyIn reply. Its uid is read by withDrawCashRequest,
     * and its uid and ticket by requestBankTransfer, so the most recent successful reply of either
     * flow is the one used.
     */
    private MoneyInOutBean moneyInOutBean;
    /**
     * Set only in onGetProfit to the user's account amount plus the total profit. For example,
     * 1000 + 25.5 gives 1025.5.
     */
    private double netValue;
    /**
     * 当前可转出金额
     */
    private double currentFund;

    /**
     * 是否有激活权限
     */
    private boolean activate;

    /**
     * 激活金额
     */
    private int activedMoney = 10000;
    /**
     * This default is overwritten in onCreateView with the online config value before any
     * withdrawal can succeed. The value is shown in the withdrawal success dialog.
     */
    private String withdraw_card_time = "预计2小时到账";
    /**
     * Kept as text and overwritten in onViewCreated from online config. sureOut parses it as a
     * double, and etOutMoneyWatcher keeps the out button disabled while it equals the empty
     * string.
     */
    private String outMoneySingleLimit = "50000";
    /**
     * 转入时输入的资金密码，重新获取验证码时使用
     */
    private String fundPassWordIn = "";


    /**
     * The order matters: the TradeService listener and footer are set up first, and
     * ButterKnife.bind runs last, so no bound field may be touched earlier in this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View transferFragment = inflater.inflate(R.layout.fragment_transfer_account, container,false);
        // The arguments must carry a "userInfo" entry of type UserInfo. A null value is tolerated,
        // because the profit callback checks it before use.
        final UserInfo userInfo = (UserInfo) getArguments().get("userInfo");
        TradeService.getInstance().register(this, new TradeService.OnGetAssetsListener() {
            @Override
            public void onGetAmount(boolean isFirst, BigDecimal balence, BigDecimal v, BigDecimal advance) {

            }

            @Override
            public void onGetProfit(boolean isFirst, BigDecimal total, BigDecimal floating, BigDecimal freeze) {
                // Profits arriving while userInfo or total is null leave netValue unchanged.
                if(userInfo != null && total!=null) {
                    netValue = userInfo.getBody().getAmount() + total.doubleValue();
                }
            }
        });
        withdraw_card_time = OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "withdraw_card_time");
        //列表底部view
        footView = View.inflate(getActivity(), R.layout.query_footer_view, null);
        contact_service = (TextView) footView.findViewById(R.id.contact_service);
        query_history = (TextView) footView.findViewById(R.id.query_history);
        ButterKnife.bind(this, transferFragment);
        return transferFragment;
    }


    /**
     * Bound views exist by now, so the online config texts can be pushed into them before initView
     * wires the listeners.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tvInTime.setText(OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "deposit_time"));
        tvOutTime.setText(OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "withdraw_time"));
        outMoneySingleLimit = OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "withdraw_limit_single");
        tvInMoneyNotice.setText(OnlineConfigAgent.getInstance().getConfigParams(getActivity(), "activation_tip"));
        // isEnterMoney reads this flag again, so the notice also updates whenever the user returns
        // to the in tab.
        activate = LoginUser.get().isExcited();
        initView();
    }


    /**
     * Fills the bank rows, starts both confirm buttons disabled, attaches the footer and installs
     * the watchers. Only the text watchers can enable a confirm button after this.
     */
    private void initView() {
        //转入促销
        ImageLoader.getInstance().displayImage("https://img.app.example/appweb/deposit/promote.jpg", ivIcoPromote);
        //银行信息
        BankInfoBean bankInfoBean = LoginUser.get().getBankInfo();
        // Without bank info, both bank icons are hidden, and the limit and tail-number texts keep
        // whatever the layout defines.
        if (bankInfoBean != null) {
            ImageLoader.getInstance().displayImage(bankInfoBean.getImageUrl(), ivIcoBandIn);
            ImageLoader.getInstance().displayImage(bankInfoBean.getImageUrl(), ivIcoBandOut);
            // Joins the bank's single-transfer limit and daily limit into one line of text.
            todayMostMoney.setText("单笔" + bankInfoBean.getSingleMoneyLimit() + ",单日" + bankInfoBean.getMoneyLimit());
            tvTailNumberOut.setText(bankInfoBean.getBankName() + "(尾号" + LoginUser.get().getBankNum() + ")");
            tvTailNumberIn.setText(bankInfoBean.getBankName() + "(尾号" + LoginUser.get().getBankNum() + ")");
        } else {
            ivIcoBandIn.setVisibility(View.GONE);
            ivIcoBandOut.setVisibility(View.GONE);
        }
        isEnterMoney();

        myAccountView.setOnItemClickListener(itemClickListener);
        tvSureOut.setEnabled(false);
        tvSureIn.setEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.addFooterView(footView);
        // The same watcher listens on both the amount and password fields, so editing either one
        // re-checks whether the out button may be enabled.
        etOutMoney.addTextChangedListener(etOutMoneyWatcher);
        etPassWordOut.addTextChangedListener(etOutMoneyWatcher);
        etInMoney.addTextChangedListener(etInMoneyWatcher);
        etPassWordIn.addTextChangedListener(etInMoneyWatcher);

        contact_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatService.getInstance().start(getBaseActivity());
            }
        });
        query_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HistoryTransferActivity.class);
            }
        });

    }

    /**
     * Re-reads the activation flag from LoginUser on each call. The activation notice is visible
     * only while the user is not activated.
     */
    public void isEnterMoney(){
        activate = LoginUser.get().isExcited();
        if (!activate) {
            tvInMoneyNotice.setVisibility(View.VISIBLE);
        } else {
            tvInMoneyNotice.setVisibility(View.GONE);
        }
    }

    /**
     * 确认转出
     */
    @OnClick(R.id.tv_sure_out)
    public void sureOut(View v) {

        // The toast appears before the limit check, so it also shows when the amount is then
        // rejected.
        showLongToast("正在提交,请稍后");

        //将要去转出的金额，
        final String inOrOutMoney = etOutMoney.getText().toString().trim();
        String passWord = etPassWordOut.getText().toString().trim();

        // Both strings are parsed here. For example, with limit "50000", an amount of "60000" is
        // rejected and the password stays in place, while "300" is sent. The watcher has already
        // required a non-zero amount no larger than currentFund.
        if (Double.parseDouble(inOrOutMoney) > Double.parseDouble(outMoneySingleLimit)) {
            showShortToast("转出失败，超出单笔金额限制");
        } else {
            checkoutRequest(inOrOutMoney, passWord);
            // checkoutRequest copies the password into its JSON params synchronously, so clearing
            // the field afterward does not change the request. The cleared field makes the watcher
            // disable the button.
            etPassWordOut.setText("");
        }
    }

    /**
     * 提现请求，根据返回的结果，去执行提现操作
     *
     * @param amount  提现金额
     * @param fundpsw 资金密码
     */
    private void checkoutRequest(final String amount, String fundpsw) {
        // The button stays disabled after the request ends, success or not. It is enabled again
        // only when the watcher runs on a later text change.
        tvSureOut.setEnabled(false);

        // On success the loading dialog stays up through withDrawCashRequest. It is hidden here
        // only on failure or on a non-zero cmd.
        showLoadingDialog();

        JSONObject params = new JSONObject();
        try {
            params.put("amount", amount);
            params.put("fundpsw", fundpsw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YGApi.get().moneyOut(params).lift(new BindFragmentOperator(this)).subscribe(new YGResponseHandler<MoneyInOutBean>() {
            @Override
            public void onFailure(TradeCmd command, Throwable throwable) {
                hideLoadingDialog();
                showLongToast(throwable.getMessage());
            }

            @Override
            public void onSuccess(TradeCmd command, int cmd, String msg, final MoneyInOutBean response) {
                // cmd 0 means the first step was accepted. The reply is saved so that the second
                // request can use its uid.
                if (cmd == 0) {
                    moneyInOutBean = response;
                    withDrawCashRequest();

                } else {
                    hideLoadingDialog();
                    showLongToast(msg);
                }
            }
        });
    }

    /**
     * 提现到银行卡
     */
    private void withDrawCashRequest() {
        // The amount is read again from etOutMoney, not passed in. That field is cleared only
        // after this request succeeds, so it still holds the amount the user submitted unless it
        // was edited while the request was in flight.
        final String inOrOutMoney = etOutMoney.getText().toString().trim();
        JSONObject params = new JSONObject();
        try {
            params.put("uid", moneyInOutBean.getUid());
            params.put("amount", inOrOutMoney);
            YGApi.get().withDrawToBackcard(params).lift(new BindFragmentOperator(this)).subscribe(new YGResponseHandler() {
                @Override
                public void onSuccess(TradeCmd command, int cmd, String msg, Object o) {
                    hideLoadingDialog();
                    if (cmd == 0) {
                        // Balance tracking example: with currentFund at 1000.0 and an amount of
                        // "300", currentFund becomes 700.0, and the event carries -300.0. The
                        // label below prints the raw double, without the two-decimal format that
                        // bandResponsehandler uses.
                        currentFund = currentFund - Double.parseDouble(inOrOutMoney);
                        EventEmitter.getDefault().emit(YGEvent.ACCOUNT_BALANCE_CHANGE, -Double.parseDouble(inOrOutMoney));
                        moneyCanOut.setText("可转出金额: " + currentFund);
                        // Clearing the amount fires etOutMoneyWatcher, which disables the out
                        // button again.
                        etOutMoney.setText("");
                        hideLoadingDialog();
                        //将转出成功的信息通知出来给用户
                        final TranferSuccessDialog successDialog = new TranferSuccessDialog(getActivity(), withdraw_card_time);
                        successDialog.show();
                        successDialog.setOnsureClickListener(new View.OnClickListener() {//弹框中点“确定”监听器
                            @Override
                            public void onClick(View v) {
                                successDialog.dismiss();
                                // Closing the success dialog asks MyAccountView to select item 2.
                                check(2);
                            }
                        });
                    } else {
                        showShortToast(msg);
                    }
                }

                @Override
                public void onFailure(TradeCmd command, Throwable throwable) {
                    hideLoadingDialog();
                    showShortToast(throwable.getMessage());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 确认转入
     */
    @OnClick(R.id.tv_sure_in)
    public void sureIn(View v) {

        // Unlike sureOut, no single-transfer limit is checked before the request is sent.
        String inOrOutMoney = etInMoney.getText().toString().trim();
        String passWord = etPassWordIn.getText().toString().trim();
        showLongToast("正在提交,请稍后");
        // The password is cleared before the request. It is kept in fundPassWordIn for later
        // resends.
        fundPassWordIn = passWord;
        // The watcher fires here, but with a non-empty amount and an empty password it neither
        // enables nor disables the button. checkInRequest disables the button right after.
        etPassWordIn.setText("");
        checkInRequest(inOrOutMoney, passWord, true);
    }

    /**
     * 转帐请求，根据返回的结果，去执行转帐操作
     *
     * @param amount  转帐金额
     * @param fundpsw 资金密码
     */
    private void checkInRequest(String amount, String fundpsw, final boolean isFirstResquest) {
        tvSureIn.setEnabled(false);
        if (isFirstResquest) {
            showLoadingDialog();
        }

        JSONObject params = new JSONObject();
        try {
            params.put("amount", amount);
            params.put("fundpsw", fundpsw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YGApi.get().moneyIn(params).lift(new BindFragmentOperator(this)).subscribe(new YGResponseHandler<MoneyInOutBean>() {
            @Override
            public void onFailure(TradeCmd command, Throwable throwable) {
                hideLoadingDialog();
                showLongToast(throwable.getMessage());
            }

            @Override
            public void onSuccess(TradeCmd command, int cmd, String msg, final MoneyInOutBean response) {
                // hideLoadingDialog runs on every success reply, including resends, which never
                // showed a loading dialog.
                hideLoadingDialog();
                if (cmd == 0) {
                    // A resend issues a new ticket with the new code, so the latest reply is kept.
                    moneyInOutBean = response;
                    if (isFirstResquest) {
                        showDialog();
                    }
                } else {
                    showLongToast(msg);
                }
            }
        });
    }

    /**
     * 让用户输入验证码交易密码，或则重新获取验证码
     */
    private void showDialog() {
        // The dialog shows the user's reserved phone number. start begins the resend countdown,
        // and the resend button stays disabled until onStop fires.
        final TranferAccountDialog tranferAccountDialog = new TranferAccountDialog(getActivity(), LoginUser.get().getReservedPhoneNum());
        tranferAccountDialog.show();
        tranferAccountDialog.start();
        //倒计时期间不能重新获取验证码
        tranferAccountDialog.setBtnCodeEnable(false);
        //设置倒计时结束的监听器
        tranferAccountDialog.setOnStateChanedListener(new CheckCodeButton.OnStateChanedListener() {
            // onStop runs when the countdown ends. It relabels the resend button and re-enables
            // it.
            @Override
            public void onStop(CheckCodeButton checkCodeButton) {
                tranferAccountDialog.setBtnCodeText("重新发送");
                tranferAccountDialog.setBtnCodeEnable(true);
            }
        });
        //重新获取验证码监听器
        tranferAccountDialog.setBtnCodeClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The countdown restarts and the button is disabled before the request goes out,
                // so the user cannot fire a second resend while one is pending.
                tranferAccountDialog.start();
                tranferAccountDialog.setBtnCodeEnable(false);
                //请求转入，再次发送请求
                String inOrOutMoney = etInMoney.getText().toString().trim();
                // etPassWordIn was cleared in sureIn, so this resend uses the password kept in
                // fundPassWordIn.
                String passWord = fundPassWordIn;
                // Passing false means a successful resend only replaces moneyInOutBean. It shows
                // no loading dialog and does not open a second code dialog.
                checkInRequest(inOrOutMoney, passWord, false);
            }
        });
        //对话框中点击的事件，确定或者联系客服
        tranferAccountDialog.setOnTranferAccountDialogClick(new TranferAccountDialog.OnTranferAccountDialogClick() {
            @Override
            public void onTranferDialogClick(View view) {
                if (view.getId() == R.id.dialog_confirm) {
                    String securityCode = tranferAccountDialog.getsecurityCode();
                    // An empty code shows a toast and leaves the dialog open, so nothing is sent.
                    if (TextUtils.isEmpty(securityCode)) {
                        showShortToast("验证码不能为空");
                    } else {
                        tranferAccountDialog.dismiss();
                        requestBankTransfer(securityCode);
                    }
                } else if (view.getId() == R.id.tv_contact_server) {
                    tranferAccountDialog.dismiss();
                    ChatService.getInstance().start(getBaseActivity());
                }
            }
        });
    }

    /**
     * 提交验证码，完成转帐
     *
     * @param securityCode 验证码
     */
    private void requestBankTransfer(String securityCode) {
        // uid and ticket come from the latest successful moneyIn reply, so they belong to the code
        // most recently sent to the phone.
        showLoadingDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("uid", moneyInOutBean.getUid());
            params.put("ticket", moneyInOutBean.getTicket());
            params.put("code", securityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        YGApi.get().payPush(params).lift(new BindFragmentOperator(this)).subscribe(new YGResponseHandler<JsonObject>() {
            @Override
            public void onFailure(TradeCmd command, Throwable throwable) {
                hideLoadingDialog();
                // Failures show a fixed message rather than the throwable's text.
                showShortToast("网络连接不上");
            }

            @Override
            public void onSuccess(TradeCmd command, int cmd, String msg, JsonObject jsonObject) {
                hideLoadingDialog();
                if (cmd == 0) {
                    //转账成功的时候，消息通知
                    EventEmitter.getDefault().emit(YGEvent.ACCOUNT_BALANCE_CHANGE,
                            Double.parseDouble(etInMoney.getText().toString().trim()));
                    final TranferSuccessDialog successDialog = new TranferSuccessDialog(getActivity(), "预计5分钟到账");
                    successDialog.show();
                    etInMoney.setText("");
                    successDialog.setOnsureClickListener(new View.OnClickListener() {//弹框中点“确定”监听器
                        @Override
                        public void onClick(View v) {
                            successDialog.dismiss();
                            check(2);
                        }
                    });

                } else {
                    showShortToast(msg);
                }
            }
        });
    }

    /**
     * Tapping the tab that is already selected does nothing. Otherwise the handler records the new
     * tab, hides every panel, and either shows the in panel at once or starts the out or query
     * request, whose handler then shows the right panel.
     */
    private final MyAccountView.OnItemClickListener itemClickListener = new MyAccountView.OnItemClickListener() {
        @Override
        public void onClick(String name) {
            if (!TextUtils.equals(lastCheckedItem, name)) {
                //更新最后选中的tab的值
                lastCheckedItem = name;
                if (TextUtils.equals(business[0], name)) {
                    viewError.setVisibility(View.GONE);
                    viewLoading.setVisibility(View.GONE);
                    includeOutMoney.setVisibility(View.GONE);
                    includeQueryMoney.setVisibility(View.GONE);
                    includeInMoney.setVisibility(View.VISIBLE);
                    isEnterMoney();
                } else if (TextUtils.equals(business[1], name)) {
                    //先隐藏loading页面外的数据，根据数据显示相应的页面
                    viewError.setVisibility(View.GONE);
                    viewLoading.setVisibility(View.GONE);
                    includeInMoney.setVisibility(View.GONE);
                    includeOutMoney.setVisibility(View.GONE);
                    // All panels stay hidden here. bandResponsehandler's onStart shows the loading
                    // view, and its result shows the out panel or the error view.
                    includeQueryMoney.setVisibility(View.GONE);
                    //去请求数据获取数据，计算可以转出的金额
                    YGApi.get().moneyQuery().lift(new BindFragmentOperator(TransferAccountFragment.this))
                            .subscribe(bandResponsehandler);
                } else {
                    viewError.setVisibility(View.GONE);
                    viewLoading.setVisibility(View.GONE);
                    includeInMoney.setVisibility(View.GONE);
                    includeOutMoney.setVisibility(View.GONE);
                    includeQueryMoney.setVisibility(View.GONE);
                    // initRefreshData's callbacks decide which query views to show, because
                    // lastCheckedItem already equals the query label.
                    initRefreshData();
                }
            }
        }
    };


    /**
     * 功能：根据余额可以求出可以转出的资金
     */
    private final YGResponseHandler bandResponsehandler = new YGResponseHandler<FundInfoBean>() {
        // Shared by the out tab and by the retry in viewError. Each reply is applied only while
        // lastCheckedItem is still the out label.
        @Override
        public void onStart() {
            viewLoading.setVisibility(View.VISIBLE);
            viewError.setVisibility(View.GONE);
            includeQueryMoney.setVisibility(View.GONE);
        }

        @Override
        public void onFailure(TradeCmd command, Throwable throwable) {

            //判断当前还是否在转出页面
            if (TextUtils.equals(business[1], lastCheckedItem)) {
                includeOutMoney.setVisibility(View.GONE);
                viewLoading.setVisibility(View.GONE);
                viewError.setVisibility(View.VISIBLE);
                viewError.setText(throwable.getMessage());
            } else {
                includeOutMoney.setVisibility(View.GONE);
                viewLoading.setVisibility(View.GONE);
                viewError.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSuccess(TradeCmd command, int code, String message, final FundInfoBean response) {
            if (TextUtils.equals(business[1], lastCheckedItem)) {
                if (code == 0) {
                    includeOutMoney.setVisibility(View.VISIBLE);
                    viewLoading.setVisibility(View.GONE);
                    viewError.setVisibility(View.GONE);
                    // currentFund is the upper bound that etOutMoneyWatcher enforces, and
                    // withDrawCashRequest lowers it after a successful withdrawal. For example,
                    // 1234.5 is shown as "1234.50".
                    currentFund = response.getFetchable();
                    //保留两位小数点
                    moneyCanOut.setText("可转出金额: " + FormatUtil.double2Str(currentFund, "0.00"));
                } else {
                    includeOutMoney.setVisibility(View.GONE);
                    viewLoading.setVisibility(View.GONE);
                    // A non-zero code shows the error view without setting its text, so it keeps
                    // whatever text it last had.
                    viewError.setVisibility(View.VISIBLE);
                }
            } else {
                includeOutMoney.setVisibility(View.GONE);
                viewLoading.setVisibility(View.GONE);
                viewError.setVisibility(View.GONE);
            }
        }
    };


    /**
     * 监听etOutMoney输入金额
     */
    private final SimpleTextWatcher etOutMoneyWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // s can come from either the amount field or the password field, so the amount is
            // always read back from etOutMoney. parseAmount maps text that is not a number to 0,
            // so "abc" disables the button, and so does an empty single-transfer limit.
            if (TextUtils.equals(s.toString(), "") || TextUtils.equals(etOutMoney.getText().toString(), "")
                    || parseAmount(etOutMoney.getText().toString()) == 0
                    || TextUtils.equals("", outMoneySingleLimit)) {
                tvSureOut.setEnabled(false);
            } else {
                // Example: with currentFund at 500.0 and a non-empty password, "300" enables the
                // button. "600" disables it, and so does any amount when the password is empty.
                if(!TextUtils.isEmpty(etOutMoney.getText().toString())
                        && !TextUtils.isEmpty(etPassWordOut.getText().toString())
                        && Double.parseDouble(etOutMoney.getText().toString()) <= currentFund){
                    if(Double.parseDouble(etOutMoney.getText().toString())!=0) {
                        tvSureOut.setEnabled(true);
                    }else {
                        tvSureOut.setEnabled(false);
                    }

                }else {
                    tvSureOut.setEnabled(false);
                }
            }
        }
    };

    /**
     * 监听etInMoney输入金额
     */
    private final SimpleTextWatcher etInMoneyWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button is disabled only when the amount is empty or not a non-zero number. With
            // a valid amount and an empty password, the button keeps its current state.
            if (TextUtils.equals(s.toString(), "") || TextUtils.equals(etInMoney.getText().toString(), "")
                    || parseAmount(etInMoney.getText().toString()) == 0) {
                tvSureIn.setEnabled(false);
            } else {
                if(!TextUtils.isEmpty(etInMoney.getText().toString())&&!TextUtils.isEmpty(etPassWordIn.getText().toString())){
                    tvSureIn.setEnabled(true);
                }
            }
        }
    };

    /**
     * 切换选中的item
     *
     * @param checkId 选中的位置
     */
    public void check(int checkId) {
        if (myAccountView != null) {
            myAccountView.check(checkId);
        }
    }

    /**
     * 重试：先显示loading页面，然后重新请求数据
     */
    @OnClick(R.id.view_error)
    public void viewError(View v) {
        // The retry path is chosen from lastCheckedItem. The out tab queries the fund again, and
        // any other tab reloads the fund flow, whose callbacks only hide views unless the query
        // tab is selected.
        viewError.setVisibility(View.GONE);
        viewLoading.setVisibility(View.VISIBLE);
        if (TextUtils.equals(business[1], lastCheckedItem)) {
            YGApi.get().moneyQuery().lift(new BindFragmentOperator(this)).subscribe(bandResponsehandler);
        } else {
            initRefreshData();
        }
    }


    /**
     * 联系客服
     */
    @OnClick(R.id.contact_service)
    public void contactService() {
        // contactService, service and conService each open the same ChatService session for their
        // own entry point.
        ChatService.getInstance().start(getBaseActivity());
    }

    /**
     * 转入联系客服
     */
    @OnClick(R.id.rl_contact_service_in)
    public void service() {
        ChatService.getInstance().start(getBaseActivity());
    }

    /**
     * 转出联系客服
     */
    @OnClick(R.id.rl_contact_service_out)
    public void conService() {
        ChatService.getInstance().start(getBaseActivity());
    }

    /**
     * 显示出金规则
     */
    @OnClick(R.id.ib_question)
    public void withdrawMoney() {
        // Opens the withdrawal rules page in BridgeWebViewActivity under a fixed title.
        BridgeWebViewActivity.start(getContext(), "出金规则", "https://img.app.example/appweb/withdraw/rules");
    }


    /**
     * 查询历史
     */
    @OnClick(R.id.query_history)
    public void queryHistory() {
        startActivity(HistoryTransferActivity.class);
    }

    /**
     * 查询资金流水
     */
    private void initRefreshData() {
        // The time window runs from YGUtil.getStartTime() to the current millisecond, and both
        // bounds are sent as strings, as are the other fixed query fields.
        JSONObject params = new JSONObject();
        try {
            params.put("qt", "1");
            params.put("bd", "" + YGUtil.getStartTime());
            params.put("ed", "" + System.currentTimeMillis());
            params.put("br", "-1");
            params.put("er", "-1");
            params.put("op", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        YGApi.get().customeRselfFundFlowQuery(params).lift(new BindFragmentOperator(this))
                .subscribe(new YGResponseHandler<BodyListBean<FlowBean>>() {
                    @Override
                    public void onStart() {
                        // If the user is no longer on the query tab when the request starts,
                        // changeTable hides the query views instead of showing the loading view.
                        if (TextUtils.equals(business[2], lastCheckedItem)) {
                            viewLoading.setVisibility(View.VISIBLE);
                            viewError.setVisibility(View.GONE);
                            includeQueryMoney.setVisibility(View.GONE);
                        } else {
                            changeTable();
                        }
                    }

                    @Override
                    public void onFailure(TradeCmd command, Throwable throwable) {
                        if (TextUtils.equals(business[2], lastCheckedItem)) {
                            includeQueryMoney.setVisibility(View.GONE);
                            viewLoading.setVisibility(View.GONE);
                            viewError.setVisibility(View.VISIBLE);
                            viewError.setText(throwable.getMessage());
                        } else {
                            changeTable();
                        }
                    }

                    @Override
                    public void onSuccess(TradeCmd command, int code, String msg, BodyListBean<FlowBean> response) {
                        if (TextUtils.equals(business[2], lastCheckedItem)) {
                            try {
                                if (code == 0) {
                                    // Both a null body and an empty body show the query panel with
                                    // the no-data view, not an error.
                                    if (response.getBody() != null && !response.getBody().isEmpty()) {
                                        includeQueryMoney.setVisibility(View.VISIBLE);
                                        llNoData.setVisibility(View.GONE);
                                        listView.setVisibility(View.VISIBLE);
                                        viewLoading.setVisibility(View.GONE);
                                        viewError.setVisibility(View.GONE);
                                        TransferAdapter transferAdapter = new TransferAdapter(getActivity());
                                        List<FlowBean> body = response.getBody();
                                        // The list from the response is reversed in place before
                                        // it reaches a new adapter, so rows appear in the opposite
                                        // order to the server's.
                                        Collections.reverse(body);
                                        transferAdapter.setData(body);
                                        listView.setAdapter(transferAdapter);
                                    } else {
                                        includeQueryMoney.setVisibility(View.VISIBLE);
                                        llNoData.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                        viewLoading.setVisibility(View.GONE);
                                        viewError.setVisibility(View.GONE);
                                    }
                                } else {
                                    includeQueryMoney.setVisibility(View.GONE);
                                    viewLoading.setVisibility(View.GONE);
                                    viewError.setVisibility(View.VISIBLE);
                                    viewError.setText(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            changeTable();
                        }
                    }
                });
    }

    /**
     * 查询切换的时候，其他页面的设置为消失，主要处理的是查询的布局容器及显示
     */
    private void changeTable() {
        // Hides the query panel together with the error and loading views, so a late fund-flow
        // callback cannot leave them visible on another tab.
        includeQueryMoney.setVisibility(View.GONE);
        viewError.setVisibility(View.GONE);
        viewLoading.setVisibility(View.GONE);
    }

    /**
     * Turns text that is not a number into 0, so the watchers can treat it like an empty amount.
     * For example, "12.5" gives 12.5, while "" and "abc" give 0.
     */
    private static double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
