/*
 * Holds one laid-out line: items and their widths at matching indexes, plus the line height.
 * toString pairs each item with widths.get(i), so widths must be at least as long as items.
 */
package com.midalin.trade.view;

import java.util.ArrayList;

class LineContent {
	public ArrayList<Object> items;
	public ArrayList<Integer> widths;
	public float height;
	final V3NoBreakTextView textView;
	LineContent(V3NoBreakTextView textView) {
		this.textView = textView;
		this.items = new ArrayList<Object>();
		this.widths = new ArrayList<Integer>();
	}
	@Override
	public String toString(){
		StringBuilder ss = new StringBuilder("height:"+this.height+"   ");
		for(int i=0;i<items.size();i++){
			ss.append(items.get(i)+":"+this.widths.get(i));
		}
		return ss.toString();
	}
	
}
