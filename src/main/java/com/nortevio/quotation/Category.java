/*
 * Public mutable fields. apply copies them one by one, so references to this object held elsewhere
 * see the new values. toString prints only the id, name and decimal digits.
 */
package com.nortevio.quotation;

/**
 * One quote category (instrument) as the quote server's code table describes it.
 */
public class Category {

    /**
     * Market and security joined by a dot, e.g. "PMEC.GDAG".
     */
    public String id;

    public String name;

    /**
     * Trading sessions in minutes, sessions separated by ";", e.g. "360-1440;0-240".
     */
    public String bondCategory;

    /**
     * Number of decimals a price of this category is shown with.
     */
    public int decimalDigits;

    /**
     * Sort key of the category lists.
     */
    public String reserveString_1;

    public String nickName;

    /**
     * Copies every field of the other category into this one, keeping this object's identity.
     */
    public void apply(Category other) {
        // Copies all six fields; a field added to the class needs a line here, or apply will leave
        // it unchanged.
        id = other.id;
        name = other.name;
        bondCategory = other.bondCategory;
        decimalDigits = other.decimalDigits;
        reserveString_1 = other.reserveString_1;
        nickName = other.nickName;
    }

    @Override
    public String toString() {
        // Leaves out bondCategory, reserveString_1 and nickName.
        return "Category{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", decimalDigits=" + decimalDigits +
                '}';
    }
}
