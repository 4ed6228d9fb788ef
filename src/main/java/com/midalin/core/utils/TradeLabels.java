/*
 * Maps numeric codes to the Chinese labels shown on screen, and maps timeout codes to
 * milliseconds. In most int methods an unknown code leaves an empty string; the two direction
 * methods give "--" instead, and timeoutMillis gives 1000. The String overloads parse the text
 * first, and all of them except dealStatusLabelFromString and securityLabel catch parse failures
 * and return "--".
 */
package com.midalin.core.utils;

public class TradeLabels {
    /**
     * Only 0 (no) and 1 (yes) have labels; -1 or 2 return an empty string.
     */
    public static String yesNoLabel(int code) {
        String label = "";
        switch (code) {
            case 0:
                label = "否";
                break;
            case 1:
                label = "是";
        }

        return label;
    }

    public static String dealStatusLabelFromString(String code) {
        // Integer.valueOf neither trims nor is caught here, so " 3" or null throws instead of
        // returning a label, while "7" gives dealStatusLabel(7).
        return dealStatusLabel(Integer.valueOf(code).intValue());
    }

    /**
     * Only codes 0 and 1 have labels; getLabel delegates here.
     */
    public static String spotTypeLabel(int code) {
        String label = "";
        switch (code) {
            case 0:
                label = "现货即期";
                break;
            case 1:
                label = "现货可回购";
        }

        return label;
    }

    public static String securityLabel(String code) {
        // Only the exact text "2" gives the first label; anything else gives the other, and null
        // does too, because the constant is the receiver of equals.
        return "2".equals(code)?"安全":"不安全";
    }

    /**
     * 1 is the receiving (buy) side and 2 the delivering (sell) side.
     */
    public static String directionLabel(int code) {
        String label;
        switch (code) {
            case 1:
                label = "收货(买)";
                break;
            case 2:
                label = "交货(卖)";
                break;
            default:
                label = "--";
        }

        return label;
    }

    /**
     * The direction of a listing or holding, the same labels as directionLabel.
     */
    public static String getDirectionText(int code) {
        return directionLabel(code);
    }

    /**
     * The label of a listing's quote type, the same labels as spotTypeLabel.
     */
    public static String getLabel(int code) {
        return spotTypeLabel(code);
    }

    /**
     * Swaps the two labels of directionLabel: 1 gives the sell label and 2 the buy label.
     */
    public static String oppositeDirectionLabel(int code) {
        String label;
        switch (code) {
            case 1:
                label = "交货(卖)";
                break;
            case 2:
                label = "收货(买)";
                break;
            default:
                label = "--";
        }

        return label;
    }

    /**
     * Codes 1 to 3, 6 to 8 and 9 to 10 each share one text, while 4, 5 and 11 have their own; 0
     * and codes above 11 give an empty string.
     */
    public static String dealStatusLabel(int code) {
        String label = "";
        switch (code) {
            case 1:
                label = "市价成交";
                break;
            case 2:
                label = "市价成交";
                break;
            case 3:
                label = "市价成交";
                break;
            case 4:
                label = "自动强行了结";
                break;
            case 5:
                label = "手动强行了结";
                break;
            case 6:
                label = "指价成交";
                break;
            case 7:
                label = "指价成交";
                break;
            case 8:
                label = "指价成交";
                break;
            case 9:
                label = "交收成交";
                break;
            case 10:
                label = "交收成交";
                break;
            case 11:
                label = "到期强行了结";
        }

        return label;
    }

    /**
     * Each label begins with dealStatusLabel's text for the same code and adds who placed the
     * order. For example, 2 gives the market-deal text plus the phone-order suffix.
     */
    public static String orderSourceLabel(int code) {
        String label = "";
        switch (code) {
            case 1:
                label = "市价成交 用户下单";
                break;
            case 2:
                label = "市价成交 电话下单";
                break;
            case 3:
                label = "市价成交 系统下单";
                break;
            case 4:
                label = "自动强行了结 系统下单";
                break;
            case 5:
                label = "手动强行了结 系统下单";
                break;
            case 6:
                label = "指价成交 用户下单";
                break;
            case 7:
                label = "指价成交 电话下单";
                break;
            case 8:
                label = "指价成交 批量指价下单";
                break;
            case 9:
                label = "交收成交 用户下单";
                break;
            case 10:
                label = "交收成交 电话下单";
                break;
            case 11:
                label = "到期强行了结 系统下单";
        }

        return label;
    }

    /**
     * Codes 0 to 7 cover the market's phases from waiting to open through settlement; 5 is the
     * trading state.
     */
    public static String marketStatusLabel(int code) {
        String label = "";
        switch (code) {
            case 0:
                label = "等待开市中";
                break;
            case 1:
                label = "开市准备中";
                break;
            case 2:
                label = "结算中";
                break;
            case 3:
                label = "休市中";
                break;
            case 4:
                label = "交易暂停中";
                break;
            case 5:
                label = "交易中";
                break;
            case 6:
                label = "节间休息中";
                break;
            case 7:
                label = "准备结算中";
        }

        return label;
    }

    /**
     * 1 placed, 2 filled, 3 cancelled; getStatusText routes here.
     */
    public static String entrustStatusLabel(int code) {
        String label = "";
        switch (code) {
            case 1:
                label = "已委托";
                break;
            case 2:
                label = "已成交";
                break;
            case 3:
                label = "已撤单";
        }

        return label;
    }

    /**
     * 1 is a delisting and 2 a buyback.
     */
    public static String orderKindLabel(int code) {
        String label = "";
        switch (code) {
            case 1:
                label = "摘牌";
                break;
            case 2:
                label = "回购";
        }

        return label;
    }

    /**
     * 1 market, 2 limit, 3 delivery order; both getTrustTypeText and getEntrustTypeText use this.
     */
    public static String entrustTypeLabel(int code) {
        String label = "";
        switch (code) {
            case 1:
                label = "市价委托";
                break;
            case 2:
                label = "指价委托";
                break;
            case 3:
                label = "交收委托";
        }

        return label;
    }

    /**
     * 0 being edited, 1 listed, 2 delisted.
     */
    public static String listingStatusLabel(int code) {
        String label = "";
        switch (code) {
            case 0:
                label = "编辑中";
                break;
            case 1:
                label = "上市";
                break;
            case 2:
                label = "退市";
        }

        return label;
    }

    /**
     * 1 by ratio, 2 by fixed value.
     */
    public static String ratioModeLabel(int code) {
        String label = "";
        switch (code) {
            case 1:
                label = "按比例";
                break;
            case 2:
                label = "按固定值";
        }

        return label;
    }

    /**
     * Codes 1 to 4 give 3, 5, 10 and 30 seconds in milliseconds; any other code keeps the 1000 ms
     * start value, so 7 gives 1000.
     */
    public static long timeoutMillis(int code) {
        long millis = 1000L;
        switch (code) {
            case 1:
                millis = 3000L;
                break;
            case 2:
                millis = 5000L;
                break;
            case 3:
                millis = 10000L;
                break;
            case 4:
                millis = 30000L;
        }

        return millis;
    }

    /**
     * oppositeDirectionLabel of a direction given as text ("1" or "2"); other text shows "--".
     */
    public static String oppositeDirectionLabel(String code) {
        try {
            // trim lets " 1 " parse; null text throws NullPointerException, which this
            // RuntimeException catch also turns into "--".
            return oppositeDirectionLabel(Integer.parseInt(code.trim()));
        } catch (RuntimeException e) {
            return "--";
        }
    }

    /**
     * The side a delisting takes on a listing of this direction: the listing's own direction label.
     */
    public static String getOpTypeName(String direction) {
        try {
            // Keeps the listing's own side, unlike getCloseTypeName; "2" gives the sell label and
            // "x" gives "--".
            return directionLabel(Integer.parseInt(direction.trim()));
        } catch (RuntimeException e) {
            return "--";
        }
    }

    /**
     * The side that closes a holding of this direction: the opposite one.
     */
    public static String getCloseTypeName(String direction) {
        return oppositeDirectionLabel(direction);
    }

    /**
     * The kind of an order (O_T), the same labels as entrustTypeLabel.
     */
    public static String getTrustTypeText(int code) {
        return entrustTypeLabel(code);
    }

    /**
     * The kind of an order of a deal (OR_T), the same labels as entrustTypeLabel.
     */
    public static String getEntrustTypeText(int code) {
        return entrustTypeLabel(code);
    }

    /**
     * The state of an order (STA), the same labels as entrustStatusLabel.
     */
    public static String getStatusText(int code) {
        return entrustStatusLabel(code);
    }

    /**
     * The kind of a deal (TR_T), delisting or buyback as orderKindLabel; "--" when not a number.
     */
    public static String getTransactionTypeText(String code) {
        try {
            // Example: "" fails to parse and gives "--", while "3" parses but has no case in
            // orderKindLabel, so it returns an empty string.
            return orderKindLabel(Integer.parseInt(code.trim()));
        } catch (RuntimeException e) {
            return "--";
        }
    }
}
