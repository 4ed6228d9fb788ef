/*
 * Shows an advice popup at the quote container when the selected chart is on the average line type
 * and the latest quote differs from the previous close. Line-type changes are recorded per chart
 * index, and quote updates set a rise/fall flag. A loop that starts 3 seconds after init re-checks
 * both every 10 seconds. A shown popup sits near the container's bottom on a rise and near its top
 * on a fall, and closes after 5 seconds. setCategoryWrapper picks the chart index and the quote
 * source that the loop uses.
 */
package com.dx168.epmyg.helper;

import android.os.Handler;
import android.view.View;

import com.nortevio.chart.ChartFragment;
import com.nortevio.chart.listener.SimpleChartListener;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.util.DeviceUtil;
import com.nortevio.quotation.Quote;
import com.dx168.epmyg.basic.ControllerHelper;
import com.dx168.epmyg.view.pop.AdvisePopWindow;
import com.dx168.quote.api.CategoryWrapper;
import com.dx168.quote.api.OnQuoteChangedListener;

import java.util.HashMap;
import java.util.Map;

public class ChartPopupwinsHelper extends ControllerHelper implements OnQuoteChangedListener {

    private ChartFragment[] chartFragmentArr;
    private View fl_mq_container;


    private AdvisePopWindow advisePopupWindow;

    private CategoryWrapper mCategoryWrapper;

    private int curIndex = 0;
    //涨跌标志
    private int flag = -1;                    // 0:涨 1：跌 -1 ： 正常


    /**
     * Bound to the thread that constructs the helper; quote callbacks post here so that flag is
     * written on that thread.
     */
    private Handler handler = new Handler();

    // line type selected in each chart, keyed by chart index
    private Map<Integer, String> fragment_s = new HashMap<>();

    public ChartPopupwinsHelper(ChartFragment[] chartFragmentArr, View fl_mq_container) {
        this.chartFragmentArr = chartFragmentArr;
        this.fl_mq_container = fl_mq_container;
    }

    @Override
    public void init() {

        // Records "AVG" for the average line type and "_AVG" for any other, keyed by chart index.
        // loadData checks only for "AVG", so an index whose line type was never changed reads as
        // null and keeps the popup hidden.
        for (int i = 0; i < chartFragmentArr.length; i++) {
            final int position = i;
            chartFragmentArr[position].setChartListener(new SimpleChartListener() {
                @Override
                public void onChangeLineType(LineType lineType) {
                    if (lineType == LineType.avg) {
                        fragment_s.put(position, "AVG");
                    } else {
                        fragment_s.put(position, "_AVG");
                    }
                }
            });
        }
        // The first check waits 3 seconds; loadData then keeps re-queuing itself through
        // reloadRunnable.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(curIndex);
            }
        }, 3 * 1000);
    }


    /**
     * Moves the quote listener from the old wrapper to the new one so that only one source updates
     * flag; passing null only detaches. The new index is used from the next check onward.
     */
    public void setCategoryWrapper(int index, CategoryWrapper categoryWrapper) {
        curIndex = index;
        if (mCategoryWrapper != null) {
            mCategoryWrapper.unregisterOnQuoteChangedListener(this);
        }
        this.mCategoryWrapper = categoryWrapper;
        if (mCategoryWrapper != null) {
            mCategoryWrapper.registerOnQuoteChangedListener(this);
        }
    }

    @Override
    public void onQuoteChanged(final String category, final Quote quote) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (quote != null) {
                    double silverPrice = quote.now;
                    double preClose = quote.preClose;
                    if (silverPrice == preClose) {
                        flag = -1;
                    } else if (silverPrice > preClose) {
                        flag = 0;
                    } else {
                        flag = 1;
                    }
                }
            }
        });
    }


    /**
     * Removes any other queued copy before reloading, so that only one check loop stays pending.
     */
    private Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(reloadRunnable);
            loadData(curIndex);
        }
    };
    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(closeRunnable);
            if (advisePopupWindow != null && advisePopupWindow.isShowing()) {
                advisePopupWindow.dismiss();
            }

        }
    };

    /**
     * The popup shows only when the chart at index is on the average line type and flag is 0 or 1;
     * otherwise any showing popup is dismissed. The next check is always queued 10 seconds later.
     */
    private void loadData(int index) {
        if ("AVG".equals(fragment_s.get(index))) {
            if (flag != -1) {
                showPop("测试玩");
            } else {
                hidePop();
            }
        } else {
            hidePop();
        }

        mHandler.postDelayed(reloadRunnable, 10 * 1000);
    }

    private void showPop(String advise) {
        if (advisePopupWindow == null) {
            advisePopupWindow = new AdvisePopWindow(getContext());
        }
        advisePopupWindow.setData(advise);
        // Nothing is shown while the container is hidden. On a rise the popup is pulled up 35 dp
        // over the container's bottom edge; on a fall it sits 40 dp below the container's top.
        if (fl_mq_container.getVisibility() == View.VISIBLE) {
            if (flag == 1) {
                advisePopupWindow.showAsDropDown(fl_mq_container, 0, -fl_mq_container.getHeight() + (int) DeviceUtil.dp2px(getContext()
                        .getResources(), 40));
            } else if (flag == 0) {
                advisePopupWindow.showAsDropDown(fl_mq_container, 0, -(int) DeviceUtil.dp2px(getContext()
                        .getResources(), 35));
            }
            mHandler.postDelayed(closeRunnable, 5 * 1000);
        }
    }

    private void hidePop() {
        if (advisePopupWindow != null && advisePopupWindow.isShowing()) {
            advisePopupWindow.dismiss();
        }
    }
}
