/*
 * Lets a signed-in person edit their first and last name, home location, password and profile
 * photo, then saves the changes through a chain of asynchronous callbacks. The person arrives
 * serialized in the fragment arguments and is read in onCreateView, and loadPage then fills the
 * form from it. Save validates the form and starts an update request. databaseResponse then either
 * uploads a newly picked photo or refreshes the business data, and a successful upload also leads
 * to that refresh. businessFinishedRefreshing ends the chain. From the moment the request starts,
 * blockingDialog and the activity's refreshingView stay up until the chain ends or a step fails,
 * and each of those exits takes both down.
 */
package com.dorvidex.titleboxingspecific;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorvidex.customclass.CustomFragment;
import com.dorvidex.customclass.DatabaseConnector;
import com.dorvidex.customclass.ReusedImageView;
import com.dorvidex.customclass.UniversalMethods;
import com.dorvidex.gaetestapp.R;
import com.dorvidex.library.ImageUploader;
import com.dorvidex.models.Location;
import com.dorvidex.models.People;
import com.dorvidex.models.Section;
import com.dorvidex.windycitydogs.MainFragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class EditLoginProfileFragment extends CustomFragment implements ImageUploader.ImageUpload, DatabaseConnector.NetworkOperator, MainFragmentActivity.RefreshInterface, MainFragmentActivity.UserImageOperator {

	private static final long serialVersionUID = -4041340297403327596L;

	/**
	 * Local file path of a photo picked through userImageResponse. It stays null until a photo is
	 * picked, and when it is non-empty at save time, databaseResponse uploads the photo before
	 * refreshing.
	 */
	private String photoPath;
	/**
	 * Person being edited, taken from the "personObject" argument. loadPage reads it to fill the
	 * form, and the save path sends its id and stored password.
	 */
	private People personObject;
	/**
	 * Full-panel dialog shown while a save is in flight so taps cannot reach the form. Each end or
	 * failure of the save chain dismisses it and sets it back to null.
	 */
	private Dialog blockingDialog;
	
	public EditLoginProfileFragment() {
	}
	/**
	 * The person must be passed here, since onCreateView reads it only from the "personObject"
	 * argument key.
	 */
	public static EditLoginProfileFragment newInstance(Section section, boolean ignorePageUpdates, People personObject) {
		EditLoginProfileFragment fragment = new EditLoginProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("section", section);
        bundle.putBoolean("ignorePageUpdates", ignorePageUpdates);
        bundle.putSerializable("personObject", personObject);
        fragment.setArguments(bundle);
        return fragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Bundle theBundle = getArguments();

        if (theBundle != null) {
            
            // A missing or wrongly typed value is swallowed, leaving personObject unchanged
            // instead of stopping the view from being built.
            try {
                Serializable serializedPerson = theBundle.getSerializable("personObject");

                if (serializedPerson != null) {
                    personObject = (People)serializedPerson;
                }
            }
            catch (Exception e) {
                
            }
        }
        
        
        
		View view = inflater.inflate(R.layout.event_item, container, false);
		loadPage(view);
		return view;
	}

	public void loadPage(View view) {
		if (view == null) {
			return;
		}
		// Sets up the shared top bar with Cancel on the left and Save on the right; their
		// listeners are attached just below.
		setupPage("Edit", "", false, true, false, "Cancel", "Save");


		// The top-bar buttons live in the activity layout, not in this fragment's view, so they
		// are looked up through the activity and re-bound each time this page loads.
		this.getActivity().findViewById(com.dorvidex.newgraphics.R.id.topLeftButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                UniversalMethods.popBackStack(getActivity());

            }
		});
		this.getActivity().findViewById(com.dorvidex.newgraphics.R.id.topRightButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                saveButtonPressed();
            }
        });


		view.findViewById(com.dorvidex.newgraphics.R.id.dividerLine1).setBackgroundColor(getBusiness().dividerColor);
		view.findViewById(com.dorvidex.newgraphics.R.id.dividerLine2).setBackgroundColor(getBusiness().dividerColor);
		view.findViewById(com.dorvidex.newgraphics.R.id.dividerLine3).setBackgroundColor(getBusiness().dividerColor);
		view.findViewById(com.dorvidex.newgraphics.R.id.dividerLine4).setBackgroundColor(getBusiness().dividerColor);
		view.findViewById(com.dorvidex.newgraphics.R.id.dividerLine5).setBackgroundColor(getBusiness().dividerColor);
		view.findViewById(com.dorvidex.newgraphics.R.id.dividerLine6).setBackgroundColor(getBusiness().dividerColor);

		TextView profilePictureWordTextView = (TextView)view.findViewById(com.dorvidex.newgraphics.R.id.profilePictureWordTextView);
		TextView firstNameWordTextView = (TextView)view.findViewById(com.dorvidex.newgraphics.R.id.firstNameWordTextView);
		TextView lastNameWordTextView = (TextView)view.findViewById(com.dorvidex.newgraphics.R.id.lastNameWordTextView);
		TextView homeLocationWordTextView = (TextView)view.findViewById(com.dorvidex.newgraphics.R.id.homeLocationWordTextView);
		TextView newPasswordWordTextView = (TextView)view.findViewById(com.dorvidex.newgraphics.R.id.newPasswordWordTextView);
		TextView confirmPasswordWordTextView = (TextView)view.findViewById(com.dorvidex.newgraphics.R.id.confirmPasswordWordTextView);

		EditText firstNameEditText = (EditText)view.findViewById(com.dorvidex.newgraphics.R.id.firstNameEditText);
		EditText lastNameEditText = (EditText)view.findViewById(com.dorvidex.newgraphics.R.id.lastNameEditText);

		Spinner homeLocationSpinner = (Spinner)view.findViewById(com.dorvidex.newgraphics.R.id.homeLocationSpinner);

		ReusedImageView profilePictureImageView = (ReusedImageView)view.findViewById(com.dorvidex.newgraphics.R.id.profilePictureImageView);

		// Builds the spinner labels in the same order as the business location list, so a spinner
		// position is also an index into that list, which saveButtonPressed relies on. For
		// locations with ids 5 and 7 and a person whose location_id is 7, foundLocationInt ends at
		// 1. There is no break, so if several locations share the id, the last one is selected.
		ArrayList<String> locationArray = new ArrayList<String>();
		int foundLocationInt = -1;
		int currPositionInt = 0;
		for (Location currLocation : getBusiness().locations) {
			if (personObject.location_id.equals(currLocation.theId)) {
				foundLocationInt = currPositionInt;
			}
			locationArray.add(currLocation.name + ", " + currLocation.state);
			currPositionInt++;
		}
		String[] locationStringArray = locationArray.toArray(new String[locationArray.size()]);

		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(),R.layout.surveys_fragment, locationStringArray);
		spinnerAdapter.setDropDownViewResource(R.layout.surveys_fragment);
		homeLocationSpinner.setAdapter(spinnerAdapter);
		if (foundLocationInt > -1) {
			homeLocationSpinner.setSelection(foundLocationInt);
		}

		profilePictureWordTextView.setTextColor(getBusiness().primaryColor);
		firstNameWordTextView.setTextColor(getBusiness().primaryColor);
		lastNameWordTextView.setTextColor(getBusiness().primaryColor);
		homeLocationWordTextView.setTextColor(getBusiness().primaryColor);
		newPasswordWordTextView.setTextColor(getBusiness().primaryColor);
		confirmPasswordWordTextView.setTextColor(getBusiness().primaryColor);



		firstNameEditText.setText(personObject.firstName);
		lastNameEditText.setText(personObject.lastName);
		profilePictureImageView.setImageWithName(personObject.photo, R.drawable.dock_attendees_btn_off);


		// Tapping the photo hides the keyboard and opens a pop-up offering the camera or the photo
		// library. Both choices pass the tag "UploadImage" and this fragment to the activity,
		// which hands the chosen file back through userImageResponse.
		view.findViewById(com.dorvidex.newgraphics.R.id.profilePictureImageView).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UniversalMethods.dismissKeyboard(getActivity(), (EditText)getView().findViewById(com.dorvidex.newgraphics.R.id.firstNameEditText));
				final Dialog dialog = UniversalMethods.createPopUpMenu(com.dorvidex.newgraphics.R.layout.uploadphoto_popup, com.dorvidex.newgraphics.R.id.alphaView, 0.5f, getActivity(), 0);
				dialog.findViewById(com.dorvidex.newgraphics.R.id.cameraButton).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						((MainFragmentActivity)getActivity()).dispatchTakePictureIntent("UploadImage", EditLoginProfileFragment.this);
					}
				});
				dialog.findViewById(com.dorvidex.newgraphics.R.id.photoLibraryButton).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						((MainFragmentActivity)getActivity()).dispatchSelectPictureIntent("UploadImage", EditLoginProfileFragment.this);
						
					}
				});
				dialog.show();
				
			}
		});

	}

	/**
	 * Validates the form and starts the update request. The checks run in order, and the first
	 * failure shows an alert and returns without sending anything: empty first name, empty last
	 * name, no location, mismatched passwords, then a new password shorter than six characters.
	 */
	public void saveButtonPressed() {


		EditText firstNameEditText = (EditText)getActivity().findViewById(com.dorvidex.newgraphics.R.id.firstNameEditText);
		EditText lastNameEditText = (EditText)getActivity().findViewById(com.dorvidex.newgraphics.R.id.lastNameEditText);
		EditText newPasswordEditText = (EditText)getActivity().findViewById(com.dorvidex.newgraphics.R.id.newPasswordEditText);
		EditText confirmPasswordEditText = (EditText)getActivity().findViewById(com.dorvidex.newgraphics.R.id.confirmPasswordEditText);

		Spinner homeLocationSpinner = (Spinner)getActivity().findViewById(com.dorvidex.newgraphics.R.id.homeLocationSpinner);
		// With no selection the position is -1 and get throws. The exception is swallowed, so
		// peopleLocation stays null and the location check below reports it. An empty location
		// list ends the same way.
		int selectedPosition = homeLocationSpinner.getSelectedItemPosition();
		Location peopleLocation = null;
		try {
			peopleLocation = getBusiness().locations.get(selectedPosition);
		}
		catch (Exception ex) {
			
		}
		


		if (firstNameEditText.getText().toString().equals("")) {
			UniversalMethods.showAlert(getActivity(), "You must enter a first name.");
			return;
		}
		if (lastNameEditText.getText().toString().equals("")) {
			UniversalMethods.showAlert(getActivity(), "You must enter a last name.");
			return;
		}
		if (peopleLocation == null) {
			UniversalMethods.showAlert(getActivity(), "You must select a valid location.");
			return;
		}
		// Mismatch is checked before length, so "abcdef" against "abcdeg" reports a mismatch,
		// while "abc" against "abc" passes here and then fails the six-character rule. Leaving
		// both fields empty passes both checks.
		if (!newPasswordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString())) {
			UniversalMethods.showAlert(getActivity(), "The passwords do not match.");
			return;
		}
		if (!newPasswordEditText.getText().toString().equals("") && newPasswordEditText.getText().toString().length() < 6) {
			UniversalMethods.showAlert(getActivity(), "Your password must be at least 6 characters.");
			return;
		}
		
		// Only a non-empty password goes through createSHA512; an empty one is sent as an empty
		// string under newPassword, next to the person's stored password as oldPassword.
		String password = newPasswordEditText.getText().toString();
		if (password.length() > 0) {
		    password = UniversalMethods.createSHA512(password);
		}
		


		ContentValues postData = new ContentValues();

		postData.put("_command", "updatePersonLogin");
		postData.put("theId", personObject.theId);

		postData.put("firstName", firstNameEditText.getText().toString());
		postData.put("lastName", lastNameEditText.getText().toString());
		postData.put("locationId", peopleLocation.theId);
		postData.put("newPassword", password);
		postData.put("oldPassword", personObject.password);
		
		// The reply arrives later through databaseResponse. The blocking dialog and refreshing
		// view are raised only when the request was started; otherwise the form stays usable.
		boolean worked = UniversalMethods.updatePersonLogin(getActivity(), this, postData);
		if (worked) {
			getActivity().findViewById(com.dorvidex.newgraphics.R.id.refreshingView).setVisibility(View.VISIBLE);
			blockingDialog = new Dialog(getActivity(), android.R.style.Theme_Panel);
			blockingDialog.show();
		}
	}

	/**
	 * Acts only on the reply to updatePersonLogin, matched case-insensitively. The response text
	 * is not inspected, and other method names are ignored.
	 */
	@Override
	public void databaseResponse(String method, String response) {
		if (method.equalsIgnoreCase(DatabaseConnector.updatePersonLogin)) {

			// With a picked photo, the upload runs next and reports back through uploadSuccess or
			// uploadFail. Without one, the business data is refreshed straight away. In either
			// branch, a request that fails to start takes down the blocking UI at once.
			if (photoPath != null && photoPath.length() > 0) {
				boolean worked = UniversalMethods.uploadPeopleProfilePhoto(getActivity(), this, photoPath, personObject.theId);
				if (!worked) {
					if (blockingDialog != null) {
						blockingDialog.dismiss();
						blockingDialog = null;
					}
					getActivity().findViewById(com.dorvidex.newgraphics.R.id.refreshingView).setVisibility(View.GONE);
				}
			}
			else {

				boolean worked = ((MainFragmentActivity)getActivity()).refreshBusinessWithInterface(this, true);
				if (!worked) {
					if (blockingDialog != null) {
						blockingDialog.dismiss();
						blockingDialog = null;
					}
					getActivity().findViewById(com.dorvidex.newgraphics.R.id.refreshingView).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Runs after the photo upload and continues the chain with the same business refresh used when
	 * no photo was picked.
	 */
	@Override
	public void uploadSuccess() {
		boolean worked = ((MainFragmentActivity)getActivity()).refreshBusinessWithInterface(this, true);
		if (!worked) {
			if (blockingDialog != null) {
				blockingDialog.dismiss();
				blockingDialog = null;
			}
			getActivity().findViewById(com.dorvidex.newgraphics.R.id.refreshingView).setVisibility(View.GONE);
		}
	}

	@Override
	public void uploadFail() {
		if (blockingDialog != null) {
			blockingDialog.dismiss();
			blockingDialog = null;
		}
		getActivity().findViewById(com.dorvidex.newgraphics.R.id.refreshingView).setVisibility(View.GONE);
	}
	/**
	 * Receives the image picked for the "UploadImage" tag, keeps its path for the save chain, and
	 * previews it scaled to the image view's current width and height. The photo is not uploaded
	 * until Save.
	 */
	@Override
	public void userImageResponse(String imageName, String path) {
		if (imageName.equalsIgnoreCase("UploadImage")) {
			ReusedImageView photoHolder = (ReusedImageView)getView().findViewById(com.dorvidex.newgraphics.R.id.profilePictureImageView);
			photoPath = path;
			photoHolder.setImageBitmap(UniversalMethods.getImageWithDimensionsFromFilePath(photoPath, photoHolder.getWidth(), photoHolder.getHeight()));
		}
	}

	@Override
	public void businessFinishedRefreshing() {
		UniversalMethods.showAlert(getActivity(), "This profile has been successfully updated");
		if (blockingDialog != null) {
			blockingDialog.dismiss();
			blockingDialog = null;
		}
		getActivity().findViewById(com.dorvidex.newgraphics.R.id.refreshingView).setVisibility(View.GONE);
		// personObject still holds the values it arrived with, not the edited ones, so an empty
		// first name means the person came here straight from login. Only then is loginID stored,
		// marking them as logged in, before the videos page opens. An existing profile simply
		// returns to the previous page.
		if (personObject.firstName.equals("")) {
			
			UniversalMethods.storeStringForKey(getActivity(), personObject.theId, "loginID");
			
			UniversalMethods.pushToFragment(getActivity(), VideosFragment.newInstance(currentSection, false, null, false, null));
			
		}
		else {
			UniversalMethods.popBackStack(getActivity());
		}

	}

}
