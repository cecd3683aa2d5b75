/*
 * Builds the business profile from the backend JSON object. Colors are parsed into ARGB ints and
 * plain fields are read as strings. Each array is turned by list into objects made by a
 * per-element constructor. News feed entries go through NewsFeedItem.create, which picks a
 * subclass by "type". Section and PunchCard reuse list for their nested arrays. A missing array
 * becomes an empty list, but a missing or invalid color makes the constructor throw.
 */
package com.dorvidex.models;

import static com.dorvidex.customclass.UniversalMethods.getJsonElementString;

import android.graphics.Color;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.function.Function;

public class Business implements Serializable {
	private static final long serialVersionUID = 1L;
	public int primaryColor, dividerColor;
	/**
	 * allowPhotoUpload is kept as the raw JSON text, not converted to a boolean.
	 */
	public String profileName, logo, allowPhotoUpload;
	public ArrayList<Section> sectionArray;
	public ArrayList<Location> locations;
	public ArrayList<People> peopleArray;
	public ArrayList<MenuItem> menuItemArray;
	public ArrayList<EventItem> eventItems;
	public ArrayList<PhotoItem> photoItems;
	public ArrayList<CustomHomeButton> customHomeButtons;
	public ArrayList<Offer> offers;
	public ArrayList<NewsFeedItem> newsFeedItems;
	public ArrayList<PunchCard> punchCards;
	public ArrayList<VideoItem> videoItems;

	public Business(JsonObject json) {
		// parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; the "" returned for a missing
		// key throws IllegalArgumentException.
		primaryColor = Color.parseColor(getJsonElementString(json, "primaryColor"));
		dividerColor = Color.parseColor(getJsonElementString(json, "dividerColor"));
		profileName = getJsonElementString(json, "profileName");
		logo = getJsonElementString(json, "logo");
		allowPhotoUpload = getJsonElementString(json, "allowPhotoUpload");
		sectionArray = list(json, "sectionArray", Section::new);
		locations = list(json, "locations", Location::new);
		peopleArray = list(json, "peopleArray", People::new);
		menuItemArray = list(json, "menuItemArray", MenuItem::new);
		eventItems = list(json, "eventItems", EventItem::new);
		photoItems = list(json, "photoItems", PhotoItem::new);
		customHomeButtons = list(json, "customHomeButtons", CustomHomeButton::new);
		offers = list(json, "offers", Offer::new);
		// A factory instead of a constructor, because the entry's "type" decides which subclass to
		// build.
		newsFeedItems = list(json, "newsFeedItems", NewsFeedItem::create);
		punchCards = list(json, "punchCards", PunchCard::new);
		videoItems = list(json, "videoItems", VideoItem::new);
	}

	/** The objects of json's array key (none when missing), each made by make. */
	static <T> ArrayList<T> list(JsonObject json, String key, Function<JsonObject, T> make) {
		ArrayList<T> items = new ArrayList<>();
		// Every list field is non-null. A present value that is not an array, or an element that
		// is not an object, throws instead.
		if (json.has(key)) {
			// Items keep the order they have in the JSON array.
			for (JsonElement element : json.getAsJsonArray(key)) items.add(make.apply(element.getAsJsonObject()));
		}
		return items;
	}
}
