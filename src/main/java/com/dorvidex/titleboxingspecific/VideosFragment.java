/*
 * Lists the titles of the business's video items as plain rows. It keeps only the videos whose
 * people_id equals the theId of the person in the arguments, or all of them when no person was
 * given. The rows have no click handling.
 */
package com.dorvidex.titleboxingspecific;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorvidex.customclass.CustomFragment;
import com.dorvidex.models.People;
import com.dorvidex.models.Section;
import com.dorvidex.models.VideoItem;

import java.util.ArrayList;

/** The business's video titles; only the given person's when there is one. */
public class VideosFragment extends CustomFragment {

    private static final long serialVersionUID = 1L;

    /**
     * Stores section, ignorePageUpdates and person under their own keys; a null person is allowed
     * and makes onCreateView show every video.
     */
    public static VideosFragment newInstance(Section section, boolean ignorePageUpdates, People person, boolean unused1, Object unused2) {
        VideosFragment fragment = new VideosFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("section", section);
        bundle.putBoolean("ignorePageUpdates", ignorePageUpdates);
        bundle.putSerializable("person", person);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        People person = (People) getArguments().getSerializable("person");
        ArrayList<String> titles = new ArrayList<>();
        // Example: with person.theId "7", only videos whose people_id is "7" are kept; with no
        // person, every title is kept, in the business's list order.
        for (VideoItem video : getBusiness().videoItems)
            if (person == null || video.people_id.equals(person.theId)) titles.add(video.title);
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        setupPage("Videos", "", true, true, false);
        return listView;
    }
}
