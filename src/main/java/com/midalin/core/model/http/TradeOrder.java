/*
 * Describes an order by id, status, side, price, quantity and a list of QuoteItem lines on
 * BaseResponse. The item list starts empty and setItems keeps the caller's list by reference. The
 * other fields stay null until their setters run.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;
import java.util.List;

public class TradeOrder extends BaseResponse {
    private String orderId;
    private List<QuoteItem> items = new ArrayList<>();
    private String status;
    private String side;
    /**
     * Price and quantity are strings, and no parsing or validation happens in this class.
     */
    private String price;
    private String quantity;

    public List<QuoteItem> getItems() {
        return items;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setItems(List<QuoteItem> items) {
        this.items = items;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public String getSide() {
        return side;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getQuantity() {
        return quantity;
    }
}
