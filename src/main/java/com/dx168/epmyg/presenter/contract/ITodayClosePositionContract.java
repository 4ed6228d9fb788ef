/*
 * Declares a lottery exchange for today's closed positions, with the same members as
 * IHoldPositionFragmentContract.
 */
package com.dx168.epmyg.presenter.contract;

import com.dx168.epmyg.bean.LotteryResultBean;
import com.dx168.epmyg.presenter.IBaseView;

public interface ITodayClosePositionContract {

    interface ITodayClosePositionView extends IBaseView {

        void showLotteryAgain(LotteryResultBean resultBean);

        void showLotteryDrawDialog(LotteryResultBean resultBean);
    }

    interface ITodayClosePositionLotteryPresenter {

        void doLottery();

        /**
         * Returns the result synchronously, while doLottery returns nothing.
         */
        LotteryResultBean getLotteryResult();
    }
}
