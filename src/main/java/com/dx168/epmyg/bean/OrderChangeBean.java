/*
 * Holds an order-change record that Gson fills from JSON whose keys are the upper-case names in
 * the SerializedName annotations. The fields are public and have no logic; toString prints them
 * all. It has fields in common with Order, but it also carries deficitPrice, and here buyMoney is
 * declared as an int.
 */
package com.dx168.epmyg.bean;

import com.google.gson.annotations.SerializedName;

public class OrderChangeBean {
    /**
     * Gson matches the JSON key in the annotation, not the Java field name, so renaming a field is
     * safe but changing an annotation changes which key fills it.
     */
    @SerializedName("ADDTIME")
    public String addTime;
    @SerializedName("BUYDIRECTION")
    public int buyDirection;
    @SerializedName("BUYMONEY")
    public int buyMoney;
    @SerializedName("BUYPRICE")
    public double buyPrice;
    @SerializedName("COUNT")
    public int count;
    @SerializedName("COUPONFLAG")
    public int couponFlag;
    @SerializedName("DEFICITPRICE")
    public double deficitPrice;
    @SerializedName("ORDERID")
    public int orderId;
    @SerializedName("ORDERNUM")
    public String orderNum;
    @SerializedName("ORDERTYPE")
    public int orderType;
    @SerializedName("PLAMOUNT")
    public double plamount;
    @SerializedName("PRODUCTID")
    public int productId;
    @SerializedName("SELLPRICE")
    public double sellPrice;
    @SerializedName("SELLTIME")
    public String sellTime;
    @SerializedName("WID")
    public String wid;


    @Override
    public String toString() {
        // The simple class name is put first, so log lines show which bean they come from.
        return OrderChangeBean.class.getSimpleName() +
                " addTime = " + addTime +
                " , buyDirection = " + buyDirection +
                " , buyMoney = " + buyMoney +
                " , buyPrice = " + buyPrice +
                " , count = " + count +
                " , couponFlag = " + couponFlag +
                " , deficitPrice = " + deficitPrice +
                " , orderId = " + orderId +
                " , orderNum = " + orderNum +
                " , orderType = " + orderType +
                " , plamount = " + plamount +
                " , productId = " + productId +
                " , sellPrice = " + sellPrice +
                " , sellTime = " + sellTime +
                " , wid = " + wid;
    }
}
