/*
 * Holds a sort value as plain text; nothing here parses or validates it as a number.
 */
package com.midalin.core.model.business;

/**
 * A model the screens list in order: its sort value is a number kept as text (an environment's id,
 * for instance), compared by BusinessModelComparator.
 */
public class BusinessModel {

    private String sortValue;

    public String getSortValue() {
        return sortValue;
    }

    public void setSortValue(String sortValue) {
        this.sortValue = sortValue;
    }
}
