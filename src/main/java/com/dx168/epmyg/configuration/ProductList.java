/*
 * Holds the bond-category string shared by every category ReferProductList builds.
 */
package com.dx168.epmyg.configuration;

public class ProductList {
    public static final String DEFAULT_BOND_CATEGORY = "360-1440;0-240";
}
