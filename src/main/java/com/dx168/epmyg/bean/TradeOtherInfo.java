/*
 * Serializable holder for a trade account string plus integer accountStatus and contract codes.
 */
package com.dx168.epmyg.bean;

import java.io.Serializable;

public class TradeOtherInfo implements Serializable {
    public String tradeAccount;
    public int accountStatus;
    public int contract;
}
