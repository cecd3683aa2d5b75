/*
 * A menu entry read from JSON: theId, name, description and category_id strings, each "" when the
 * key is absent or null.
 */
package com.dorvidex.models;

import static com.dorvidex.customclass.UniversalMethods.getJsonElementString;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class MenuItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String theId, name, description, category_id;

	public MenuItem(JsonObject json) {
		theId = getJsonElementString(json, "theId");
		name = getJsonElementString(json, "name");
		description = getJsonElementString(json, "description");
		category_id = getJsonElementString(json, "category_id");
	}
}
