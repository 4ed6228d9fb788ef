/*
 * Holds one paragraph's character range from start to end, its laid-out lines, width, index, and
 * line spacing add and multiplier.
 */
package com.midalin.trade.view;

import java.util.ArrayList;

class Paragraph {
	public int start;
	public int end;
	ArrayList<LineContent> lines;
	public int width;
	public int index;
	public float spacingAdd;
	public float spacingMult;
	final V3NoBreakTextView textView;

	Paragraph(V3NoBreakTextView textView) {
		this.textView = textView;
	}
}
