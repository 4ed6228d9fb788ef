/*
 * Runs a lottery draw for the hold-position screen. doLottery hands a subscriber to the shared
 * LotteryService; on success it caches the result and, depending on islottery, asks the view to
 * show either the draw dialog or a try-again prompt. getLotteryResult returns the last cached
 * result, or null before any success. A network failure only shows a short toast.
 */
package com.dx168.epmyg.presenter.impl;

import android.widget.Toast;

import com.dx168.epmyg.bean.LotteryResultBean;
import com.dx168.epmyg.presenter.contract.IHoldPositionFragmentContract;
import com.dx168.epmyg.rpc.http.AcsSubscriber;
import com.dx168.epmyg.service.LotteryService;

public class HoldPositionLotteryFragmentPresenter extends BasePresenter implements IHoldPositionFragmentContract.IHoldPositionLotteryFragmentPresenter {
    private final IHoldPositionFragmentContract.IHoldPositionFragmentView holdPositionFragmentView;
    /**
     * Last successful draw result; each success overwrites it, and a failure leaves it unchanged.
     */
    private LotteryResultBean lotteryResultBean;

    public HoldPositionLotteryFragmentPresenter(IHoldPositionFragmentContract.IHoldPositionFragmentView holdPositionFragmentView) {
        super(holdPositionFragmentView);
        this.holdPositionFragmentView = holdPositionFragmentView;
    }

    @Override
    public void doLottery() {
        AcsSubscriber<LotteryResultBean> acsSubscriber = new AcsSubscriber<LotteryResultBean>() {
            @Override
            public void onSuccess(int code, String msg, LotteryResultBean respones) {
                // Cached before branching, so getLotteryResult returns the same result the view is
                // about to display.
                lotteryResultBean = respones;
                if (respones.islottery) {
                    holdPositionFragmentView.showLotteryDrawDialog(respones);
                } else {
                    holdPositionFragmentView.showLotteryAgain(respones);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                Toast.makeText(holdPositionFragmentView.getBaseActivity(), "网络状态不好,请重试!", Toast.LENGTH_SHORT).show();
            }
        };
        LotteryService.getDefault().loadData(acsSubscriber);
    }


    @Override
    public LotteryResultBean getLotteryResult() {
        return lotteryResultBean;
    }

}
