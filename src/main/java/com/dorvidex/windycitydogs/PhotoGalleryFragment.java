/*
 * Pushes a full-screen pager over a list of photos, starting on a chosen one, with no section. The
 * list travels as the "item" argument and the start index as "start". The adapter creates an image
 * view for each page the pager asks for, loads the photo by name, and removes the view when the
 * pager drops it.
 */
package com.dorvidex.windycitydogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorvidex.customclass.CustomFragment;
import com.dorvidex.customclass.ReusedImageView;
import com.dorvidex.customclass.UniversalMethods;
import com.dorvidex.gaetestapp.R;
import com.dorvidex.models.PhotoItem;

import java.util.ArrayList;

/** A swipeable pager of photos, titled by photo; pushed without a section. */
public class PhotoGalleryFragment extends CustomFragment {

    private static final long serialVersionUID = 1L;

    public static void pushToPhotoGalleryFragment(FragmentActivity activity, ArrayList<PhotoItem> photos, PhotoItem start, Object unused1, Object unused2, Object unused3) {
        // A null section is stored; setupPage below is given an empty section id.
        PhotoGalleryFragment fragment = OffersDetailFragment.withArgs(new PhotoGalleryFragment(), null, false, photos);
        for (int i = 0; i < photos.size(); i++) {
            // Matches by identity or by theId, and the first match wins. If none matches, "start"
            // is never written and getInt falls back to 0, the first photo.
            if (photos.get(i) == start || photos.get(i).theId.equals(start.theId)) {
                fragment.getArguments().putInt("start", i);
                break;
            }
        }
        UniversalMethods.pushToFragment(activity, fragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unchecked cast: withArgs stored the ArrayList as a Serializable.
        final ArrayList<PhotoItem> photos = (ArrayList<PhotoItem>) getArguments().getSerializable("item");
        ViewPager pager = (ViewPager) inflater.inflate(R.layout.photogallery_fragment, container, false);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return photos.size(); }

            @Override
            public boolean isViewFromObject(View view, Object object) { return view == object; }

            @Override
            public Object instantiateItem(ViewGroup pagerView, int position) {
                ReusedImageView imageView = new ReusedImageView(getActivity());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageWithName(photos.get(position).imageName);
                pagerView.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup pagerView, int position, Object object) { pagerView.removeView((View) object); }

            @Override
            public CharSequence getPageTitle(int position) { return photos.get(position).title; }
        });
        // Set after the adapter so the pager has pages to move to.
        pager.setCurrentItem(getArguments().getInt("start"));
        setupPage("Photos", "", true, true, false);
        return pager;
    }
}
