/*
 * Orders BusinessModel objects by their string sort value parsed as a double, lowest first;
 * compare casts its Object arguments and hands them to compareValue.
 */
package com.midalin.trade.activity;

import java.util.Comparator;

import com.midalin.core.model.business.BusinessModel;

class BusinessModelComparator implements Comparator {
	final V3LoginActivity activity;

	BusinessModelComparator(V3LoginActivity activity) {
		this.activity = activity;
	}

	public int compareValue(BusinessModel obj1, BusinessModel obj2) {
		// A missing sort value on either side makes the pair count as equal.
		if (obj1.getSortValue() == null || obj2.getSortValue() == null) {
			return 0;
		}
		// Example: "9.5" against "10" compares 9.5 with 10 and returns a negative number, where a
		// string compare would not; text that isn't a number throws NumberFormatException.
		Double price1 = new Double(
				Double.parseDouble(obj1.getSortValue()));
		Double price2 = new Double(
				Double.parseDouble(obj2.getSortValue()));
		return price1.compareTo(price2);

	}

	@Override
	public int compare(Object type1, Object type2) {
		return compareValue((BusinessModel) type1,
				(BusinessModel) type2);
	}
}
