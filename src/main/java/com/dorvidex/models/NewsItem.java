/*
 * A news feed entry that NewsFeedItem.create builds for type "news". It adds the photo string, ""
 * when missing.
 */
package com.dorvidex.models;

import static com.dorvidex.customclass.UniversalMethods.getJsonElementString;

import com.google.gson.JsonObject;

public class NewsItem extends NewsFeedItem {
	private static final long serialVersionUID = 1L;
	public String photo;

	public NewsItem(JsonObject json) {
		super(json);
		photo = getJsonElementString(json, "photo");
	}
}
