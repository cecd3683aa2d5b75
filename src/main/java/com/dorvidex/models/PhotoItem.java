/*
 * A news feed entry that NewsFeedItem.create builds for type "photo", and that Business also
 * builds for photoItems. It adds imageName; the no-argument constructor leaves every field "".
 */
package com.dorvidex.models;

import static com.dorvidex.customclass.UniversalMethods.getJsonElementString;

import com.google.gson.JsonObject;

public class PhotoItem extends NewsFeedItem {
	private static final long serialVersionUID = 1L;
	public String imageName = "";

	public PhotoItem() {}

	public PhotoItem(JsonObject json) {
		super(json);
		imageName = getJsonElementString(json, "imageName");
	}
}
