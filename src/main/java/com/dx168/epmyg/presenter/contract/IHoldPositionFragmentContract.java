/*
 * Declares a lottery exchange for a hold-position fragment. doLottery starts a draw and returns
 * nothing, while getLotteryResult returns a LotteryResultBean directly. The view has two callbacks
 * that each take a result bean.
 */
package com.dx168.epmyg.presenter.contract;

import com.dx168.epmyg.bean.LotteryResultBean;
import com.dx168.epmyg.presenter.IBaseView;

public interface IHoldPositionFragmentContract {

    interface IHoldPositionFragmentView extends IBaseView {

        void showLotteryAgain(LotteryResultBean resultBean);

        void showLotteryDrawDialog(LotteryResultBean resultBean);
    }

    interface IHoldPositionLotteryFragmentPresenter {

        void doLottery();

        /**
         * Returns the result synchronously, separate from the void doLottery call.
         */
        LotteryResultBean getLotteryResult();
    }
}
