/*
 * Orders contract records by the number parsed from their remark, but only when both records share
 * the same code; a pair with a null remark on either side, or with different codes, compares as
 * equal (0).
 */
package com.midalin.trade.activity;

import com.midalin.core.model.business.ContractInfo;

import java.util.Comparator;

class AccountAmountComparator implements Comparator {
    final private V3AccountManagerActivity activity;

    AccountAmountComparator(V3AccountManagerActivity activity){
        this.activity=activity;
    }

    /**
     * Example: two records with the same code and remarks "2.5" and "10" compare 2.5 against 10
     * and return -1. A remark that is not a number makes parseDouble throw NumberFormatException.
     */
    public int compareByAmount(ContractInfo a, ContractInfo b) {
        if( (a.getRemark()==null) || b.getRemark()==null ) {
            return 0;
        }else if(a.getCode().equals(b.getCode())){
            Double AA = new Double( Double.parseDouble(a.getRemark()) );
            Double BB = new Double( Double.parseDouble(b.getRemark()) );
            return AA.compareTo(BB);
        }else {
            return 0;
        }

    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByAmount((ContractInfo)lhs, (ContractInfo)rhs);
    }
}
