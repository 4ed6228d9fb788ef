/*
 * Shows the asset summary for the current trade account: account number, net value, floating
 * profit, tradable money, frozen and guarantee amounts, and a danger rate. Static amounts come
 * from the UserInfo argument, while profit-dependent values are recomputed on the UI thread
 * whenever TradeService reports a profit update. The base amount is kept in a field that
 * balance-change events adjust, and a position query decides whether profit and danger rate are
 * shown at all. A label reopens the trade login dialog, which on success restarts
 * MyAccountActivity.
 */
package com.dx168.epmyg.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.MyAccountActivity;
import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.BodyListBean;
import com.dx168.epmyg.bean.HoldPosition;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.epmyg.rpc.socket.YGApi;
import com.dx168.epmyg.service.TradeService;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.epmyg.utils.YGStateManager;
import com.dx168.epmyg.view.dialog.TradeLoginDialog;
import com.dx168.framework.dxrpc.BindFragmentOperator;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.ygsocket.TradeCmd;
import com.dx168.ygsocket.YGFacade;
import com.dx168.ygsocket.YGResponseHandler;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import org.json.JSONObject;

public class AccountDetailFragment extends BaseFragment implements EventEmitter.OnEventListener {


    @Bind(R.id.tv_trade_account)
    TextView tvTradeAccount;
    @Bind(R.id.tv_net_value)
    TextView tvNetValue;
    @Bind(R.id.tv_float_profit)
    TextView tvFloatProfit;
    @Bind(R.id.tv_trade_money)
    TextView tvTradeMoney;
    @Bind(R.id.tv_freeze_money)
    TextView tvFreezeMoney;
    @Bind(R.id.tv_guarantee_money)
    TextView tvGuaranteeMoney;
    @Bind(R.id.tv_danger_rate)
    TextView tvDangerRate;
    @Bind(R.id.ll_view_activation)
    LinearLayout llViewActivation;
    @Bind(R.id.tv_change_trade_account)
    TextView tvChangeTradeAccount;
    /**
     * Read from the fragment arguments in onCreateView; its body supplies amount, frozen and
     * performance values.
     */
    private UserInfo userInfo;
    private String tradeUserName;
    /**
     * Starts from the argument value and is overwritten once the position query succeeds.
     */
    private boolean hasHoldPositionInfo;

    /**
     * On code 0 marks whether any positions are held; a failure leaves the previous value in
     * place.
     */
    private final YGResponseHandler positionResponseHandler = new YGResponseHandler<BodyListBean<HoldPosition>>() {

        @Override
        public void onFailure(TradeCmd command, Throwable e) {

        }

        @Override
        public void onSuccess(TradeCmd command, int code, final String msg, BodyListBean<HoldPosition> response) {
            if (code == 0) {
                List<HoldPosition> dataList = response.getBody();
                hasHoldPositionInfo = dataList.size() > 0 ? true : false;

            }
        }
    };

    /**
     * Base account balance: the body amount at view creation plus each ACCOUNT_BALANCE_CHANGE
     * delta received since.
     */
    private double amount;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View detailView = inflater.inflate(R.layout.fragment_account_details, container, false);
        // The arguments must carry both "userInfo" and "hasHoldPositionInfo"; the boolean cast
        // unboxes, so a missing flag throws here.
        userInfo = (UserInfo) getArguments().get("userInfo");
        hasHoldPositionInfo = (boolean) getArguments().get("hasHoldPositionInfo");
        ButterKnife.bind(this, detailView);
        return detailView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tradeUserName = LoginUser.get().getYgDpTradeAccount();
        amount = userInfo.getBody().getAmount();
        initView();
        // Only onGetProfit acts; balances are drawn from userInfo and the amount field instead of
        // onGetAmount.
        TradeService.getInstance().register(this, new TradeService.OnGetAssetsListener() {
            @Override
            public void onGetAmount(boolean process, BigDecimal balance, BigDecimal frozenAmount, BigDecimal performanceAmount) {

            }

            @Override
            public void onGetProfit(boolean process, final BigDecimal totalProfit, final BigDecimal totalBalance,
                                    BigDecimal reserveAmount) {
                if (getActivity() != null) {
                    // A null profit means no figure is available, so the four derived fields show
                    // a placeholder instead.
                    if (totalProfit == null) {
                        // View updates are posted to the UI thread because the views may only be
                        // touched there.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvNetValue.setText("-.--");
                                tvTradeMoney.setText("-.--");
                                tvFloatProfit.setText("-.--");
                                tvDangerRate.setText("-.--");
                            }
                        });
                    } else if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (userInfo != null) {
                                    // Tradable money is balance plus profit minus guarantee and
                                    // frozen amounts, rounded down; e.g. 10000 + 500 − 2000 − 300
                                    // = 8200.00.
                                    double exChange = amount + totalProfit.doubleValue()
                                            - userInfo.getBody().getPerformance()
                                            - userInfo.getBody().getFrozen();
                                    tvTradeMoney.setText(FormatUtil.double2Str(exChange,"#,##0.00", RoundingMode.FLOOR));
                                    // Net value is balance plus floating profit; with the numbers
                                    // above, 10500.00.
                                    double netValue = amount + totalProfit.doubleValue();
                                    tvNetValue.setText(FormatUtil.double2Str(netValue, "#,##0.00",null));
                                    // Without held positions, profit and danger rate are shown as
                                    // dashes regardless of totalProfit.
                                    if (hasHoldPositionInfo) {
                                        // Negative profit uses the float_color resource; zero and
                                        // positive profit use red.
                                        if (totalProfit.doubleValue() < 0) {
                                            tvFloatProfit.setTextColor(getResources().getColor(R.color.float_color));
                                        } else {
                                            tvFloatProfit.setTextColor(Color.RED);
                                        }
                                        tvFloatProfit.setText(FormatUtil.double2Str(totalProfit.doubleValue(),"#,##0.00", null));
                                        // Danger rate is net value over the guarantee amount,
                                        // rounded down with a percent pattern; e.g. 10500 / 2000 =
                                        // 5.25. A zero guarantee would divide by zero, so it shows
                                        // "--%" instead.
                                        if (userInfo.getBody().getPerformance() != 0) {
                                            tvDangerRate.setText(FormatUtil.double2Str(netValue / userInfo.getBody().getPerformance(),"##.00%", RoundingMode.FLOOR));
                                        } else {
                                            tvDangerRate.setText("--%");
                                        }
                                    } else {
                                        tvFloatProfit.setTextColor(Color.GRAY);
                                        tvFloatProfit.setText("--");
                                        tvDangerRate.setText("--%");
                                    }
                                } else {
                                    tvNetValue.setText("-.--");
                                    tvTradeMoney.setText("-.--");
                                    tvFloatProfit.setText("-.--");
                                    tvDangerRate.setText("-.--");
                                }
                            }
                        });
                    }
                }
            }
        });
        // When the server notifies that money-in was activated, the activation prompt's visibility
        // is re-evaluated.
        YGFacade.getInstance().registerNotify(this, TradeCmd.NOTIS_IN_MONEY_ACTIVED, new YGResponseHandler<JSONObject>() {
            @Override
            public void onFailure(TradeCmd command, Throwable throwable) {

            }

            @Override
            public void onSuccess(TradeCmd command, int code, String msg, JSONObject body) {
                if (code == 0) {
                    isEnterMoney();
                }
            }
        });

    }

    /**
     * Expects userInfo and tradeUserName to be set already, as onViewCreated does before calling
     * it.
     */
    private void initView() {

        EventEmitter.getDefault().register(this, YGEvent.ACCOUNT_BALANCE_CHANGE, this);
        // The position request is tied to this fragment through BindFragmentOperator; its result
        // feeds positionResponseHandler.
        YGApi.get().positionOrder().lift(new BindFragmentOperator<BodyListBean<HoldPosition>>(this))
                .subscribe(positionResponseHandler);
        tvTradeAccount.setText(formatTradeCount(tradeUserName));
        tvFreezeMoney.setText(FormatUtil.double2Str(userInfo.getBody().getFrozen(),"#,##0.00", null));
        tvGuaranteeMoney.setText(FormatUtil.double2Str(userInfo.getBody().getPerformance(),"#,##0.00",null));
        tvChangeTradeAccount.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        isEnterMoney();
        tvChangeTradeAccount.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    /**
     * Shows the activation prompt for user types below 3 and hides it for any other type.
     */
    public void isEnterMoney() {
        LoginUser user = LoginUser.get();
        int userType = user.getUserType();
        if (!DataManager.getInstance().isZPTradeLogin() && DataManager.getInstance().isDPTradeLogin()) {

        }
        if (userType < 3) {
            llViewActivation.setVisibility(View.VISIBLE);
        } else {
            llViewActivation.setVisibility(View.GONE);
        }
    }

    /**
     * On successful login the labels are refreshed, then the hosting activity is finished and
     * MyAccountActivity is started anew.
     */
    @OnClick(R.id.tv_change_trade_account)
    public void changeTradeAccount(View view) {
        TradeLoginDialog tradeLoginDialog = new TradeLoginDialog(getContext(), new TradeLoginDialog.OnTradeLoginCompleteListener() {
            @Override
            public void onTradeLogin(TradeLoginDialog dialog) {
                String tradeYgUsername = LoginUser.get().getYgDpTradeAccount();
                tvTradeAccount.setText(formatTradeCount(tradeYgUsername));
                // These values come from the userInfo already held, not from the newly logged-in
                // account.
                tvFreezeMoney.setText(FormatUtil.double2Str(userInfo.getBody().getFrozen(),"#,##0.00", null));
                tvGuaranteeMoney.setText(FormatUtil.double2Str(userInfo.getBody().getPerformance(),"#,##0.00", null));
                if (getActivity() != null) {
                    getActivity().finish();
                    Intent intent = new Intent(getContext(), MyAccountActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Closing the dialog while neither the ZP nor the DP trade login flag is set finishes the
        // hosting activity.
        tradeLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if ((YGStateManager.getInstance().getFlags() & StateManager.FLAG_ZP_TRADE_LOGIN) == 0 && (YGStateManager.getInstance().getFlags() & StateManager.FLAG_DP_TRADE_LOGIN) == 0) {
                    getActivity().finish();
                }
            }
        });
        tradeLoginDialog.show();
    }


    /**
     * Groups digits in fours counted from the right, e.g. "123456789" becomes "1 2345 6789"; null
     * gives an empty string.
     */
    public static String formatTradeCount(String input) {
           if (input == null) {
            return "";
        }
        StringBuilder source = new StringBuilder(input);
        // reverse() changes the builder itself, so the regex below sees the reversed text.
        source.reverse().toString();
        // In the reversed text a space follows each run of four digits: "987654321" becomes "9876
        // 5432 1", which reverses back into right-aligned groups.
        String result = source.toString().replaceAll("(?=\\d)([\\d]{4})", "$1 ");
        String resultStr = new StringBuffer(result).reverse().toString();
        return resultStr;
    }

    /**
     * The event value must be a Double, since it is cast and unboxed; the new amount is used by
     * the next profit update.
     */
    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object value) {
        if (eventKey == YGEvent.ACCOUNT_BALANCE_CHANGE) {
            amount = amount + (double) value;
        }
    }
}
