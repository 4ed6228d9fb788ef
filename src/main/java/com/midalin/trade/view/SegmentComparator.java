package com.midalin.trade.view;

import java.util.Comparator;

/**
 * Orders segments by their start offset. Casting anything that is not a TextSegment throws
 * ClassCastException.
 */
class SegmentComparator implements Comparator {
	final V3NoBreakTextView textView;
	SegmentComparator(V3NoBreakTextView paramV3NoBreakTextView) {
		this.textView = paramV3NoBreakTextView;
	}
	public int compareByStart(TextSegment paramT1,TextSegment paramT2){
		// Subtraction is safe here only while the offsets are non-negative text indices.
		return paramT1.start-paramT2.start;
	}
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByStart((TextSegment)arg0,(TextSegment)arg1);
	}
}
