/*
 * The outer class only holds PrizeData, which is static so it can be created without a
 * PrizesListBean instance.
 */
package com.dx168.epmyg.bean;

/**
 * The user's prizes from activities.
 */
public class PrizesListBean {

    /**
     * One prize won.
     */
    public static class PrizeData {
        /**
         * Row background the list picked for this prize; 0 until it is shown.
         */
        public int color;

        private String pname;
        private int amount;
        /**
         * Epoch milliseconds.
         */
        private long winningTime;
        private boolean hasReceived;

        public String getPname() {
            return pname;
        }

        public int getAmount() {
            return amount;
        }

        /**
         * Milliseconds, ready for FormatUtil.time2Str.
         */
        public long getWinningTime() {
            return winningTime;
        }

        public boolean isHasReceived() {
            return hasReceived;
        }
    }
}
