/*
 * The base news feed entry: theId, title, description and category_id strings. The subclasses each
 * add fields of their own. create reads the entry's "type" and builds the matching subclass.
 */
package com.dorvidex.models;

import static com.dorvidex.customclass.UniversalMethods.getJsonElementString;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class NewsFeedItem implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * These "" defaults give the no-argument constructor empty fields rather than nulls.
	 */
	public String theId = "", title = "", description = "", category_id = "";

	public NewsFeedItem() {}

	public NewsFeedItem(JsonObject json) {
		theId = getJsonElementString(json, "theId");
		title = getJsonElementString(json, "title");
		description = getJsonElementString(json, "description");
		category_id = getJsonElementString(json, "category_id");
	}

	/** The subclass named by the entry's "type". */
	public static NewsFeedItem create(JsonObject json) {
		// The match is exact and case-sensitive. A missing type reads as "" and, like any unknown
		// value, builds a plain NewsFeedItem.
		switch (getJsonElementString(json, "type")) {
			case "news": return new NewsItem(json);
			case "event": return new EventItem(json);
			case "photo": return new PhotoItem(json);
			case "survey": return new SurveyItem(json);
			case "twitter": return new TwitterItem(json);
			case "facebook": return new FacebookItem(json);
			default: return new NewsFeedItem(json);
		}
	}
}
