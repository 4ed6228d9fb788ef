/*
 * Holds one draw result: a status code and message, prize details, a prize flag, two counts and a
 * share link, all as public fields.
 */
package com.dx168.epmyg.bean;

public class LotteryResultBean {

    public int id;
    public String headpic;
    public String pname;
    public int code;
    public String msg;
    public boolean islottery;
    public int lotteryCcount;
    public int prizeCount;
    public String shareUrl;

    @Override
    public String toString() {
        // lotteryCcount and prizeCount are left out of this text. id is printed in quotes even
        // though it is an int.
        return "LotteryResultBean{" +
                "id='" + id + '\'' +
                ", headpic='" + headpic + '\'' +
                ", pname='" + pname + '\'' +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", islottery=" + islottery +
                ", shareUrl='" + shareUrl + '\'' +
                '}';
    }
}
