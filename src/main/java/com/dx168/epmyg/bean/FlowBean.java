/*
 * Holds one fund-flow record as public fields. Amount is a BigDecimal, while the balances before
 * and after are doubles.
 */
package com.dx168.epmyg.bean;

import java.math.BigDecimal;

public class FlowBean {

    public int FlowNumber;

    public int OrderID;

    public BigDecimal Amount;

    public double BeforeAmount;

    public double AfterAmount;

    public int OperType;

    public long OperDate;

    public int BankID;

    public String OpLoginAccount;
}
