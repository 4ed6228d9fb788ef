/*
 * Built once from an AccountGroup by copying the id, the name and one link's addresses, so it does
 * not follow later changes to the group.
 */
package com.midalin.core.model.http;

import com.midalin.core.model.business.BusinessModel;

/**
 * A trading environment as the login and forgot-password pickers offer it: its id and name and the
 * trade, fund and notice addresses of its default link (the first link when none is marked
 * default). It sorts by its id.
 */
public class EnvironmentModel extends BusinessModel {

    private final String id;
    private final String name;
    private String urlTrade = "";
    private String urlFund = "";
    private String urlNotice = "";

    public EnvironmentModel(AccountGroup group) {
        this.id = group.getId();
        this.name = group.getName();
        setSortValue(group.getId());
        // Picks the first link whose isDefault is exactly "1". With links A ("0") and B ("1") it
        // takes B. With A ("0") and C (null) nothing matches, and A is taken below.
        AccountInfo2 link = null;
        for (AccountInfo2 candidate : group.getLinks()) {
            if ("1".equals(candidate.getIsDefault())) {
                link = candidate;
                break;
            }
        }
        if (link == null && !group.getLinks().isEmpty()) {
            link = group.getLinks().get(0);
        }
        // A group with no links leaves the three addresses as empty strings. If the chosen link
        // has a null address, that null is copied over the empty default.
        if (link != null) {
            urlTrade = link.getUrlTrade();
            urlFund = link.getUrlFund();
            urlNotice = link.getUrlNotice();
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrlTrade() {
        return urlTrade;
    }

    public String getUrlFund() {
        return urlFund;
    }

    public String getUrlNotice() {
        return urlNotice;
    }
}
