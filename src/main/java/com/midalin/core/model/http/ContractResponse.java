/*
 * Holds the parsed records; setContracts keeps the given list itself, so later changes to that
 * list show here.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;
import java.util.List;

/**
 * The contract records reply.
 */
public class ContractResponse extends BaseResponse {

    private List<ContractInfo> contracts = new ArrayList<ContractInfo>();

    public void setContracts(List<ContractInfo> contracts) {
        this.contracts = contracts;
    }

    public List<ContractInfo> getContracts() {
        return contracts;
    }
}
