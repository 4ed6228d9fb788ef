/*
 * Plain serializable holder of one order record. Its fields are public and are read or written
 * directly, with no validation or logic.
 */
package com.dx168.epmyg.bean;

import java.io.Serializable;

public class KillOrderBean implements Serializable {

    public String Name;
    public int dir;
    public String EType;
    public int qty;
    public double FreeszMargin;
    public int LimitType;
    public double SLPrice;
    public double TPPrice;
    public String OrderID;
    public long CreateDate;
    public int OrderType;
    public double OrderPrice;
    public int ID;
    public long UpdateDate;

    public double weight;

}
