/*
 * One punch on a punch card: whether it is punched, and an expiration time in Unix seconds.
 * isValidPunch compares that time with the device clock.
 */
package com.dorvidex.models;

import static com.dorvidex.customclass.UniversalMethods.getJsonElementString;

import android.content.Context;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class PunchCardPunch implements Serializable {
	private static final long serialVersionUID = 1L;
	public boolean punched;
	public String expirationDate;

	public PunchCardPunch(JsonObject json) {
		// Only "true", in any letter case, counts as punched; a missing value is false.
		punched = getJsonElementString(json, "punched").equalsIgnoreCase("true");
		expirationDate = getJsonElementString(json, "expirationDate");
	}

	/** False once expirationDate (seconds) has passed; an empty, unparseable or 0 date never expires. */
	public boolean isValidPunch(Context context) {
		try {
			long seconds = Long.parseLong(expirationDate);
			// The seconds are multiplied by 1000 to compare with currentTimeMillis. The punch
			// stays valid only while its expiration time is later than the clock.
			return seconds == 0 || seconds * 1000 > System.currentTimeMillis();
		} catch (NumberFormatException e) {
			return true;
		}
	}
}
