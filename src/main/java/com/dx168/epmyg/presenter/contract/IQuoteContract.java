/*
 * Declares a quote screen hosted in a DXFragment. The presenter's five requests take no arguments
 * and cover BBI data, two permissions, hold positions and limit-open orders. The view receives
 * categories, new quotes, BBI chart data or a default view, two visibility flags and PriceLine
 * lists for a code.
 */
package com.dx168.epmyg.presenter.contract;

import com.nortevio.chart.model.PriceLine;
import com.nortevio.quotation.Category;
import com.nortevio.quotation.Quote;
import com.dx168.epmyg.bean.BbiData;
import com.dx168.epmyg.presenter.IBaseView;
import com.dx168.framework.app.DXFragment;

import java.util.List;

public interface IQuoteContract {

    interface View extends IBaseView {

        /**
         * Exposes the hosting DXFragment in addition to the BaseActivity from IBaseView.
         */
        DXFragment getFragment();

        void showMoreCategory(List<Category> categories);

        void displayNewQuote(Quote quote);

        void updateBbiChart(List<BbiData> data);

        /**
         * A separate default view lets the view show something when there is no BBI data to chart.
         */
        void showBbiDefaultView();

        void updateBy(boolean visible);

        void updateTj(boolean visible);

        /**
         * Hold positions and limit-open orders both reach the view as PriceLine lists for a code.
         */
        void showHoldPosition(String code, List<PriceLine> lines);

        void showLimitOpen(String code, List<PriceLine> lines);
    }

    interface Presenter {

        void requestBbiInfo();

        void requestByPermission();

        void requestTjPermission();

        void requestHoldPosition();

        void requestLimitOpen();
    }
}
