/*
 * A header view shows a swipeable slider of photos, a row of page dots, and the current photo's
 * title and description, and moves to the next page every five seconds. setUpPhotosTopView stores
 * the section and photo list, fills the text for page 0, then builds the dots, adapter and page
 * listener. The timer runnable, the page listener and the attach/detach callbacks share mHandler
 * and the isAutoScroll flag. A tap on the view or on a page opens the matching menu item's detail
 * screen. init must run before setup, because setup and the text updates use the views it looks
 * up.
 */
package com.dorvidex.customclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvidex.gaetestapp.R;
import com.dorvidex.models.MenuItem;
import com.dorvidex.models.PhotoItem;
import com.dorvidex.models.Section;
import com.dorvidex.windycitydogs.MainFragmentActivity;
import com.dorvidex.windycitydogs.MenuItemDetailFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class PhotosTopView extends RelativeLayout{
	TextView titleTextView, descriptionTextView;
	ViewPager photoSlider;
	ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
	ArrayList<ReusedImageView> dotsArray;
	ImagePagerAdapter adapter;
	/**
	 * True only while the timer runnable calls setCurrentItem, so a page-selected callback raised
	 * by that call can tell a timed change from a user swipe.
	 */
	boolean isAutoScroll = false;
	private Handler mHandler;
	private int mInterval = 5000; // 5 seconds
	/**
	 * Advances one page and wraps past the last one: with 3 photos on page 2, page becomes 3, and
	 * 3 >= 3 resets it to 0. The finally block clears the flag and reposts the runnable even if
	 * the page change throws, so the loop runs until removeCallbacks stops it.
	 */
	Runnable mStatusChecker = new Runnable() {
		@Override 
		public void run() {
			try {
				isAutoScroll = true;
				int page = photoSlider.getCurrentItem();
				page++;
				if (page >= photos.size()) {
					page=0;
				}
				photoSlider.setCurrentItem(page, true);  
			} finally {
				isAutoScroll = false;
				mHandler.postDelayed(mStatusChecker, mInterval);
			}
		}
	};
	Section currentSection;

	public PhotosTopView(Context context) {
		super(context);
		init();
	}

	public PhotosTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PhotosTopView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@SuppressLint("NewApi")
	public PhotosTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}
	private void init() {
		inflate(getContext(), R.layout.punchcards_header, this);
		titleTextView = (TextView)findViewById(com.dorvidex.newgraphics.R.id.titleTextView);
		descriptionTextView = (TextView)findViewById(com.dorvidex.newgraphics.R.id.descriptionTextView);
		descriptionTextView.setMaxLines(2);
		findViewById(com.dorvidex.newgraphics.R.id.backgroundView).setAlpha(0.5f);
	}

	public void setUpPhotosTopView(Section section, ArrayList<PhotoItem> originalPhotosList) {
		currentSection = section;
		// The caller's list object is kept as is, not copied.
		photos = originalPhotosList;

		// Runs before the slider exists; it returns early on a null or empty list.
		updatePhotoSliderInfo(0);
		setUpPhotoSlider();
	}

	public void setUpPhotoSlider() {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				featuredItemClicked();
			}
		});
		// Clears pending ticks so that calling setup again does not start a second timer loop.
		if (mHandler != null) mHandler.removeCallbacks(mStatusChecker);
		else mHandler = new Handler();

		photoSlider = (ViewPager)findViewById(com.dorvidex.newgraphics.R.id.photoSlider);
		dotsArray = new ArrayList<ReusedImageView>();
		// The layout's own dot becomes dot 0. It is fetched before the holder is cleared and then
		// added back, so repeated setups do not pile up dots.
		ReusedImageView firstPageDot = (ReusedImageView)findViewById(com.dorvidex.newgraphics.R.id.firstPageDot);
		dotsArray.add(firstPageDot);

		LinearLayout pageControlHolder = (LinearLayout)findViewById(com.dorvidex.newgraphics.R.id.pageControlHolder);
		pageControlHolder.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 5, 5, 5);
		pageControlHolder.addView(firstPageDot, params);

		// Adds one extra dot per photo after the first. With zero photos only the layout's dot
		// remains.
		for (int i=1; i<photos.size(); i++) {
			ReusedImageView pageDot = new ReusedImageView(getContext());
			pageDot.setImageResource(R.drawable.social_icon_flickr_black);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(5, 5, 5, 5);
			pageControlHolder.addView(pageDot, params);
			dotsArray.add(pageDot);
		}

		adapter = new ImagePagerAdapter();
		photoSlider.setAdapter(adapter);
		// Drops the listener of an earlier setup so page changes are handled once.
		photoSlider.clearOnPageChangeListeners();
		photoSlider.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// A user swipe cancels the pending tick here and reposts it below, restarting the
				// full wait. A timed change skips both steps because the runnable reposts itself.
				if (!isAutoScroll)
					mHandler.removeCallbacks(mStatusChecker);

				// Only the dot whose index equals the selected position gets the highlighted
				// drawable.
				for (int i=0; i<dotsArray.size(); i++) {
					ReusedImageView pageDot = dotsArray.get(i);
					if (position==i) {
						pageDot.setImageResource(R.drawable.social_icon_googleplus_black);
					} else pageDot.setImageResource(R.drawable.social_icon_flickr_black);
				}
				updatePhotoSliderInfo(position);
				if (!isAutoScroll)
					mHandler.postDelayed(mStatusChecker, mInterval);
			}
		});
		photoSlider.requestDisallowInterceptTouchEvent(true);
		// The first automatic page change comes mInterval (5000 ms) after setup.
		mHandler.postDelayed(mStatusChecker, mInterval);
	}

	public void updatePhotoSliderInfo(int pagePosition) {
		if (photos==null || photos.size()<=0) return;
		String title = photos.get(pagePosition).title, description = photos.get(pagePosition).description;
		titleTextView.setText(title);
		descriptionTextView.setText(description);
		// GONE rather than INVISIBLE, so an empty title or description takes up no space.
		if (title.length()>0) titleTextView.setVisibility(View.VISIBLE);
		else titleTextView.setVisibility(View.GONE);
		if (description.length()>0) descriptionTextView.setVisibility(View.VISIBLE);
		else descriptionTextView.setVisibility(View.GONE);
	}

	public void featuredItemClicked() {
		// Acts only when the template id equals "18" ignoring case and the list is non-empty. It
		// finds the business menu item whose theId matches the current photo's theId. If none
		// matches, nothing opens. The context must be a MainFragmentActivity for the cast to
		// succeed.
		if (currentSection.template_id.equalsIgnoreCase("18") && photos != null && photos.size() > 0) {
			MenuItem clickedItem=null;
			for (MenuItem item:((MainFragmentActivity)getContext()).business.menuItemArray) {
				if (item.theId.equalsIgnoreCase(photos.get(photoSlider.getCurrentItem()).theId)) 
				{
					clickedItem = item;
					break;
				}
			}
			if (clickedItem == null)
				return;
			UniversalMethods.pushToFragment((FragmentActivity)getContext(), MenuItemDetailFragment.newInstance(currentSection, false, clickedItem, currentSection.isGlobalMenu()));
			return;
		}
	}
	private class ImagePagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return photos != null ? photos.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are built on demand and removed in destroyItem. Because the returned key is
			// the view itself, isViewFromObject compares by identity.
			ReusedImageView imageView = new ReusedImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageWithName(photos.get(position).imageName);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					featuredItemClicked();
				}
			});
			container.addView(imageView, 0);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((ReusedImageView) object);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Detaching stops the timer. Setting the handler to null marks it as stopped, which
		// onAttachedToWindow checks before restarting it.
		if (mHandler != null)
		{
			mHandler.removeCallbacks(mStatusChecker);
			mHandler = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A view attached again after a detach restarts the timer that the detach stopped.
		if (mHandler == null && photoSlider != null) {
			mHandler = new Handler();
			mHandler.postDelayed(mStatusChecker, mInterval);
		}
	}
	
	
}
