package com.midalin.core.model.http;

import java.math.BigDecimal;

/**
 * Quote cell; price fields default to "--" until set, depth to 0.
 */
public class Quote2 {
    private String listingId;
    private String buy = "--";
    private String sell = "--";
    private int depth = 0;
    private String time;
    private boolean selected = false;
    private String marketId;
    private String changeValue = "--";
    private String change = "--";

    public String getMarketId() {
        return marketId;
    }

    public void setDepth(int i) {
        this.depth = i;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setChangeValue(String changeValue) {
        this.changeValue = changeValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getDepth() {
        return depth;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getChangeValue() {
        return changeValue;
    }

    public void setListingId(String listingId) {
        this.listingId = listingId;
    }

    public String getChange() {
        return change;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public String getListingId() {
        return listingId;
    }

    public void setSell(String sell) {
        this.sell = sell;
    }

    public String getBuy() {
        return buy;
    }

    /**
     * The listing the quote is for, the same as getListingId.
     */
    public String getQuoteId() {
        return listingId;
    }

    /**
     * The price a holding is valued at, the buy price as well.
     */
    public String getQuotePrice() {
        return buy;
    }

    /**
     * The latest price, the buy price of the last snapshot.
     */
    public String getLastPrice() {
        return buy;
    }

    /**
     * The price margins are computed on, the buy price as well.
     */
    public String getMarginPrice() {
        return buy;
    }

    /**
     * The newest price, the buy price as well.
     */
    public String getNewestPrice() {
        return buy;
    }

    /**
     * The reference price the change was measured from (buy minus the change), or "" while the
     * change is not known.
     */
    public String getPrevClosePrice() {
        try {
            return new BigDecimal(buy).subtract(new BigDecimal(changeValue.replace("+", "")))
                    .toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSell() {
        return sell;
    }

    /**
     * Multi-line key:value dump for logging; depth and selected are left out.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("listing_id:");
        sb.append(listingId);
        sb.append("\n");
        sb.append("market_id:");
        sb.append(marketId);
        sb.append("\n");
        sb.append("buy:");
        sb.append(buy);
        sb.append("\n");
        sb.append("sell:");
        sb.append(sell);
        sb.append("\n");
        sb.append("changeValue:");
        sb.append(changeValue);
        sb.append("\n");
        sb.append("change:");
        sb.append(change);
        sb.append("\n");
        sb.append("time:");
        sb.append(time);
        return sb.toString();
    }

    /**
     * The price a list shows for the listing, the buy price as well.
     */
    public String getDisplayPrice() {
        return buy;
    }

    /**
     * The trend of the last change: 1 up, -1 down, 0 flat (the depth).
     */
    public int getTrend() {
        return depth;
    }

    /**
     * The price a holding of the listing is bought back at, the buy price as well.
     */
    public String getBuybackPrice() {
        return buy;
    }
}
