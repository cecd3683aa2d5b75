/*
 * A news-feed item that also keeps the people_id from its JSON, which VideosFragment compares with
 * a person's theId.
 */
package com.dorvidex.models;

import static com.dorvidex.customclass.UniversalMethods.getJsonElementString;

import com.google.gson.JsonObject;

public class VideoItem extends NewsFeedItem {
	private static final long serialVersionUID = 1L;
	public String people_id;

	public VideoItem(JsonObject json) {
		super(json);
		people_id = getJsonElementString(json, "people_id");
	}
}
