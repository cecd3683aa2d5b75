/*
 * Renders an offer's detail screen and provides the package-private helpers the sibling screens
 * use. withArgs builds the shared argument bundle, inCategory filters items by category, expiry
 * formats an expiration line, and fill inflates one common detail layout. Each detail screen reads
 * its model back from the "item" argument and passes its strings to fill.
 */
package com.dorvidex.windycitydogs;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.dorvidex.customclass.CustomFragment;
import com.dorvidex.customclass.HTMLTagHandler;
import com.dorvidex.customclass.ReusedImageView;
import com.dorvidex.customclass.UniversalMethods;
import com.dorvidex.gaetestapp.R;
import com.dorvidex.models.DisplayRule;
import com.dorvidex.models.Offer;
import com.dorvidex.models.Section;
import com.dorvidex.models.SectionCategory;

import java.io.Serializable;

/**
 * An offer's detail screen. Also holds the helpers this package's screens and pages share.
 */
public class OffersDetailFragment extends CustomFragment {

    private static final long serialVersionUID = 1L;

    public static OffersDetailFragment newInstance(Section section, boolean ignorePageUpdates, Offer offer) {
        return withArgs(new OffersDetailFragment(), section, ignorePageUpdates, offer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Offer offer = (Offer) getArguments().getSerializable("item");
        // A Preview display rule shows when the offer starts; any other rule shows the expiry
        // line, which may be empty.
        String dateLine = offer.getDisplayRuleType() == DisplayRule.DisplayRuleType.Preview
                ? "Starts: " + offer.getActiveStartDate() : expiry(offer.expirationDate);
        setupPage(offer.title, currentSection.theId, true, true, false);
        // The description is HTML; HTMLTagHandler receives the tags the platform parser leaves to
        // a handler.
        return fill(inflater, container, offer.title, Html.fromHtml(offer.itemDescription, null, new HTMLTagHandler()), dateLine, offer.picture);
    }

    /** Arguments of the screens and pages: "section", "ignorePageUpdates" and the shown "item". */
    static <T extends Fragment> T withArgs(T fragment, Section section, boolean ignorePageUpdates, Serializable item) {
        // Generic so each caller gets its own fragment type back; item may be null for list pages
        // and may be any Serializable, such as a photo list.
        Bundle bundle = new Bundle();
        bundle.putSerializable("section", section);
        bundle.putBoolean("ignorePageUpdates", ignorePageUpdates);
        bundle.putSerializable("item", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** Category "-1" holds every item. */
    static boolean inCategory(SectionCategory category, String categoryId) {
        // Example: category "-1" admits an item of any category_id, while category "4" admits only
        // items whose id is "4".
        return category.theId.equals("-1") || category.theId.equals(categoryId);
    }

    /** "", "Expired" or "Expires: M/d/y". */
    static String expiry(String seconds) {
        String date = UniversalMethods.getExpirationDateStringFromSecondsString(seconds);
        // An empty string and "Expired" (in any case) pass through unchanged; any other date
        // string gets the "Expires: " prefix.
        return date.length() == 0 || date.equalsIgnoreCase("Expired") ? date : "Expires: " + date;
    }

    /** Inflates and fills the shared detail layout; an empty date line or image is hidden. */
    static View fill(LayoutInflater inflater, ViewGroup container, String title, CharSequence description, String dateLine, String imageName) {
        // Every detail screen shares this layout, so its title, description, expires and offer
        // image views must exist in it.
        View view = inflater.inflate(R.layout.peopleprofile_fragment, container, false);
        ((TextView) view.findViewById(com.dorvidex.newgraphics.R.id.titleTextView)).setText(title);
        ((TextView) view.findViewById(com.dorvidex.newgraphics.R.id.descriptionTextView)).setText(description);
        TextView dateTextView = view.findViewById(com.dorvidex.newgraphics.R.id.expiresTextView);
        dateTextView.setText(dateLine);
        // GONE makes an empty line take no space.
        dateTextView.setVisibility(dateLine.length() > 0 ? View.VISIBLE : View.GONE);
        ReusedImageView imageView = view.findViewById(com.dorvidex.newgraphics.R.id.offerImageView);
        if (imageName.length() > 0) imageView.setImageWithName(imageName);
        else imageView.setVisibility(View.GONE);
        return view;
    }
}
