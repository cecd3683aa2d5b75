/*
 * Opens sections from the home buttons and checks what each one shows: the menu section's category
 * pager and its search, the photo section's upload flow, and the top views that slider sections
 * place above their content, including the photo strip's timer. Each test starts the app fresh.
 * openSection taps a home button and returns the pushed screen after one looper flush.
 */
package com.dorvidex;

import static com.dorvidex.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorvidex.customclass.NextEventView;
import com.dorvidex.customclass.PhotosTopView;
import com.dorvidex.customclass.ScrollingCategoryFragment;
import com.dorvidex.gaetestapp.R;
import com.dorvidex.windycitydogs.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Sections opened from the home buttons: 0 photos (slider), 1 events (slider), 2 global menu. */
@RunWith(RobolectricTestRunner.class)
public class SectionTest {
    private MainFragmentActivity activity;

    @Before
    public void startApp() {
        activity = start();
    }

    private Fragment openSection(int button) {
        homePage(activity, button).getView().findViewById(com.dorvidex.newgraphics.R.id.buttonTextView).performClick();
        waitFor(() -> true);
        return shown(activity);
    }

    private static int listed(Fragment menuPage) {
        // Counts the rows in a menu page's list, which the search filters.
        return ((MenusFragment) menuPage).lv.getAdapter().getCount();
    }

    @Test
    public void globalMenuPagerIsTitledStartsOnItsCategoryAndSearches() {
        ScrollingCategoryFragment menu = (ScrollingCategoryFragment) openSection(2);
        ViewPager pager = menu.getView().findViewById(com.dorvidex.newgraphics.R.id.pager);
        assertEquals("All Treats Toys", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1) + " " + pager.getAdapter().getPageTitle(2));
        // Starts on page 2, Toys, rather than on the first page.
        assertEquals(2, pager.getCurrentItem());
        Fragment toys = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        assertEquals(2, listed(toys));
        ((TextView) menu.getView().findViewById(com.dorvidex.newgraphics.R.id.searchEditText)).setText("BALL");
        waitFor(() -> true);
        // The search ignores case: BALL leaves one of the two toys.
        assertEquals(1, listed(toys));
        // The clear button shows while there is search text, and tapping it brings back the full
        // list.
        assertEquals(View.VISIBLE, menu.getView().findViewById(com.dorvidex.newgraphics.R.id.clearButton).getVisibility());
        menu.getView().findViewById(com.dorvidex.newgraphics.R.id.clearButton).performClick();
        waitFor(() -> true);
        assertEquals(2, listed(toys));
        ((MenusFragment) toys).lv.performItemClick(null, 0, 0);
        waitFor(() -> true);
        // Tapping a row pushes that item's detail screen.
        assertTrue(shown(activity) instanceof MenuItemDetailFragment);
    }

    @Test
    public void photoSectionUploadsATakenPhoto() {
        openSection(0);
        TextView upload = activity.findViewById(com.dorvidex.newgraphics.R.id.topLeftButton);
        // The photo section puts an Upload button in the top-left slot.
        assertEquals("Upload", upload.getText().toString());
        upload.performClick();
        waitFor(() -> true);
        Fragment uploader = shown(activity);
        assertTrue(uploader instanceof PhotoUpload);
        uploader.getView().findViewById(com.dorvidex.newgraphics.R.id.cameraButton).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        // Answers the camera intent with a 4 by 4 bitmap in the "data" extra.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        // Waits until the upload finishes and the uploader screen closes.
        waitFor(() -> !(shown(activity) instanceof PhotoUpload));
        // The new photo is added to the business's list, which then holds four.
        assertEquals(4, activity.business.photoItems.size());
    }

    private View topView(Fragment section) {
        // The section's top view is the first child of its main holder.
        return ((ViewGroup) section.getView().findViewById(com.dorvidex.newgraphics.R.id.mainHolder)).getChildAt(0);
    }

    @Test
    public void sliderSectionsShowThePhotoStripOrTheNextEvent() {
        assertTrue(topView(openSection(0)) instanceof PhotosTopView);
        activity.getSupportFragmentManager().popBackStackImmediate();
        View next = topView(openSection(1));
        assertTrue(next instanceof NextEventView);
        // The events top view shows the next event, and tapping it opens that event.
        assertEquals("Agility Class", ((TextView) next.findViewById(com.dorvidex.newgraphics.R.id.titleTextView)).getText().toString());
        next.performClick();
        waitFor(() -> true);
        assertTrue(shown(activity) instanceof EventItemFragment);
    }

    @Test
    public void photoStripTimerAdvancesThePageAndTheDotsFollow() {
        View strip = topView(openSection(0));
        ViewPager slider = strip.findViewById(com.dorvidex.newgraphics.R.id.photoSlider);
        assertEquals(0, slider.getCurrentItem());
        // Five seconds of looper time moves the strip on by one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, slider.getCurrentItem());
        assertEquals("Bella", ((TextView) strip.findViewById(com.dorvidex.newgraphics.R.id.titleTextView)).getText().toString());
        // The description line is hidden for this photo.
        assertEquals(View.GONE, strip.findViewById(com.dorvidex.newgraphics.R.id.descriptionTextView).getVisibility());
        LinearLayout dots = strip.findViewById(com.dorvidex.newgraphics.R.id.pageControlHolder);
        // One dot for each photo; the current one, at index 1, uses a different drawable from the
        // rest.
        assertEquals(3, dots.getChildCount());
        for (int i = 0; i < 3; i++) {
            int expected = i == 1 ? R.drawable.social_icon_googleplus_black : R.drawable.social_icon_flickr_black;
            assertEquals(expected, shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        // Detached and attached again, the strip restarts its timer and still takes a swipe.
        ViewGroup holder = (ViewGroup) strip.getParent();
        holder.removeView(strip);
        holder.addView(strip, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The restarted timer moves on from page 1 to page 2.
        assertEquals(2, slider.getCurrentItem());
        slider.setCurrentItem(0);
        // Paging by hand updates the title as well.
        assertEquals("Max", ((TextView) strip.findViewById(com.dorvidex.newgraphics.R.id.titleTextView)).getText().toString());
    }
}
