/*
 * Shows one menu item's detail screen, read from the "item" argument, with its name as both the
 * page title and the heading.
 */
package com.dorvidex.windycitydogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvidex.customclass.CustomFragment;
import com.dorvidex.models.MenuItem;
import com.dorvidex.models.Section;

/** A menu item's detail screen. */
public class MenuItemDetailFragment extends CustomFragment {

    private static final long serialVersionUID = 1L;

    public static MenuItemDetailFragment newInstance(Section section, boolean ignorePageUpdates, MenuItem item, boolean unused) {
        return OffersDetailFragment.withArgs(new MenuItemDetailFragment(), section, ignorePageUpdates, item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Put there by withArgs in newInstance.
        MenuItem item = (MenuItem) getArguments().getSerializable("item");
        setupPage(item.name, currentSection.theId, true, true, false);
        // Empty strings for the date line and image name make fill hide both views, so only the
        // name and description show.
        return OffersDetailFragment.fill(inflater, container, item.name, item.description, "", "");
    }
}
