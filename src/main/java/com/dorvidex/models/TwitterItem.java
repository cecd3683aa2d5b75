/*
 * A Twitter feed item built entirely by NewsFeedItem's JSON constructor.
 */
package com.dorvidex.models;

import com.google.gson.JsonObject;

public class TwitterItem extends NewsFeedItem {
	private static final long serialVersionUID = 1L;

	public TwitterItem(JsonObject json) {
		super(json);
	}
}
