/*
 * Shows one Facebook item's detail screen from the "item" argument, using the shared layout that
 * OffersDetailFragment.fill inflates, with no date line or image.
 */
package com.dorvidex.windycitydogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvidex.customclass.CustomFragment;
import com.dorvidex.models.FacebookItem;
import com.dorvidex.models.Section;

/** A Facebook post's detail screen; an empty description falls back to postDescription. */
public class FacebookItemFragment extends CustomFragment {

    private static final long serialVersionUID = 1L;

    public static FacebookItemFragment newInstance(Section section, boolean ignorePageUpdates, FacebookItem item) {
        return OffersDetailFragment.withArgs(new FacebookItemFragment(), section, ignorePageUpdates, item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Put there by withArgs in newInstance.
        FacebookItem item = (FacebookItem) getArguments().getSerializable("item");
        setupPage(item.title, currentSection.theId, true, true, false);
        // Passing empty strings for the date line and image name makes fill hide both views.
        return OffersDetailFragment.fill(inflater, container, item.title, item.description.length() > 0 ? item.description : item.postDescription, "", "");
    }
}
