/*
 * A punch card read from JSON, with its punches parsed through Business.list, so a missing array
 * gives no punches.
 */
package com.dorvidex.models;

import static com.dorvidex.customclass.UniversalMethods.getJsonElementString;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

public class PunchCard implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title, punchDescription, expirationDate;
	public int requiredPunches;
	public ArrayList<PunchCardPunch> punchCardPunches;

	public PunchCard(JsonObject json) {
		title = getJsonElementString(json, "title");
		punchDescription = getJsonElementString(json, "punchDescription");
		expirationDate = getJsonElementString(json, "expirationDate");
		// Integer.parseInt throws NumberFormatException for a missing ("") or non-integer count,
		// so the card, and with it Business, fails to build.
		requiredPunches = Integer.parseInt(getJsonElementString(json, "requiredPunches"));
		punchCardPunches = Business.list(json, "punchCardPunches", PunchCardPunch::new);
	}
}
