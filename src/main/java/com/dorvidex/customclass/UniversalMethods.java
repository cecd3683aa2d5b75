/*
 * Static helpers used across the app. They cover fragment navigation in fragmentHolder, alerts,
 * color scaling, and formatting Unix-seconds strings as dates. They also cover SHA-512 hex
 * digests, JSON field reading, hiding the keyboard, full-screen dialogs and downsampled bitmap
 * decoding. The store and get methods share one private SharedPreferences file, so values persist
 * between launches. login, updatePersonLogin and uploadPeopleProfilePhoto forward to
 * DatabaseConnector or ImageUploader and return true at once; their results arrive later through
 * the callback.
 */
package com.dorvidex.customclass;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorvidex.library.ImageUploader;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class UniversalMethods {

    public static void pushToFragment(FragmentActivity activity, Fragment fragment) {
        // replace swaps whatever is in fragmentHolder, and addToBackStack(null) lets popBackStack
        // undo it. The commit runs asynchronously, and it throws IllegalStateException after the
        // activity has saved its state.
        activity.getSupportFragmentManager().beginTransaction().replace(com.dorvidex.newgraphics.R.id.fragmentHolder, fragment).addToBackStack(null).commit();
    }

    public static void popBackStack(FragmentActivity activity) {
        // Also asynchronous; it does nothing when the back stack is empty.
        activity.getSupportFragmentManager().popBackStack();
    }

    public static void showAlert(Context context, String message) {
        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
    }

    // Scales R, G and B by the factor (at most 255 each), keeping alpha
    public static int manipulateColor(int color, float factor) {
        // Example: 0xFF804020 with factor 1.5 gives red 192, green 96 and blue 48, which is
        // 0xFFC06030. With factor 3, red 384 is capped to 255. A factor below 1 darkens the color.
        return Color.argb(Color.alpha(color), Math.min(Math.round(Color.red(color) * factor), 255),
                Math.min(Math.round(Color.green(color) * factor), 255), Math.min(Math.round(Color.blue(color) * factor), 255));
    }

    // Unix seconds: "" for empty/0/unparseable, "Expired" when past, else "M/d/y"
    public static String getExpirationDateStringFromSecondsString(String seconds) {
        try {
            // An empty or non-numeric string makes parseLong throw, so it returns "" through the
            // catch.
            long millis = Long.parseLong(seconds) * 1000;
            if (millis == 0) return "";
            // Compared with the device clock; only future times reach the formatting below.
            if (millis < System.currentTimeMillis()) return "Expired";
        } catch (NumberFormatException e) {
            return "";
        }
        // The empty zone means the date is formatted in the device's default time zone.
        return getDateStringWithSecondsString(seconds, "M/d/y", "");
    }

    // Unix seconds, formatted in timeZone (the default zone when empty), e.g. "3/14/2024 7:30PM"
    public static String getDateStringWithSecondsString(String seconds, String pattern, String timeZone) {
        try {
            // Locale.US keeps digits and AM/PM in English whatever the device language. An invalid
            // pattern throws, and the catch returns "".
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // TimeZone.getTimeZone falls back to GMT for an unknown id rather than failing.
            if (timeZone.length() > 0) format.setTimeZone(TimeZone.getTimeZone(timeZone));
            // The seconds are multiplied by 1000 because Date takes milliseconds.
            return format.format(new Date(Long.parseLong(seconds) * 1000));
        } catch (Exception e) {
            return "";
        }
    }

    public static String createSHA512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes("UTF-8"))) {
                // "%02x" keeps the leading zero of each byte, so the 64-byte digest always becomes
                // 128 lowercase hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Checked lookup and encoding errors become unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences preferences(Context context) {
        // All store and get helpers share this one file. SurveyItem, for example, writes and reads
        // its "survey"+id flags here.
        return context.getSharedPreferences("UniversalMethods", Context.MODE_PRIVATE);
    }

    public static void storeStringForKey(Context context, String value, String key) {
        // apply updates the in-memory copy at once and writes to disk later, so a get right after
        // sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getStoredStringForKey(Context context, String key) {
        // Returns "" for a missing key; a key that was stored as a boolean makes getString throw
        // ClassCastException.
        return preferences(context).getString(key, "");
    }

    public static void storeBoolForKey(Context context, boolean value, String key) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getStoredBoolForKey(Context context, String key) {
        // Returns false for a key never stored.
        return preferences(context).getBoolean(key, false);
    }

    // "" for a missing or null key
    public static String getJsonElementString(JsonObject json, String key) {
        JsonElement element = json.get(key);
        // getAsString returns the text of a JSON number or boolean, so 5 gives "5" and true gives
        // "true". It throws for an object or array value.
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    public static void dismissKeyboard(Activity activity, EditText editText) {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    // A full-screen dialog showing the layout, with the alpha view at the given alpha
    public static Dialog createPopUpMenu(int layoutId, int alphaViewId, float alpha, Activity activity, int unused) {
        // The translucent, no-title theme makes the dialog cover the screen while the activity
        // shows through the transparent parts.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(layoutId);
        // alphaViewId must be in the layout; otherwise findViewById returns null and this line
        // throws.
        dialog.findViewById(alphaViewId).setAlpha(alpha);
        return dialog;
    }

    // Decodes with the largest power-of-two sample that keeps the image at least width x height
    public static Bitmap getImageWithDimensionsFromFilePath(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight, without
        // allocating pixels.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: for a 4000x3000 file and a 1000x700 target, sample goes 1, 2, 4, then stops
        // because 4000/8 is 500, giving 1000x750. Math.max keeps a zero target from dividing into
        // nothing. An unreadable file leaves the dimensions non-positive, so the loop never runs
        // and the decode returns null.
        while (options.outWidth / (sample * 2) >= Math.max(width, 1) && options.outHeight / (sample * 2) >= Math.max(height, 1)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static boolean login(Context context, DatabaseConnector.NetworkOperator operator, ContentValues values) {
        // Returns before the reply arrives; the caller's values must already hold "_command", such
        // as DatabaseConnector.login.
        DatabaseConnector.post(context, operator, values);
        return true;
    }

    public static boolean updatePersonLogin(Context context, DatabaseConnector.NetworkOperator operator, ContentValues values) {
        DatabaseConnector.post(context, operator, values);
        return true;
    }

    /**
     * ImageUploader adds the file under "image". The true result only means the upload started;
     * the listener reports the outcome.
     */
    public static boolean uploadPeopleProfilePhoto(Context context, ImageUploader.ImageUpload listener, String path, String theId) {
        ContentValues values = new ContentValues();
        values.put("_command", DatabaseConnector.uploadPeopleProfilePhoto);
        values.put("theId", theId);
        ImageUploader.upload(context, listener, values, path);
        return true;
    }
}
