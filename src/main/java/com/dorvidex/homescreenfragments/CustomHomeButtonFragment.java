/*
 * Shows a single home-screen button whose label comes from the given CustomHomeButton and whose
 * background is the business's primary color, optionally adjusted. Tapping it looks up the
 * business section whose id matches the button's section id and asks the hosting
 * MainFragmentActivity to push that section.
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
import com.dorvidex.models.CustomHomeButton;
import com.dorvidex.models.Section;
import com.dorvidex.windycitydogs.MainFragmentActivity;

public class CustomHomeButtonFragment extends Fragment
{
    /**
     * All three fields are set only by the constructor and are read both when the view is built
     * and later when the button is tapped.
     */
    CustomHomeButton customHomeButton;
    Business business;
    boolean darker;
    public CustomHomeButtonFragment(CustomHomeButton customHomeButton, Business business, boolean darker) {
        this.customHomeButton = customHomeButton;
        this.business = business;
        this.darker = darker;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        final ViewGroup rootView =  (ViewGroup)inflater.inflate(R.layout.detail_header_view, container, false);
        TextView buttonTextView = (TextView) rootView.findViewById(com.dorvidex.newgraphics.R.id.buttonTextView);
        buttonTextView.setText(customHomeButton.title);

        // When darker is set, the primary color is passed through UniversalMethods.manipulateColor
        // with a factor of 0.8; otherwise it is used unchanged.
        if(darker == true)
            buttonTextView.setBackgroundColor(UniversalMethods.manipulateColor(business.primaryColor, .8f));
        else
            buttonTextView.setBackgroundColor(business.primaryColor);

        buttonTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Section pushToSection = null;
                // Linear search for the first section whose theId equals the button's section_id;
                // with no match the tap does nothing. The host activity must be a
                // MainFragmentActivity or the cast throws.
                for(Section section : business.sectionArray) {
                    if(section.theId.equals(customHomeButton.section_id)) {
                        pushToSection = section;
                        break;
                    }
                }

                if(pushToSection != null)
                    ((MainFragmentActivity)getActivity()).pushToSectionFragment(pushToSection);
            }
        });

        return rootView;
    }
}
