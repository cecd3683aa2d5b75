/*
 * Base class for the app's screens. onCreate reads the Section passed under the "section" argument
 * into currentSection. getBusiness reads the Business held by the hosting MainFragmentActivity.
 * Every setupPage overload passes its values to the eight-argument form, which sets up the
 * activity's top bar: whether it shows, its title, and its left and right buttons. getBusiness and
 * setupPage both need the fragment attached to its activity, so call them no earlier than onCreate
 * and no later than onDestroy.
 */
package com.dorvidex.customclass;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvidex.models.Business;
import com.dorvidex.models.Section;
import com.dorvidex.windycitydogs.MainFragmentActivity;

import java.io.Serializable;

/**
 * Base of the app's screens: reads its section from the "section" argument and sets up the
 * activity's top bar.
 */
public class CustomFragment extends Fragment implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Stays null when the fragment was created without arguments or without a "section" entry.
     */
    public Section currentSection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            currentSection = (Section) getArguments().getSerializable("section");
        }
    }

    public Business getBusiness() {
        // The cast throws ClassCastException if another activity type hosts the fragment.
        return ((MainFragmentActivity) getActivity()).business;
    }

    /**
     * Both button texts are empty here, so both buttons are hidden unless goesBack turns the left
     * one into a Back button.
     */
    public void setupPage(String title, String sectionId, boolean goesBack, boolean showTopBar, boolean unused) {
        setupPage(title, sectionId, goesBack, showTopBar, unused, false, "", "");
    }

    public void setupPage(String title, String sectionId, boolean goesBack, boolean showTopBar, boolean unused, String leftText, String rightText) {
        setupPage(title, sectionId, goesBack, showTopBar, unused, false, leftText, rightText);
    }

    public void setupPage(String title, String sectionId, boolean goesBack, boolean showTopBar, boolean unused, boolean unused2, String leftText, String rightText) {
        Activity activity = getActivity();
        activity.findViewById(com.dorvidex.newgraphics.R.id.topBar).setVisibility(showTopBar ? View.VISIBLE : View.GONE);
        ((TextView) activity.findViewById(com.dorvidex.newgraphics.R.id.topTitleTextView)).setText(title);
        // Kept in a variable because the left button may be set up twice: first with leftText,
        // then again as Back.
        Button leftButton = (Button) activity.findViewById(com.dorvidex.newgraphics.R.id.topLeftButton);
        setupButton(leftButton, leftText);
        setupButton((Button) activity.findViewById(com.dorvidex.newgraphics.R.id.topRightButton), rightText);
        // Without a left text, a page that goes back gets a "Back" button
        if (leftText.length() == 0 && goesBack) {
            setupButton(leftButton, "Back");
            // This must come after setupButton, because setupButton clears any listener; in the
            // other order, Back would do nothing.
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Undoes the last transaction that UniversalMethods.pushToFragment added to
                    // the back stack.
                    UniversalMethods.popBackStack(getActivity());
                }
            });
        }
    }

    // Shows the button with its text (the caller sets the listener), or hides it for an empty text
    private static void setupButton(Button button, String text) {
        button.setText(text);
        button.setOnClickListener(null);
        // INVISIBLE rather than GONE, so a hidden button keeps its space in the layout.
        button.setVisibility(text.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
