package com.midalin.core.model.http;

/**
 * One holding; quantities, cost and value stay as strings.
 */
public class PortfolioItem {
    private String symbol;
    private String name;
    private String quantity;
    private String cost;
    private String value;
    private String currency;
    private String market;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    /**
     * Only symbol, name, quantity, cost and market have getters; value and currency are
     * write-only.
     */
    public String getMarket() {
        return market;
    }

    /**
     * A bank account of the funds user info: its bank id (BANK_ID), the same as getSymbol.
     */
    public String getBankId() {
        return symbol;
    }

    /**
     * The bank id as the balance query sends it, the same as getSymbol.
     */
    public String getBankNo() {
        return symbol;
    }

    /**
     * The bank's balance query flag (BBI), the same as getMarket; empty when the bank offers none.
     */
    public String getBalanceQuerySupport() {
        return market;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setMarket(String market) {
        this.market = market;
    }
}
