/*
 * Groups permission-state enums, each beside a string constant that matches the enum's simple
 * name. The QK, QKT and GameMatrix enums attach an int code through getValue, with HasPermission
 * at 0 and EMPTY at -1. The TJ enum carries no code.
 */
package com.nortevio.chart.index;

public final class PermissionBehaviorType {

    public final static String TJ_PERMISSION_TYPE = "TJPermissionBehaviorType";

    /**
     * A plain enum, so its only numeric form is the ordinal, which changes if the constants are
     * reordered.
     */
    public enum TJPermissionBehaviorType {
        HasPermission,
        ForThirdPartyNoPhone,
        AfterTrial,
        ForGuest,
        AfterTrialTT,
        AfterDeposit
    }

    public final static String QK_PERMISSION_TYPE = "QKPermissionBehaviorType";

    public enum QKPermissionBehaviorType {
        HasPermission(0),
        NoPermission(1),
        NoPhone(2),
        EMPTY(-1);

        /**
         * Codes are fixed per constant, so unlike ordinals they stay the same if the constants are
         * reordered.
         */
        private final int value;

        public int getValue() {
            return this.value;
        }

        QKPermissionBehaviorType(int value) {
            this.value = value;
        }
    }

    public final static String QKT_PERMISSION_TYPE = "QKTPermissionBehaviorType";

    public enum QKTPermissionBehaviorType {
        HasPermission(0),
        NoPermission(1),
        EMPTY(-1);

        public int getValue() {
            return this.value;
        }

        private final int value;

        QKTPermissionBehaviorType(int value) {
            this.value = value;
        }
    }

    public final static String GAMEMETRIX_PERMISSION_TYPE = "GameMatrixPermissionBehaviorType";

    public enum GameMatrixPermissionBehaviorType {
        HasPermission(0),
        ForGuest(1),
        ForUser(2),
        EMPTY(-1);
        private final int value;

        public int getValue() {
            return this.value;
        }

        GameMatrixPermissionBehaviorType(int value) {
            this.value = value;
        }

    }
}
