/*
 * Holds a price string in result, plus lasttime and lastprice, and turns result into a BigDecimal
 * or a three-decimal string.
 */
package com.dx168.epmyg.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;

public class SilverPrice implements Serializable {
    private String result;
    private String lasttime;
    private String lastprice;

    public void setResult(String result) {
        this.result = result;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public void setLastprice(String lastprice) {
        this.lastprice = lastprice;
    }

    public String getResult() {
        return result;
    }

    public String getLasttime() {
        return lasttime;
    }

    public String getLastprice() {
        return lastprice;
    }

    /**
     * Compares the two strings with String.compareTo rather than as numbers, e.g. "4.123" against
     * "4.120" gives true; if either field is null, it throws NullPointerException.
     */
    public boolean isUp() {
        return result.compareTo(lastprice) > 0;
    }

    /**
     * Throws NumberFormatException when result is not a decimal string.
     */
    public BigDecimal getPrice() {
        return new BigDecimal(result);
    }

    public String getFormatPrice() {
        BigDecimal price = getPrice();
        return formatPrice(price);
    }

    /**
     * The pattern 0.000 yields three decimals with DecimalFormat's default HALF_EVEN rounding,
     * e.g. 4.1 becomes 4.100, and it uses the default locale's decimal separator.
     */
    public static String formatPrice(BigDecimal price) {
        return new DecimalFormat("0.000").format(price);
    }

    @Override
    public String toString() {
        return "SilverPrice{" +
                "result='" + result + '\'' +
                ", lasttime='" + lasttime + '\'' +
                ", lastprice='" + lastprice + '\'' +
                '}';
    }
}
