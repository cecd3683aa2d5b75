package com.dorvidex;

import static com.dorvidex.AppHarness.*;
import static org.junit.Assert.*;

import android.content.ContentValues;
import android.graphics.Color;
import android.text.SpannableStringBuilder;

import com.dorvidex.customclass.DatabaseConnector;
import com.dorvidex.customclass.HTMLTagHandler;
import com.dorvidex.customclass.UniversalMethods;
import com.dorvidex.windycitydogs.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The rules the jobs rest on: dates, hashing, colours, HTML lists and the backend's login and update. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void datesAreFormattedInTheGivenZoneAndExpiryIsLabelled() {
        assertEquals("3/14/2024 7:30PM", UniversalMethods.getDateStringWithMillisecondsString("1710462600", "M/d/y h:mmaa", "America/Chicago"));
        assertEquals("3/15/2024 12:30AM", UniversalMethods.getDateStringWithMillisecondsString("1710462600", "M/d/y h:mmaa", "UTC"));
        assertEquals("", UniversalMethods.getDateStringWithMillisecondsString("soon", "M/d/y", "UTC"));
        assertEquals("", UniversalMethods.getExpirationDateStringFromMillescondsString(""));
        assertEquals("", UniversalMethods.getExpirationDateStringFromMillescondsString("0"));
        assertEquals("", UniversalMethods.getExpirationDateStringFromMillescondsString("never"));
        assertEquals("Expired", UniversalMethods.getExpirationDateStringFromMillescondsString("1500000000"));
        assertEquals(UniversalMethods.getDateStringWithMillisecondsString("4102444800", "M/d/y", ""),
                UniversalMethods.getExpirationDateStringFromMillescondsString("4102444800"));
    }

    @Test
    public void sha512IsLowercaseHex() {
        assertEquals("ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f",
                UniversalMethods.createSHA512("abc"));
    }

    @Test
    public void manipulateColorScalesAndClampsRgbKeepingAlpha() {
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
                if (part.equals("ol") || part.equals("ul") || part.equals("li")) handler.handleTag(true, part, out, null);
                else if (part.startsWith("/")) handler.handleTag(false, part.substring(1), out, null);
                else out.append(part);
            }
        }
        assertEquals("Steps\n1. Wash\n2. Dry\n• Brush\n", out.toString());
    }

    private final ArrayList<String> replies = new ArrayList<>();

    private String send(MainFragmentActivity activity, ContentValues values) {
        replies.clear();
        DatabaseConnector.NetworkOperator operator = (method, response) -> replies.add(response);
        if (values.getAsString("_command").equals("login")) UniversalMethods.login(activity, operator, values);
        else UniversalMethods.updatePersonLogin(activity, operator, values);
        waitFor(() -> !replies.isEmpty());
        return replies.get(0);
    }

    private String login(MainFragmentActivity activity, String password) {
        ContentValues values = new ContentValues();
        values.put("_command", "login");
        values.put("email", "JANE@example.com");
        values.put("password", UniversalMethods.createSHA512(password));
        return send(activity, values);
    }

    private ContentValues update(String oldPassword, String newPassword) {
        ContentValues values = new ContentValues();
        values.put("_command", "updatePersonLogin");
        values.put("theId", "pe1");
        values.put("firstName", "Jo");
        values.put("lastName", "Doe");
        values.put("locationId", "l2");
        values.put("newPassword", newPassword.isEmpty() ? "" : UniversalMethods.createSHA512(newPassword));
        values.put("oldPassword", UniversalMethods.createSHA512(oldPassword));
        return values;
    }

    @Test
    public void backendChecksPasswordsOnLoginAndUpdate() {
        MainFragmentActivity activity = start();
        assertEquals("{\"result\":\"no user\"}", login(activity, "secret2"));
        assertTrue(send(activity, update("wrong", "changed1")).contains("success"));
        assertTrue(login(activity, "secret1").contains("\"firstName\":\"Jo\""));
        send(activity, update("secret1", ""));
        assertTrue(login(activity, "secret1").contains("\"location_id\":\"l2\""));
        send(activity, update("secret1", "changed1"));
        assertEquals("{\"result\":\"no user\"}", login(activity, "secret1"));
        assertTrue(login(activity, "changed1").contains("\"theId\":\"pe1\""));
    }
}
