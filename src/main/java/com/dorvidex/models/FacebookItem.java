/*
 * A news feed entry that NewsFeedItem.create builds for type "facebook". It adds the
 * postDescription string, "" when missing.
 */
package com.dorvidex.models;

import static com.dorvidex.customclass.UniversalMethods.getJsonElementString;

import com.google.gson.JsonObject;

public class FacebookItem extends NewsFeedItem {
	private static final long serialVersionUID = 1L;
	public String postDescription;

	public FacebookItem(JsonObject json) {
		super(json);
		postDescription = getJsonElementString(json, "postDescription");
	}
}
