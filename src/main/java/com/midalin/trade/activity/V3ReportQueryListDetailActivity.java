/*
 * Shows one record of a cached report as label and value rows. The intent picks the report by
 * "type" and the record by "number". The report's list is fetched from the cache slot for that
 * type, and the record is cast to that type's model and turned into parallel label and value
 * arrays. show fills the thirteen fixed rows from those arrays.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.view.View;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.OrderDetail;
import com.midalin.core.model.http.OrderRequest;
import com.midalin.core.model.http.PositionRecord;
import com.midalin.core.utils.CommonUtils;
import com.midalin.trade.R;

import java.util.List;

/**
 * One record of a report list: "type" is the report type, "number" the record's place in the
 * report the app cache keeps. A number outside the report (the list's header row gives -1) has no
 * record to show and closes the screen.
 */
public class V3ReportQueryListDetailActivity extends V3BaseActivity {

    /** The label and value views of the rows, in order. */
    private static final int[][] ROWS = {{R.id.text1, R.id.text2}, {R.id.text3, R.id.text4},
            {R.id.text5, R.id.text6}, {R.id.text7, R.id.text8}, {R.id.text9, R.id.text10},
            {R.id.text11, R.id.text12}, {R.id.text13, R.id.text14}, {R.id.text15, R.id.text16},
            {R.id.text17, R.id.text18}, {R.id.text19, R.id.text20}, {R.id.text21, R.id.text22},
            {R.id.text23, R.id.text24}, {R.id.text25, R.id.text26}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_report_query_list_detail);
        v(R.id.back_btn).setOnClickListener(new DetailClickListener(this));
        // The default of 0 opens the first record when no number came.
        int number = getIntent().getIntExtra("number", 0);
        int type = getIntent().getIntExtra("type", 0);
        // Type 0 reads the menu cache's records, type 1 the notice records, and every other type
        // the holding cache's days.
        List<?> records = type == 0 ? AppCache.getInstance().getMenuCache().getRecords()
                : type == 1 ? AppCache.getInstance().getNoticeState().getRecords()
                : AppCache.getInstance().getHoldingCache().getAccountId();
        // A missing list or an out-of-range number closes the screen before any cast or lookup. A
        // header tap that arrives as -1 ends here.
        if (records == null || number < 0 || number >= records.size()) {
            finish();
            return;
        }
        // Type 3 passes the check above but matches none of these branches, so the rows keep their
        // layout text.
        if (type == 0) {
            PositionRecord deal = (PositionRecord) records.get(number);
            show(new String[] {"日期", "成交号", "委托号", "商品", "买卖方向", "成交价格", "成交数量", "成交金额"},
                    new String[] {deal.getTradeDate(), deal.getTurnoverNo(), deal.getOrderNo(), deal.getProductName(),
                            deal.getDirection(), deal.getPrice(), deal.getQuantity(), deal.getAmount()});
        } else if (type == 1) {
            OrderDetail hold = (OrderDetail) records.get(number);
            // Dates here come as millisecond text; formatDay and formatDateTime turn the Long into
            // readable text.
            show(new String[] {"日期", "持仓单号", "商品", "买卖方向", "建仓时间", "持仓量", "建仓价", "持仓盈亏"},
                    new String[] {CommonUtils.formatDay(Long.valueOf(hold.getTradeDate())), hold.getHoldingNo(),
                            hold.getProductName(), hold.getDirectionName(),
                            CommonUtils.formatDateTime(Long.valueOf(hold.getOpenTime())), hold.getQuantity(),
                            hold.getOpenPrice(), hold.getFloatProfit()});
        } else if (type == 2) {
            OrderRequest day = (OrderRequest) records.get(number);
            show(new String[] {"日期", "出入金", "平仓盈亏", "持仓盈亏", "交割盈亏", "盈亏小计", "手续费", "延期费",
                    "违约罚息", "货款", "保证金占用", "预估交收保证金", "行情费用"},
                    new String[] {CommonUtils.formatDay(Long.valueOf(day.getDate())), day.getAmount1(),
                            day.getAmount2(), day.getAmount3(), day.getAmount4(), day.getAmount5(), day.getAmount6(),
                            day.getAmount7(), day.getAmount8(), day.getAmount9(), day.getAmount10(), day.getAmount11(),
                            day.getAmount12()});
        }
    }

    /** Fills the first rows with the labels and values and hides the rest. */
    private void show(String[] labels, String[] values) {
        // Each label needs a value at the same index; the callers pass arrays of the same length.
        for (int i = 0; i < ROWS.length; i++) {
            // The deal record has 8 labels, so rows 0 to 7 are filled and rows 8 to 12 are hidden.
            // The funds status day has 13 and fills them all.
            if (i < labels.length) {
                tv(ROWS[i][0]).setText(labels[i]);
                tv(ROWS[i][1]).setText(values[i]);
            } else {
                ((View) v(ROWS[i][0]).getParent()).setVisibility(View.GONE);
            }
        }
    }
}
