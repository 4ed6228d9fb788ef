/*
 * Carries a list of Tag entries; callers fill the list that getTags returns.
 */
package com.midalin.core.model.http;

import java.util.ArrayList;

public class TagList extends BaseResponse {

	private ArrayList<Tag> tags = new ArrayList<Tag>();

	public ArrayList<Tag> getTags() {
		return tags;
	}
}
