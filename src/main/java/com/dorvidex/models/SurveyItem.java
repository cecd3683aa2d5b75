/*
 * A news feed entry that NewsFeedItem.create builds for type "survey". Whether the user has taken
 * the survey is stored on the device, under "survey" plus theId, in UniversalMethods' preferences
 * file.
 */
package com.dorvidex.models;

import android.content.Context;

import com.dorvidex.customclass.UniversalMethods;
import com.google.gson.JsonObject;

public class SurveyItem extends NewsFeedItem {
	private static final long serialVersionUID = 1L;
	public String category_idFilter;

	public SurveyItem(JsonObject json) {
		super(json);
		category_idFilter = UniversalMethods.getJsonElementString(json, "category_idFilter");
	}

	public boolean userHasTakenSurvey(Context context, boolean unused) {
		// False until markTaken runs for this theId; surveys with the same theId share the one
		// flag.
		return UniversalMethods.getStoredBoolForKey(context, "survey" + theId);
	}

	public void markTaken(Context context) {
		UniversalMethods.storeBoolForKey(context, true, "survey" + theId);
	}
}
