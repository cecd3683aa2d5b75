/*
 * Sends a backend command as a URL-encoded form POST to the server_url resource on a new thread.
 * It then hands the reply back on the main thread, together with the value the caller put under
 * "_command". Each call starts its own thread, so replies to several posts can arrive in any
 * order. A failure yields an empty reply rather than an exception, so callers can only tell
 * failure from the reply's content.
 */
package com.dorvidex.customclass;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorvidex.gaetestapp.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import timber.log.Timber;

/**
 * Posts commands to the backend as a form. The "_command" value names the method handed back
 * with the reply.
 */
public class DatabaseConnector {

    /**
     * Called once per post, on the main thread, with that post's "_command" value and the reply
     * text.
     */
    public interface NetworkOperator {
        void databaseResponse(String method, String response);
    }

    /**
     * Command names that callers put under "_command"; the same name comes back as the method
     * argument of databaseResponse.
     */
    public static final String getBusiness = "getBusiness", login = "login", updatePersonLogin = "updatePersonLogin",
            uploadPeopleProfilePhoto = "uploadPeopleProfilePhoto", uploadPhoto = "uploadPhoto";

    // Off the main thread; the reply (or "" on an IO error) reaches the operator on the main thread
    public static void post(Context context, final NetworkOperator operator, final ContentValues values) {
        // Read before the thread starts; this is null if the values have no "_command" entry.
        final String method = values.getAsString("_command");
        final String serverUrl = context.getString(R.string.server_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = "";
                try {
                    StringBuilder body = new StringBuilder();
                    // Pairs follow the keySet order. For example, {_command=login, theId=7}
                    // becomes "_command=login&theId=7" or the same two pairs the other way round.
                    // URLEncoder also turns a space into '+'.
                    for (String key : values.keySet()) {
                        if (body.length() > 0) body.append('&');
                        // A null value makes URLEncoder.encode throw, and the catch below turns
                        // that into an empty reply.
                        body.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(values.getAsString(key), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
                    // Enabling output makes HttpURLConnection send the request as a POST.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
                        // The "\A" delimiter matches only at the start of the input, so next()
                        // returns the whole body as one token; an empty body gives "".
                        reply = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
                    }
                } catch (Exception e) {
                    // This also covers an HTTP error status, because getInputStream throws an
                    // IOException for those responses.
                    Timber.d(e, "Post %s failed", method);
                }
                // The reply is copied into a final local so the inner Runnable can capture it.
                final String response = reply;
                // Posting to the main looper lets the operator touch views directly.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        operator.databaseResponse(method, response);
                    }
                });
            }
        }).start();
    }
}
