/*
 * Shows four reminder and refresh settings, read from "v3_midalin" with AppConfig values as
 * defaults, and lets each be picked from a popup. One adapter serves every popup; showPopupWindow
 * loads it with the chosen list, and SettingItemListener writes the pick back for the given type.
 * The editor is kept open for the click listener to commit on completion. The screen closes on the
 * module's "v3_finish" broadcast.
 */
package com.midalin.trade.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.midalin.core.utils.AppConfig;
import com.midalin.trade.R;
import com.midalin.trade.adapter.SelectPopupAdapter;

/**
 * The module's settings: the trade reminder, the flash-trade reminder, the quote refresh period and
 * the deal reminder, each picked from a popup list. Completing saves them in "v3_midalin", copies
 * them into AppConfig and restarts the quotation service with the new period. Opened from "more".
 */
public class V3SettingActivity extends V3BaseActivity {

    /**
     * Opened once here and kept, so the picks made across several popups are stored in one editor.
     */
    SharedPreferences.Editor editor;
    SelectPopupAdapter adapter;
    PopupWindow popupWindow;
    boolean trade_remind;
    boolean flash_trade_remind;
    /**
     * A position of refresh_hq_strs, the code TradeLabels.timeoutMillis turns into the period.
     */
    int refresh_hq;
    /**
     * A position of deal_remind_strs: 0 message and sound, 1 message, 2 nothing.
     */
    int deal_remind;
    String[] yes_no_strs;
    String[] refresh_hq_strs;
    String[] deal_remind_strs;
    Button trade_remind_btn;
    Button flash_trade_remind_btn;
    Button refresh_hq_btn;
    Button remind_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_setting);
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences spf = getSharedPreferences("v3_midalin", 0);
        editor = spf.edit();
        // A value never saved falls back to the AppConfig field named here.
        trade_remind = spf.getBoolean("v3_isTradeRemind", AppConfig.networkAvailable);
        flash_trade_remind = spf.getBoolean("v3_isFlashTradeRemind", AppConfig.autoRefresh);
        refresh_hq = spf.getInt("v3_refreshHq", AppConfig.retryCount);
        deal_remind = spf.getInt("v3_dealRemind", AppConfig.errorCount);
        yes_no_strs = getResources().getStringArray(R.array.v3_yes_no);
        refresh_hq_strs = getResources().getStringArray(R.array.v3_traderefreshtime);
        deal_remind_strs = getResources().getStringArray(R.array.v3_deal_remind_type);
        // Created with the yes/no list; showPopupWindow replaces its data for each popup.
        adapter = new SelectPopupAdapter(this, yes_no_strs);

        trade_remind_btn = btn(R.id.trade_remind_btn);
        flash_trade_remind_btn = btn(R.id.flash_trade_remind_btn);
        refresh_hq_btn = btn(R.id.refresh_hq_btn);
        remind_btn = btn(R.id.remind_btn);
        // A setting that is on shows position 0 of the yes/no list, and one that is off shows
        // position 1.
        trade_remind_btn.setText(yes_no_strs[trade_remind ? 0 : 1]);
        flash_trade_remind_btn.setText(yes_no_strs[flash_trade_remind ? 0 : 1]);
        // The saved refresh and reminder values are used directly as positions in their arrays, so
        // they must stay inside each array's length.
        refresh_hq_btn.setText(refresh_hq_strs[refresh_hq]);
        remind_btn.setText(deal_remind_strs[deal_remind]);

        SettingClickListener clickListener = new SettingClickListener(this);
        int[] ids = {R.id.back_btn, R.id.complete_btn, R.id.trade_remind_btn, R.id.flash_trade_remind_btn,
                R.id.refresh_hq_btn, R.id.remind_btn};
        for (int id : ids) {
            v(id).setOnClickListener(clickListener);
        }
        registerBoradcastReceiver("v3_finish");
    }

    /**
     * Lists the choices under the button; a pick is applied by SettingItemListener for this type
     * (0 refresh period, 1 deal reminder, 2 trade reminder, 3 flash-trade reminder).
     */
    void showPopupWindow(Button anchor, String[] items, int type) {
        // The shared adapter is reloaded before the list is built, so a popup never shows the
        // previous popup's choices.
        adapter.setData(items);
        adapter.notifyDataSetChanged();
        View view = LayoutInflater.from(this).inflate(R.layout.v3_select_popupwindow, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SettingItemListener(this, type));
        // The popup is focusable, so it takes touches and the back key while shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_popupwindow_bg));
        popupWindow.showAsDropDown(anchor);
    }

    @Override
    protected void onDestroy() {
        unregisterBoradcastReceiver();
        super.onDestroy();
    }
}
