/*
 * A section of the app read from JSON: ids, name, and two flags read from "true" text, plus the
 * categories parsed through Business.list. CustomFragment receives a Section through its "section"
 * argument, which relies on Serializable.
 */
package com.dorvidex.models;

import static com.dorvidex.customclass.UniversalMethods.getJsonElementString;

import android.content.Context;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

public class Section implements Serializable {
	private static final long serialVersionUID = 1L;
	public String theId, name, template_id, initialCategoryId;
	public boolean showSlider, globalMenu;
	public ArrayList<SectionCategory> categories;

	public Section(JsonObject json) {
		theId = getJsonElementString(json, "theId");
		name = getJsonElementString(json, "name");
		template_id = getJsonElementString(json, "template_id");
		initialCategoryId = getJsonElementString(json, "initialCategoryId");
		// Any value other than "true", in any letter case, and a missing key, all give false.
		showSlider = getJsonElementString(json, "showSlider").equalsIgnoreCase("true");
		globalMenu = getJsonElementString(json, "globalMenu").equalsIgnoreCase("true");
		categories = Business.list(json, "categories", SectionCategory::new);
	}

	public boolean isGlobalMenu() {
		return globalMenu;
	}

	/**
	 * Returns the list parsed in the constructor itself, not a copy, so changes to it show in the
	 * Section.
	 */
	public ArrayList<SectionCategory> getCategoryArray(Context context) {
		return categories;
	}
}
