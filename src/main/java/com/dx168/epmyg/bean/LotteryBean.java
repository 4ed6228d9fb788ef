/*
 * Holds a prize flag and two counts. toString prints all three fields in declaration order.
 */
package com.dx168.epmyg.bean;

public class LotteryBean {

    public boolean hasPrize;
    public int lotteryCcount;
    public int prizeCount;


    @Override
    public String toString() {
        return "LotteryBean{" +
                "hasPrize=" + hasPrize +
                ", lotteryCcount=" + lotteryCcount +
                ", prizeCount=" + prizeCount +
                '}';
    }
}
