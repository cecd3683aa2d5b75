/*
 * Holds a home-screen button's title and section_id as strings taken from its JSON object; each is
 * "" when absent or null.
 */
package com.dorvidex.models;

import static com.dorvidex.customclass.UniversalMethods.getJsonElementString;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class CustomHomeButton implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title, section_id;

	public CustomHomeButton(JsonObject json) {
		title = getJsonElementString(json, "title");
		section_id = getJsonElementString(json, "section_id");
	}
}
