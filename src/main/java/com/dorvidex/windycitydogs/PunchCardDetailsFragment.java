/*
 * Shows a punch card's detail screen: newInstance stores the card as the "item" argument, and
 * onCreateView reads it back, titles the page and fills the shared detail layout with title, punch
 * description and expiry label.
 */
package com.dorvidex.windycitydogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvidex.customclass.CustomFragment;
import com.dorvidex.models.PunchCard;
import com.dorvidex.models.Section;

/** A punch card's detail screen with its expiry. */
public class PunchCardDetailsFragment extends CustomFragment {

    private static final long serialVersionUID = 1L;

    public static PunchCardDetailsFragment newInstance(Section section, boolean ignorePageUpdates, PunchCard card) {
        return OffersDetailFragment.withArgs(new PunchCardDetailsFragment(), section, ignorePageUpdates, card);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments rather than a field, so the card is still there when the
        // fragment is re-created.
        PunchCard card = (PunchCard) getArguments().getSerializable("item");
        setupPage(card.title, currentSection.theId, true, true, false);
        return OffersDetailFragment.fill(inflater, container, card.title, card.punchDescription, OffersDetailFragment.expiry(card.expirationDate), "");
    }
}
