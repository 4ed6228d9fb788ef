/*
 * Holds a query result made of count, ret, msg, uname and seq header values plus a list of
 * BodyEntity rows, each a flow record with before, change and after amounts. All access goes
 * through plain getters and setters that store values unchanged. Unlike OrderConfigBean, neither
 * class here implements Serializable.
 */
package com.dx168.epmyg.bean;

import java.util.List;

public class TransferAccountQueryBean {

    /**
     * Set separately from body; nothing here keeps count equal to body.size(), so the two can
     * disagree, e.g. count 5 alongside an empty or null body.
     */
    private int count;
    private int ret;
    private String msg;
    private String uname;
    private int seq;
    /**
     * Null until setBody runs; getBody returns this same reference, not a copy.
     */
    private List<BodyEntity> body;

    public void setCount(int count) {
        this.count = count;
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

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setBody(List<BodyEntity> body) {
        this.body = body;
    }

    public int getCount() {
        return count;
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

    public int getSeq() {
        return seq;
    }

    public List<BodyEntity> getBody() {
        return body;
    }

    /**
     * One row of the result. All nine fields are primitives or a String, and unset numbers read 0.
     */
    public static class BodyEntity {

        private int FlowNumber;
        private int OperType;
        /**
         * BeforeAmount, Amount and AfterAmount are stored independently; this class neither
         * computes AfterAmount nor checks it against the other two.
         */
        private double BeforeAmount;
        private double Amount;
        private double AfterAmount;
        private String OpLoginAccount;
        /**
         * OperDate is held as an int rather than a long or a date type, so any conversion to a
         * calendar date is left to callers.
         */
        private int OperDate;
        private int BankID;
        private int OrderID;

        public void setFlowNumber(int FlowNumber) {
            this.FlowNumber = FlowNumber;
        }

        public void setOperType(int OperType) {
            this.OperType = OperType;
        }

        public void setBeforeAmount(double BeforeAmount) {
            this.BeforeAmount = BeforeAmount;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public void setAfterAmount(double AfterAmount) {
            this.AfterAmount = AfterAmount;
        }

        public void setOpLoginAccount(String OpLoginAccount) {
            this.OpLoginAccount = OpLoginAccount;
        }

        public void setOperDate(int OperDate) {
            this.OperDate = OperDate;
        }

        public void setBankID(int BankID) {
            this.BankID = BankID;
        }

        public void setOrderID(int OrderID) {
            this.OrderID = OrderID;
        }

        public int getFlowNumber() {
            return FlowNumber;
        }

        public int getOperType() {
            return OperType;
        }

        public double getBeforeAmount() {
            return BeforeAmount;
        }

        public double getAmount() {
            return Amount;
        }

        public double getAfterAmount() {
            return AfterAmount;
        }

        public String getOpLoginAccount() {
            return OpLoginAccount;
        }

        public int getOperDate() {
            return OperDate;
        }

        public int getBankID() {
            return BankID;
        }

        public int getOrderID() {
            return OrderID;
        }
    }
}
