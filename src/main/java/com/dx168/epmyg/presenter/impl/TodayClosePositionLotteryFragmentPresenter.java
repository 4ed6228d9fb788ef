/*
 * Runs one lottery request through LotteryService and routes the result to the fragment view. A
 * response with islottery set opens the draw dialog; any other response shows the try-again view.
 * A network failure shows a short toast. The most recent successful response is kept for
 * getLotteryResult, which returns null until one has arrived.
 */
package com.dx168.epmyg.presenter.impl;

import android.widget.Toast;

import com.dx168.epmyg.bean.LotteryResultBean;
import com.dx168.epmyg.presenter.contract.ITodayClosePositionFragmentContract;
import com.dx168.epmyg.rpc.http.AcsSubscriber;
import com.dx168.epmyg.service.LotteryService;

public class TodayClosePositionLotteryFragmentPresenter extends BasePresenter implements ITodayClosePositionFragmentContract.ITodayClosePositionLotteryFragmentPresenter {
    private final ITodayClosePositionFragmentContract.ITodayClosePositionFragmentView todayClosePositionFragmentView;
    private LotteryResultBean lotteryResultBean;
    public TodayClosePositionLotteryFragmentPresenter(ITodayClosePositionFragmentContract.ITodayClosePositionFragmentView view) {
        super(view);
        this.todayClosePositionFragmentView = view;
    }

    @Override
    public void doLottery() {
        AcsSubscriber<LotteryResultBean> acsSubscriber = new AcsSubscriber<LotteryResultBean>() {
            @Override
            public void onSuccess(int status, String message, LotteryResultBean response) {
                // The response is stored before the view is called, so the view can read it back
                // through getLotteryResult from inside either callback.
                lotteryResultBean = response;
                if (response.islottery) {
                    todayClosePositionFragmentView.showLotteryDrawDialog(response);
                }else{
                    todayClosePositionFragmentView.showLotteryAgain(response);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failure leaves lotteryResultBean at its previous value, so getLotteryResult
                // still returns the last successful draw.
                Toast.makeText(todayClosePositionFragmentView.getBaseActivity(),"网络状态不好,请重试!",Toast.LENGTH_SHORT).show();
            }
        };
        LotteryService.getDefault().loadData(acsSubscriber);
    }

    @Override
    public LotteryResultBean getLotteryResult() {
        // Returns null before any successful doLottery response.
        return lotteryResultBean;
    }
}
