/*
 * A category of a section, holding theId and name strings that are "" when missing.
 */
package com.dorvidex.models;

import static com.dorvidex.customclass.UniversalMethods.getJsonElementString;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class SectionCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	public String theId, name;

	public SectionCategory(JsonObject json) {
		theId = getJsonElementString(json, "theId");
		name = getJsonElementString(json, "name");
	}
}
