/*
 * Shows a survey's intro screen and starts the survey. newInstance refuses to build the screen
 * when the business has no template "18" section, and otherwise stores the survey as the "item"
 * argument. onCreateView reads it back, fills the shared detail layout and reveals its start
 * button. A tap records the survey as taken, then pushes a scrolling category screen built from
 * that section's category pages, titled with the survey and carrying it along.
 */
package com.dorvidex.windycitydogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorvidex.customclass.CustomFragment;
import com.dorvidex.customclass.ScrollingCategoryFragment;
import com.dorvidex.customclass.UniversalMethods;
import com.dorvidex.models.Business;
import com.dorvidex.models.Section;
import com.dorvidex.models.SurveyItem;

/** A survey's intro; Start marks it taken and opens the menu section's pages as its questions. */
public class SurveyItemIntroFragment extends CustomFragment {

    private static final long serialVersionUID = 1L;

    /** Null when the business has no menu (template "18") section. */
    public static SurveyItemIntroFragment newInstance(MainFragmentActivity activity, Section section, boolean ignorePageUpdates, SurveyItem survey, boolean unused) {
        if (menuSection(activity.business) == null) return null;
        return OffersDetailFragment.withArgs(new SurveyItemIntroFragment(), section, ignorePageUpdates, survey);
    }

    private static Section menuSection(Business business) {
        // Scans sections in order and returns the first whose template id is "18"; any later match
        // is ignored.
        for (Section section : business.sectionArray)
            if (section.template_id.equals("18")) return section;
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final SurveyItem survey = (SurveyItem) getArguments().getSerializable("item");
        setupPage(survey.title, currentSection.theId, true, true, false);
        View view = OffersDetailFragment.fill(inflater, container, survey.title, survey.description, "", "");
        Button startButton = view.findViewById(com.dorvidex.newgraphics.R.id.startButton);
        startButton.setText("Start");
        startButton.setVisibility(View.VISIBLE);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before the form opens, so the survey counts as taken even if the user
                // backs out of the form.
                survey.markTaken(getActivity());
                // Looked up again from the current business, since only the survey is kept in the
                // arguments.
                Section menuSection = menuSection(getBusiness());
                UniversalMethods.pushToFragment(getActivity(), ScrollingCategoryFragment.newInstance(menuSection, true, survey.title, null,
                        ((MainFragmentActivity) getActivity()).createCategoryFragments(menuSection), survey));
            }
        });
        return view;
    }
}
