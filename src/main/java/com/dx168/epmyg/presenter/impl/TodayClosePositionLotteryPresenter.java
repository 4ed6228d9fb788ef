/*
 * Runs one lottery request through LotteryService for the close-position view. A winning response
 * (islottery true) opens the draw dialog, and any other response shows the try-again view. A
 * network failure shows a short toast. The last successful response is cached for
 * getLotteryResult, which returns null until then.
 */
package com.dx168.epmyg.presenter.impl;

import android.widget.Toast;

import com.dx168.epmyg.bean.LotteryResultBean;
import com.dx168.epmyg.presenter.contract.ITodayClosePositionContract;
import com.dx168.epmyg.rpc.http.AcsSubscriber;
import com.dx168.epmyg.service.LotteryService;

public class TodayClosePositionLotteryPresenter extends BasePresenter implements ITodayClosePositionContract.ITodayClosePositionLotteryPresenter {
    private final ITodayClosePositionContract.ITodayClosePositionView todayClosePositionView;
    private LotteryResultBean lotteryResultBean;
    public TodayClosePositionLotteryPresenter(ITodayClosePositionContract.ITodayClosePositionView view) {
        super(view);
        this.todayClosePositionView = view;
    }

    @Override
    public void doLottery() {
        AcsSubscriber<LotteryResultBean> acsSubscriber = new AcsSubscriber<LotteryResultBean>() {
            @Override
            public void onSuccess(int status, String message, LotteryResultBean response) {
                // The response is cached before dispatch, so the view can call getLotteryResult
                // while handling the dialog.
                lotteryResultBean = response;
                if (response.islottery) {
                    todayClosePositionView.showLotteryDrawDialog(response);
                }else{
                    todayClosePositionView.showLotteryAgain(response);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failure leaves any earlier cached result in place.
                Toast.makeText(todayClosePositionView.getBaseActivity(),"网络状态不好,请重试!",Toast.LENGTH_SHORT).show();
            }
        };
        LotteryService.getDefault().loadData(acsSubscriber);
    }

    @Override
    public LotteryResultBean getLotteryResult() {
        return lotteryResultBean;
    }
}
