/*
 * Checks the home pager end to end. Each test starts the app against the local backend, reads what
 * a page renders, and taps it to see which screen is pushed. Page positions follow the fixed
 * layout in the class comment: pages 0–3 are buttons, 4–7 offers, 8–9 events, 10–16 news and 17–18
 * punch cards. The page, tap and text helpers wrap AppHarness, so each step flushes the main
 * looper before the next assertion.
 */
package com.dorvidex;

import static com.dorvidex.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorvidex.customclass.ScrollingCategoryFragment;
import com.dorvidex.customclass.ScrollingCategoryFragment_memoryIssue;
import com.dorvidex.customclass.UniversalMethods;
import com.dorvidex.gaetestapp.R;
import com.dorvidex.homescreenfragments.*;
import com.dorvidex.windycitydogs.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The home pager's pages, each opened from the app's start. Pages: 4 buttons, 4 offers, 2 events, 7 news, 2 cards. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
    private MainFragmentActivity activity;

    @Before
    public void startApp() {
        activity = start();
    }

    private Fragment page(int index) {
        return homePage(activity, index);
    }

    private String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** Taps the page and returns the screen it pushed. */
    private Fragment tap(View view) {
        view.performClick();
        // The click pushes a fragment transaction, which only commits once the looper has been
        // idled.
        waitFor(() -> true);
        return shown(activity);
    }

    private static String date(long seconds) {
        // Turns seconds since the epoch into a date in the default zone, for comparing with page
        // labels.
        return new SimpleDateFormat("M/d/y", Locale.US).format(new Date(seconds * 1000));
    }

    @Test
    public void startLoadsTheBusinessIntoTheHomePager() {
        // Nineteen pages: 4 + 4 + 2 + 7 + 2.
        assertEquals(19, ((ViewPager) activity.findViewById(com.dorvidex.newgraphics.R.id.homePager)).getAdapter().getCount());
        assertTrue(page(0) instanceof CustomHomeButtonFragment);
        assertTrue(page(4) instanceof OfferPageFragment);
        assertTrue(page(5) instanceof DailyOfferPageFragment);
        assertTrue(page(8) instanceof EventsPageFragment);
        assertTrue(page(10) instanceof NewsPageFragment);
        assertTrue(page(18) instanceof PunchCardPageFragment);
    }

    @Test
    public void rotatedAppLoadsItsHomePagerAgain() {
        ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        waitFor(() -> controller.get().business != null);
        controller.recreate();
        waitFor(() -> controller.get().business != null);
        assertTrue(homePage(controller.get(), 5) instanceof DailyOfferPageFragment);
    }

    @Test
    public void customHomeButtonsAlternateColourAndOpenTheirSection() {
        int primary = activity.business.primaryColor;
        View first = page(0).getView().findViewById(com.dorvidex.newgraphics.R.id.buttonTextView);
        View second = page(1).getView().findViewById(com.dorvidex.newgraphics.R.id.buttonTextView);
        // The first button uses the primary colour as it is, and the second uses that colour
        // scaled by 0.8.
        assertEquals(primary, ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(UniversalMethods.manipulateColor(primary, .8f), ((ColorDrawable) second.getBackground()).getColor());
        // Button 1 pushes a different screen class than button 2, and it sets the top title to the
        // section's name.
        assertTrue(tap(second) instanceof ScrollingCategoryFragment_memoryIssue);
        assertEquals("Events", ((TextView) activity.findViewById(com.dorvidex.newgraphics.R.id.topTitleTextView)).getText().toString());
        // Pops that screen so that page 2 is tapped from the home screen again.
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(tap(page(2).getView().findViewById(com.dorvidex.newgraphics.R.id.buttonTextView)) instanceof ScrollingCategoryFragment);
    }

    @Test
    public void dailyOfferPageShowsHtmlAndItsStartOrNoExpiry() {
        Fragment daily = page(5);
        // The description is HTML rendered to text, so its line break can come out as any
        // whitespace, and the pattern allows for that.
        assertTrue(text(daily, com.dorvidex.newgraphics.R.id.descriptionTextView).matches("One free biscuit\\s+Every day\\s*"));
        // Page 5 shows no expiry line at all, while page 6 labels its date "Starts:" instead of
        // "Expires:".
        assertEquals(View.GONE, daily.getView().findViewById(com.dorvidex.newgraphics.R.id.expiresTextView).getVisibility());
        assertEquals("Starts: " + date(4102444800L), text(page(6), com.dorvidex.newgraphics.R.id.expiresTextView));
        Fragment detail = tap(daily.getView());
        assertTrue(detail instanceof OffersDetailFragment);
        assertEquals("Daily Treat", text(detail, com.dorvidex.newgraphics.R.id.titleTextView));
    }

    @Test
    public void offerPageShowsItsExpiryAndOpensItsDetail() {
        // Page 7's date has passed, so the label reads Expired, with no prefix or date.
        assertEquals("Expired", text(page(7), com.dorvidex.newgraphics.R.id.expiresTextView));
        Fragment offer = page(4);
        assertEquals("Book a grooming and the bath is on us.\nAt every location.", text(offer, com.dorvidex.newgraphics.R.id.descriptionTextView));
        assertEquals("Expires: " + date(4102444800L), text(offer, com.dorvidex.newgraphics.R.id.expiresTextView));
        Fragment detail = tap(offer.getView());
        assertTrue(detail instanceof OffersDetailFragment);
        // The detail screen repeats the page's expiry label unchanged.
        assertEquals("Expires: " + date(4102444800L), text(detail, com.dorvidex.newgraphics.R.id.expiresTextView));
    }

    @Test
    public void eventPageShowsItsDateInTheEventsZoneAndOpensIt() {
        // Page 8 shows a date only, while page 9 adds the time of day.
        assertEquals("7/13/2017", text(page(8), com.dorvidex.newgraphics.R.id.dateTextView));
        Fragment timed = page(9);
        assertEquals("12/31/2099 6:00PM", text(timed, com.dorvidex.newgraphics.R.id.dateTextView));
        Fragment event = tap(timed.getView());
        assertTrue(event instanceof EventItemFragment);
        assertEquals("Agility Class", text(event, com.dorvidex.newgraphics.R.id.titleTextView));
    }

    private int icon(Fragment page) {
        ImageView image = page.getView().findViewById(com.dorvidex.newgraphics.R.id.newsImageView);
        // Reads which drawable resource the image was created from, so each news page is
        // identified by its icon.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void newsPagesPickLayoutIconAndScreenByKind() {
        // Pages 11 to 16 each show a different icon; page 10 is only checked by the screen it
        // opens.
        assertEquals(R.drawable.cell_right_arrow, icon(page(11)));
        assertEquals(R.drawable.cell_bottom_line, icon(page(12)));
        assertEquals(R.drawable.check_mark, icon(page(13)));
        assertEquals(R.drawable.checkbox_off, icon(page(14)));
        assertEquals(R.drawable.twitter_newsfeed_icon, icon(page(15)));
        assertEquals(R.drawable.favorite_btn_off, icon(page(16)));
        assertEquals("Thanks to everyone who came to the Puppy Social.", text(page(16), com.dorvidex.newgraphics.R.id.descriptionTextView));
        // One entry for each news page from 10 to 16, in order; pages 10 and 13 both open the
        // photo gallery.
        Class<?>[] screens = {PhotoGalleryFragment.class, NewsItemFragment.class, EventItemFragment.class, PhotoGalleryFragment.class,
                SurveyItemIntroFragment.class, TwitterItemFragment.class, FacebookItemFragment.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i], tap(page(10 + i).getView()).getClass());
            // Returns to the home pager before the next page is tapped.
            activity.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void startedSurveyOpensTheMenuFormOnceThenAlerts() {
        // Page 14 is the survey item, which opens its intro.
        Fragment intro = tap(page(14).getView());
        tap(intro.getView().findViewById(com.dorvidex.newgraphics.R.id.startButton));
        ScrollingCategoryFragment form = (ScrollingCategoryFragment) shown(activity);
        ViewPager pager = form.getView().findViewById(com.dorvidex.newgraphics.R.id.pager);
        // The form holds the menu section's category pages, here a single page titled Treats.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Treats", pager.getAdapter().getPageTitle(0));
        // Clears the whole back stack, so the home pager with the survey page is on top again.
        activity.getSupportFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        waitFor(() -> true);
        // Read without waiting, because a survey already taken raises its alert straight away.
        page(14).getView().performClick();
        assertEquals("You have already taken this survey.", alertMessage());
    }

    @Test
    public void punchCardCountsValidPunchesCappedAtAll() {
        Fragment card = page(17);
        // Completion is shown as a percentage with two decimals; the second card is expected to
        // stop at 100.00%.
        assertEquals("50.00% completed", text(card, com.dorvidex.newgraphics.R.id.progressTextView));
        assertEquals("100.00% completed", text(page(18), com.dorvidex.newgraphics.R.id.progressTextView));
        assertTrue(tap(card.getView()) instanceof PunchCardDetailsFragment);
    }
}
