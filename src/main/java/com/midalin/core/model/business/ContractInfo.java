/*
 * Holds a contract entry's title, code and remark strings plus a selection flag, each read and
 * written through getters and setters without checks or copies.
 */
package com.midalin.core.model.business;

public class ContractInfo {
    private String title;
    private String code;
    private String remark;
    /**
     * Starts false, so a new entry is unselected until setSelected is called.
     */
    private boolean selected = false;

    public String getTitle() {
        return code;
    }

    public void setTitle(String title) {
        this.code = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public String getCode() {
        return title;
    }

    public void setCode(String code) {
        this.title = code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isSelected() {
        return selected;
    }
}
