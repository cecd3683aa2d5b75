/*
 * Builds one page for an offer, showing its picture, title, white HTML-rendered description and a
 * start or expiration line. Tapping the page finds the offer's section by id and pushes an
 * OffersDetailFragment for that section and offer.
 */
package com.dorvidex.homescreenfragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvidex.customclass.HTMLTagHandler;
import com.dorvidex.customclass.ReusedImageView;
import com.dorvidex.customclass.UniversalMethods;
import com.dorvidex.gaetestapp.R;
import com.dorvidex.models.Business;
import com.dorvidex.models.DisplayRule;
import com.dorvidex.models.Offer;
import com.dorvidex.models.Section;
import com.dorvidex.windycitydogs.OffersDetailFragment;

public class OfferPageFragment extends Fragment
{
    Offer offer;
    Business business;
    public OfferPageFragment(Offer offer, Business business) {
        this.offer = offer;
        this.business = business;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final ViewGroup rootView =  (ViewGroup)inflater.inflate(R.layout.peopleprofile_fragment, container, false);
        TextView titleTextView = (TextView) rootView.findViewById(com.dorvidex.newgraphics.R.id.titleTextView);
        TextView descriptionTextView = (TextView) rootView.findViewById(com.dorvidex.newgraphics.R.id.descriptionTextView);
        TextView offerExpirationTextView = (TextView) rootView.findViewById(com.dorvidex.newgraphics.R.id.expiresTextView);
        ReusedImageView offerImageView = (ReusedImageView) rootView.findViewById(com.dorvidex.newgraphics.R.id.offerImageView);

        // Plain-text descriptions get their line breaks turned into HTML breaks
        String newString = offer.itemDescription;
        // Lowercasing first makes the tag test case-insensitive. Only text with none of the listed
        // tags has each "\n" replaced by "<br>"; for example, "Line one\nLine two" becomes "Line
        // one<br>Line two".
        if(!newString.toLowerCase().contains("<br>") && !newString.toLowerCase().contains("<ol>") && !newString.toLowerCase().contains("<li>") && !newString.toLowerCase().contains("<p>") && !newString.toLowerCase().contains("<ul>") && !newString.toLowerCase().contains("</blockquote>")) {
            newString = newString.replace("\n","<br>");
        }

        // The description is wrapped in a white, centered font block before Html.fromHtml parses
        // it with the HTMLTagHandler.
        descriptionTextView.setText(Html.fromHtml("<font size='4' color='#ffffff'><center>" + newString + "</center></font>", null, new HTMLTagHandler()));

        String expirationString = UniversalMethods.getExpirationDateStringFromSecondsString(offer.expirationDate);

        // An empty expiration clears the text instead of hiding the view, so the view keeps the
        // visibility the layout gave it. A non-empty expiration forces the view visible.
        if(expirationString.length() == 0)
            offerExpirationTextView.setText("");
        else
            offerExpirationTextView.setVisibility(View.VISIBLE);

        // Preview offers show "Starts: " followed by the active start date. Otherwise "Expired"
        // and the empty string are shown as is, and any other value is prefixed with "Expires: ".
        if(offer.getDisplayRuleType() == DisplayRule.DisplayRuleType.Preview) {
            offerExpirationTextView.setText("Starts: " + offer.getActiveStartDate());
        } else {
            if (expirationString.equalsIgnoreCase("Expired") || expirationString.length() == 0)
                offerExpirationTextView.setText(expirationString);
            else
                offerExpirationTextView.setText("Expires: " + expirationString);
        }

        titleTextView.setText(offer.title);
        offerImageView.setImageWithName(offer.picture);

        rootView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Section pushToSection = null;
                for(Section section : business.sectionArray) {
                    // The match is on theId against the offer's section_id; if no section matches,
                    // the tap does nothing.
                    if(section.theId.equals(offer.section_id)) {
                        pushToSection = section;
                        break;
                    }
                }

                if(pushToSection != null)
                    UniversalMethods.pushToFragment(getActivity(), OffersDetailFragment.newInstance(pushToSection, false, offer));
            }
        });

        return rootView;
    }
}
