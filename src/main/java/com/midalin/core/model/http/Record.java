/*
 * Holds one key/value entry with its unit, source and comment as plain strings. Every field starts
 * as an empty string, so getters return "" rather than null until a setter runs. A setter given
 * null still stores that null.
 */
package com.midalin.core.model.http;

public class Record{

	private String key = "";
	private String value = "";
	private String unit = "";
	private String source = "";
	private String comment = "";

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
