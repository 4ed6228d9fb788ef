/*
 * Shows two buttons whose label and click action follow the logged-in user's account stage in two
 * markets: btn_gg follows the yg type and btn_jg the jg type. displayByUserType reads LoginUser
 * and DataManager and rebuilds each button's text and listener. It runs after view binding, on
 * every resume, when the fragment is shown again, and on login, logout, trade-login and
 * trade-logout events. Depending on the stage, a click opens the account screen, a trade-login
 * dialog, the trade activity or the external trade entry.
 */
package com.dx168.epmyg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midalin.trade.MidalinTradeV3;
import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.OpenAccountActivity;
import com.dx168.epmyg.activity.TradeActivity;
import com.dx168.epmyg.basic.BaseFragment;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.service.ChatService;
import com.dx168.epmyg.view.dialog.TradeLoginDialog;
import com.dx168.framework.utils.EventEmitter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class CheckTypeFragment extends BaseFragment implements EventEmitter.OnEventListener {

    @Bind(R.id.btn_gg)
    TextView btn_gg;
    @Bind(R.id.btn_jg)
    TextView btn_jg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_check_type, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before displayByUserType, which dereferences btn_gg and btn_jg and
        // would hit null fields otherwise.
        ButterKnife.bind(this, view);
        displayByUserType();
        // All four login-related events are registered so that any change in login or trade-login
        // state redraws both buttons through onEvent.
        EventEmitter.getDefault().register(this, YGEvent.LOGIN, this);
        EventEmitter.getDefault().register(this, YGEvent.LOGOUT, this);
        EventEmitter.getDefault().register(this, YGEvent.TRADE_LOGIN, this);
        EventEmitter.getDefault().register(this, YGEvent.TRADE_LOGOUT, this);
    }


    @OnClick(R.id.tv_service_right)
    public void service() {
        ChatService.getInstance().start(getBaseActivity());
    }

    /**
     * Each branch replaces the button's text and listener instead of adding to them, so repeated
     * calls never stack handlers. For example, a yg type of 0 or 1 gives "立即开户" and a click opens
     * the account screen with marketType 2. Type 2 goes to the same screen with the activate
     * label. Any type above 3 matches no branch, so the button keeps whatever text and listener it
     * had before.
     */
    private void displayByUserType() {
        LoginUser user = LoginUser.get();

        //黄金
        int ygDpUserType = user.getYgDpUserType();
        if (ygDpUserType <= 1) {//未开户
            btn_gg.setText("立即开户");
            btn_gg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    jumpToYgOpenAccount();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }else if (ygDpUserType == 2) {//已开户未激活
            btn_gg.setText("立即激活");
            btn_gg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    jumpToYgOpenAccount();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else if (ygDpUserType == 3) {//已激活
            btn_gg.setText("立即交易");
            // The trade-login state is read only when the buttons are drawn. A later TRADE_LOGIN
            // or TRADE_LOGOUT event redraws them, so the listener then switches between the dialog
            // and the direct start.
            if (DataManager.getInstance().isTradeLogin() == false) {
                btn_gg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // The trade activity starts only from the completion callback, so
                        // cancelling or failing the login leaves the user on this screen.
                        TradeLoginDialog tradeLoginDialog = new TradeLoginDialog(getBaseActivity(), new TradeLoginDialog.OnTradeLoginCompleteListener() {
                            @Override
                            public void onTradeLogin(TradeLoginDialog dialog) {
                                TradeActivity.startTradeActivity(getBaseActivity(), 0, null);
                            }
                        });
                        tradeLoginDialog.show();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

            } else {
                btn_gg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        TradeActivity.startTradeActivity(getBaseActivity(), 0, null);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }

        //金管家
        int jgDpUserType = user.getJgDpUserType();
        // The jg type uses the same stages, but an activated user goes straight to the external
        // trade entry with no trade-login check.
        if (jgDpUserType <= 1) {//未开户
            btn_jg.setText("立即开户");
            btn_jg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    jumpToJgOpenAccount();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }else if (jgDpUserType == 2) {//已开户未激活
            btn_jg.setText("立即激活");
            btn_jg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    jumpToJgOpenAccount();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else if (jgDpUserType == 3) {//已激活
            btn_jg.setText("立即交易");
            btn_jg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    MidalinTradeV3.startTrade(getActivity());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

    }

    //跳转到金管家开户
    private void jumpToJgOpenAccount() {
        // The marketType extra tells the shared open-account screen which market to open: 1 here,
        // 2 for the yg path.
        Intent intent = new Intent(getActivity(), OpenAccountActivity.class);
        intent.putExtra("marketType", 1);
        startActivity(intent);
    }

    //跳转到黄金开户
    private void jumpToYgOpenAccount() {
        Intent intent = new Intent(getActivity(), OpenAccountActivity.class);
        intent.putExtra("marketType", 2);
        startActivity(intent);
    }

    @Override
    public void onEvent(EventEmitter.EventKey event, Object data) {
        // Only these four keys cause a redraw, and the event's data is ignored because the state
        // is read again from LoginUser and DataManager.
        if (event == YGEvent.LOGIN || event == YGEvent.LOGOUT || event == YGEvent.TRADE_LOGIN || event == YGEvent.TRADE_LOGOUT) {
            displayByUserType();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing a hidden fragment does not trigger onResume, so the redraw here keeps the
        // buttons current after it is switched back into view.
        if (hidden == false) {
            displayByUserType();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Account or trade-login state may change while another screen, such as the account or
        // trade screen, is in front, so every resume redraws the buttons.
        displayByUserType();
    }
}
