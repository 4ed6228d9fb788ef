/*
 * Plain holder of one funds report record. Every amount is raw text, and interestCustomer is the
 * only field that is not text. The twelve getAmount methods each map one fixed column to one
 * field, in their own order rather than field order: getAmount1 returns fundIo, while getAmount12
 * returns quotePointFee, which is declared sixth.
 */
package com.midalin.core.model.http;

/**
 * One record of the funds report; interest is filled only for interest customers. The twelve
 * amounts are the columns the report sums (getAmount1 to getAmount12).
 */
public class OrderRequest {

    /**
     * Epoch milliseconds as text; getDate hands it out unconverted.
     */
    private String clearDate;
    private String lastCapital;
    private String fundOut;
    private String fundIn;
    /**
     * Column 1 of the summed amounts. fundIn and fundOut beside it are not among the twelve
     * columns.
     */
    private String fundIo;
    /**
     * Column 12, the last column even though it is declared near the top. Reordering the fields
     * never moves a column; only the getAmount methods decide the order.
     */
    private String quotePointFee;
    private String closePlHang;
    private String closePlTake;
    /**
     * Column 2. closePlHang and closePlTake are stored apart and are not combined into it here.
     */
    private String closePl;
    private String holdPlHang;
    private String holdPlTake;
    /**
     * Column 3. holdPlHang and holdPlTake stay separate from it.
     */
    private String holdPl;
    private String settlePlHang;
    private String settlePlTake;
    /**
     * Column 4 of the summed amounts.
     */
    private String deliveryPl;
    /**
     * Column 5, taken as sent; nothing here adds up the columns before it.
     */
    private String sumPl;
    /**
     * Column 6 of the summed amounts.
     */
    private String tradeFee;
    private String delayFeePay;
    private String delayFeeTake;
    /**
     * Column 7. delayFeePay and delayFeeTake beside it are kept apart and are not summed into it
     * here.
     */
    private String delayFee;
    private String defaultFineP;
    private String defaultFineG;
    /**
     * Column 8. defaultFineP and defaultFineG are stored separately from it.
     */
    private String defaultFine;
    private String paymentP;
    private String paymentG;
    /**
     * Column 9. paymentP and paymentG are stored separately from it.
     */
    private String payment;
    /**
     * Column 10 of the summed amounts.
     */
    private String margin;
    /**
     * Column 11 of the summed amounts.
     */
    private String deliveryMargin;
    private String capital;
    private String riskRate;
    /**
     * False until setInterestCustomer(true) runs, so a record that is never flagged reads as not
     * belonging to an interest customer.
     */
    private boolean interestCustomer;
    private String interest;
    private String moneyAmount;
    private String frozenTransfer;

    public void setClearDate(String clearDate) {
        this.clearDate = clearDate;
    }

    public void setLastCapital(String lastCapital) {
        this.lastCapital = lastCapital;
    }

    public void setFundOut(String fundOut) {
        this.fundOut = fundOut;
    }

    public void setFundIn(String fundIn) {
        this.fundIn = fundIn;
    }

    public void setFundIo(String fundIo) {
        this.fundIo = fundIo;
    }

    public void setQuotePointFee(String quotePointFee) {
        this.quotePointFee = quotePointFee;
    }

    public void setClosePlHang(String closePlHang) {
        this.closePlHang = closePlHang;
    }

    public void setClosePlTake(String closePlTake) {
        this.closePlTake = closePlTake;
    }

    public void setClosePl(String closePl) {
        this.closePl = closePl;
    }

    public void setHoldPlHang(String holdPlHang) {
        this.holdPlHang = holdPlHang;
    }

    public void setHoldPlTake(String holdPlTake) {
        this.holdPlTake = holdPlTake;
    }

    public void setHoldPl(String holdPl) {
        this.holdPl = holdPl;
    }

    public void setSettlePlHang(String settlePlHang) {
        this.settlePlHang = settlePlHang;
    }

    public void setSettlePlTake(String settlePlTake) {
        this.settlePlTake = settlePlTake;
    }

    public void setDeliveryPl(String deliveryPl) {
        this.deliveryPl = deliveryPl;
    }

    public void setSumPl(String sumPl) {
        this.sumPl = sumPl;
    }

    public void setTradeFee(String tradeFee) {
        this.tradeFee = tradeFee;
    }

    public void setDelayFeePay(String delayFeePay) {
        this.delayFeePay = delayFeePay;
    }

    public void setDelayFeeTake(String delayFeeTake) {
        this.delayFeeTake = delayFeeTake;
    }

    public void setDelayFee(String delayFee) {
        this.delayFee = delayFee;
    }

    public void setDefaultFineP(String defaultFineP) {
        this.defaultFineP = defaultFineP;
    }

    public void setDefaultFineG(String defaultFineG) {
        this.defaultFineG = defaultFineG;
    }

    public void setDefaultFine(String defaultFine) {
        this.defaultFine = defaultFine;
    }

    public void setPaymentP(String paymentP) {
        this.paymentP = paymentP;
    }

    public void setPaymentG(String paymentG) {
        this.paymentG = paymentG;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public void setDeliveryMargin(String deliveryMargin) {
        this.deliveryMargin = deliveryMargin;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public void setRiskRate(String riskRate) {
        this.riskRate = riskRate;
    }

    public boolean isInterestCustomer() {
        return interestCustomer;
    }

    public void setInterestCustomer(boolean interestCustomer) {
        this.interestCustomer = interestCustomer;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setMoneyAmount(String moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public void setFrozenTransfer(String frozenTransfer) {
        this.frozenTransfer = frozenTransfer;
    }

    /**
     * The clearing day, in epoch milliseconds.
     */
    public String getDate() {
        return clearDate;
    }

    /** 出入金. */
    public String getAmount1() {
        return fundIo;
    }

    /** 平仓盈亏. */
    public String getAmount2() {
        return closePl;
    }

    /** 持仓盈亏. */
    public String getAmount3() {
        return holdPl;
    }

    /** 交割盈亏. */
    public String getAmount4() {
        return deliveryPl;
    }

    /** 盈亏小计. */
    public String getAmount5() {
        return sumPl;
    }

    /** 手续费. */
    public String getAmount6() {
        return tradeFee;
    }

    /** 延期费. */
    public String getAmount7() {
        return delayFee;
    }

    /** 违约罚息. */
    public String getAmount8() {
        return defaultFine;
    }

    /** 货款. */
    public String getAmount9() {
        return payment;
    }

    /** 保证金占用. */
    public String getAmount10() {
        return margin;
    }

    /** 预估交收保证金. */
    public String getAmount11() {
        return deliveryMargin;
    }

    /** 行情费用. */
    public String getAmount12() {
        return quotePointFee;
    }
}
