/*
 * Hosts two fragments in one container and switches between them with the segmented control. On
 * first creation it adds both and hides the history one. After recreation it finds them by their
 * tags instead. Other code can push the prize count in through setPrizeCount.
 */
package com.dx168.epmyg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.epmyg.fragment.HistoryClosePositionFragment;
import com.dx168.epmyg.fragment.TodayClosePositionFragment;
import com.dx168.epmyg.utils.TradeChecker;
import com.dx168.framework.activitychecker.Checker;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * 成交查询: today's closed trades and the closed trades of past months, one tab each, with the
 * prize entry that the lottery after a trade fills in.
 */
@Checker(TradeChecker.class)
public class HistoryTradeQueryActivity extends BaseActivity {

    @Bind(R.id.btn_today_close)
    RadioButton btnToadyClose;
    @Bind(R.id.btn_history_close)
    RadioButton btnHistoryClose;
    @Bind(R.id.sg)
    SegmentedGroup sg;
    @Bind(R.id.fl_content)
    FrameLayout flContent;
    @Bind(R.id.tv_prize_count)
    TextView tv_prize_count;
    @Bind(R.id.iv_prize)
    ImageView iv_prize;

    private TodayClosePositionFragment todayFragment;
    private HistoryClosePositionFragment historyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_trade_query);
        ButterKnife.bind(this);
        // Both tabs are added once and switched by hide/show, so each keeps its list.
        if (savedInstanceState == null) {
            todayFragment = new TodayClosePositionFragment();
            historyFragment = new HistoryClosePositionFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, todayFragment, "today")
                    .add(R.id.fl_content, historyFragment, "history")
                    .hide(historyFragment)
                    .commit();
        } else {
            // These tags must match the ones given to add above, or the fields stay null and the
            // tab switch fails.
            todayFragment = (TodayClosePositionFragment) getSupportFragmentManager().findFragmentByTag("today");
            historyFragment = (HistoryClosePositionFragment) getSupportFragmentManager().findFragmentByTag("history");
        }
        // The tab is checked before the listener is attached, so this first check runs no
        // transaction.
        sg.check(R.id.btn_today_close);
        sg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than btn_today_close shows the history tab. Each switch hides one
                // fragment and shows the other in a single commit.
                boolean today = checkedId == R.id.btn_today_close;
                getSupportFragmentManager().beginTransaction()
                        .hide(today ? historyFragment : todayFragment)
                        .show(today ? todayFragment : historyFragment)
                        .commit();
            }
        });
    }

    /**
     * Shows how many prizes the user holds beside the prize entry; no prizes hide the count.
     */
    public void setPrizeCount(int prizeCount) {
        // The text is set even when hidden: 0 gives "0" hidden, 3 gives "3" shown, and a negative
        // count is hidden too.
        tv_prize_count.setText(String.valueOf(prizeCount));
        tv_prize_count.setVisibility(prizeCount > 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.iv_prize)
    public void checkPrizes(View view) {
        startActivity(PrizeListActivity.class);
    }

    @OnClick(R.id.iv_left_query)
    public void close(View view) {
        finish();
    }
}
