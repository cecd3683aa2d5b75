/*
 * Shows a tweet in the shared detail layout: newInstance stores it as the "item" argument, and
 * onCreateView reads it back, titles the page with it and fills in title and description, leaving
 * both extra lines empty.
 */
package com.dorvidex.windycitydogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvidex.customclass.CustomFragment;
import com.dorvidex.models.TwitterItem;
import com.dorvidex.models.Section;

/** A tweet's detail screen. */
public class TwitterItemFragment extends CustomFragment {

    private static final long serialVersionUID = 1L;

    public static TwitterItemFragment newInstance(Section section, boolean ignorePageUpdates, TwitterItem item) {
        return OffersDetailFragment.withArgs(new TwitterItemFragment(), section, ignorePageUpdates, item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TwitterItem item = (TwitterItem) getArguments().getSerializable("item");
        setupPage(item.title, currentSection.theId, true, true, false);
        return OffersDetailFragment.fill(inflater, container, item.title, item.description, "", "");
    }
}
