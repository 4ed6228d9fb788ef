/*
 * Sums twelve amount columns across a list of OrderRequest records and returns each sum as text
 * rounded to two decimals. The constructor zeroes all twelve totals, stores the list and runs
 * accumulateTotals once. The totals are therefore fixed at construction, and later changes to the
 * list are not reflected. Each getter reads only its own total and never changes it.
 */
package com.midalin.trade.activity;

import com.midalin.core.model.http.OrderRequest;

import java.math.BigDecimal;
import java.util.List;

class FundsStatusTotals {
    final V3ReportFundsStatusQueryListActivity activity;
    private List<OrderRequest> records;

    /**
     * Running sums, one per amount getter: totalN collects getAmountN of every record. BigDecimal
     * keeps the decimal sums exact, with no binary floating-point drift.
     */
    private BigDecimal total1;
    private BigDecimal total2;
    private BigDecimal total3;
    private BigDecimal total4;
    private BigDecimal total5;
    private BigDecimal total6;
    private BigDecimal total7;
    private BigDecimal total8;
    private BigDecimal total9;
    private BigDecimal total10;
    private BigDecimal total11;
    private BigDecimal total12;

    public FundsStatusTotals(V3ReportFundsStatusQueryListActivity activity, List data) {
        this.activity = activity;
        // Starting each total at 0.0000 means an empty or null list still yields "0.00" from every
        // getter. add keeps the larger scale of its two operands.
        total1 = new BigDecimal("0.0000");
        total2 = new BigDecimal("0.0000");
        total3 = new BigDecimal("0.0000");
        total4 = new BigDecimal("0.0000");
        total5 = new BigDecimal("0.0000");
        total6 = new BigDecimal("0.0000");
        total7 = new BigDecimal("0.0000");
        total8 = new BigDecimal("0.0000");
        total9 = new BigDecimal("0.0000");
        total10 = new BigDecimal("0.0000");
        total11 = new BigDecimal("0.0000");
        total12 = new BigDecimal("0.0000");
        this.records = data;
        // With a null list every total stays at zero and no loop runs.
        if (records != null) {
            accumulateTotals();
        }
    }

    private void accumulateTotals() {
        for (OrderRequest record : records) {
            // BigDecimal is immutable, so each step reassigns the total to the new value that add
            // returns. A value the BigDecimal constructor rejects throws here and aborts
            // construction.
            total1 = total1.add(new BigDecimal(record.getAmount1()));
            total2 = total2.add(new BigDecimal(record.getAmount2()));
            total3 = total3.add(new BigDecimal(record.getAmount3()));
            total4 = total4.add(new BigDecimal(record.getAmount4()));
            total5 = total5.add(new BigDecimal(record.getAmount5()));
            total6 = total6.add(new BigDecimal(record.getAmount6()));
            total7 = total7.add(new BigDecimal(record.getAmount7()));
            total8 = total8.add(new BigDecimal(record.getAmount8()));
            total9 = total9.add(new BigDecimal(record.getAmount9()));
            total10 = total10.add(new BigDecimal(record.getAmount10()));
            total11 = total11.add(new BigDecimal(record.getAmount11()));
            total12 = total12.add(new BigDecimal(record.getAmount12()));
        }
    }

    /**
     * Rounding to two places half-up happens only on output, so the stored sums keep full
     * precision. For example, 12.3450 becomes "12.35" and 12.3449 becomes "12.34". The other
     * getters use the same rule on their own totals.
     */
    public String getTotal1() {
        return total1.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public String getTotal2() {
        return total2.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public String getTotal3() {
        return total3.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public String getTotal4() {
        return total4.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public String getTotal5() {
        return total5.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public String getTotal6() {
        return total6.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public String getTotal7() {
        return total7.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public String getTotal8() {
        return total8.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public String getTotal9() {
        return total9.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public String getTotal10() {
        return total10.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public String getTotal11() {
        return total11.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public String getTotal12() {
        return total12.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

}
