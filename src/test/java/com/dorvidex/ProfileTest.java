/*
 * Exercises the profile section reached from home button 3: the terms screen, login against the
 * local backend, the logged-in profile, and the edit form with its validation, photo pick and
 * save. State is steered through the app's stored keys: AcceptedTerms decides whether terms come
 * first, and loginID decides who is logged in. The helpers set these before opening the section.
 * Steps that start app work are followed by waitFor, since login and save finish on other threads.
 */
package com.dorvidex;

import static com.dorvidex.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvidex.customclass.UniversalMethods;
import com.dorvidex.models.People;
import com.dorvidex.titleboxingspecific.*;
import com.dorvidex.windycitydogs.MainFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

/** The profile section: terms, login, profile and its edit screen, from the "My Profile" home button. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private MainFragmentActivity activity;

    @Before
    public void startApp() {
        activity = start();
    }

    private Fragment openProfile() {
        return click(homePage(activity, 3).getView(), com.dorvidex.newgraphics.R.id.buttonTextView);
    }

    private Fragment click(View root, int id) {
        root.findViewById(id).performClick();
        waitFor(() -> true);
        return shown(activity);
    }

    /**
     * Sets the text directly on the field, wherever it is in the activity, without any key events.
     */
    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private Fragment logIn(String email, String password, Class<?> expected) {
        // Skips the terms screen, so opening the profile lands on login.
        UniversalMethods.storeBoolForKey(activity, true, "AcceptedTerms");
        Fragment login = openProfile();
        type(com.dorvidex.newgraphics.R.id.loginEmailEditText, email);
        type(com.dorvidex.newgraphics.R.id.loginPasswordEditText, password);
        click(login.getView(), com.dorvidex.newgraphics.R.id.loginImageView);
        // Ends when the expected screen is shown or any alert appears. Passing Void.class, which
        // nothing is an instance of, waits for the alert alone.
        waitFor(() -> expected.isInstance(shown(activity)) || alertMessage() != null);
        return shown(activity);
    }

    private People person(String theId) {
        // Null when no person has that id.
        for (People person : activity.business.peopleArray) if (person.theId.equals(theId)) return person;
        return null;
    }

    @Test
    public void acceptingTheTermsStoresItAndOpensLogin() {
        Fragment terms = openProfile();
        assertTrue(terms instanceof TermsConditionsFragment);
        assertTrue(click(terms.getView(), com.dorvidex.newgraphics.R.id.acceptTermsImageView) instanceof TitleLoginFragment);
        assertTrue(UniversalMethods.getStoredBoolForKey(activity, "AcceptedTerms"));
    }

    @Test
    public void wrongPasswordAlerts() {
        // With a wrong password the login screen stays on top and the alert carries the error.
        assertTrue(logIn("jane@example.com", "wrong", Void.class) instanceof TitleLoginFragment);
        assertEquals("The username or password is not correct. Please try again.", alertMessage());
    }

    @Test
    public void newPersonIsSentToEditAndKnownOneToTheVideos() {
        assertTrue(logIn("new@example.com", "secret2", EditLoginProfileFragment.class) instanceof EditLoginProfileFragment);
        // A new person is not stored as logged in: the loginID key holds an empty string.
        assertEquals("", UniversalMethods.getStoredStringForKey(activity, "loginID"));
        // Empties the back stack, so the next login starts again from home.
        activity.getSupportFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // A known person skips the edit form and lands on the videos, with their id pe1 stored.
        assertTrue(logIn("jane@example.com", "secret1", VideosFragment.class) instanceof VideosFragment);
        assertEquals("pe1", UniversalMethods.getStoredStringForKey(activity, "loginID"));
    }

    private Fragment openLoggedInProfile() {
        UniversalMethods.storeBoolForKey(activity, true, "AcceptedTerms");
        // Marks pe1 as logged in, so the section opens straight onto the profile.
        UniversalMethods.storeStringForKey(activity, "pe1", "loginID");
        return openProfile();
    }

    @Test
    public void profileShowsNameAndLocationAndOpensVideosAndEdit() {
        Fragment profile = openLoggedInProfile();
        assertEquals("Jane Doe", ((TextView) activity.findViewById(com.dorvidex.newgraphics.R.id.nameTextView)).getText().toString());
        assertEquals("Chicago, IL", ((TextView) activity.findViewById(com.dorvidex.newgraphics.R.id.locationTextView)).getText().toString());
        Fragment videos = click(profile.getView(), com.dorvidex.newgraphics.R.id.uploaderImageView);
        // The uploader icon opens the videos list, which has two rows for pe1.
        assertEquals(2, ((ListView) videos.getView()).getAdapter().getCount());
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(click(profile.getView(), com.dorvidex.newgraphics.R.id.trainerImageView) instanceof EditLoginProfileFragment);
    }

    private void save(String expectedAlert) {
        activity.findViewById(com.dorvidex.newgraphics.R.id.topRightButton).performClick();
        // Checked at once, with no wait, because the form's checks raise their alert before any
        // request is made.
        assertEquals(expectedAlert, alertMessage());
    }

    @Test
    public void editProfileValidatesThenSavesNamePasswordAndPhoto() throws Exception {
        Fragment edit = click(openLoggedInProfile().getView(), com.dorvidex.newgraphics.R.id.trainerImageView);
        type(com.dorvidex.newgraphics.R.id.firstNameEditText, "");
        // Checks run in order: first name, last name, matching passwords, then length, so each fix
        // exposes the next alert.
        save("You must enter a first name.");
        type(com.dorvidex.newgraphics.R.id.firstNameEditText, "Janet");
        type(com.dorvidex.newgraphics.R.id.lastNameEditText, "");
        save("You must enter a last name.");
        type(com.dorvidex.newgraphics.R.id.lastNameEditText, "Smith");
        type(com.dorvidex.newgraphics.R.id.newPasswordEditText, "abc");
        save("The passwords do not match.");
        type(com.dorvidex.newgraphics.R.id.confirmPasswordEditText, "abc");
        // abc has 3 characters, short of the required 6; secret9 below has 7.
        save("Your password must be at least 6 characters.");
        type(com.dorvidex.newgraphics.R.id.newPasswordEditText, "secret9");
        type(com.dorvidex.newgraphics.R.id.confirmPasswordEditText, "secret9");

        edit.getView().findViewById(com.dorvidex.newgraphics.R.id.profilePictureImageView).performClick();
        // The library button in the photo dialog starts a picker activity, which the test answers
        // with a file Uri.
        ShadowDialog.getLatestDialog().findViewById(com.dorvidex.newgraphics.R.id.photoLibraryButton).performClick();
        // A temporary copy of a sample image is what the picker returns, so the app reads a real
        // file.
        Path png = Files.copy(Path.of("stubs/images/photo1.png"), File.createTempFile("pick", ".png").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png.toFile())));

        activity.findViewById(com.dorvidex.newgraphics.R.id.topRightButton).performClick();
        // Saving finishes on another thread, so the test waits for the success alert instead of
        // checking at once.
        waitFor(() -> "This profile has been successfully updated".equals(alertMessage()));
        People saved = person("pe1");
        assertEquals("Janet Smith", saved.firstName + " " + saved.lastName);
        // The stored password is the SHA-512 hash of the new one, not the plain text.
        assertEquals(UniversalMethods.createSHA512("secret9"), saved.password);
        assertNotEquals("", saved.photo);
        // After saving, the app returns to the profile, which shows the new name.
        waitFor(() -> shown(activity) instanceof LoginProfileFragment);
        assertEquals("Janet Smith", ((TextView) activity.findViewById(com.dorvidex.newgraphics.R.id.nameTextView)).getText().toString());
    }
}
