package com.dorvidex.windycitydogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvidex.customclass.CustomFragment;
import com.dorvidex.customclass.UniversalMethods;
import com.dorvidex.models.EventItem;
import com.dorvidex.models.Section;

/** An event's detail screen; the date reads like EventsPageFragment's, in the event's time zone. */
public class EventItemFragment extends CustomFragment {

    private static final long serialVersionUID = 1L;

    /**
     * The event goes in as the "item" argument that onCreateView reads. ignorePageUpdates is
     * always false here.
     */
    public static void pushToEventItem(MainFragmentActivity activity, Section section, EventItem event) {
        UniversalMethods.pushToFragment(activity, OffersDetailFragment.withArgs(new EventItemFragment(), section, false, event));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventItem event = (EventItem) getArguments().getSerializable("item");
        setupPage(event.title, currentSection.theId, true, true, false);
        return OffersDetailFragment.fill(inflater, container, event.title, event.description, dateLine(event), "");
    }

    /** The start in the event's zone: the date alone for an all-day event, as on the home page. */
    public static String dateLine(EventItem event) {
        // Only an allDay of "yes", in any letter case, drops the time. Anything else adds h:mm and
        // an AM/PM marker, e.g. 5:30PM.
        return UniversalMethods.getDateStringWithSecondsString(event.startDate,
                event.allDay.equalsIgnoreCase("yes") ? "M/d/y" : "M/d/y h:mmaa", event.timeZone);
    }
}
