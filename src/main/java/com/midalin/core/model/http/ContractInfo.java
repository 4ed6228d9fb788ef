/*
 * Filled field by field through its setters and read back as a key and label pair through getKey
 * and getLabel.
 */
package com.midalin.core.model.http;

/**
 * One REC of the contract records (YM, ZM, F2XS, F7XS).
 */
public class ContractInfo {

    private String ym;
    private String zm;
    private String f2xs;
    private String f7xs;

    public void setYm(String ym) {
        this.ym = ym;
    }

    public void setZm(String zm) {
        this.zm = zm;
    }

    public void setF2xs(String f2xs) {
        this.f2xs = f2xs;
    }

    public void setF7xs(String f7xs) {
        this.f7xs = f7xs;
    }

    /**
     * The field's code (YM), e.g. EQT, matched against the firm's info dictionary.
     */
    public String getKey() {
        // Null until setYm runs, so a lookup by key must allow for a record that had no YM.
        return ym;
    }

    /**
     * The field's name as shown (ZM).
     */
    public String getLabel() {
        return zm;
    }
}
