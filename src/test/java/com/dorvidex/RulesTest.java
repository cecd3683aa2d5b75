/*
 * Pins down the app's helper rules without starting the app: date formatting and expiry labels,
 * SHA-512 hashing, colour scaling, and how the HTML tag handler renders ordered and unordered
 * lists.
 */
package com.dorvidex;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.text.SpannableStringBuilder;

import com.dorvidex.customclass.HTMLTagHandler;
import com.dorvidex.customclass.UniversalMethods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's rules: dates, hashing, colours and HTML lists. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void datesAreFormattedInTheGivenZoneAndExpiryIsLabelled() {
        assertEquals("3/14/2024 7:30PM", UniversalMethods.getDateStringWithSecondsString("1710462600", "M/d/y h:mmaa", "America/Chicago"));
        // The same seconds value reads five hours earlier in the Chicago zone than in UTC, across
        // midnight.
        assertEquals("3/15/2024 12:30AM", UniversalMethods.getDateStringWithSecondsString("1710462600", "M/d/y h:mmaa", "UTC"));
        // Input that is not a number gives an empty string rather than an error; the expiry helper
        // likewise returns empty for empty, zero or non-numeric input.
        assertEquals("", UniversalMethods.getDateStringWithSecondsString("soon", "M/d/y", "UTC"));
        assertEquals("", UniversalMethods.getExpirationDateStringFromSecondsString(""));
        assertEquals("", UniversalMethods.getExpirationDateStringFromSecondsString("0"));
        assertEquals("", UniversalMethods.getExpirationDateStringFromSecondsString("never"));
        assertEquals("Expired", UniversalMethods.getExpirationDateStringFromSecondsString("1500000000"));
        // A date not yet passed comes back as the bare "M/d/y" date, with no "Expires:" prefix.
        assertEquals(UniversalMethods.getDateStringWithSecondsString("4102444800", "M/d/y", ""),
                UniversalMethods.getExpirationDateStringFromSecondsString("4102444800"));
    }

    @Test
    public void sha512IsLowercaseHex() {
        // The expected digest of "abc" is 128 lowercase hex characters with no separators.
        assertEquals("ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f",
                UniversalMethods.createSHA512("abc"));
    }

    @Test
    public void manipulateColorScalesAndClampsRgbKeepingAlpha() {
        // Each RGB channel is multiplied: 0.8 gives 80, 160, 200, and 1.2 gives 120, 240 and 300
        // clamped to 255; alpha 0x80 is kept.
        assertEquals(Color.argb(0x80, 80, 160, 200), UniversalMethods.manipulateColor(Color.argb(0x80, 100, 200, 250), .8f));
        assertEquals(Color.argb(0x80, 120, 240, 255), UniversalMethods.manipulateColor(Color.argb(0x80, 100, 200, 250), 1.2f));
    }

    @Test
    public void htmlListHandlerNumbersOrderedAndBulletsUnorderedItems() {
        HTMLTagHandler handler = new HTMLTagHandler();
        SpannableStringBuilder out = new SpannableStringBuilder("Steps");
        String[][] html = {{"ol", "li", "Wash", "/li", "li", "Dry", "/li", "/ol"}, {"ul", "li", "Brush", "/li", "/ul"}};
        for (String[] list : html) {
            for (String part : list) {
                // Feeds the handler as Html would: the flag is true for opening tags and false for
                // closing ones, and plain text is appended in between.
                if (part.equals("ol") || part.equals("ul") || part.equals("li")) handler.handleTag(true, part, out, null);
                else if (part.startsWith("/")) handler.handleTag(false, part.substring(1), out, null);
                else out.append(part);
            }
        }
        // Ordered items are numbered from 1 and unordered ones get a bullet, each on its own line.
        assertEquals("Steps\n1. Wash\n2. Dry\n• Brush\n", out.toString());
    }
}
