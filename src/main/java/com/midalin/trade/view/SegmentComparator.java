/*
 * Orders TextSegment objects by ascending start. Starts of 3 and 7 give -4, so the first sorts
 * earlier. Arguments of any other type throw ClassCastException.
 */
package com.midalin.trade.view;

import java.util.Comparator;

class SegmentComparator implements Comparator {
	final V3NoBreakTextView textView;
	SegmentComparator(V3NoBreakTextView textView) {
		this.textView = textView;
	}
	public int compareByStart(TextSegment first,TextSegment second){
		return first.start-second.start;
	}
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByStart((TextSegment)arg0,(TextSegment)arg1);
	}
}
