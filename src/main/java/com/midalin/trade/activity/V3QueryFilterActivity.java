/*
 * Shares the filter state and views of the deal and order queries. A screen calls initFilters from
 * onCreate, then listen with its own extra views. listen ends by clicking reset, so every filter
 * starts at all. The goods and listing buttons open a popup through showPopupWindow, and the
 * subclass's itemListener handles the pick. listIntent carries the four shared filters to the list
 * screen.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.trade.R;

import java.util.List;

/**
 * The filters the deal and order queries share: goods, listing, direction, delisting or buyback;
 * "" of each means all. The query opens the list of what was found, with the same filters.
 */
abstract class V3QueryFilterActivity extends V3FormActivity {

    /**
     * An empty string in any of these four fields means no filter on it.
     */
    String buyflag = "";
    String goodsId = "";
    String order_id = "";
    String tradeType = "";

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
    /**
     * The mark of an option not chosen, and of the chosen one.
     */
    Drawable drawable2;
    Drawable drawable_2;
    PopupWindow popupWindow;

    /**
     * Shows the layout and finds the shared filters, with the goods and listings to pick from.
     */
    void initFilters(int layout) {
        setFormView(layout);
        Resources res = getResources();
        drawable2 = res.getDrawable(R.drawable.v3_check);
        drawable_2 = res.getDrawable(R.drawable.v3_checked);

        goodsList = AppCache.getInstance().getAccountCache().getGoodsList();
        // The first slot is the all entry, so a name at popup position p is goods p - 1. For
        // example, with two goods the names are all, goods 0 and goods 1, and position 2 picks
        // goods 1.
        goodsNames = new String[goodsList.size() + 1];
        goodsNames[0] = "全部";
        for (int i = 0; i < goodsList.size(); i++) {
            goodsNames[i + 1] = goodsList.get(i).getName();
        }
        // The listings come from the stock quote cache's codes and follow the same all-first
        // layout as the goods.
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
    }

    /**
     * Sets the listener on the shared filters and on these views, then resets every filter to
     * "all" and marks it.
     */
    void listen(View.OnClickListener clickListener, int... moreIds) {
        int[] ids = {R.id.back_btn, R.id.query_button, R.id.reset_button, R.id.goods_name_btn, R.id.order_id_btn,
                R.id.direction_all_text, R.id.direction_buy_text, R.id.direction_sell_text, R.id.trde_type_all_text,
                R.id.delist_text, R.id.buyback_text};
        for (int id : ids) {
            v(id).setOnClickListener(clickListener);
        }
        for (int id : moreIds) {
            v(id).setOnClickListener(clickListener);
        }
        // The reset handler works on the views that initFilters found, so initFilters must run
        // before listen.
        v(R.id.reset_button).performClick();
    }

    /**
     * What a pick from the goods (type 0) or the listings (type 1) does.
     */
    abstract AdapterView.OnItemClickListener itemListener(int type);

    /**
     * Lists the goods (type 0) or the listings (type 1) under the button.
     */
    void showPopupWindow(Button anchor, String[] items, int type) {
        // The popup is kept in popupWindow, and what a pick does depends on itemListener(type).
        popupWindow = SelectPopup.show(this, items, itemListener(type), anchor);
    }

    /**
     * The list screen, given the shared filters.
     */
    Intent listIntent(Class<?> list) {
        // Only the four shared filters go on the intent here; a subclass adds its own.
        Intent intent = new Intent(this, list);
        intent.putExtra("buyflag", buyflag);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("order_id", order_id);
        intent.putExtra("tradeType", tradeType);
        return intent;
    }
}
