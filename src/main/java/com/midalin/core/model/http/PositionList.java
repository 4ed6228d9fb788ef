/*
 * Holds an account id and a list of Position entries on BaseResponse; the list starts empty and
 * setPositions keeps the caller's list by reference instead of copying it.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;
import java.util.List;

public class PositionList extends BaseResponse {
    private String accountId;
    private List<Position> positions = new ArrayList<>();

    public List<Position> getPositions() {
        return positions;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setPositions(List<Position> positions) {
        this.positions = positions;
    }

}
