/*
 * Shows the logged-in person's profile (name, home location and photo) with links to their videos
 * and to the edit page. loadPage runs on view creation and again on every resume, so after an edit
 * returns through the back stack, the page is rebuilt from the refreshed business data. The person
 * is found by matching the stored "loginID" against the business people list.
 */
package com.dorvidex.titleboxingspecific;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvidex.customclass.CustomFragment;
import com.dorvidex.customclass.ReusedImageView;
import com.dorvidex.customclass.UniversalMethods;
import com.dorvidex.gaetestapp.R;
import com.dorvidex.models.Location;
import com.dorvidex.models.People;
import com.dorvidex.models.Section;

public class LoginProfileFragment extends CustomFragment {

	/**
	 * Person whose id equals the stored loginID. It is set during loadPage and handed on to the
	 * videos and edit pages.
	 */
	People personObject;
	private static final long serialVersionUID = 6640122672707221723L;

	public LoginProfileFragment() {
		// Required empty public constructor
	}

	public static LoginProfileFragment newInstance(Section section, boolean ignorePageUpdates) {
		LoginProfileFragment fragment = new LoginProfileFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("section", section);
		bundle.putBoolean("ignorePageUpdates", ignorePageUpdates);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menuitem_item_original, container, false);
		loadPage(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadPage(getView());
	}

	public void loadPage(View view) {
		if (view == null) {
			return;
		}
		
		
		setupPage(getBusiness().profileName, getBusiness().profileName, false, true, true,"","");
		
		
		// The first match wins. If no person matches, personObject keeps whatever value it had
		// before this call.
		for (People currPerson : getBusiness().peopleArray) {
			if (currPerson.theId.equals(UniversalMethods.getStoredStringForKey(getActivity(), "loginID"))) {
				personObject = currPerson;
				break;
			}
		}
		
		TextView nameTextView = (TextView)view.findViewById(com.dorvidex.newgraphics.R.id.nameTextView);

		TextView myVideosTextView = (TextView)view.findViewById(com.dorvidex.newgraphics.R.id.myVideosTextView);
		TextView editInfoTextView = (TextView)view.findViewById(com.dorvidex.newgraphics.R.id.editInfoTextView);
		TextView locationTextView = (TextView)view.findViewById(com.dorvidex.newgraphics.R.id.locationTextView);

		ReusedImageView profileImageView = (ReusedImageView)view.findViewById(com.dorvidex.newgraphics.R.id.profileImageView);

		nameTextView.setTextColor(getBusiness().primaryColor);
		nameTextView.setText(personObject.firstName + " " + personObject.lastName);
		myVideosTextView.setTextColor(getBusiness().primaryColor);
		editInfoTextView.setTextColor(getBusiness().primaryColor);
		Location personLocation = null;
		// When no location has the person's location_id, the location text is left as it was.
		for (Location currLocation : getBusiness().locations) {
			if (currLocation.theId.equals(personObject.location_id)) {
				personLocation = currLocation;
				break;
			}
		}
		if (personLocation != null) {
			locationTextView.setText(personLocation.name + ", " + personLocation.state);
		}
		profileImageView.setImageWithName(personObject.photo, R.drawable.dock_attendees_btn_off);

		// Opens the videos page for this person, and the trainer image below opens the edit page
		// for them; both receive currentSection.
		view.findViewById(com.dorvidex.newgraphics.R.id.uploaderImageView).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UniversalMethods.pushToFragment(getActivity(), VideosFragment.newInstance(currentSection, false, personObject, false, null));
			}
		});
		
		view.findViewById(com.dorvidex.newgraphics.R.id.trainerImageView).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UniversalMethods.pushToFragment(getActivity(), EditLoginProfileFragment.newInstance(currentSection, false, personObject));
			}
		});
	}

}
