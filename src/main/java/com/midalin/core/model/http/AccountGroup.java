/*
 * Holds one environment's id, name, quotation market settings and link list as plain mutable
 * fields. BranchInfo keys these groups by getId and wraps each in an EnvironmentModel, which reads
 * the links to choose one address set.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;
import java.util.List;

/**
 * One trading environment (P_SYSTEM_ENVIRONMENT) of a system version, with its links.
 */
public class AccountGroup {

    private String id;
    private String name;
    private String verify;
    private String quotationMarketId;
    private boolean quotationDefault;
    /**
     * Starts as an empty list, so EnvironmentModel can walk the links of a group that never got
     * any. setLinks keeps the given list itself rather than a copy, so later changes to that list
     * show here.
     */
    private List<AccountInfo2> links = new ArrayList<AccountInfo2>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getQuotationMarketId() {
        return quotationMarketId;
    }

    public void setQuotationMarketId(String quotationMarketId) {
        this.quotationMarketId = quotationMarketId;
    }

    public boolean isQuotationDefault() {
        return quotationDefault;
    }

    public void setQuotationDefault(boolean quotationDefault) {
        this.quotationDefault = quotationDefault;
    }

    public List<AccountInfo2> getLinks() {
        return links;
    }

    public void setLinks(List<AccountInfo2> links) {
        this.links = links;
    }
}
