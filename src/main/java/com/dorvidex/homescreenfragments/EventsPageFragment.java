/*
 * Builds one page for an event, showing its title, description and start date formatted in the
 * event's time zone. Tapping it opens the event through EventItemFragment on the hosting
 * MainFragmentActivity, in the first business section whose template_id is "6".
 */
package com.dorvidex.homescreenfragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvidex.customclass.UniversalMethods;
import com.dorvidex.gaetestapp.R;
import com.dorvidex.models.Business;
import com.dorvidex.models.EventItem;
import com.dorvidex.models.Section;
import com.dorvidex.windycitydogs.EventItemFragment;
import com.dorvidex.windycitydogs.MainFragmentActivity;

public class EventsPageFragment extends Fragment
{
    EventItem eventItem;
    Business business;

    public EventsPageFragment(EventItem eventItem, Business business) {
        this.eventItem = eventItem;
        this.business = business;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final ViewGroup rootView =  (ViewGroup)inflater.inflate(R.layout.eventsection_item, container, false);
        TextView titleTextView = (TextView) rootView.findViewById(com.dorvidex.newgraphics.R.id.titleTextView);
        TextView descriptionTextView = (TextView) rootView.findViewById(com.dorvidex.newgraphics.R.id.descriptionTextView);
        TextView dateTextView = (TextView) rootView.findViewById(com.dorvidex.newgraphics.R.id.dateTextView);

        titleTextView.setText(eventItem.title);
        descriptionTextView.setText(eventItem.description);
        // allDay is compared to "yes" ignoring case. All-day events show only the date pattern
        // "M/d/y"; others add the time with "h:mmaa". Any other value, including "no", takes the
        // timed branch.
        if(eventItem.allDay.equalsIgnoreCase("yes"))
        {
            dateTextView.setText(UniversalMethods.getDateStringWithSecondsString(eventItem.startDate, "M/d/y", eventItem.timeZone));
        }
        else
        {
            dateTextView.setText(UniversalMethods.getDateStringWithSecondsString(eventItem.startDate, "M/d/y h:mmaa", eventItem.timeZone));
        }

        rootView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Section pushToSection = null;
                // Sections are matched by template_id rather than by an id stored on the event, so
                // every event opens in the same first matching section. If no section matches, the
                // tap does nothing. The host must be a MainFragmentActivity for the cast to
                // succeed.
                for(Section section : business.sectionArray) {
                    if(section.template_id.equals("6")) {
                        pushToSection = section;
                        break;
                    }
                }

                if(pushToSection != null)
                    EventItemFragment.pushToEventItem((MainFragmentActivity)getActivity(), pushToSection, eventItem);
            }
        });

        return rootView;
    }
}
