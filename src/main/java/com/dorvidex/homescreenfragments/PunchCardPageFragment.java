/*
 * Builds one page for a punch card, showing its title, punch description, expiration line and a
 * progress bar tinted with the business's primary color. Progress counts only punches that are
 * both valid for the current activity and marked punched. That count is divided by the card's
 * required punch count and capped at 100%. Tapping the page opens PunchCardDetailsFragment in the
 * first business section whose template_id is "22".
 */
package com.dorvidex.homescreenfragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvidex.customclass.UniversalMethods;
import com.dorvidex.gaetestapp.R;
import com.dorvidex.models.Business;
import com.dorvidex.models.PunchCard;
import com.dorvidex.models.PunchCardPunch;
import com.dorvidex.models.Section;
import com.dorvidex.windycitydogs.PunchCardDetailsFragment;

public class PunchCardPageFragment extends Fragment
{
    PunchCard punchCard;
    Business business;

    public PunchCardPageFragment(PunchCard punchCard, Business business) {
        this.punchCard = punchCard;
        this.business = business;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final ViewGroup rootView =  (ViewGroup)inflater.inflate(R.layout.services_item, container, false);
        TextView titleTextView = (TextView) rootView.findViewById(com.dorvidex.newgraphics.R.id.titleTextView);
        TextView descriptionTextView = (TextView) rootView.findViewById(com.dorvidex.newgraphics.R.id.descriptionTextView);
        TextView progressTextView = (TextView) rootView.findViewById(com.dorvidex.newgraphics.R.id.progressTextView);
        TextView expirationTextView = (TextView) rootView.findViewById(com.dorvidex.newgraphics.R.id.expirationTextView);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(com.dorvidex.newgraphics.R.id.progressBar);

        titleTextView.setText(punchCard.title);
        descriptionTextView.setText(punchCard.punchDescription);

        String expirationString = UniversalMethods.getExpirationDateStringFromSecondsString(punchCard.expirationDate);

        // INVISIBLE rather than GONE keeps the line's space in the layout when there is no
        // expiration.
        if(expirationString.length() == 0)
            expirationTextView.setVisibility(View.INVISIBLE);
        else
            expirationTextView.setVisibility(View.VISIBLE);

        // An expired card shows an empty line, the same as a card with no expiration; only a real
        // date gets the "Expires: " prefix.
        if(expirationString.equalsIgnoreCase("Expired") || expirationString.length() == 0)
            expirationTextView.setText("");
        else
            expirationTextView.setText("Expires: " + expirationString);

        int totalPunched = 0;
        // Punches that fail isValidPunch are skipped before the punched flag is checked, so they
        // never add to the total.
        for(PunchCardPunch punch : punchCard.punchCardPunches)
        {
            if (punch.isValidPunch(getActivity()) == false) {
                continue;
            }
            if(punch.punched)
                totalPunched += 1;
        }

        // Float division avoids integer truncation, and a count above requiredPunches is capped at
        // 1.0. Example: 2 valid punches out of 3 required give 0.6667, a bar value of 666 out of
        // 1000, and the text "66.67% completed".
        float progress = (float)totalPunched/(float)punchCard.requiredPunches;
        if(progress >= 1.0)
            progress = 1.0f;


        // MULTIPLY multiplies the drawable's colors by the primary color rather than painting over
        // them.
        progressBar.getProgressDrawable().setColorFilter(business.primaryColor, PorterDuff.Mode.MULTIPLY);

        // A maximum of 1000 gives the bar a resolution of one tenth of a percent.
        progressBar.setMax(1000);
        progressBar.setProgress((int)(progress * 1000.0f));

        // String.format uses the default locale, so the decimal separator can differ by device.
        String percentageString = String.format("%.2f", (progress * 100.0f)) + "%";
        progressTextView.setText(percentageString+" completed");

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Section pushToSection = null;
                    for (Section section : business.sectionArray) {
                        if (section.template_id.equals("22")) {
                            pushToSection = section;
                            break;
                        }
                    }



                if (pushToSection != null)
                    UniversalMethods.pushToFragment(getActivity(), PunchCardDetailsFragment.newInstance(pushToSection, false, punchCard));
            }
        });

        return rootView;
    }
}
