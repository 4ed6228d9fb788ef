/*
 * Plain public-field record with paired O- and C-prefixed dates, types, prices and IDs, plus name,
 * weight, quantity, amounts and a member ID.
 */
package com.dx168.epmyg.bean;

public class TodayCloseBean {
    public String Name;
    public long ODate;
    public int OType;
    public long CDate;
    public int CType;
    public int Cdir;
    public double weight;
    public int qty;
    public double CAmount;
    public String OPID;
    public String CPID;
    public int ID;
    public double CPrice;
    public double OPrice;
    public double HPrice;
    public int MemberID;
}
