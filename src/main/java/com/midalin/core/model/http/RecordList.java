/*
 * Carries a list of Record entries; callers add to the list getRecords returns.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;

public class RecordList extends BaseResponse {

	private ArrayList<Record> records = new ArrayList<Record>();

	public ArrayList<Record> getRecords() {
		return records;
	}
}
