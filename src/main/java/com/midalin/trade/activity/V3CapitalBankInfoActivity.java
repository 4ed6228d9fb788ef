/*
 * Builds a read-only list of the bank accounts cached for the trade account, one row per cached
 * position, and closes on the v3_finish broadcast. onCreate reads the positions from the portfolio
 * cache in AppCache, turns each into a map keyed by KEYS, and hands the maps to a SimpleAdapter
 * that copies each key's value into the matching row view. The receiver registered at the end of
 * onCreate is released in onDestroy.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.PortfolioItem;
import com.midalin.trade.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bank accounts signed with the trade account, one row each: the bank, its id, the hours
 * transfers are taken and whether the bank answers balance queries. Opened from the funds hub.
 */
public class V3CapitalBankInfoActivity extends V3BaseActivity {

    /**
     * The map keys of a row, in the same order as the view ids given to the SimpleAdapter: the
     * first key fills bankname and the last fills text6.
     */
    private static final String[] KEYS = {"name", "id", "hours", "balance"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_capital_detail);
        v(R.id.back_btn).setOnClickListener(new BankInfoBackClickListener(this));
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (PortfolioItem bank : AppCache.getInstance().getPortfolioCache().getPositions()) {
            Map<String, String> row = new HashMap<String, String>();
            row.put(KEYS[0], bank.getName());
            row.put(KEYS[1], bank.getBankId());
            // The hours cell joins quantity and cost with a dash, so quantity 9 and cost 16 show
            // as "9 - 16".
            row.put(KEYS[2], bank.getQuantity() + " - " + bank.getCost());
            // Only an empty balance-query value shows v3_no; any other value, null included, shows
            // v3_yes.
            row.put(KEYS[3], getString("".equals(bank.getBalanceQuerySupport())
                    ? R.string.v3_no : R.string.v3_yes));
            rows.add(row);
        }
        ((ListView) v(R.id.listview_bank)).setAdapter(new SimpleAdapter(this, rows,
                R.layout.v3_capital_detail_item, KEYS,
                new int[]{R.id.bankname, R.id.text2, R.id.text4, R.id.text6}));
        registerBoradcastReceiver("v3_finish");
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base class is destroyed, pairing the registration at the end of
        // onCreate.
        unregisterBoradcastReceiver();
        super.onDestroy();
    }
}
