/*
 * Handles trade-plan order pushes for every exchange code except PMEC by fetching order details
 * over two chained requests before any notice appears. handle reads the bid id, the order way and
 * the exchange code from the push and calls DX168API.getBid. Its onSuccess formats the bid's
 * prices and direction into a NoticeFollow for data type 1001, or a NoticeClosePosition otherwise.
 * getLivingRoomBundle then loads the live-room configuration through LiveService and passes a
 * bundle to an OnGetBundle callback. The callback attaches the bundle to the notice and only then
 * sends the notification, feeds NoticeManager and emits YGEvent.NOTICE, so nothing is shown unless
 * both requests succeed.
 */
package com.dx168.epmyg.apn.handler;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.activity.LiveActivity;
import com.dx168.epmyg.activity.MainActivity;
import com.dx168.epmyg.apn.APNHandler;
import com.dx168.epmyg.apn.PushEvent;
import com.dx168.epmyg.basic.YGEvent;
import com.dx168.epmyg.bean.NoticeClosePosition;
import com.dx168.epmyg.bean.NoticeFollow;
import com.dx168.epmyg.bean.VideoConfigInfo;
import com.dx168.epmyg.rpc.http.AcsSubscriber;
import com.dx168.epmyg.rpc.http.DX168API;
import com.dx168.epmyg.service.LiveService;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.epmyg.view.NoticeClosePositionView;
import com.dx168.epmyg.view.NoticeFollowView;
import com.dx168.framework.dxrpc.DXSubscriber;
import com.dx168.framework.dxrpc.Response;
import com.dx168.framework.notice.NoticeManager;
import com.dx168.framework.utils.EventEmitter;

import java.util.List;

import org.json.JSONObject;

/**
 * 卖单（交易计划）
 */
public class SellOrderHandler extends APNHandler {
    @Override
    public void handle(final PushEvent event) {
        // extraInfo and event are final because the anonymous subscriber below reads them.
        final JSONObject extraInfo = event.getExtraInfo();
        int planId = event.getExtraInfo().optInt("planId");
        Intent intent = new Intent(getContext(), BridgeWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "明星分析师");
        if (planId != 0) {
            bundle.putString("url", YGUtil.getTradePlanDetailURL(String.valueOf(planId)));
        } else {
            bundle.putString("url", YGUtil.getTradePlanURL());
        }
        intent.putExtras(bundle);
        // bidId is sent to getBid as is; optString gives an empty string if the key is absent.
        String bidId = extraInfo.optString("bidId");
        // Only a way of exactly "0" means "市价"; any other value, including a missing key, yields
        // "限价". For example, way "1" gives "限价".
        String way = extraInfo.optString("way").equals("0") ? "市价" : "限价";
        // Both exchange-code checks ignore case, so "jg" and "pmec" also match; isJG only changes
        // the direction wording later.
        final boolean isJG = "JG".equalsIgnoreCase(extraInfo.optString("exCode"));
        final boolean isYG = "PMEC".equalsIgnoreCase(extraInfo.optString("exCode"));
        // A PMEC push produces no notification at all; every other exchange code, including an
        // empty one, goes on to fetch the bid.
        if (!isYG) {
            // The way and the title are copied into finals so the nested anonymous classes can
            // capture them.
            final String finalWay = way;
            final String finalTitle = event.getTitle();
            DX168API.get().getBid(bidId).subscribe(new AcsSubscriber<JSONObject>() {

                @Override
                public void onFailure(Throwable e) {

                }

                @Override
                public void onSuccess(int code, String msg, JSONObject data) {
                    // When the response has no "bid" object, the callback ends without building a
                    // notice.
                    JSONObject bid = data.optJSONObject("bid");
                    if (bid != null) {
                        final String teacherName = bid.optString("nn");
                        String headUrl = bid.optString("hi");
                        // optInt yields 0 for a missing dc, so a missing field is treated the same
                        // as an explicit buy.
                        boolean isBuy = bid.optInt("dc") == 0;
                        String directionOther;
                        // JG orders are labelled "买入" or "卖出" and all others "做多" or "做空", which
                        // gives four possible direction strings.
                        if (isBuy) {
                            if (isJG) {
                                directionOther = "买入";
                            } else {
                                directionOther = "做多";
                            }
                        } else {
                            if (isJG) {
                                directionOther = "卖出";
                            } else {
                                directionOther = "做空";
                            }
                        }
                        final String finalDirectionOther = directionOther;
                        String productName = bid.optString("tn");
                        // 粤贵银不保留小数位，其余品种保留两位
                        int arrayLength = productName.equals("粤贵银") ? 0 : 2;
                        // optDouble returns NaN for a missing or non-numeric field, and
                        // Double.equals treats NaN as equal to NaN (unlike ==), so such prices
                        // show "--". For example, a bid without tgp gives takeProfitPrice "--".
                        final Double takeProfitPriceDouble=bid.optDouble("tgp");
                        String takeProfitPrice;
                        if (takeProfitPriceDouble.equals(Double.NaN)){
                            takeProfitPrice="--";
                        }else {
                            takeProfitPrice = FormatUtil.format(takeProfitPriceDouble, arrayLength);
                        }

                        final Double stopLossPriceDouble=bid.optDouble("sp");
                        String stopLossPrice;
                        if (stopLossPriceDouble.equals(Double.NaN)){
                            stopLossPrice="--";
                        }else {
                            stopLossPrice=FormatUtil.format(stopLossPriceDouble, arrayLength);
                        }
                        final String finalProductName = productName;
                        // Data type 1001 builds a follow notice; every other data type builds a
                        // close-position notice.
                        if (event.getDataType() == 1001) {//买单
                            // pt is shown as a percentage string, so pt 30 becomes "30%"; a
                            // missing pt becomes "0%".
                            String number = bid.optInt("pt")+"%";
                            Double positionPriceDouble = bid.optDouble("op");
                            String positionPrice;
                            if (positionPriceDouble.equals(Double.NaN)){
                                positionPrice="--";
                            }else {
                                positionPrice=FormatUtil.format(positionPriceDouble, arrayLength);
                            }

                            // The opening price op fills both the open-price and the buy-price
                            // slots of NoticeFollow.
                            final NoticeFollow notice = new NoticeFollow(NoticeFollowView.class,headUrl, teacherName, finalWay, directionOther, finalProductName, positionPrice, positionPrice, number, stopLossPrice, takeProfitPrice, "jump_buy_activity");
                            // The notice is finished only inside the live-room callback, so it
                            // carries the LiveActivity bundle before sendNotify, NoticeManager and
                            // the event see it.
                            getLivingRoomBundle(new SellOrderHandler.OnGetBundle() {
                                @Override
                                public void jumpLiveRoom(Bundle bundle) {
                                    notice.setActivityAndBundle(LiveActivity.class, bundle);
                                    notice.setDismissDelay(5000L);
                                    // getContext is called through SellOrderHandler.this because
                                    // this refers to the anonymous callback here.
                                    sendNotify(finalTitle, event.getText(), new Intent(SellOrderHandler.this.getContext(), MainActivity.class) {{
                                        putExtra("notice", notice);
                                    }});
                                    NoticeManager.getInstance().receive(notice);
                                    // Any exception thrown by emit is caught, so it does not
                                    // propagate out of the callback.
                                    try {
                                        EventEmitter.getDefault().emit(YGEvent.NOTICE);
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                    }
                                }
                            });
                        } else {
                            String hbTitl = null;
                            // Buy direction (做多 or JG's 买入) gets the long title; sell gets the short-side title.
                            if (isBuy) {
                                hbTitl = "多单设置";
                            } else {
                                hbTitl = "空单设置";
                            }

                            String currentPrice;
                            // Here hp becomes currentPrice and op becomes closePrice; closePrice
                            // is passed before currentPrice in the constructor.
                            Double currentPriceDouble = bid.optDouble("hp");
                            if (currentPriceDouble.equals(Double.NaN)) {
                                currentPrice = "--";
                            } else {
                                currentPrice = FormatUtil.format(currentPriceDouble, arrayLength);
                            }
                            Double closePriceDouble = bid.optDouble("op");
                            String closePrice;
                            if (closePriceDouble.equals(Double.NaN)) {
                                closePrice = "--";
                            } else {
                                closePrice = FormatUtil.format(closePriceDouble, arrayLength);
                            }
                            NoticeClosePosition noti = null;
                            // The way picks the variant: "市价" gives action "平仓" with data type
                            // 2026, and anything else gives the direction-based settings title
                            // with "止盈止损" and 2027. These data types are fixed here, not taken
                            // from the push.
                            if (TextUtils.equals("市价", finalWay)) {
                                noti = new NoticeClosePosition(NoticeClosePositionView.class,headUrl, teacherName, "市价", "平仓", finalDirectionOther, finalProductName, closePrice, currentPrice,
                                        takeProfitPrice, stopLossPrice, 2026, "jump_hold_position_activity");
                            } else {
                                noti = new NoticeClosePosition(NoticeClosePositionView.class,headUrl, teacherName, hbTitl, "止盈止损", finalDirectionOther, finalProductName, closePrice, currentPrice,
                                        takeProfitPrice, stopLossPrice, 2027, "jump_hold_position_activity");
                            }
                            // The chosen notice is copied into a final so the callback can capture
                            // it.
                            final NoticeClosePosition notice = noti;
                            getLivingRoomBundle(new SellOrderHandler.OnGetBundle() {
                                @Override
                                public void jumpLiveRoom(Bundle bundle) {
                                    NoticeClosePosition noti = notice;
                                    noti.setActivityAndBundle(LiveActivity.class, bundle);
                                    notice.setDismissDelay(5000L);
                                    sendNotify(finalTitle, event.getText(), new Intent(SellOrderHandler.this.getContext(), MainActivity.class) {{
                                        putExtra("notice", notice);
                                    }});
                                    NoticeManager.getInstance().receive(notice);
                                    try {
                                        EventEmitter.getDefault().emit(YGEvent.NOTICE);
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }

    }

    /**
     * Loads the live video configuration and hands a LiveActivity bundle to onGetBundle; when the
     * load fails, the callback is never called.
     */
    public void getLivingRoomBundle(SellOrderHandler.OnGetBundle onGetBundle) {
        DXSubscriber<VideoConfigInfo> subscriber = new DXSubscriber<VideoConfigInfo>() {

            @Override
            public void onSuccess(Response<VideoConfigInfo> response) {
                List<VideoConfigInfo.ExtEntity> extlist = response.getData().getData();
                Bundle bundle = new Bundle();
                // Exactly one entry targets that room directly, passing its id and name with
                // isLiveList false; zero or several entries set isLiveList true and leave out id
                // and name.
                if (extlist.size() == 1) {
                    bundle.putBoolean("isLiveList", false);
                    bundle.putString("id", extlist.get(0).getId());
                    bundle.putString("name", extlist.get(0).getName());
                } else {
                    bundle.putBoolean("isLiveList", true);
                }

                // A null callback is tolerated; the bundle is then built and discarded.
                if (onGetBundle != null) {
                    onGetBundle.jumpLiveRoom(bundle);
                }

            }

            @Override
            public void onFailure(Throwable e) {
            }
        };
        // The shared LiveService instance performs the load and drives the subscriber defined
        // above.
        LiveService.getDefault().loadData(subscriber);
    }

    /**
     * Callback that receives the live-room bundle once the configuration has loaded; handle uses
     * it to finish and dispatch each notice.
     */
    public interface OnGetBundle {
        void jumpLiveRoom(Bundle bundle);

    }
}
