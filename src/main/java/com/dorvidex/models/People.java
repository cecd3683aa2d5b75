/*
 * A person read from JSON: theId, names, location_id, photo and password, each kept as the raw
 * string and "" when the key is missing. The photo string is as given by the server.
 */
package com.dorvidex.models;

import static com.dorvidex.customclass.UniversalMethods.getJsonElementString;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class People implements Serializable {
	private static final long serialVersionUID = 1L;
	public String theId, firstName, lastName, location_id, photo, password;

	public People(JsonObject json) {
		theId = getJsonElementString(json, "theId");
		firstName = getJsonElementString(json, "firstName");
		lastName = getJsonElementString(json, "lastName");
		location_id = getJsonElementString(json, "location_id");
		photo = getJsonElementString(json, "photo");
		password = getJsonElementString(json, "password");
	}
}
