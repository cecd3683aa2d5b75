/*
 * Acts as the single host activity. On creation it requests the business from DatabaseConnector;
 * databaseResponse parses the reply, colours the top bar and builds the home pager from the
 * business's home buttons, offers, events, news items and punch cards. Section screens are pushed
 * into fragmentHolder, which a back-stack listener shows only while the back stack is non-empty.
 * The activity also brokers image capture or selection: the dispatch methods remember one caller
 * in shared fields, and onActivityResult writes the image to a cache file and reports its path
 * back.
 */
package com.dorvidex.windycitydogs;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dorvidex.customclass.CustomFragment;
import com.dorvidex.customclass.DatabaseConnector;
import com.dorvidex.customclass.ScrollingCategoryFragment;
import com.dorvidex.customclass.ScrollingCategoryFragment_memoryIssue;
import com.dorvidex.customclass.SmartFragmentStatePagerAdapter;
import com.dorvidex.customclass.UniversalMethods;
import com.dorvidex.gaetestapp.R;
import com.dorvidex.homescreenfragments.CustomHomeButtonFragment;
import com.dorvidex.homescreenfragments.DailyOfferPageFragment;
import com.dorvidex.homescreenfragments.EventsPageFragment;
import com.dorvidex.homescreenfragments.NewsPageFragment;
import com.dorvidex.homescreenfragments.OfferPageFragment;
import com.dorvidex.homescreenfragments.PunchCardPageFragment;
import com.dorvidex.models.Business;
import com.dorvidex.models.EventItem;
import com.dorvidex.models.NewsFeedItem;
import com.dorvidex.models.Offer;
import com.dorvidex.models.PunchCard;
import com.dorvidex.models.Section;
import com.dorvidex.models.SectionCategory;
import com.dorvidex.titleboxingspecific.LoginProfileFragment;
import com.dorvidex.titleboxingspecific.TermsConditionsFragment;
import com.dorvidex.titleboxingspecific.TitleLoginFragment;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import timber.log.Timber;

/**
 * The app's one activity: loads the business, fills the home pager and hosts pushed screens in
 * fragmentHolder.
 */
public class MainFragmentActivity extends FragmentActivity implements DatabaseConnector.NetworkOperator {

    /**
     * Called once, after the next successfully parsed business has rebuilt the home pager.
     */
    public interface RefreshInterface { void businessFinishedRefreshing(); }
    /**
     * Receives the image name the caller chose and the absolute path of the saved cache file.
     */
    public interface UserImageOperator { void userImageResponse(String imageName, String path); }

    /**
     * Request codes; onActivityResult reads a camera bitmap for TAKE_PICTURE and a content URI for
     * any other code.
     */
    private static final int TAKE_PICTURE = 1, SELECT_PICTURE = 2;
    public Business business;
    /**
     * Holds at most one pending caller; a new refresh replaces it, and databaseResponse clears it
     * before calling it.
     */
    private RefreshInterface refreshInterface;
    /**
     * imageName and imageOperator hold the one image request in flight; a second dispatch before
     * the result overwrites both.
     */
    private String imageName;
    private UserImageOperator imageOperator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No fragment restore: the pages need the business, which is loaded again anyway.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // When the last pushed screen is popped, hides the fragment holder and resets the top bar
        // to the app name with both side buttons hidden.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                boolean empty = getSupportFragmentManager().getBackStackEntryCount() == 0;
                findViewById(com.dorvidex.newgraphics.R.id.fragmentHolder).setVisibility(empty ? View.GONE : View.VISIBLE);
                if (empty) {
                    ((TextView) findViewById(com.dorvidex.newgraphics.R.id.topTitleTextView)).setText(R.string.app_name);
                    findViewById(com.dorvidex.newgraphics.R.id.topLeftButton).setVisibility(View.INVISIBLE);
                    findViewById(com.dorvidex.newgraphics.R.id.topRightButton).setVisibility(View.INVISIBLE);
                    findViewById(com.dorvidex.newgraphics.R.id.topBar).setVisibility(View.VISIBLE);
                }
            }
        });
        // Starts the first load; with a null interface nobody is notified when it arrives.
        refreshBusinessWithInterface(null, false);
    }

    @Override
    public void databaseResponse(String method, String response) {
        // Replies to other commands are ignored.
        if (!method.equals(DatabaseConnector.getBusiness)) return;
        try {
            business = new Business(JsonParser.parseString(response).getAsJsonObject());
        } catch (Exception ex) {
            Timber.d(ex, "Unreadable business");
            return;
        }
        findViewById(com.dorvidex.newgraphics.R.id.refreshingView).setVisibility(View.GONE);
        findViewById(com.dorvidex.newgraphics.R.id.topBar).setBackgroundColor(business.primaryColor);

        // Page order is fixed: home buttons, then offers, events, news items and punch cards, each
        // in the business's list order.
        ArrayList<Fragment> pages = new ArrayList<>();
        // The flag is true for odd indexes, so with three home buttons the flags are false, true,
        // false.
        for (int i = 0; i < business.customHomeButtons.size(); i++)
            pages.add(new CustomHomeButtonFragment(business.customHomeButtons.get(i), business, i % 2 == 1));
        // An offer with a picture name gets the picture page; one with an empty picture gets the
        // daily-offer page.
        for (Offer offer : business.offers)
            pages.add(offer.picture.length() > 0 ? new OfferPageFragment(offer, business) : new DailyOfferPageFragment(offer, business));
        for (EventItem event : business.eventItems) pages.add(new EventsPageFragment(event, business));
        for (NewsFeedItem item : business.newsFeedItems) pages.add(new NewsPageFragment(item, business));
        for (PunchCard card : business.punchCards) pages.add(new PunchCardPageFragment(card, business));
        ((ViewPager) findViewById(com.dorvidex.newgraphics.R.id.homePager)).setAdapter(new HomePagerAdapter(getSupportFragmentManager(), pages));

        if (refreshInterface != null) {
            // Cleared before the call so that a callback that starts another refresh keeps the new
            // interface it installs.
            RefreshInterface pending = refreshInterface;
            refreshInterface = null;
            pending.businessFinishedRefreshing();
        }
    }

    /**
     * Templates 5, 6 and 18 become a pager of category pages, the slider variant when showSlider
     * is set; template 23 becomes the terms, login or profile screen.
     */
    public void pushToSectionFragment(Section section) {
        Fragment fragment = null;
        String template = section.template_id;
        if (template.equals("5") || template.equals("6") || template.equals("18")) {
            ArrayList<CustomFragment> pages = createCategoryFragments(section);
            if (section.showSlider)
                fragment = ScrollingCategoryFragment_memoryIssue.newInstance(section, true, section.name, null, pages);
            else
                fragment = ScrollingCategoryFragment.newInstance(section, true, section.name, null, pages);
        } else if (template.equals("23")) {
            // Profile: terms first, then login, then the profile itself.
            if (!UniversalMethods.getStoredBoolForKey(this, "AcceptedTerms"))
                fragment = TermsConditionsFragment.newInstance(section, false);
            else if (UniversalMethods.getStoredStringForKey(this, "loginID").length() == 0)
                fragment = TitleLoginFragment.newInstance(section, false);
            else
                fragment = LoginProfileFragment.newInstance(section, false);
        }
        // A null fragment, from any other template, leaves the screen unchanged.
        if (fragment != null) UniversalMethods.pushToFragment(this, fragment);
    }

    /** One page per category of the section: photos (5), events (6) or menus (18). */
    public ArrayList<CustomFragment> createCategoryFragments(Section section) {
        // A section with no categories yields an empty list; a template other than 5, 6 or 18 adds
        // nothing for any category.
        ArrayList<CustomFragment> pages = new ArrayList<>();
        for (SectionCategory category : section.getCategoryArray(this)) {
            if (section.template_id.equals("5")) pages.add(PhotosFragment.newInstance(section, category));
            else if (section.template_id.equals("6")) pages.add(EventsFragment.newInstance(section, category));
            else if (section.template_id.equals("18")) pages.add(MenusFragment.newInstance(section, category));
        }
        return pages;
    }

    /** Reloads the business; the interface is called once it has arrived. */
    public boolean refreshBusinessWithInterface(RefreshInterface refreshInterface, boolean unused) {
        // Replaces any caller still waiting on an earlier refresh, so only the latest one is told.
        this.refreshInterface = refreshInterface;
        // Made visible here and hidden again only after a reply parses in databaseResponse.
        findViewById(com.dorvidex.newgraphics.R.id.refreshingView).setVisibility(View.VISIBLE);
        ContentValues values = new ContentValues();
        values.put("_command", DatabaseConnector.getBusiness);
        // The reply comes back through databaseResponse with the getBusiness command.
        DatabaseConnector.post(this, this, values);
        return true;
    }

    public void dispatchTakePictureIntent(String imageName, UserImageOperator operator) {
        startImageIntent(imageName, operator, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
    }

    public void dispatchSelectPictureIntent(String imageName, UserImageOperator operator) {
        startImageIntent(imageName, operator, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), SELECT_PICTURE);
    }

    /**
     * Stores the caller before launching, since onActivityResult needs imageName and
     * imageOperator.
     */
    private void startImageIntent(String imageName, UserImageOperator operator, Intent intent, int requestCode) {
        this.imageName = imageName;
        imageOperator = operator;
        startActivityForResult(intent, requestCode);
    }

    /** Saves the taken or picked image in the cache dir and hands its path to the operator. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled request, or a result with no caller registered, does nothing.
        if (resultCode != RESULT_OK || imageOperator == null) return;
        File file;
        try {
            // imageName is the temp-file prefix, so it needs at least three characters;
            // createTempFile adds a unique part, so repeated saves do not overwrite each other.
            file = File.createTempFile(imageName, ".png", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                // The camera returns its image as a Bitmap in the "data" extra, written here as
                // PNG at quality 100.
                if (requestCode == TAKE_PICTURE) {
                    ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                        // A picked image is copied byte for byte in 8192-byte chunks until read
                        // reports no more data.
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure, including a missing extra or URI, is logged and the caller is not told.
            Timber.d(ex, "Image not saved");
            return;
        }
        imageOperator.userImageResponse(imageName, file.getAbsolutePath());
    }

    /**
     * Serves the fragments built in databaseResponse; getItem hands back the prebuilt instance for
     * a position rather than creating one.
     */
    private static class HomePagerAdapter extends SmartFragmentStatePagerAdapter {
        private final ArrayList<Fragment> pages;

        HomePagerAdapter(FragmentManager fm, ArrayList<Fragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) { return pages.get(position); }

        @Override
        public int getCount() { return pages.size(); }
    }
}
