/*
 * Each getter returns its field unchanged, and the field is null until set. A caller who wants the
 * VALUE element must read getRemark, because getValue returns the KEYWORD text.
 */
package com.midalin.core.model.http;

/**
 * One report parameter: TYPE as name, KEYWORD as value and VALUE as remark.
 */
public class ListItem {

    private String name;
    private String value;
    private String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
