/*
 * A named, identified list of BasketItem entries on BaseResponse; name and id start empty and the
 * list starts empty.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;
import java.util.List;

public class Basket extends BaseResponse {
    private List<BasketItem> items = new ArrayList<>();
    private String name = "";
    private String id = "";

    public List<BasketItem> getItems() {
        return items;
    }

    public void setItems(List<BasketItem> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Clears the current list in place, so a list passed to setItems or fetched from getItems is
     * emptied too; AppCache.resetStatus calls this.
     */
    public void reset() {
        this.name = "";
        this.id = "";
        this.items.clear();
    }
}
