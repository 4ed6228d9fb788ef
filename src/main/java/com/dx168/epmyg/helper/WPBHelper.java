/*
 * Drives the main screen's ib_exp image button, the coupon/order view and the normal trade-button
 * group from StateManager flags and WPBFacade socket traffic. init must run first, because it
 * looks up the views, registers the state listener and registers the socket notify handlers. From
 * then on, order-list responses decide whether the order view or the trade buttons are shown, and
 * checkBtnExpVisibility recomputes whether ib_exp is visible. Clicking ib_exp routes the user by
 * type and login state to account opening, password setup, the password dialog or the exp dialog.
 * Buying from that dialog and closing a position both refresh the order list and the coupons once
 * the server answers with code 200.
 */
package com.dx168.epmyg.helper;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.activity.OpenAccountActivity;
import com.dx168.epmyg.activity.WPBSetPwdActivity;
import com.dx168.epmyg.basic.ControllerHelper;
import com.dx168.epmyg.basic.DataManager;
import com.dx168.epmyg.basic.LoginUser;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.Order;
import com.dx168.epmyg.bean.ResultListBean;
import com.dx168.epmyg.bean.SilverPrice;
import com.dx168.epmyg.bean.ZPTicketInfo;
import com.dx168.epmyg.service.WPBService;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.epmyg.view.MainExpandableView;
import com.dx168.epmyg.view.TradeOrderView;
import com.dx168.epmyg.view.dialog.WPBExpDialog;
import com.dx168.epmyg.view.dialog.WPBPwdInputDialog;
import com.dx168.framework.utils.EventEmitter;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WPBHelper extends ControllerHelper implements EventEmitter.OnEventListener {
    private ImageButton ib_exp;
    private TradeOrderView v_coupon_btn_group;
    private View ll_btn_group;
    private WPBExpDialog wpbExpDialog;
    private WPBPwdInputDialog pwdInputDialog;

    /**
     * Snapshot of DataManager's coupon list, refreshed only when FLAG_WPB_COUPON_LOADED turns on
     * or off. It is null until then, and buyByTicket reads its first element.
     */
    private List<ZPTicketInfo> ticketInfoList;

    //平仓指令的处理
    private void onCloseOrderSuccess() {
        // Clears the fetched flag and the cached list before asking again, so visibility checks do
        // not act on the closed order while the new list is in flight; orderListResponseHandler
        // sets the flag back.
        StateManager.getInstance().removeFlag(StateManager.FLAG_GET_WPB_ORDER_LIST);
        DataManager.getInstance().setWpbOrderList(null);
        WPBFacade.getInstance().request(this, WPBCmd.ORDER_LIST, null, orderListResponseHandler);
        //刷新优惠券列表
        WPBService.getInstance().requestCoupon();
        v_coupon_btn_group.setVisibility(View.VISIBLE);
        ll_btn_group.setVisibility(View.INVISIBLE);
        WPBService.getInstance().reloadData();
    }

    @Override
    public void init() {
        // ib_exp is looked up on the activity, while the other two views come from the helper's
        // own findViewById.
        ib_exp = (ImageButton) getContext().findViewById(R.id.ib_exp);
        v_coupon_btn_group = (TradeOrderView) findViewById(R.id.v_coupon_btn_group);
        ll_btn_group = findViewById(R.id.ll_trade_btn_group);

        // The config may already be loaded before init runs, and the listener below only reacts to
        // flag transitions, so the image is set here as well.
        if ((StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_CONFIG_LOADED) != 0) {
            ImageLoader.getInstance().displayImage(WPBService.getInstance().getButtonImage(), ib_exp);
        }

        // The close action inside TradeOrderView sends the close-order request for the first
        // cached order.
        v_coupon_btn_group.setOnClosePosition(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closePosition();
            }
        });
        // Sets the starting visibility before any flag change arrives.
        checkBtnExpVisibility();
        StateManager.getInstance().addStateChangeListener(this, new StateManager.StateChangeListener() {
            @Override
            public void onStateChanged(StateManager manager, int oldFlags, int flags) {
                // On a logout transition the order view is hidden and the plain trade buttons come
                // back.
                if ((oldFlags & StateManager.FLAG_WPB_LOGINED) != 0 && (flags & StateManager.FLAG_WPB_LOGINED) == 0) {
                    v_coupon_btn_group.setVisibility(View.GONE);
                    ll_btn_group.setVisibility(View.VISIBLE);
                }
                // Only the first matching transition in this else-if chain is handled per change,
                // with config checked before coupons; the visibility recheck below runs for every
                // change.
                if ((oldFlags & StateManager.FLAG_WPB_CONFIG_LOADED) == 0 && (flags & StateManager.FLAG_WPB_CONFIG_LOADED) != 0) {
                    ImageLoader.getInstance().displayImage(WPBService.getInstance().getButtonImage(), ib_exp);
                } else if ((oldFlags & StateManager.FLAG_WPB_COUPON_LOADED) == 0 && (flags & StateManager.FLAG_WPB_COUPON_LOADED) != 0) {
                    ticketInfoList = DataManager.getInstance().getCouponList();
                } else if ((oldFlags & StateManager.FLAG_WPB_COUPON_LOADED) != 0 && (flags & StateManager.FLAG_WPB_COUPON_LOADED) == 0) {
                    ticketInfoList = DataManager.getInstance().getCouponList();
                }
                checkBtnExpVisibility();
            }
        });

        ib_exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // User types 0 and 1 are sent to account opening and types 2 and above go through
                // the WPB flow; a negative type does nothing.
                if ((LoginUser.get().getUserType() == 0 || LoginUser.get().getUserType() == 1)) {
                    Intent intent = new Intent(getContext(), OpenAccountActivity.class);
                    getContext().startActivity(intent);
                } else if (LoginUser.get().getUserType() >= 2) {
                    // Not registered opens password setup, registered but logged out opens the
                    // password dialog, and logged in opens the exp dialog.
                    if ((StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_REGISTERED_FOR_ZP) != 0) {
                        if ((StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_LOGINED) == 0) {
                            // A new dialog is made on each click; the field keeps the latest one
                            // so the LOGIN handler can dismiss it.
                            pwdInputDialog = new WPBPwdInputDialog(getContext());
                            pwdInputDialog.show();
                        } else {
                            getWPBExpDialog().show();
                        }
                    } else {
                        getContext().startActivity(WPBSetPwdActivity.class);
                    }
                }
            }
        });

        // The password dialog is dismissed whether login succeeds or fails. On success the order
        // list is fetched again whatever the response code is.
        WPBFacade.getInstance().registerNotify(this, WPBCmd.LOGIN, new WPBResponseHandler() {

            @Override
            public void onSuccess(WPBCmd cmd, int code, String msg, Object response) {
                if (pwdInputDialog != null) {
                    pwdInputDialog.dismiss();
                }
                StateManager.getInstance().removeFlag(StateManager.FLAG_GET_WPB_ORDER_LIST);
                WPBFacade.getInstance().request(this, WPBCmd.ORDER_LIST, null, orderListResponseHandler);
            }

            @Override
            public void onFailure(WPBCmd cmd, Throwable error) {
                if (pwdInputDialog != null) {
                    pwdInputDialog.dismiss();
                }
            }
        });
        // Price pushes update the order view and the exp dialog, but only when the code is 200.
        WPBFacade.getInstance().registerNotify(this, WPBCmd.RECEIVE_SILVER_QUOTE, new WPBResponseHandler<SilverPrice>() {
            @Override
            public void onSuccess(WPBCmd cmd, int code, String msg, SilverPrice response) {
                if (code == 200) {
                    v_coupon_btn_group.setSilverPrice(response.getPrice());
                    // getWPBExpDialog builds the dialog lazily, so the first price push can create
                    // it before it is ever shown.
                    getWPBExpDialog().setPrice(response.getPrice().doubleValue());
                }
            }

            @Override
            public void onFailure(WPBCmd cmd, Throwable error) {

            }
        });
        // Pushed ORDER_LIST messages go to the same handler as explicit requests.
        WPBFacade.getInstance().registerNotify(this, WPBCmd.ORDER_LIST, orderListResponseHandler);
        //处理推荐点击买涨买跌事件
        EventEmitter.getDefault().register(this, YGEvent.SHOW_WPB_EXP_DIALOG, this);
    }

    /**
     * Responses that arrive while FLAG_WPB_LOGINED is off are ignored. Otherwise
     * FLAG_GET_WPB_ORDER_LIST is set even when the code is not 200, but the cached list and the
     * views change only on 200. A first order means the order view is shown and ib_exp is hidden;
     * no order means the trade buttons come back.
     */
    private WPBResponseHandler<ResultListBean<Order>> orderListResponseHandler = new WPBResponseHandler<ResultListBean<Order>>() {
        @Override
        public void onSuccess(WPBCmd cmd, int code, String msg, ResultListBean<Order> response) {
            if ((StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_LOGINED) != 0) {
                StateManager.getInstance().addFlag(StateManager.FLAG_GET_WPB_ORDER_LIST);
                if (code == 200) {
                    DataManager.getInstance().setWpbOrderList(response.getResult());
                    Order order = DataManager.getInstance().getWpbFirstOrder();
                    if (order != null) {
                        ib_exp.setVisibility(View.GONE);
                        v_coupon_btn_group.setVisibility(View.VISIBLE);
                        ll_btn_group.setVisibility(View.INVISIBLE);
                        v_coupon_btn_group.setOrder(order);
                    } else {
                        v_coupon_btn_group.setVisibility(View.GONE);
                        ll_btn_group.setVisibility(View.VISIBLE);
                        v_coupon_btn_group.setOrder(null);
                    }
                }
            }
        }

        @Override
        public void onFailure(WPBCmd cmd, Throwable error) {
            // A failed order-list request is only logged, and the views keep their current state.
            error.printStackTrace();
        }
    };


    /**
     * Starts from GONE and applies the first matching rule. Example: user type 3, socket
     * connected, not registered, logged in, order list fetched, no open order, coupons loaded with
     * two tickets gives VISIBLE. If the coupon flag is still off, ib_exp stays GONE from the first
     * line.
     */
    private void checkBtnExpVisibility() {
        ib_exp.setVisibility(View.GONE);
        if (v_coupon_btn_group.getVisibility() == View.VISIBLE) {
            ib_exp.setVisibility(View.GONE);
        } else if ((LoginUser.get().getUserType() == 0 || LoginUser.get().getUserType() == 1)) {
            // For user types 0 and 1 the WPBService setting alone decides.
            if (WPBService.getInstance().isShowButton()) {
                ib_exp.setVisibility(View.VISIBLE);
            }
        } else if ((StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_SOCKET_CONNECTED) == 0) {
            ib_exp.setVisibility(View.GONE);
        } else if ((StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_REGISTERED) != 0) {
            ib_exp.setVisibility(View.GONE);
        } else if ((StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_LOGINED) == 0) {
            ib_exp.setVisibility(View.VISIBLE);
        } else if ((StateManager.getInstance().getFlags() & StateManager.FLAG_GET_WPB_ORDER_LIST) != 0) {
            Order order = DataManager.getInstance().getWpbFirstOrder();
            if (order != null) {
                ib_exp.setVisibility(View.GONE);
            } else {
                // When the coupon flag is off, no branch runs and ib_exp keeps the GONE set at the
                // top.
                if ((StateManager.getInstance().getFlags() & StateManager.FLAG_WPB_COUPON_LOADED) != 0) {
                    if (ticketInfoList != null && !ticketInfoList.isEmpty()) {
                        ib_exp.setVisibility(View.VISIBLE);
                    } else {
                        ib_exp.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Assumes the host is a MainActivity; any other host throws ClassCastException here.
     */
    @Override
    public MainActivity getContext() {
        return (MainActivity) super.getContext();
    }

    /**
     * Creates one dialog per helper on first use. Each buy button dismisses it before sending the
     * order.
     */
    private WPBExpDialog getWPBExpDialog() {
        if (wpbExpDialog == null) {
            wpbExpDialog = new WPBExpDialog(getContext());
            wpbExpDialog.setOnBtnClickListener(new WPBExpDialog.OnBtnClickListener() {
                @Override
                public void onBtnBuyLongClick() {
                    wpbExpDialog.dismiss();
                    buyByTicket(true);
                }

                @Override
                public void onBtnBuyShortClick() {
                    wpbExpDialog.dismiss();
                    buyByTicket(false);
                }
            });
        }
        return wpbExpDialog;
    }

    /**
     * Builds a ticket purchase where type is "2" for long and "1" for short. The first ticket's
     * weight fills both sl and juanno, so a weight of 5 sends "5" for each. It expects
     * ticketInfoList to hold at least one ticket.
     */
    private void buyByTicket(boolean isLong){
        String productId = "10";
        String type = isLong ? "2" : "1";
        String sl = String.valueOf(ticketInfoList.get(0).getWeight());
        String isJuan = "1";
        String juanno = sl;
        String couponId = "2";
        String toplimit = "0";
        String bottomlimit = "0";
        JSONObject params = new JSONObject();
        try {
            params.put("productId", productId);
            params.put("type", type);
            params.put("sl", sl);
            params.put("isJuan", isJuan);
            params.put("juanno", juanno);
            params.put("couponId", couponId);
            params.put("toplimit", toplimit);
            params.put("bottomlimit", bottomlimit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onStart and onFinish show and hide the progress indicator around the request.
        WPBFacade.getInstance().request(this, WPBCmd.BUY_WITH_TICKET, params, new WPBResponseHandler<JSONObject>() {
            @Override
            public void onStart() {
                getContext().showProgress();
            }

            @Override
            public void onSuccess(WPBCmd cmd, int code, String msg, JSONObject response) {
                // On 200 the fetched flag is cleared, then the order list and the coupons are
                // requested again, which lets the handler swap in the order view. Any other code
                // shows the server's message.
                if (code == 200) {
                    StateManager.getInstance().removeFlag(StateManager.FLAG_GET_WPB_ORDER_LIST);
                    WPBFacade.getInstance().request(WPBCmd.ORDER_LIST, null, orderListResponseHandler);
                    WPBService.getInstance().requestCoupon();
                } else {
                    getContext().showLongToast(msg);
                }
            }

            @Override
            public void onFailure(WPBCmd cmd, Throwable error) {
                // Transport failures show a timeout toast.
                getContext().showLongToast("请求超时");
            }

            @Override
            public void onFinish() {
                getContext().hideProgress();
            }
        });
    }

    /**
     * Acts on the first cached order only; if there is none, no request is sent. The order id is
     * sent as a string.
     */
    private void closePosition() {
        Order order = DataManager.getInstance().getWpbFirstOrder();
        if (order != null) {
            JSONObject params = new JSONObject();
            try {
                params.put("orderId", String.valueOf(order.getOrderId()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            WPBFacade.getInstance().request(this, WPBCmd.CLOSE_ORDER, params, new WPBResponseHandler<JSONObject>() {
                @Override
                public void onStart() {
                    getContext().showProgress();
                }

                @Override
                public void onSuccess(WPBCmd cmd, int code, String msg, JSONObject response) {
                    // Only code 200 counts as a close; any other code shows the server's message
                    // and leaves the views unchanged.
                    if (code == 200) {
                        onCloseOrderSuccess();
                    } else {
                        getContext().showLongToast(msg);
                    }
                }

                @Override
                public void onFailure(WPBCmd cmd, Throwable error) {
                    // Transport failures show a toast saying that closing the position failed.
                    getContext().showLongToast("网络异常,平仓失败!");
                }

                @Override
                public void onFinish() {
                    getContext().hideProgress();
                }
            });
        }
    }

    /**
     * A null payload shows the plain exp dialog, and any other payload is cast to
     * MainExpandableView.Plan and shown with it.
     */
    @Override
    public void onEvent(EventEmitter.EventKey eventKey, Object o) {
        if (eventKey == YGEvent.SHOW_WPB_EXP_DIALOG) {
            if (o == null) {
                getWPBExpDialog().show();
            } else {
                getWPBExpDialog().show((MainExpandableView.Plan) o);
            }
        }
    }
}
