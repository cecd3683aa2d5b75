/*
 * Shows the business's photos that fall in one category as a three-column grid of square image
 * cells, and opens the photo gallery at the tapped photo. newInstance builds the fragment through
 * the shared argument helper and then sets the category on the instance. onCreateView filters the
 * business's photo list once and shares that filtered list between the grid adapter and the click
 * listener, so a grid position indexes the same photo in both.
 */
package com.dorvidex.windycitydogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.dorvidex.customclass.CustomFragment;
import com.dorvidex.customclass.ReusedImageView;
import com.dorvidex.models.PhotoItem;
import com.dorvidex.models.Section;
import com.dorvidex.models.SectionCategory;

import java.util.ArrayList;

/** One category's photos in a 3-column grid of square cells; a tap opens the gallery there. */
public class PhotosFragment extends CustomFragment {

    private static final long serialVersionUID = 1L;
    /**
     * Set by newInstance on the instance rather than placed in the argument bundle; onCreateView
     * filters with it.
     */
    public SectionCategory categoryObject;
    public transient GridView lv;

    public static PhotosFragment newInstance(Section section, SectionCategory category) {
        PhotosFragment fragment = OffersDetailFragment.withArgs(new PhotosFragment(), section, false, null);
        fragment.categoryObject = category;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ArrayList<PhotoItem> photos = new ArrayList<>();
        for (PhotoItem photo : getBusiness().photoItems)
            if (OffersDetailFragment.inCategory(categoryObject, photo.category_id)) photos.add(photo);
        // Each cell is a third of the screen width, so three columns fill the row: a 1080 px wide
        // screen gives 360 px squares.
        final int cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        lv = new GridView(getActivity());
        lv.setNumColumns(3);
        lv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() { return photos.size(); }

            @Override
            public Object getItem(int position) { return photos.get(position); }

            @Override
            public long getItemId(int position) { return position; }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView can only be a view this adapter built earlier, so the cast holds;
                // only newly built views need the crop mode and cell size.
                ReusedImageView imageView = (ReusedImageView) convertView;
                if (imageView == null) {
                    imageView = new ReusedImageView(getActivity());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                }
                // Set on every bind, because a recycled view still shows the photo of the position
                // it was last used for.
                imageView.setImageWithName(photos.get(position).imageName);
                return imageView;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // Hands the gallery the whole filtered list plus the tapped photo, so it can open
                // on that photo and page through the rest.
                PhotoGalleryFragment.pushToPhotoGalleryFragment(getActivity(), photos, photos.get(position), null, null, null);
            }
        });
        return lv;
    }
}
