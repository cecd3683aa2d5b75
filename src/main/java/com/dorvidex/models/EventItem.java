/*
 * A news feed entry that NewsFeedItem.create builds for type "event", and that Business also
 * builds directly for its eventItems. It adds the raw startDate, allDay and timeZone strings, each
 * "" when missing.
 */
package com.dorvidex.models;

import static com.dorvidex.customclass.UniversalMethods.getJsonElementString;

import com.google.gson.JsonObject;

public class EventItem extends NewsFeedItem {
	private static final long serialVersionUID = 1L;
	public String startDate, allDay, timeZone;

	public EventItem(JsonObject json) {
		super(json);
		startDate = getJsonElementString(json, "startDate");
		allDay = getJsonElementString(json, "allDay");
		timeZone = getJsonElementString(json, "timeZone");
	}
}
