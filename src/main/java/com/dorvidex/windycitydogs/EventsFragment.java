/*
 * Builds a list page for one section category. It walks the business's event items, keeps those
 * the category admits (category "-1" admits all) and shows their titles. Tapping a row opens that
 * event's detail screen through EventItemFragment, with the host activity cast to
 * MainFragmentActivity.
 */
package com.dorvidex.windycitydogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorvidex.customclass.CustomFragment;
import com.dorvidex.models.EventItem;
import com.dorvidex.models.Section;
import com.dorvidex.models.SectionCategory;

import java.util.ArrayList;

/** One category's events by title; a tap opens the event. */
public class EventsFragment extends CustomFragment {

    private static final long serialVersionUID = 1L;
    /**
     * Set on the instance by newInstance rather than in the argument bundle; onCreateView needs it
     * non-null because inCategory reads its theId.
     */
    public SectionCategory categoryObject;
    /**
     * Rebuilt on every onCreateView; transient, so it is skipped when the fragment is serialized.
     */
    public transient ListView lv;

    public static EventsFragment newInstance(Section section, SectionCategory category) {
        EventsFragment fragment = OffersDetailFragment.withArgs(new EventsFragment(), section, false, null);
        fragment.categoryObject = category;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // events and titles are filled together, so a row's position indexes the same event in
        // events.
        final ArrayList<EventItem> events = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (EventItem event : getBusiness().eventItems) {
            if (OffersDetailFragment.inCategory(categoryObject, event.category_id)) {
                events.add(event);
                titles.add(event.title);
            }
        }
        lv = new ListView(getActivity());
        lv.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                EventItemFragment.pushToEventItem((MainFragmentActivity) getActivity(), currentSection, events.get(position));
            }
        });
        return lv;
    }
}
