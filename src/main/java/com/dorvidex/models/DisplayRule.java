package com.dorvidex.models;

/**
 * Holds only the DisplayRuleType enum that Offer.getDisplayRuleType returns.
 */
public class DisplayRule {
	public enum DisplayRuleType { Normal, Preview }
}
