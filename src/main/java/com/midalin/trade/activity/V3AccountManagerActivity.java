/*
 * Shows the saved trade accounts grouped by environment and lets the swipe menu and the buttons
 * act on them. onCreate opens the preferences before filling the list, because getAccountList
 * reads from spf. It then hands the filled adapter to the swipe list view, whose menu creator and
 * click listeners get this activity. requestLoginOff sends a logoff on the current session. The
 * receiver registered for "v3_finish" in onCreate is unregistered in onDestroy.
 */
package com.midalin.trade.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.midalin.core.model.business.ContractInfo;
import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.AccountGroup;
import com.midalin.core.model.http.BranchInfo;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.SharedPrefsUtils;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.trade.R;
import com.midalin.trade.adapter.AccountListAdapter;
import com.midalin.trade.swipemenu.V3SwipeMenuListView;
import com.midalin.trade.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The saved trade accounts (prefs "v3_midalin", key account_tradeEnvironment, entries
 * "environment,account"), listed under a title row per environment. A row swiped open offers
 * changing the password and deleting; deleting the logged-in account logs out. Adding an account
 * opens the login. Opened from the trade hub's drawer.
 */
public class V3AccountManagerActivity extends V3BaseActivity {

    AccountListAdapter adapter;
    SharedPreferences spf;
    Dialog mDialog;

    /**
     * The logoff's reply is not waited for.
     */
    private final HttpSender conn = new HttpSender(null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_account_manager);
        // spf must be set before getAccountList runs, since that method reads the joined account
        // set from it; mode 0 is the private mode.
        spf = getSharedPreferences("v3_midalin", 0);
        adapter = new AccountListAdapter(this);
        getAccountList();
        V3SwipeMenuListView listView = (V3SwipeMenuListView) v(R.id.accountlist);
        listView.setMenuCreator(new AccountManagerSwipeMenuCreator(this));
        listView.setOnMenuItemClickListener(new AccountMenuClickListener(this));
        listView.setAdapter(adapter);
        AddAccountClickListener clickListener = new AddAccountClickListener(this);
        btn(R.id.back_btn).setOnClickListener(clickListener);
        btn(R.id.add_account_btn).setOnClickListener(clickListener);
        registerBoradcastReceiver("v3_finish");
    }

    int dp2px(int dp) {
        return DisplayUtils.dpToPx(this, dp);
    }

    /**
     * Reads the saved accounts into the adapter: per environment (in the order the links gave
     * them) a title row, then its accounts by number.
     */
    void getAccountList() {
        // LinkedHashMap keeps the environments in the order getAccountGroups yields its keys, so
        // the title rows follow that order. Every known environment gets an empty list up front,
        // which is how the loop below tells known environments from unknown ones.
        Map<String, List<ContractInfo>> byEnvironment = new LinkedHashMap<String, List<ContractInfo>>();
        // The cached server info must already hold a "V3" branch, because its account groups are
        // read twice in this method.
        BranchInfo v3 = AppCache.getInstance().getServerInfo().getBranchMap().get("V3");
        for (String environmentId : v3.getAccountGroups().keySet()) {
            byEnvironment.put(environmentId, new ArrayList<ContractInfo>());
        }
        for (String entry : SharedPrefsUtils.getJoinedSet(spf, "account_tradeEnvironment", null)) {
            String[] parts = entry.split(",");
            // An entry is kept only when it splits into exactly two parts and names a known
            // environment. For example, "A,123" adds account 123 under A, while "A,1,2", or an
            // entry naming an environment missing from the V3 groups, is skipped.
            if (parts.length != 2 || !byEnvironment.containsKey(parts[0])) {
                continue;
            }
            // An account row carries the environment id as its code and the account number as its
            // remark.
            ContractInfo account = new ContractInfo();
            account.setCode(parts[0]);
            account.setRemark(parts[1]);
            byEnvironment.get(parts[0]).add(account);
        }
        List<ContractInfo> rows = new ArrayList<ContractInfo>();
        for (Map.Entry<String, List<ContractInfo>> environment : byEnvironment.entrySet()) {
            // Environments with no saved account get no title row at all.
            if (environment.getValue().isEmpty()) {
                continue;
            }
            AccountGroup group = v3.getAccountGroups().get(environment.getKey());
            ContractInfo title = new ContractInfo();
            // A title row is the kind with selected set, the group's name as title and an empty
            // remark, while account rows carry the account number as remark.
            title.setSelected(true);
            title.setTitle(group.getName());
            title.setCode(group.getId());
            title.setRemark("");
            rows.add(title);
            // Each environment is sorted on its own and added right after its title row, so
            // accounts never move under another environment's title.
            Collections.sort(environment.getValue(), new AccountAmountComparator(this));
            rows.addAll(environment.getValue());
        }
        adapter.setAccounts(rows);
    }

    void requestLoginOff() {
        // Packs a logoff request and sends it with the current session id and token 0.
        conn.sendAsyncConditional(ProtocolPacker.buildLogoff(), AppConfig.sessionId, 0);
    }

    @Override
    protected void onDestroy() {
        unregisterBoradcastReceiver();
        super.onDestroy();
    }
}
