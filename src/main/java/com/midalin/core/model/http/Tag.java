/*
 * Holds one tag as four strings (label, color, group, count) with plain getters and setters.
 * Fields start null and nothing is checked, so count stays text for callers to parse.
 */
package com.midalin.core.model.http;

public class Tag {

	private String label;
	private String color;
	private String group;
	private String count;
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}

}
