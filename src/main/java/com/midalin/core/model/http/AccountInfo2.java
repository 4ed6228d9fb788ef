/*
 * Plain holder of one link's id, name, default flag and addresses. EnvironmentModel copies the
 * trade, fund and notice addresses from the chosen link when it is built, so later setter calls do
 * not reach it.
 */
package com.midalin.core.model.http;

/**
 * One link of a trading environment: its trade, fund, notice and settle addresses.
 */
public class AccountInfo2 {

    private String id;
    private String linkName;
    /**
     * Kept as text. Only the exact string "1" marks the link as default; null or any other value
     * counts as not default.
     */
    private String isDefault;
    private String urlTrade;
    private String urlFund;
    private String urlNotice;
    private String urlSettle;

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getUrlTrade() {
        return urlTrade;
    }

    public void setUrlTrade(String urlTrade) {
        this.urlTrade = urlTrade;
    }

    public String getUrlFund() {
        return urlFund;
    }

    public void setUrlFund(String urlFund) {
        this.urlFund = urlFund;
    }

    public String getUrlNotice() {
        return urlNotice;
    }

    public void setUrlNotice(String urlNotice) {
        this.urlNotice = urlNotice;
    }

    public void setUrlSettle(String urlSettle) {
        this.urlSettle = urlSettle;
    }
}
