/*
 * Drives a photo upload in stages. The camera and library buttons ask MainFragmentActivity for an
 * image with this fragment as operator, and userImageResponse starts the upload for the current
 * section. uploadSuccess asks the activity to reload the business with this fragment as the
 * refresh callback, and businessFinishedRefreshing hides the spinner and pops this screen. The
 * activity's refreshingView serves as the spinner throughout.
 */
package com.dorvidex.windycitydogs;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvidex.customclass.CustomFragment;
import com.dorvidex.customclass.DatabaseConnector;
import com.dorvidex.customclass.UniversalMethods;
import com.dorvidex.library.ImageUploader;
import com.dorvidex.models.Section;

/** Takes or picks a photo, uploads it to the section, reloads the business and goes back. */
public class PhotoUpload extends CustomFragment implements MainFragmentActivity.UserImageOperator, ImageUploader.ImageUpload, MainFragmentActivity.RefreshInterface {

    private static final long serialVersionUID = 1L;

    public static PhotoUpload newInstance(Section section, boolean ignorePageUpdates) {
        return OffersDetailFragment.withArgs(new PhotoUpload(), section, ignorePageUpdates, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.dorvidex.newgraphics.R.layout.uploadphoto_popup, container, false);
        setupPage("Upload Photo", currentSection.theId, true, true, false);
        // The image name "PhotoUpload" becomes the temp-file prefix in the activity's cache
        // directory.
        view.findViewById(com.dorvidex.newgraphics.R.id.cameraButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainFragmentActivity) getActivity()).dispatchTakePictureIntent("PhotoUpload", PhotoUpload.this);
            }
        });
        view.findViewById(com.dorvidex.newgraphics.R.id.photoLibraryButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainFragmentActivity) getActivity()).dispatchSelectPictureIntent("PhotoUpload", PhotoUpload.this);
            }
        });
        return view;
    }

    @Override
    public void userImageResponse(String imageName, String path) {
        ContentValues values = new ContentValues();
        values.put("_command", DatabaseConnector.uploadPhoto);
        values.put("section_id", currentSection.theId);
        // Uploads the saved cache file from its path; the result arrives as uploadSuccess or
        // uploadFail.
        ImageUploader.upload(getActivity(), this, values, path);
        // Shown right after the upload starts, and kept visible through the upload and the
        // business reload.
        showRefreshing(View.VISIBLE);
    }

    @Override
    public void uploadSuccess() {
        ((MainFragmentActivity) getActivity()).refreshBusinessWithInterface(this, true);
    }

    @Override
    public void uploadFail() {
        // A failed upload leaves this screen on the back stack.
        showRefreshing(View.GONE);
        UniversalMethods.showAlert(getActivity(), "The photo could not be uploaded.");
    }

    @Override
    public void businessFinishedRefreshing() {
        showRefreshing(View.GONE);
        // Popped only after the new business has arrived.
        UniversalMethods.popBackStack(getActivity());
    }

    /**
     * Reaches into the activity's layout, so it needs the fragment attached.
     */
    private void showRefreshing(int visibility) {
        getActivity().findViewById(com.dorvidex.newgraphics.R.id.refreshingView).setVisibility(visibility);
    }
}
