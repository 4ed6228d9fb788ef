package com.midalin.trade.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.core.model.http.Watchlist;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.FinishListener;
import com.midalin.core.utils.HttpSender;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.adapter.SelectPopupAdapter;
import com.midalin.trade.utils.DialogToastUtils;

import java.util.List;

/**
 * The order (entrust) query's filters: goods, listing, direction, delisting or buyback, market or
 * reference price, and the order's state; "" of each means all. The query opens the list of the
 * orders found.
 */
public class V3OrderQueryActivity extends V3BaseActivity implements FinishListener {

    String buyflag = "";
    String goodsId = "";
    String order_id = "";
    String tradeType = "";
    String entrustType = "";
    String entrustStatus = "";

    /**
     * The goods and listings to pick from; the names have "all" first, one more than the lists.
     */
    List<GoodsItem> goodsList;
    List<String> orderList;
    String[] goodsNames;
    String[] orderIds;

    Button goods_name_btn;
    Button order_id_btn;
    TextView direction_all_text;
    TextView direction_buy_text;
    TextView direction_sell_text;
    TextView trde_type_all_text;
    TextView delist_text;
    TextView buyback_text;
    TextView entrust_type_all_text;
    TextView entrust_market_price_text;
    TextView entrust_refer_price_text;
    TextView entrust_status_all_text;
    TextView entrusted_text;
    TextView canceled_text;
    TextView trunovered_text;
    /**
     * The mark of an option not chosen, and of the chosen one.
     */
    Drawable drawable2;
    Drawable drawable_2;
    PopupWindow popupWindow;

    private HttpSender conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_order_query);
        conn = new HttpSender(this);
        Resources res = getResources();
        drawable2 = res.getDrawable(R.drawable.v3_check);
        drawable_2 = res.getDrawable(R.drawable.v3_checked);

        goodsList = AppCache.getInstance().getAccountCache().getGoodsList();
        goodsNames = new String[goodsList.size() + 1];
        goodsNames[0] = "全部";
        for (int i = 0; i < goodsList.size(); i++) {
            goodsNames[i + 1] = goodsList.get(i).getName();
        }
        orderList = AppCache.getInstance().getStockQuoteCache().getCodes();
        orderIds = new String[orderList.size() + 1];
        orderIds[0] = "全部";
        for (int i = 0; i < orderList.size(); i++) {
            orderIds[i + 1] = orderList.get(i);
        }

        goods_name_btn = btn(R.id.goods_name_btn);
        order_id_btn = btn(R.id.order_id_btn);
        direction_all_text = tv(R.id.direction_all_text);
        direction_buy_text = tv(R.id.direction_buy_text);
        direction_sell_text = tv(R.id.direction_sell_text);
        trde_type_all_text = tv(R.id.trde_type_all_text);
        delist_text = tv(R.id.delist_text);
        buyback_text = tv(R.id.buyback_text);
        entrust_type_all_text = tv(R.id.entrust_type_all_text);
        entrust_market_price_text = tv(R.id.entrust_market_price_text);
        entrust_refer_price_text = tv(R.id.entrust_refer_price_text);
        entrust_status_all_text = tv(R.id.entrust_status_all_text);
        entrusted_text = tv(R.id.entrusted_text);
        canceled_text = tv(R.id.canceled_text);
        trunovered_text = tv(R.id.trunovered_text);

        OrderQueryClickListener clickListener = new OrderQueryClickListener(this);
        int[] ids = {R.id.back_btn, R.id.query_button, R.id.reset_button, R.id.goods_name_btn, R.id.order_id_btn,
                R.id.direction_all_text, R.id.direction_buy_text, R.id.direction_sell_text, R.id.trde_type_all_text,
                R.id.delist_text, R.id.buyback_text, R.id.entrust_type_all_text, R.id.entrust_market_price_text,
                R.id.entrust_refer_price_text, R.id.entrust_status_all_text, R.id.entrusted_text,
                R.id.canceled_text, R.id.trunovered_text};
        for (int id : ids) {
            v(id).setOnClickListener(clickListener);
        }
        // The reset puts every filter at "all" and marks it.
        v(R.id.reset_button).performClick();
        registerBoradcastReceiver("v3_finish");
    }

    /**
     * Lists the goods (type 0) or the listings (type 1) under the button.
     */
    void showPopupWindow(Button anchor, String[] items, int type) {
        View view = LayoutInflater.from(this).inflate(R.layout.v3_select_popupwindow, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(new SelectPopupAdapter(this, items));
        listView.setOnItemClickListener(new OrderQueryItemClickListener(this, type));
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_popupwindow_bg));
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Asks for the orders the filters pick; the list opens with them and the same filters.
     */
    void requestTrustQuery(String buyflag, String goodsId, String orderId, String tradeType, String entrustType,
            String entrustStatus) {
        showDialog();
        conn.sendAsyncConditional(ProtocolPacker.buildMyOrderQuery(buyflag, "", goodsId, "1", "10000", entrustType,
                entrustStatus, tradeType, orderId), AppConfig.sessionId, 0);
    }

    @Override
    public void onFinish(boolean success, byte[] response, int token) {
        dismissDialog();
        if (!success) {
            showNetError();
            return;
        }
        Watchlist orders = ResponseParser.parseOrderList(response);
        if (orders.getCode() != 0) {
            DialogToastUtils.showToast(this, orders.getErrorMessage());
            return;
        }
        Intent intent = new Intent(this, V3TrustQueryListActivity.class);
        intent.putExtra("buyflag", buyflag);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("order_id", order_id);
        intent.putExtra("tradeType", tradeType);
        intent.putExtra("entrustType", entrustType);
        intent.putExtra("entrustStatus", entrustStatus);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        unregisterBoradcastReceiver();
        super.onDestroy();
    }
}
