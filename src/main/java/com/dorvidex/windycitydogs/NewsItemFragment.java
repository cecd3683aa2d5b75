/*
 * Reads the news item stored under "item" and renders it in the shared detail layout through
 * OffersDetailFragment.fill, with no date line.
 */
package com.dorvidex.windycitydogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvidex.customclass.CustomFragment;
import com.dorvidex.models.NewsItem;
import com.dorvidex.models.Section;

/** A news item's detail screen: title, description and photo. */
public class NewsItemFragment extends CustomFragment {

    private static final long serialVersionUID = 1L;

    /**
     * Stores the item under "item" together with section and ignorePageUpdates.
     */
    public static NewsItemFragment newInstance(Section section, boolean ignorePageUpdates, NewsItem item) {
        return OffersDetailFragment.withArgs(new NewsItemFragment(), section, ignorePageUpdates, item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NewsItem item = (NewsItem) getArguments().getSerializable("item");
        setupPage(item.title, currentSection.theId, true, true, false);
        // An empty photo name hides the image view, and the empty date string hides the date line.
        return OffersDetailFragment.fill(inflater, container, item.title, item.description, "", item.photo);
    }
}
