/*
 * Pairs an account id with a list of PortfolioItem positions on BaseResponse; the list starts
 * empty, the id null, and setPositions stores the caller's list by reference.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;
import java.util.List;

public class Portfolio extends BaseResponse {
    private List<PortfolioItem> positions = new ArrayList<>();
    private String accountId;

    public List<PortfolioItem> getPositions() {
        return positions;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setPositions(List<PortfolioItem> positions) {
        this.positions = positions;
    }

    public String getAccountId() {
        return accountId;
    }
}
