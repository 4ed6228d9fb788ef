/*
 * Declares the fragment variant of the today's-close-position lottery, with the same method set as
 * ITodayClosePositionContract under fragment-named types.
 */
package com.dx168.epmyg.presenter.contract;

import com.dx168.epmyg.bean.LotteryResultBean;
import com.dx168.epmyg.presenter.IBaseView;

public interface ITodayClosePositionFragmentContract {

    interface ITodayClosePositionFragmentView extends IBaseView {

        void showLotteryAgain(LotteryResultBean resultBean);

        /**
         * Both view callbacks take a LotteryResultBean; they differ only in which dialog they
         * stand for.
         */
        void showLotteryDrawDialog(LotteryResultBean resultBean);
    }

    interface ITodayClosePositionLotteryFragmentPresenter {

        void doLottery();

        LotteryResultBean getLotteryResult();
    }
}
