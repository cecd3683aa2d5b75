/*
 * Signs a person in with email and password and routes them by the server's reply. The login
 * button calls validateLogin, which sends a "login" request. The reply comes back through
 * databaseResponse, which shows an error, sends a person with no first name to the edit page to
 * complete their profile, or stores their id as loginID and opens the videos page.
 */
package com.dorvidex.titleboxingspecific;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorvidex.customclass.CustomFragment;
import com.dorvidex.customclass.DatabaseConnector;
import com.dorvidex.customclass.ReusedImageView;
import com.dorvidex.customclass.UniversalMethods;
import com.dorvidex.gaetestapp.R;
import com.dorvidex.models.People;
import com.dorvidex.models.Section;

import timber.log.Timber;

public class TitleLoginFragment extends CustomFragment implements DatabaseConnector.NetworkOperator {

	private static final long serialVersionUID = -2662681366306040298L;
	
	public TitleLoginFragment() {
	}
	public static TitleLoginFragment newInstance(Section section, boolean ignorePageUpdates) {
		TitleLoginFragment fragment = new TitleLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("section", section);
        bundle.putBoolean("ignorePageUpdates", ignorePageUpdates);
        fragment.setArguments(bundle);
        return fragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menuitem_item, container, false);
		loadPage(view);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		loadPage(getView());
	}
	
	public void loadPage(View view) {
		if (view == null) {
			return;
		}
		
		setupPage("","",false,false,false,"","");
		
		ReusedImageView loginImageView = (ReusedImageView)view.findViewById(com.dorvidex.newgraphics.R.id.loginImageView);

		loginImageView.setBackgroundColor(getBusiness().primaryColor);
		
		loginImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				validateLogin();
			}
		});
		ReusedImageView loginCoverImageView = (ReusedImageView)view.findViewById(com.dorvidex.newgraphics.R.id.loginCoverImageView);
		loginCoverImageView.setImageWithName(getBusiness().logo);
		
	}
	

	
	/**
	 * Both fields are read from the activity's views at tap time. A non-empty password goes
	 * through createSHA512 before sending, while an empty one is sent as an empty string. The
	 * reply is handled asynchronously in databaseResponse.
	 */
	private void validateLogin() {
		EditText passwordEditText = (EditText)getActivity().findViewById(com.dorvidex.newgraphics.R.id.loginPasswordEditText);
		EditText emailEditText = (EditText)getActivity().findViewById(com.dorvidex.newgraphics.R.id.loginEmailEditText);
		
		String password = passwordEditText.getText().toString();
		
		
		
		if (password.length() > 0) {
		    password = UniversalMethods.createSHA512(password);
		}

		ContentValues postData = new ContentValues();

		postData.put("_command", "login");

		postData.put("email", emailEditText.getText().toString());
		postData.put("password", password);
		
		Timber.d("sending");
		
		boolean worked = UniversalMethods.login(getActivity(), this, postData);
		if (worked) {

		}
		
		Timber.d("here");
	}
	/**
	 * Does not check the method name, so any reply delivered here is treated as a login reply. A
	 * result of "no user" means the credentials did not match; otherwise the JSON object becomes a
	 * People. Any exception, including a response that is not a JSON object, ends in the generic
	 * failure alert.
	 */
	@Override
	public void databaseResponse(String method, String response) {
		try {
			Timber.d("IN TRY");
			JsonObject resultObject = new JsonParser().parse(response).getAsJsonObject();
			if (UniversalMethods.getJsonElementString(resultObject, "result").equals("no user")) {
				UniversalMethods.showAlert(getActivity(), "The username or password is not correct. Please try again.");
			}
			else {
				
				People personObject = new People(resultObject);
				
				// loginID is not stored on this path. EditLoginProfileFragment stores it once the
				// new profile has been saved and the business refresh finishes.
				if (personObject.firstName.equals("")) {
					
					Timber.d("going edit");
					
					UniversalMethods.pushToFragment(getActivity(), EditLoginProfileFragment.newInstance(currentSection, false, personObject));
				}
				else {
					UniversalMethods.storeStringForKey(getActivity(), personObject.theId, "loginID");
					UniversalMethods.pushToFragment(getActivity(), VideosFragment.newInstance(currentSection, false, null, false, null));
				}
				
			}
		}
		catch (Exception ex) {
			Timber.d(ex,"FAIL");
			UniversalMethods.showAlert(getActivity(), "The login could not be completed. Please try again.");
		}
	}

	

	
}
