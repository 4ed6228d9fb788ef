/*
 * Mutable holder of several identifier strings, a notify URL, a ticket, a user name, and a numeric
 * result with its message. Each field has one plain setter and getter that store and return the
 * value unchanged, with no checks or defaults. Several fields keep a capitalised first letter, and
 * their accessor names mirror that spelling.
 */
package com.dx168.epmyg.bean;

public class MoneyInOutBean {

    private String uid;
    private String StrSid;
    private String LocalSid;
    private String BankSid;
    private String NotifyUrl;
    private String Ticket;
    /**
     * Stored as given; no value is treated specially here, so reading meaning into it is left to
     * callers.
     */
    private int ret;
    private String msg;
    private String uname;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setStrSid(String StrSid) {
        this.StrSid = StrSid;
    }

    public void setLocalSid(String LocalSid) {
        this.LocalSid = LocalSid;
    }

    public void setBankSid(String BankSid) {
        this.BankSid = BankSid;
    }

    public void setNotifyUrl(String NotifyUrl) {
        this.NotifyUrl = NotifyUrl;
    }

    public void setTicket(String Ticket) {
        this.Ticket = Ticket;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUid() {
        return uid;
    }

    public String getStrSid() {
        return StrSid;
    }

    public String getLocalSid() {
        return LocalSid;
    }

    public String getBankSid() {
        return BankSid;
    }

    public String getNotifyUrl() {
        return NotifyUrl;
    }

    public String getTicket() {
        return Ticket;
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getUname() {
        return uname;
    }
}
