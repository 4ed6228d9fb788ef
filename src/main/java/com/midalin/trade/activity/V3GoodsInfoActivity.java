/*
 * Lists the goods held in the account cache and binds the back button and row taps to their
 * listeners. It registers for "v3_finish" so the module-wide close shuts it.
 */
package com.midalin.trade.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.trade.R;
import com.midalin.trade.adapter.GoodInfoAdapter;

/**
 * The goods of the dictionary the session loaded, opened from the trade hub's drawer; a row opens
 * the goods' trading terms.
 */
public class V3GoodsInfoActivity extends V3BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_goods_info);
        v(R.id.back_btn).setOnClickListener(new GoodsInfoClickListener(this));
        ListView listView = (ListView) v(R.id.goods_list);
        listView.setAdapter(new GoodInfoAdapter(this, AppCache.getInstance().getAccountCache().getGoodsList()));
        listView.setOnItemClickListener(new GoodsInfoItemClickListener(this));
        // Paired with the unregister in onDestroy, which runs before super so the receiver is gone
        // before the screen is torn down.
        registerBoradcastReceiver("v3_finish");
    }

    @Override
    protected void onDestroy() {
        unregisterBoradcastReceiver();
        super.onDestroy();
    }
}
