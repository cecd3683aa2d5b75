/*
 * Test helpers for driving the app under Robolectric. start brings up the backend on the port of
 * the app's configured server address, launches the main activity, and blocks until the business
 * has loaded. The other helpers locate the shown screen or a home page, read the latest alert and
 * collect visible texts. They rely on waitFor to run the work the app posts back to the main
 * looper.
 */
package com.dorvidex;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorvidex.gaetestapp.R;
import com.dorvidex.windycitydogs.MainFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URI;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend stand-in and the app, and waits on the app's background work. */
public class AppHarness {

    public static MainFragmentActivity start() {
        // The port comes from the app's own server_url string, so the app's requests reach this
        // backend.
        BackendServer.start(URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort());
        final MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        waitFor(() -> activity.business != null);
        return activity;
    }

    /** Runs the main looper until the condition holds (the app's requests finish on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before checking, so even a condition that is already true gets pending
            // main-thread work run once; the tests call waitFor(() -> true) for exactly this
            // flush.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // The short sleep lets the app's worker threads progress before the next idle; the
            // whole wait is capped at 10 seconds.
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** The home pager's page at index, once the pager shows it. */
    public static Fragment homePage(MainFragmentActivity activity, int index) {
        ViewPager pager = activity.findViewById(com.dorvidex.newgraphics.R.id.homePager);
        pager.setCurrentItem(index, false);
        waitFor(() -> true);
        // Asks the adapter for the fragment at that position once the pager has settled on it.
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    public static Fragment shown(MainFragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(com.dorvidex.newgraphics.R.id.fragmentHolder);
    }

    public static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert has been shown yet.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Every visible text under the view, in layout order. */
    public static ArrayList<String> texts(View view, ArrayList<String> out) {
        // A hidden view is skipped together with all its children. Empty texts are skipped too,
        // and any TextView subclass, such as a Button, counts.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
