/*
 * Declares the activity-hosted version of the quote contract. It has the same members as
 * IQuoteContract, except these: the view exposes a DXActivity, BBI requests and chart updates
 * carry a code, and the Tj visibility is a boolean array.
 */
package com.dx168.epmyg.presenter.contract;

import com.nortevio.chart.model.PriceLine;
import com.nortevio.quotation.Category;
import com.nortevio.quotation.Quote;
import com.dx168.epmyg.bean.BbiData;
import com.dx168.epmyg.presenter.IBaseView;
import com.dx168.framework.app.DXActivity;

import java.util.List;

public interface IQuoteDetailContract {

    interface View extends IBaseView {

        /**
         * Exposes a DXActivity where IQuoteContract's view exposes a DXFragment.
         */
        DXActivity getActivity();

        void showMoreCategory(List<Category> categories);

        void displayNewQuote(Quote quote);

        /**
         * Carries the code with the BBI data, matching requestBbiInfo(code).
         */
        void updateBbiChart(String code, List<BbiData> data);

        void showBbiDefaultView();

        void updateBy(boolean visible);

        /**
         * Takes an array of flags where IQuoteContract takes a single boolean.
         */
        void updateTj(boolean[] visibles);

        void showHoldPosition(String code, List<PriceLine> lines);

        void showLimitOpen(String code, List<PriceLine> lines);
    }

    interface Presenter {

        void requestBbiInfo(String code);

        void requestByPermission();

        void requestTjPermission();

        void requestHoldPosition();

        void requestLimitOpen();
    }
}
