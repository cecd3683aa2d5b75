/*
 * Builds one home-screen page for any news feed entry, choosing its layout, icon and tap action
 * from the entry's concrete class. A news item with a photo gets the ootb_contact_fragment layout
 * and shows that photo; every other entry uses offers_fragment with a fixed drawable per type. The
 * click handler repeats the same class checks. It first requires a business section with
 * template_id "3", then routes to a photo gallery, news, event, survey, Twitter or Facebook
 * screen. The only state is the two constructor fields, which are read again at tap time.
 */
package com.dorvidex.homescreenfragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvidex.customclass.ReusedImageView;
import com.dorvidex.customclass.UniversalMethods;
import com.dorvidex.gaetestapp.R;
import com.dorvidex.models.Business;
import com.dorvidex.models.EventItem;
import com.dorvidex.models.FacebookItem;
import com.dorvidex.models.NewsFeedItem;
import com.dorvidex.models.NewsItem;
import com.dorvidex.models.PhotoItem;
import com.dorvidex.models.Section;
import com.dorvidex.models.SurveyItem;
import com.dorvidex.models.TwitterItem;
import com.dorvidex.windycitydogs.EventItemFragment;
import com.dorvidex.windycitydogs.FacebookItemFragment;
import com.dorvidex.windycitydogs.MainFragmentActivity;
import com.dorvidex.windycitydogs.NewsItemFragment;
import com.dorvidex.windycitydogs.PhotoGalleryFragment;
import com.dorvidex.windycitydogs.SurveyItemIntroFragment;
import com.dorvidex.windycitydogs.TwitterItemFragment;

import java.util.ArrayList;

public class NewsPageFragment extends Fragment
{
    /**
     * Held as the common NewsFeedItem type. Every use tests the concrete class with getClass() ==,
     * so an instance of a subclass of these types matches none of the branches.
     */
    NewsFeedItem newsFeedItem;
    Business business;
    public NewsPageFragment(NewsFeedItem newsItem, Business business) {
        newsFeedItem = newsItem;
        this.business = business;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup rootView;
        // The same non-empty photo test is repeated for the image and for the tap action, so
        // layout, image and destination stay consistent for a given item.
        if(newsFeedItem.getClass() == NewsItem.class)
        {
            NewsItem checkNewsItem = (NewsItem) newsFeedItem;
            if(checkNewsItem.photo.length() > 0)
            {
                rootView = (ViewGroup) inflater.inflate(R.layout.ootb_contact_fragment, container, false);
            }
            else
            {
                rootView = (ViewGroup) inflater.inflate(R.layout.offers_fragment, container, false);
            }
        }
        else
        {
            rootView =  (ViewGroup)inflater.inflate(R.layout.offers_fragment, container, false);
        }

        TextView titleTextView = (TextView) rootView.findViewById(com.dorvidex.newgraphics.R.id.titleTextView);
        TextView descriptionTextView = (TextView) rootView.findViewById(com.dorvidex.newgraphics.R.id.descriptionTextView);
        // Both layouts must contain newsImageView, since it is used below without a null check.
        final ReusedImageView typeImageView = (ReusedImageView)rootView.findViewById(com.dorvidex.newgraphics.R.id.newsImageView);

        titleTextView.setText(newsFeedItem.title);
        descriptionTextView.setText(newsFeedItem.description);

        // Only a NewsItem with a photo loads a named image; the other listed types set a bundled
        // drawable. A type outside the listed classes keeps whatever image the layout already had.
        if(newsFeedItem.getClass() == NewsItem.class)
        {
            NewsItem checkNewsItem = (NewsItem)newsFeedItem;
            if(checkNewsItem.photo.length() > 0)
                typeImageView.setImageWithName(checkNewsItem.photo);
            else
                typeImageView.setImageResource(R.drawable.cell_right_arrow);
        }
        else if(newsFeedItem.getClass() == EventItem.class)
        {
            typeImageView.setImageResource(R.drawable.cell_bottom_line);
        }
        else if(newsFeedItem.getClass() == PhotoItem.class) {
            typeImageView.setImageResource(R.drawable.check_mark);
        }
        else if(newsFeedItem.getClass() == SurveyItem.class) {
            typeImageView.setImageResource(R.drawable.checkbox_off);
        }
        else if(newsFeedItem.getClass() == TwitterItem.class) {
            typeImageView.setImageResource(com.dorvidex.newgraphics.R.drawable.twitter_newsfeed_icon);
        }
        else if(newsFeedItem.getClass() == FacebookItem.class) {
            typeImageView.setImageResource(R.drawable.favorite_btn_off);

            // A Facebook entry with an empty description shows its postDescription instead,
            // replacing the text set above.
            if(newsFeedItem.description.length() == 0) {
                descriptionTextView.setText(((FacebookItem)newsFeedItem).postDescription);
            }
        }

        rootView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Section pushToSection = null;
                // Every entry type, including the photo ones, needs a section with template_id
                // "3"; without it the tap does nothing. That section is also the one passed to the
                // news, event, survey, Twitter and Facebook screens.
                for(Section section : business.sectionArray) {
                    if(section.template_id.equals("3")) {
                        pushToSection = section;
                        break;
                    }
                }

                if(pushToSection != null)
                {
                    if(newsFeedItem.getClass() == NewsItem.class)
                    {
                        NewsItem newsItem = (NewsItem)newsFeedItem;
                        // A news photo is wrapped in a new one-element list holding a PhotoItem
                        // with only imageName set, so the gallery opens on just that image. Null
                        // is passed for the gallery's remaining three arguments.
                        if(newsItem.photo.length() > 0) {
                            PhotoItem photoItem = new PhotoItem();
                            photoItem.imageName = newsItem.photo;
                            ArrayList<PhotoItem> photoItems = new ArrayList<>();
                            photoItems.add(photoItem);
                            PhotoGalleryFragment.pushToPhotoGalleryFragment(getActivity(), photoItems, photoItem, null, null, null);
                        }
                        else
                            UniversalMethods.pushToFragment(getActivity(), NewsItemFragment.newInstance(pushToSection, false, newsItem));
                    }
                    else if(newsFeedItem.getClass() == EventItem.class)
                    {
                        EventItemFragment.pushToEventItem((MainFragmentActivity)getActivity(), pushToSection, (EventItem)newsFeedItem);
                    }
                    else if(newsFeedItem.getClass() == PhotoItem.class) {
                        // A PhotoItem opens the gallery over all of business.photoItems, starting
                        // at this item.
                        PhotoGalleryFragment.pushToPhotoGalleryFragment(getActivity(), business.photoItems, (PhotoItem)newsFeedItem, null, null, null);
                    }
                    else if(newsFeedItem.getClass() == SurveyItem.class)  {
                        SurveyItem currSurveyItem = (SurveyItem) newsFeedItem;

                        SurveyItemIntroFragment surveyItemIntroFragment;

                        // If the user has not taken the survey, its intro fragment is pushed when
                        // newInstance returns one, and nothing happens when it returns null. If
                        // the user has taken it, an alert is shown instead.
                        if (!currSurveyItem.userHasTakenSurvey(getActivity(), true)) {
                            surveyItemIntroFragment = SurveyItemIntroFragment.newInstance((MainFragmentActivity) getActivity(), pushToSection, false, currSurveyItem, false);
                            if(surveyItemIntroFragment != null)
                                UniversalMethods.pushToFragment(getActivity(), surveyItemIntroFragment);
                        }
                        else
                            UniversalMethods.showAlert(getActivity(), "You have already taken this survey.");
                    }
                    else if(newsFeedItem.getClass() == TwitterItem.class)  {
                        UniversalMethods.pushToFragment(getActivity(), TwitterItemFragment.newInstance(pushToSection, false,(TwitterItem)newsFeedItem));
                    }
                    else if(newsFeedItem.getClass() == FacebookItem.class)  {
                        UniversalMethods.pushToFragment(getActivity(), FacebookItemFragment.newInstance(pushToSection, false,(FacebookItem)newsFeedItem));
                    }

                }
            }
        });

        return rootView;
    }
}
