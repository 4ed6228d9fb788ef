/*
 * Holds the version text and the parameter list. Both start empty, so a reply that set neither
 * reads as no parameters.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;
import java.util.List;

/**
 * The report version reply: the version and the report parameters (see ListItem).
 */
public class ListResponse extends BaseResponse {

    private String version = "";
    private List<ListItem> items = new ArrayList<ListItem>();

    public void setVersion(String version) {
        this.version = version;
    }

    public List<ListItem> getItems() {
        return items;
    }

    public void setItems(List<ListItem> items) {
        this.items = items;
    }

    /**
     * Empties the parameters in place, so holders of this object see no parameters.
     */
    public void reset() {
        version = "";
        // Clears the very list passed to setItems, not a copy.
        items.clear();
    }
}
