/*
 * Shows the terms page with the business logo and an accept button in the primary colour.
 * Accepting records the choice and moves on to the login page. loadPage runs on view creation and
 * again on each resume, re-binding the button each time.
 */
package com.dorvidex.titleboxingspecific;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.dorvidex.customclass.CustomFragment;
import com.dorvidex.customclass.ReusedImageView;
import com.dorvidex.customclass.UniversalMethods;
import com.dorvidex.gaetestapp.R;
import com.dorvidex.models.Section;

public class TermsConditionsFragment extends CustomFragment {

	private static final long serialVersionUID = -4987684487280998093L;
	
	public TermsConditionsFragment() {
	}
	public static TermsConditionsFragment newInstance(Section section, boolean ignorePageUpdates) {
		TermsConditionsFragment fragment = new TermsConditionsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("section", section);
        bundle.putBoolean("ignorePageUpdates", ignorePageUpdates);
        fragment.setArguments(bundle);
        return fragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.videos_fragment, container, false);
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
		setupPage("","",false,false,false,"","");
		
		ReusedImageView acceptImageView = (ReusedImageView)view.findViewById(com.dorvidex.newgraphics.R.id.acceptTermsImageView);


		acceptImageView.setBackgroundColor(getBusiness().primaryColor);
		
		// The AcceptedTerms flag is stored as true before the login page is pushed, and nothing
		// here ever clears it.
		acceptImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UniversalMethods.storeBoolForKey(getActivity(), true, "AcceptedTerms");
				UniversalMethods.pushToFragment(getActivity(), TitleLoginFragment.newInstance(currentSection, false));
			}
		});
		ReusedImageView termsImageView = (ReusedImageView)view.findViewById(com.dorvidex.newgraphics.R.id.termsCoverImageView);
		// The cover image is loaded by the business logo name, so it follows whatever logo the
		// current business data holds.
		termsImageView.setImageWithName(getBusiness().logo);
		
		
	}

	

	
}
