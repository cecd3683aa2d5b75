/*
 * An offer read from JSON. All its fields are kept as strings, each "" when missing.
 * getDisplayRuleType turns displayRule into the DisplayRuleType enum. getActiveStartDate formats
 * activeStartDate, given in Unix seconds, in the device's default time zone.
 */
package com.dorvidex.models;

import static com.dorvidex.customclass.UniversalMethods.getJsonElementString;

import com.dorvidex.customclass.UniversalMethods;
import com.google.gson.JsonObject;

import java.io.Serializable;

public class Offer implements Serializable {
	private static final long serialVersionUID = 1L;
	public String theId, title, itemDescription, picture, expirationDate, section_id, displayRule, activeStartDate;

	public Offer(JsonObject json) {
		theId = getJsonElementString(json, "theId");
		title = getJsonElementString(json, "title");
		itemDescription = getJsonElementString(json, "itemDescription");
		picture = getJsonElementString(json, "picture");
		expirationDate = getJsonElementString(json, "expirationDate");
		section_id = getJsonElementString(json, "section_id");
		displayRule = getJsonElementString(json, "displayRule");
		activeStartDate = getJsonElementString(json, "activeStartDate");
	}

	public DisplayRule.DisplayRuleType getDisplayRuleType() {
		// Only "preview", in any letter case, gives Preview; an empty or any other value gives
		// Normal.
		return displayRule.equalsIgnoreCase("preview") ? DisplayRule.DisplayRuleType.Preview : DisplayRule.DisplayRuleType.Normal;
	}

	public String getActiveStartDate() {
		// Returns "" when activeStartDate is empty or not a number, because the helper catches the
		// parse error.
		return UniversalMethods.getDateStringWithSecondsString(activeStartDate, "M/d/y", "");
	}
}
