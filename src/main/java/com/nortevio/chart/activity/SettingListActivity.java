/*
 * Shows either the main or the sub chart's index rows and hides the other group, depending on the
 * extra. A row tap builds that index's setting adapter and swaps the list for the adapter's view
 * in the panel. Exactly one of list and panel is visible at a time. Confirm, cancel and the back
 * key all return to the list by emptying the panel. The top back icon instead finishes the
 * activity at once.
 */
package com.nortevio.chart.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nortevio.chart.R;
import com.nortevio.chart.adapter.BiasIndexSettingAdapter;
import com.nortevio.chart.adapter.BollIndexSettingAdapter;
import com.nortevio.chart.adapter.IndexSettingBaseAdapter;
import com.nortevio.chart.adapter.KDJIndexSettingAdapter;
import com.nortevio.chart.adapter.MaIndexSettingAdapter;
import com.nortevio.chart.adapter.MacdIndexSettingAdapter;
import com.nortevio.chart.adapter.RsiIndexSettingAdapter;
import com.nortevio.chart.view.SettingView;

/**
 * The index settings: a list of the main chart's indexes (MA, BOLL) or, with the extra
 * "ismainindex" false, of the sub chart's (MACD, KDJ, RSI, BIAS). Tapping one shows its setting
 * panel; confirming stores the values in the index's config, which the charts compute with, and
 * confirming or cancelling goes back to the list.
 */
public class SettingListActivity extends Activity {

    /**
     * When the extra is absent, the main chart's rows are shown.
     */
    public static final String EXTRA_IS_MAIN_INDEX = "ismainindex";

    private View settingList;
    private FrameLayout settingPanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list);
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
        settingList = findViewById(R.id.ll_setting_list);
        settingPanel = (FrameLayout) findViewById(R.id.fl_index_setting);

        boolean isMainIndex = getIntent().getBooleanExtra(EXTRA_IS_MAIN_INDEX, true);
        int[] mainRows = {R.id.sv_ma, R.id.sv_boll};
        int[] subRows = {R.id.sv_macd, R.id.sv_kdj, R.id.sv_rsi, R.id.sv_bias};
        // The other chart's rows are hidden, so only one group can be tapped.
        for (int id : isMainIndex ? subRows : mainRows) {
            findViewById(id).setVisibility(View.GONE);
        }
        for (int id : isMainIndex ? mainRows : subRows) {
            SettingView row = (SettingView) findViewById(id);
            // The index name is read from the row at click time, and each tap builds a new
            // adapter, so no edits carry over from an earlier panel.
            row.setOnClickListener(v -> showSetting(newAdapter(row.getIndexName())));
        }
    }

    private IndexSettingBaseAdapter newAdapter(String indexName) {
        // Any name other than the five listed, BIAS included, gets the BIAS adapter; a null name
        // throws NullPointerException from the string switch.
        switch (indexName) {
            case "MA":
                return new MaIndexSettingAdapter(this);
            case "BOLL":
                return new BollIndexSettingAdapter(this);
            case "MACD":
                return new MacdIndexSettingAdapter(this);
            case "KDJ":
                return new KDJIndexSettingAdapter(this);
            case "RSI":
                return new RsiIndexSettingAdapter(this);
            default:
                return new BiasIndexSettingAdapter(this);
        }
    }

    private void showSetting(IndexSettingBaseAdapter adapter) {
        // The observer is registered before the panel is shown, so confirming or cancelling always
        // leads back to the list.
        adapter.initView();
        adapter.updateIndexValuesFromConfig();
        adapter.registerObserver(new PanelCloser());
        // Clears any earlier panel so only the current adapter's view is shown.
        settingPanel.removeAllViews();
        settingPanel.addView(adapter.getView());
        settingList.setVisibility(View.GONE);
        settingPanel.setVisibility(View.VISIBLE);
    }

    private void showList() {
        // Emptying the panel drops the last adapter's view; the next tap starts from a new one.
        settingPanel.removeAllViews();
        settingPanel.setVisibility(View.GONE);
        settingList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // While a panel is open the back key only closes it; a second press leaves the activity.
        if (settingPanel.getVisibility() == View.VISIBLE) {
            showList();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Goes back to the list once the panel is confirmed or cancelled.
     */
    class PanelCloser implements IndexSettingBaseAdapter.IndexSettingObserver {
        @Override
        public void onConfirmClicked(IndexSettingBaseAdapter adapter) {
            showList();
        }

        @Override
        public void onCancelClicked(IndexSettingBaseAdapter adapter) {
            showList();
        }
    }

    /**
     * Click handler that closes the owning activity; the trace engine calls bracket the finish so the
     * click event is recorded as entered and exited.
     */
    @NBSInstrumented
    private static class BackClickListener implements View.OnClickListener {
        final SettingListActivity activity;

        BackClickListener(SettingListActivity settingListActivity) {
            this.activity = settingListActivity;
        }

        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // Finishing happens between the enter and exit trace calls, so the exit call still runs
            // after the activity starts closing.
            this.activity.finish();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
