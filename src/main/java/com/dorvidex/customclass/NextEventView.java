/*
 * A clickable row that shows one event: the eventsection_item layout filled with the event's
 * title, description and EventItemFragment.dateLine. setUpNextEventView fills the row and makes a
 * tap call EventItemFragment.pushToEventItem with the given activity, section and event. Call it
 * after construction and before the row is shown.
 */
package com.dorvidex.customclass;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvidex.gaetestapp.R;
import com.dorvidex.models.EventItem;
import com.dorvidex.models.Section;
import com.dorvidex.windycitydogs.EventItemFragment;
import com.dorvidex.windycitydogs.MainFragmentActivity;

/**
 * The next upcoming event shown above an events pager; a tap opens it.
 */
public class NextEventView extends LinearLayout {

    public NextEventView(Context context) {
        super(context);
        // Passing this as the root attaches the layout's views as children, so the findViewById
        // calls below find them.
        inflate(context, R.layout.eventsection_item, this);
    }

    public void setUpNextEventView(final MainFragmentActivity activity, final Section section, final EventItem event) {
        ((TextView) findViewById(com.dorvidex.newgraphics.R.id.titleTextView)).setText(event.title);
        ((TextView) findViewById(com.dorvidex.newgraphics.R.id.descriptionTextView)).setText(event.description);
        ((TextView) findViewById(com.dorvidex.newgraphics.R.id.dateTextView)).setText(EventItemFragment.dateLine(event));
        // Each call replaces the previous listener, so the row can be reused for another event.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventItemFragment.pushToEventItem(activity, section, event);
            }
        });
    }
}
