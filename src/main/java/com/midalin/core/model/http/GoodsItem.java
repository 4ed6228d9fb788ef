package com.midalin.core.model.http;

/**
 * One commodity of the goods dictionary (commodity_query_new REC); each field holds the element
 * named beside its setter in ResponseParser.parseCommodityList.
 */
public class GoodsItem {

    private String code;
    private String name;
    private String status;
    private String contractType;
    private String spread;
    private String spreadBound;
    private String spreadBoundDown;
    private String maxAmount;
    private String maxVolume;
    private String priceCap;
    private String feeAmount;
    private String feeVolumeCash;
    private String feeVolumeOpen;
    private String feeTotal;
    private String minPriceHold;
    private String priceMaxHold;
    private String marginHold;
    private String withdrawTimePrice;
    private String withdrawStopLossPrice;
    private String withdrawStopProfitPrice;
    private String buyOpenPrice;
    private String buyLimitPrice;
    private String buyExtraOpenPrice;
    private String buySl;
    private String buySp;
    private String sellOpenPrice;
    private String sellLimitPrice;
    private String sellExtraOpenPrice;
    private String sellSl;
    private String sellSp;
    private String buyPrevDayDeal;
    private String sellPrevDayDeal;
    private String stopLossPrice;
    private String stopProfitPrice;
    private String extraOpenSellDelta;
    private String extraOpenBuyDelta;
    private String unitOpenDeltaMin;
    private String unitOpenDeltaMax;
    private String unitOpenDeltaDefault;
    private String orderNum;
    private String buyJumpHigh;
    private String conUnit;
    private String sfeAmount;
    private String tmSet;
    private String stmSet;
    private String brdId;
    private String buyTMark;
    private String settleUnit;
    private String margin;
    private String quaStand;
    private String tabId;
    private String tabName;
    private String changeAmount = "0.00";

    /**
     * The key of the goods dictionary: the commodity id.
     */
    public String getKey() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    public void setSpread(String spread) {
        this.spread = spread;
    }

    public void setSpreadBound(String spreadBound) {
        this.spreadBound = spreadBound;
    }

    public void setSpreadBoundDown(String spreadBoundDown) {
        this.spreadBoundDown = spreadBoundDown;
    }

    /**
     * The most lots one may hold (MA_A).
     */
    public String getQtyLimit() {
        return maxAmount;
    }

    public void setMaxAmount(String maxAmount) {
        this.maxAmount = maxAmount;
    }

    /**
     * The most lots one order may take (MA_V).
     */
    public String getMaxQty() {
        return maxVolume;
    }

    public void setMaxVolume(String maxVolume) {
        this.maxVolume = maxVolume;
    }

    public void setPriceCap(String priceCap) {
        this.priceCap = priceCap;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setFeeVolumeCash(String feeVolumeCash) {
        this.feeVolumeCash = feeVolumeCash;
    }

    public void setFeeVolumeOpen(String feeVolumeOpen) {
        this.feeVolumeOpen = feeVolumeOpen;
    }

    public void setFeeTotal(String feeTotal) {
        this.feeTotal = feeTotal;
    }

    public void setMinPriceHold(String minPriceHold) {
        this.minPriceHold = minPriceHold;
    }

    public void setPriceMaxHold(String priceMaxHold) {
        this.priceMaxHold = priceMaxHold;
    }

    /**
     * The holding margin (M_H).
     */
    public String getHoldMarginValue() {
        return marginHold;
    }

    public void setMarginHold(String marginHold) {
        this.marginHold = marginHold;
    }

    public void setWithdrawTimePrice(String withdrawTimePrice) {
        this.withdrawTimePrice = withdrawTimePrice;
    }

    public void setWithdrawStopLossPrice(String withdrawStopLossPrice) {
        this.withdrawStopLossPrice = withdrawStopLossPrice;
    }

    public void setWithdrawStopProfitPrice(String withdrawStopProfitPrice) {
        this.withdrawStopProfitPrice = withdrawStopProfitPrice;
    }

    public void setBuyOpenPrice(String buyOpenPrice) {
        this.buyOpenPrice = buyOpenPrice;
    }

    public void setBuyLimitPrice(String buyLimitPrice) {
        this.buyLimitPrice = buyLimitPrice;
    }

    public void setBuyExtraOpenPrice(String buyExtraOpenPrice) {
        this.buyExtraOpenPrice = buyExtraOpenPrice;
    }

    public void setBuySl(String buySl) {
        this.buySl = buySl;
    }

    public void setBuySp(String buySp) {
        this.buySp = buySp;
    }

    public void setSellOpenPrice(String sellOpenPrice) {
        this.sellOpenPrice = sellOpenPrice;
    }

    public void setSellLimitPrice(String sellLimitPrice) {
        this.sellLimitPrice = sellLimitPrice;
    }

    public void setSellExtraOpenPrice(String sellExtraOpenPrice) {
        this.sellExtraOpenPrice = sellExtraOpenPrice;
    }

    public void setSellSl(String sellSl) {
        this.sellSl = sellSl;
    }

    public void setSellSp(String sellSp) {
        this.sellSp = sellSp;
    }

    public void setBuyPrevDayDeal(String buyPrevDayDeal) {
        this.buyPrevDayDeal = buyPrevDayDeal;
    }

    public void setSellPrevDayDeal(String sellPrevDayDeal) {
        this.sellPrevDayDeal = sellPrevDayDeal;
    }

    public void setStopLossPrice(String stopLossPrice) {
        this.stopLossPrice = stopLossPrice;
    }

    public void setStopProfitPrice(String stopProfitPrice) {
        this.stopProfitPrice = stopProfitPrice;
    }

    public void setExtraOpenSellDelta(String extraOpenSellDelta) {
        this.extraOpenSellDelta = extraOpenSellDelta;
    }

    public void setExtraOpenBuyDelta(String extraOpenBuyDelta) {
        this.extraOpenBuyDelta = extraOpenBuyDelta;
    }

    public void setUnitOpenDeltaMin(String unitOpenDeltaMin) {
        this.unitOpenDeltaMin = unitOpenDeltaMin;
    }

    public void setUnitOpenDeltaMax(String unitOpenDeltaMax) {
        this.unitOpenDeltaMax = unitOpenDeltaMax;
    }

    public void setUnitOpenDeltaDefault(String unitOpenDeltaDefault) {
        this.unitOpenDeltaDefault = unitOpenDeltaDefault;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setBuyJumpHigh(String buyJumpHigh) {
        this.buyJumpHigh = buyJumpHigh;
    }

    /**
     * The contract unit (CON_U): what one price point of one lot is worth.
     */
    public String getRate() {
        return conUnit;
    }

    public void setConUnit(String conUnit) {
        this.conUnit = conUnit;
    }

    public void setSfeAmount(String sfeAmount) {
        this.sfeAmount = sfeAmount;
    }

    /**
     * How the trade margin is set (TM_SET): "1" a rate of the price, "2" a fixed amount.
     */
    public String getMarginMode() {
        return tmSet;
    }

    public void setTmSet(String tmSet) {
        this.tmSet = tmSet;
    }

    /**
     * How the holding margin is set (STM_SET), as getMarginMode.
     */
    public String getHoldMarginMode() {
        return stmSet;
    }

    public void setStmSet(String stmSet) {
        this.stmSet = stmSet;
    }

    public void setBrdId(String brdId) {
        this.brdId = brdId;
    }

    public void setBuyTMark(String buyTMark) {
        this.buyTMark = buyTMark;
    }

    public void setSettleUnit(String settleUnit) {
        this.settleUnit = settleUnit;
    }

    /**
     * The trade margin (MARGIN): the rate or the amount, as getMarginMode says.
     */
    public String getMarginValue() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public void setQuaStand(String quaStand) {
        this.quaStand = quaStand;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * The pattern its prices are rounded to.
     */
    public String getChangeAmount() {
        return changeAmount;
    }

    /**
     * The commodity id, the same as getKey.
     */
    public String getCode() {
        return code;
    }

    /**
     * The commodity id, the same as getKey.
     */
    public String getGoodsCode() {
        return code;
    }

    /**
     * The commodity id, the same as getKey.
     */
    public String getProductCode() {
        return code;
    }

    /**
     * The commodity name, the same as getName.
     */
    public String getProductName() {
        return name;
    }

    /**
     * The most lots one order may take (MA_V), the same as getMaxQty.
     */
    public String getMaxCount() {
        return maxVolume;
    }

    /**
     * The most lots one order may take (MA_V), the same as getMaxQty.
     */
    public String getMaxQuantity() {
        return maxVolume;
    }

    /**
     * The commodity id, the same as getKey, under the name the order screens use.
     */
    public String getGoodsId() {
        return code;
    }

    /**
     * Whether a reference-price order of the goods may be cancelled (W_D_T_P); "0" refuses.
     */
    public String getCancelPermission() {
        return withdrawTimePrice;
    }

    /**
     * Whether a stop-loss of the goods may be cancelled (W_D_S_L_P); "0" refuses.
     */
    public String getCancelStopLossRight() {
        return withdrawStopLossPrice;
    }

    /**
     * Whether a take-profit of the goods may be cancelled (W_D_S_P_P); "0" refuses.
     */
    public String getCancelStopProfitRight() {
        return withdrawStopProfitPrice;
    }
}
