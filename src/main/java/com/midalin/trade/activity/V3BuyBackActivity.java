/*
 * Places a buyback at the market price or by stop prices, on a listing or a holding picked on
 * separate choice screens. Those screens leave their pick in the static listing_id, h_id and
 * eh_id. onCreate clears these, and onResume calls whenChange to show what is picked. The shared
 * click listener flips the mode and the flags and gets this activity to check and send. onReply
 * routes replies by token: the two hold queries open the choice screens, and order replies are
 * left to V3OrderActivity.
 */
package com.midalin.trade.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalin.core.model.ProfitCalculator;
import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.BaseResponse;
import com.midalin.core.model.http.GoodsItem;
import com.midalin.core.model.http.Quote2;
import com.midalin.core.model.http.QuoteSectionItem;
import com.midalin.core.model.http.StockQuote;
import com.midalin.core.utils.AppConfig;
import com.midalin.core.utils.procotol.ProtocolPacker;
import com.midalin.core.utils.procotol.ResponseParser;
import com.midalin.trade.R;
import com.midalin.trade.utils.DialogToastUtils;
import com.midalin.trade.view.V3TipsView;

/**
 * Buyback (回购) from the hub's drawer: of a listing's holdings (type 0) or of one holding (type 1)
 * at the market price (index 0, order_s, with an optional price difference and reverse
 * delisting), or of a holding by stop-loss and take-profit prices (index 1, set_loss_profit). The
 * listing and the holdings are chosen on the two choice screens, which leave them in the static
 * ids.
 */
public class V3BuyBackActivity extends V3OrderActivity {

    /** The close mode of an order that buys a holding back. */
    static final String CLOSEMODE_CLOSE = "1";

    /**
     * Tokens passed with each send so that onReply can tell the replies apart.
     */
    private static final int ORDER = 0;
    private static final int HOLD_QUERY = 1;
    private static final int HOLD_DETAIL = 2;

    /** The listing chosen for a buyback by goods. */
    static String listing_id = "";
    /** The holding chosen for a market buyback by hold. */
    static String h_id = "";
    /** The holding chosen for a buyback by stop prices. */
    static String eh_id = "";
    /**
     * Set to AppConfig.channelId each time the screen is created.
     */
    static String market_id = "";

    /** 0 by goods, 1 by hold. */
    int type;
    /** 0 market price, 1 stop prices. */
    int index;
    /**
     * isDiff and isFanshou decide whether mRescind sends the price difference and the reverse
     * quantity. The stop flags decide which stop prices eRescind sends and which ones
     * BuybackStops.fit checks.
     */
    boolean isDiff;
    boolean isFanshou;
    boolean isStop_loss;
    boolean isStop_profit;
    Resources res;

    TextView as_goods_text;
    TextView as_type_text;
    TextView goods_text;
    ImageView img_arrow_right_good_listing;
    View hold_listing_id_layout;
    private TextView holdListingIdText;
    View l_line;
    TextView market_price_delist_text;
    TextView refer_price_delist_text;
    TextView price_second;
    TextView price_second_text;
    Button maxButton;
    TextView range_text;
    TextView remind_text;
    TextView diff_text;
    EditText diffEdit;
    View fanshou_layout;
    TextView fanshou_text;
    EditText fanshou_edit;
    TextView stop_loss_text;
    EditText stop_loss_edit;
    TextView stop_profit_text;
    EditText stop_profit_edit;
    V3TipsView mvTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOrderView(R.layout.v3_buyback, new TradeRemindCheckListener(this));
        // The static picks are reset on every open, so a pick left from an earlier visit is never
        // reused.
        listing_id = "";
        h_id = "";
        eh_id = "";
        market_id = AppConfig.channelId;
        res = getResources();

        as_goods_text = tv(R.id.as_goods_text);
        as_type_text = tv(R.id.as_type_text);
        goods_text = tv(R.id.goods_text);
        img_arrow_right_good_listing = iv(R.id.img_arrow_right_good_listing);
        hold_listing_id_layout = v(R.id.hold_listing_id_layout);
        holdListingIdText = tv(R.id.hold_listing_id_text);
        l_line = v(R.id.l_line);
        market_price_delist_text = tv(R.id.market_price_delist_text);
        refer_price_delist_text = tv(R.id.refer_price_delist_text);
        price_second = tv(R.id.price_second);
        price_second_text = tv(R.id.price_second_text);
        maxButton = btn(R.id.max_btn);
        range_text = tv(R.id.range_text);
        remind_text = tv(R.id.remind_text);
        diff_text = tv(R.id.diff_text);
        diffEdit = et(R.id.diff_edit);
        fanshou_layout = v(R.id.fanshou_layout);
        fanshou_text = tv(R.id.fanshou_text);
        fanshou_edit = et(R.id.fanshou_edit);
        stop_loss_text = tv(R.id.stop_loss_text);
        stop_loss_edit = et(R.id.stop_loss_edit);
        stop_profit_text = tv(R.id.stop_profit_text);
        stop_profit_edit = et(R.id.stop_profit_edit);
        mvTips = (V3TipsView) v(R.id.tv_help);

        BuyBackClickListener2 listener = new BuyBackClickListener2(this);
        // One listener serves all of these views, including the confirm button (foot_button).
        int[] ids = {R.id.back_btn, R.id.max_btn, R.id.as_goods_text, R.id.as_type_text, R.id.as_type_name_text,
                R.id.goods_text, R.id.hold_listing_id_text, R.id.foot_button, R.id.market_price_delist_text,
                R.id.refer_price_delist_text, R.id.stop_loss_text, R.id.stop_profit_text, R.id.diff_text,
                R.id.fanshou_text};
        for (int id : ids) {
            v(id).setOnClickListener(listener);
        }
        // The price difference and reverse quantity inputs start hidden, which matches isDiff and
        // isFanshou starting false.
        showDiffEdit(View.GONE);
        fanshou_edit.setVisibility(View.GONE);
        // These clicks must follow the setOnClickListener loop, or they would reach no listener.
        // They pass through the listener just as a user tap would.
        as_goods_text.performClick();
        market_price_delist_text.performClick();
        registerBoradcastReceiver("v3_quotationUpdate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, including from the choice screens, so a pick made there shows at
        // once.
        whenChange();
    }

    void showDiffEdit(int visibility) {
        diffEdit.setVisibility(visibility);
    }

    void showStopLoss(int visibility) {
        stop_loss_edit.setVisibility(visibility);
    }

    void showStopProfit(int visibility) {
        stop_profit_edit.setVisibility(visibility);
    }

    /**
     * Shows the rows of one mode: for the stop prices the holding row and the stop rows (switched
     * off again) instead of the price difference.
     */
    void showReferView(boolean refer) {
        v(R.id.diff_layout).setVisibility(refer ? View.GONE : View.VISIBLE);
        v(R.id.relativeline).setVisibility(refer ? View.VISIBLE : View.GONE);
        // Only the stop mode touches the holding row and l_line here; the market mode leaves them
        // as they were.
        if (refer) {
            hold_listing_id_layout.setVisibility(View.VISIBLE);
            l_line.setVisibility(View.VISIBLE);
        }
        // Every mode switch turns both stop prices off and hides their inputs. Stop prices typed
        // before a switch are therefore not sent unless they are switched on again.
        isStop_loss = false;
        isStop_profit = false;
        showStopLoss(View.GONE);
        showStopProfit(View.GONE);
        stop_loss_text.setCompoundDrawables(null, null, null, null);
        stop_profit_text.setCompoundDrawables(null, null, null, null);
    }

    /** The holding the current mode works on: eh_id for stop prices, h_id for the market price. */
    private String holdId() {
        return index == 1 ? eh_id : h_id;
    }

    /**
     * Shows what is chosen for the current mode: the goods, its current price ("--" while unknown)
     * and the most lots that may be bought back.
     */
    void whenChange() {
        // The quantity is cleared on every change, since the maximum may differ for the new pick.
        countEdit.setText("");
        // Only a market buyback by goods works on a listing. Every other combination, whether by
        // hold at the market price or either type by stop prices, works on the holding from
        // holdId().
        if (index == 0 && type == 0) {
            StockQuote listing = AppCache.getInstance().getClientInfo().getQuote(listing_id);
            if (listing == null) {
                goods_text.setText("请选择");
                price_second_text.setText("--");
                return;
            }
            GoodsItem goods = AppCache.getInstance().getCommodities().getCommodity(listing.getCommodityId());
            // For example, goods named X on listing 123 show as "X[123]", and an unknown commodity
            // shows as "--[123]".
            goods_text.setText((goods == null ? "--" : goods.getName()) + "[" + listing_id + "]");
            showPrice(listing_id);
            // The maximum for a listing is the total quantity held on it, as ProfitCalculator
            // computes it.
            remind_text.setText("提示 最大回购数量" + ProfitCalculator.getHoldingQty(listing_id));
            return;
        }
        String id = holdId();
        QuoteSectionItem hold = AppCache.getInstance().getSession().getHold(id);
        // An empty id shows the prompt to choose; a chosen id is shown even when the session no
        // longer holds it.
        holdListingIdText.setText("".equals(id) ? "请选择" : id);
        if (hold == null) {
            goods_text.setText("--");
            price_second_text.setText("--");
            return;
        }
        GoodsItem goods = AppCache.getInstance().getCommodities().getCommodity(hold.getCommodityId());
        goods_text.setText(goods == null ? hold.getCommodityId() : goods.getName());
        // The price is looked up by the holding's sign, which mRescind also sends as the listing.
        showPrice(hold.getSign());
        // For a holding, getLow carries the lots that may be bought back, the same bound the isCan
        // checks use.
        remind_text.setText("提示 最大回购数量" + hold.getLow());
    }

    private void showPrice(String listingId) {
        Quote2 quote = AppCache.getInstance().getTradeCache().getQuote(listingId);
        price_second_text.setText(quote == null ? "--" : quote.getDisplayPrice());
    }

    @Override
    public void quoAction() {
        // Picks the listing the same way whenChange does. When no quote is found, the shown price
        // is left as it was rather than reset to "--".
        Quote2 quote = null;
        if (index == 0 && type == 0) {
            quote = AppCache.getInstance().getTradeCache().getQuote(listing_id);
        } else {
            QuoteSectionItem hold = AppCache.getInstance().getSession().getHold(holdId());
            quote = hold == null ? null : AppCache.getInstance().getTradeCache().getQuote(hold.getSign());
        }
        if (quote != null) {
            price_second_text.setText(quote.getDisplayPrice());
        }
    }

    /** Asks for the holdings by listing, then opens the choice of a listing. */
    void requestHoldQuery() {
        showDialog();
        // HOLD_QUERY makes onReply open the listing choice when the query succeeds.
        conn.sendAsyncConditional(ProtocolPacker.buildHoldingQuery("", "10000"), AppConfig.sessionId, HOLD_QUERY);
    }

    /** Asks for the holdings, then opens the choice of a holding. */
    void requestHoldDetail() {
        showDialog();
        // HOLD_DETAIL makes onReply open the holding choice when the query succeeds.
        conn.sendAsyncConditional(ProtocolPacker.buildHoldingDetailQuery("", "", "10000"), AppConfig.sessionId,
                HOLD_DETAIL);
    }

    /** The chosen holding of the current mode, or null after a toast. */
    private QuoteSectionItem chosenHold() {
        // An empty id means nothing was picked. A picked id that the session no longer holds is
        // refused with a toast of its own.
        if ("".equals(holdId())) {
            DialogToastUtils.showCenterToast("请先选择持牌单！", this);
            return null;
        }
        QuoteSectionItem hold = AppCache.getInstance().getSession().getHold(holdId());
        if (hold == null) {
            DialogToastUtils.showCenterToast("此持牌已经不存在，无法交易！", this);
        }
        return hold;
    }

    /**
     * Checks a market buyback: a chosen listing or holding with a price, the quantity within the
     * lots held, a price difference when asked for and a reverse quantity when that is on.
     */
    boolean isCanMRescind() {
        if (type == 0) {
            if ("".equals(listing_id)) {
                DialogToastUtils.showCenterToast("请先选择回购商品！", this);
                return false;
            }
            // The lots held on the listing, turned into a string, are the bound passed to
            // buybackCountFits.
            if (!buybackCountFits(String.valueOf(ProfitCalculator.getHoldingQty(listing_id)))) {
                return false;
            }
        } else {
            QuoteSectionItem hold = chosenHold();
            // getLow must be an integer string here, because it goes through Integer.parseInt
            // before being passed as the bound.
            if (hold == null || !buybackCountFits(String.valueOf(Integer.parseInt(hold.getLow())))) {
                return false;
            }
        }
        // "--" means no quote has arrived yet. The order would send this text as its price, so it
        // is refused here.
        if ("--".equals(price_second_text.getText().toString())) {
            DialogToastUtils.showCenterToast("暂无价格，无法交易！", this);
            return false;
        }
        return optionsFit(isDiff, diffEdit, isFanshou, fanshou_edit);
    }

    /**
     * Checks a buyback by stop prices: a chosen holding, the quantity, at least one stop price and
     * each on its side of the current price (below it for the loss of a holding bought).
     */
    boolean isCanERescind() {
        QuoteSectionItem hold = chosenHold();
        if (hold == null || !buybackCountFits(String.valueOf(Integer.parseInt(hold.getLow())))) {
            return false;
        }
        // A holding with direction "2" is checked with side 1, and any other direction with side
        // -1, against the price on screen.
        return BuybackStops.fit(this, price_second_text.getText().toString(), "2".equals(hold.getDirection()) ? 1 : -1,
                isStop_loss, stop_loss_edit, isStop_profit, stop_profit_edit);
    }

    /** Sends the market buyback of the listing's holdings or of the chosen holding. */
    void mRescind() {
        // By goods, the listing is listing_id and no holding id is sent. By hold, the listing is
        // the holding's sign and h_id goes along as the holding.
        String listing = listing_id;
        String hold = "";
        if (type == 1) {
            QuoteSectionItem item = AppCache.getInstance().getSession().getHold(h_id);
            // A holding no longer in the session ends this silently; isCanMRescind toasts in that
            // case when it runs first.
            if (item == null) {
                return;
            }
            listing = item.getSign();
            hold = h_id;
        }
        showDialog();
        // The arguments are, in order: listing, shown price, count, settle at market, the price
        // difference or empty, close mode "1", the holding id or empty, the reverse flag "1" or
        // "0", and the reverse quantity or "0".
        conn.sendAsyncConditional(ProtocolPacker.buildOrderWithSettle(listing,
                price_second_text.getText().toString(), countEdit.getText().toString().trim(),
                V3MarketPriceDelistingActivity.SETTLE_AT_MARKET, isDiff ? diffEdit.getText().toString().trim() : "",
                CLOSEMODE_CLOSE, hold, isFanshou ? "1" : "0",
                isFanshou ? fanshou_edit.getText().toString().trim() : "0"), AppConfig.sessionId, ORDER);
    }

    /** Sets the stop prices that are switched on, on the chosen holding. */
    void eRescind() {
        QuoteSectionItem hold = AppCache.getInstance().getSession().getHold(eh_id);
        if (hold == null) {
            return;
        }
        showDialog();
        // A stop price that is switched off goes as an empty string, so only the prices that are
        // switched on get set.
        conn.sendAsyncConditional(ProtocolPacker.buildSetStopLossProfit(eh_id, hold.getCommodityId(),
                countEdit.getText().toString().trim(), isStop_loss ? stop_loss_edit.getText().toString().trim() : "",
                isStop_profit ? stop_profit_edit.getText().toString().trim() : ""), AppConfig.sessionId, ORDER);
    }

    @Override
    void onReply(byte[] response, int token) {
        switch (token) {
            case HOLD_QUERY:
                BaseResponse holds = ResponseParser.parseListingList(response);
                if (holds.getCode() == 0) {
                    startActivity(new Intent(this, V3ChoiceHoldListingWithGoodsActivity.class));
                } else {
                    DialogToastUtils.showCenterToast(holds.getErrorMessage(), this);
                }
                break;
            case HOLD_DETAIL:
                BaseResponse details = ResponseParser.parseQuoteList(response);
                if (details.getCode() == 0) {
                    Intent intent = new Intent(this, V3ChoiceHoldListingWithHoldActivity.class);
                    // The extra is 2 in market price mode and 3 in stop price mode.
                    intent.putExtra("type", index == 0 ? 2 : 3);
                    startActivity(intent);
                } else {
                    DialogToastUtils.showCenterToast(details.getErrorMessage(), this);
                }
                break;
            default:
                // ORDER replies, from both mRescind and eRescind, go to V3OrderActivity.
                super.onReply(response, token);
                break;
        }
    }

    @Override
    String doneText() {
        // The success text follows the mode in which the order was sent.
        return index == 0 ? "回购成功" : "止损止盈设置成功";
    }
}
