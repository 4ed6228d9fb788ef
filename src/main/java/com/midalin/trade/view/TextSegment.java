/*
 * Holds a piece of text, its start and end offsets, and an attached span.
 */
package com.midalin.trade.view;

class TextSegment {
	public CharSequence text;
	public int start;
	public int end;
	public Object span;
	final V3NoBreakTextView textView;
	TextSegment(V3NoBreakTextView textView) {
		this.textView = textView;
	}
}
