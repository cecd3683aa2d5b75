/*
 * Lists one category's menu items by name, keeping only names that contain currentSearchValue, and
 * opens the detail screen of a tapped item. The list is rebuilt whenever a local broadcast with
 * action "ReloadMenuTableViewContents" arrives, through a receiver that lives from onCreateView to
 * onDestroyView.
 */
package com.dorvidex.windycitydogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorvidex.customclass.CustomFragment;
import com.dorvidex.customclass.UniversalMethods;
import com.dorvidex.models.MenuItem;
import com.dorvidex.models.Section;
import com.dorvidex.models.SectionCategory;

import java.util.ArrayList;
import java.util.Locale;

/** One category's menu items, filtered by the search text; reloads on "ReloadMenuTableViewContents". */
public class MenusFragment extends CustomFragment {

    private static final long serialVersionUID = 1L;
    /**
     * Set on the instance by newInstance, not kept in the bundle; it must be non-null before the
     * view is built.
     */
    public SectionCategory categoryObject;
    /**
     * Matched against the lowercased item name, so an empty value keeps every item in the
     * category.
     */
    public String currentSearchValue = "";
    public transient ListView lv;
    private transient BroadcastReceiver reloadReceiver;

    public static MenusFragment newInstance(Section section, SectionCategory category) {
        MenusFragment fragment = OffersDetailFragment.withArgs(new MenusFragment(), section, false, null);
        fragment.categoryObject = category;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lv = new ListView(getActivity());
        // Fills the list once before the receiver exists, so the first view does not wait for a
        // broadcast.
        reload();
        reloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reload();
            }
        };
        // Each created view registers a new receiver; onDestroyView unregisters it, so the two
        // must stay paired.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reloadReceiver, new IntentFilter("ReloadMenuTableViewContents"));
        return lv;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reloadReceiver);
        super.onDestroyView();
    }

    private void reload() {
        final ArrayList<MenuItem> items = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (MenuItem item : getBusiness().menuItemArray) {
            // Only the name is lowercased, with the US locale; currentSearchValue is compared as
            // stored.
            if (OffersDetailFragment.inCategory(categoryObject, item.category_id) && item.name.toLowerCase(Locale.US).contains(currentSearchValue)) {
                items.add(item);
                names.add(item.name);
            }
        }
        // Each reload sets a new adapter and click listener; the listener captures this reload's
        // items, whose positions match the names.
        lv.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                UniversalMethods.pushToFragment(getActivity(), MenuItemDetailFragment.newInstance(currentSection, false, items.get(position), currentSection.isGlobalMenu()));
            }
        });
    }
}
