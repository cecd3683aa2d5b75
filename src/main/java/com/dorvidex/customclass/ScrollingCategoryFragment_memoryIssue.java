/*
 * Builds a screen of swipeable category pages, one page fragment per page, optionally topped by a
 * slider view (a strip of photos or the next upcoming event) inside a scrolling container.
 * newInstance packs the section, the titles and the page fragments into the argument bundle, and
 * onCreateView reads them back. onCreateView then picks the slider from the type of the first page
 * fragment, sets up the title bar and tab strip, and attaches a ViewPager that the fragment keeps
 * across view recreation. When a slider is shown, page changes and a posted layout pass tell the
 * TopScrollView which list or grid of the current page to track.
 */
package com.dorvidex.customclass;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorvidex.gaetestapp.R;
import com.dorvidex.models.EventItem;
import com.dorvidex.models.PhotoItem;
import com.dorvidex.models.Section;
import com.dorvidex.models.SectionCategory;
import com.dorvidex.windycitydogs.EventsFragment;
import com.dorvidex.windycitydogs.MainFragmentActivity;
import com.dorvidex.windycitydogs.MenusFragment;
import com.dorvidex.windycitydogs.OffersFragment;
import com.dorvidex.windycitydogs.PeopleFragment;
import com.dorvidex.windycitydogs.PhotoUpload;
import com.dorvidex.windycitydogs.PhotosFragment;
import com.dorvidex.windycitydogs.ServicesFragment;

import java.util.ArrayList;

import timber.log.Timber;

public class ScrollingCategoryFragment_memoryIssue extends CustomFragment {

	private static final long serialVersionUID = -4849324381323944149L;
	/**
	 * Created only on the first onCreateView and then reused, so the page fragments and adapter
	 * state survive view recreation.
	 */
	private ViewPager mPager;
	/**
	 * Created together with mPager and never replaced, so it stays bound to the child fragment
	 * manager of this fragment.
	 */
	private SmartFragmentStatePagerAdapter mPagerAdapter;
    private boolean goesBack;
    /**
     * Tab titles by page index; when null, titles come from the section's category names at the
     * same index.
     */
    private ArrayList<String> sectionHeaderArray;
    private String titleString;
    /**
     * Assigned only when a slider view is shown. Otherwise it stays null, and
     * updateCurrentListView ends in its logged catch.
     */
    TopScrollView scrollView = null;
    /**
     * Page fragments in page order. Pager position, tab title index and category index all address
     * this list.
     */
    private ArrayList<CustomFragment> fragmentList;

    public ScrollingCategoryFragment_memoryIssue() {
		
	}

	/**
	 * Everything goes through the argument bundle so the inputs are still there when the fragment
	 * is recreated. The list is stored with putSerializable, so its elements must be serializable
	 * for the bundle to be saved.
	 */
	public static ScrollingCategoryFragment_memoryIssue newInstance(Section section, boolean pGoesBack, String ptitleString, ArrayList<String> psectionHeaderArray, ArrayList<CustomFragment> pfragmentList) {
        ScrollingCategoryFragment_memoryIssue fragment = new ScrollingCategoryFragment_memoryIssue();
        
        Bundle args = new Bundle();
        args.putSerializable("section", section);
        args.putBoolean("ignorePageUpdates", false);
        args.putBoolean("goesBack", pGoesBack);
        args.putString("titleString", ptitleString);
        args.putStringArrayList("sectionHeaderArray", psectionHeaderArray);
        args.putSerializable("fragmentList", pfragmentList);
        fragment.setArguments(args);

        return fragment;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Read again on every view creation. An exception here is swallowed, which leaves any
		// fields that were not yet read as they were.
		Bundle fragmentArgs = this.getArguments();
		if (fragmentArgs != null)
		{
			try	{
				goesBack = fragmentArgs.getBoolean("goesBack");
                titleString = fragmentArgs.getString("titleString");
                sectionHeaderArray = fragmentArgs.getStringArrayList("sectionHeaderArray");
                Object obj = fragmentArgs.getSerializable("fragmentList");
                if (obj != null)
                {
                    fragmentList = (ArrayList<CustomFragment>) obj;
                }
			}
			catch (Exception ex) {}
		}
        
        View mainView = null;
        
        NextEventView nextEventView = null;
        // The slider type follows the first page fragment. A menus page gets no slider, and so do
        // types not listed here.
        if (this.currentSection != null && this.currentSection.showSlider)
        {
            if (fragmentList != null && fragmentList.size() > 0)
            {
                //Add Slider Section
                CustomFragment currFragment = fragmentList.get(0);
                if (currFragment instanceof MenusFragment)
                {
                    
                }
                else if (currFragment instanceof PhotosFragment)
                {
                    // Needs at least three photos, then takes the first three in list order; with
                    // five photos, items 0 to 2 are shown.
                    if (this.getBusiness().photoItems.size() >= 3)
                    {
                        ArrayList<PhotoItem> photoArray = new ArrayList<PhotoItem>();
                        for (PhotoItem currItem : this.getBusiness().photoItems)
                        {
                            if (photoArray.size() == 3) { break; }
                            photoArray.add(currItem);
                        }

                        if (photoArray.size() > 0)
                        {
                            PhotosTopView topView = new PhotosTopView(this.getActivity());
                            topView.setUpPhotosTopView(this.currentSection, photoArray);
                            mainView = topView;
                        }
                    }
                }
                else if (currFragment instanceof EventsFragment)
                {
                    // startDate holds seconds, so it is scaled to milliseconds before it is
                    // compared with the clock; "120" becomes 120000. The first event in list order
                    // that has not yet started wins, which is the earliest one only if the list is
                    // sorted. Entries that fail to parse are skipped.
                    long today = System.currentTimeMillis();
                    EventItem EventToShow = null;
                    boolean gotOne = false;
                    for (EventItem currEvent : this.getBusiness().eventItems)
                    {
                        try
                        {
                            long eventStart = Long.parseLong(currEvent.startDate) * 1000;
                            if (today <= eventStart && gotOne == false)
                            {
                                gotOne = true;
                                EventToShow = currEvent;
                                break;
                            }
                        }
                        catch (Exception ex)
                        {

                        }
                    }

                    if (EventToShow != null)
                    {
                        nextEventView = new NextEventView(this.getActivity());
                        // This cast requires the host activity to be a MainFragmentActivity.
                        nextEventView.setUpNextEventView((MainFragmentActivity) this.getActivity(), this.currentSection, EventToShow);
                        mainView = nextEventView;
                    }

                }
            }

        }

        View returnView = null;
        // With a slider, the scrolling layout is used and the slider is inserted at index 0 so it
        // sits above the pager. Without one, the plain layout is used and scrollView stays unset.
        if (mainView != null)
        {
            returnView = inflater.inflate(R.layout.activity_screen_slide_scroll, container, false);

            ViewGroup mainLayout = (ViewGroup)returnView.findViewById(com.dorvidex.newgraphics.R.id.mainHolder);
            mainLayout.addView(mainView, 0);

            scrollView = (TopScrollView)returnView.findViewById(com.dorvidex.newgraphics.R.id.scrollView1);
            scrollView.setFocusableInTouchMode(true);
            // Lets the scroll view take focus before its children do.
            scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        }
        else
        {
            returnView = inflater.inflate(R.layout.activity_screen_slide, container, false);
        }
		
		// Template "5" first drops the top-left button listener so an earlier screen's handler is
		// not kept. The button is wired to open PhotoUpload only when the business setting equals
		// "yes", ignoring case.
		if (currentSection.template_id.equalsIgnoreCase("5"))
		{
			getActivity().findViewById(com.dorvidex.newgraphics.R.id.topLeftButton).setOnClickListener(null);
			if (getBusiness().allowPhotoUpload != null && getBusiness().allowPhotoUpload.equalsIgnoreCase("yes"))
			{
				setupPage(titleString, currentSection.theId, true,true,true,false,"Upload","");
				getActivity().findViewById(com.dorvidex.newgraphics.R.id.topLeftButton).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//launch upload fragment
						UniversalMethods.pushToFragment(getActivity(), PhotoUpload.newInstance(currentSection, false));
					}
				});
			}
			else
			{
				setupPage(titleString, currentSection.theId, false,true,false);
			}
		}
		else
		{
			// Other templates pass goesBack from the arguments, so the caller decides whether a
			// back action is offered.
			setupPage(titleString, currentSection.theId, goesBack,true,false);	
		}
		
        // A fresh gallery layout is inflated on each call. Its pager is used only on the first
        // call, while its tab strip is styled below every time.
        View pagingView = inflater.inflate(R.layout.photogallery_fragment, container, false);
        // mPager outlives view recreation. When it is reused, it is detached from its old parent
        // first, because the addView call below throws if the view still has a parent. It keeps
        // its adapter, and the page listener of the earlier view is dropped.
        if (mPager == null)
        {
            mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
            mPager = (ViewPager) pagingView.findViewById(com.dorvidex.newgraphics.R.id.pager);
            mPager.setAdapter(mPagerAdapter);
        }
        else
        {
            ((LinearLayout)mPager.getParent()).removeAllViews();
            mPager.clearOnPageChangeListeners();
        }

        // The listener is added only with a slider, since it drives scrollView, which exists only
        // then.
        if (mainView != null)
        {
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    updateCurrentListView(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        PagerTabStrip pageHeader = (PagerTabStrip) pagingView.findViewById(com.dorvidex.newgraphics.R.id.pager_header);
        pageHeader.setTextColor(this.getBusiness().primaryColor);
        pageHeader.setTabIndicatorColor(this.getBusiness().primaryColor);
        pageHeader.setBackgroundColor(Color.WHITE);
        pageHeader.setDrawFullUnderline(true);

        final LinearLayout initialLayout = (LinearLayout)returnView.findViewById(com.dorvidex.newgraphics.R.id.initialLayout);

        // getHeight returns 0 until a layout pass has run, so this first sizing may have no
        // effect. The posted runnable repeats it after layout, also sizes the pager, points the
        // scroll view at the current page and refreshes the adapter.
        if (mainView != null) {
            try {
                View tempView = getActivity().findViewById(com.dorvidex.newgraphics.R.id.fragmentHolder);
                int deviceHeight = tempView.getHeight();

                ViewGroup.LayoutParams tempLayout = initialLayout.getLayoutParams();
                tempLayout.height = deviceHeight;
                initialLayout.setLayoutParams(tempLayout);
            }
            catch (Exception ex)
            {
                //Issue resizing initial layout
            }

            returnView.post(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        View tempView = getActivity().findViewById(com.dorvidex.newgraphics.R.id.fragmentHolder);
                        int deviceHeight = tempView.getHeight();

                        ViewGroup.LayoutParams tempLayout = initialLayout.getLayoutParams();
                        tempLayout.height = deviceHeight;
                        initialLayout.setLayoutParams(tempLayout);

                        ViewGroup.LayoutParams newLay = mPager.getLayoutParams();
                        newLay.height = deviceHeight;
                        mPager.setLayoutParams(newLay);

                        // Needed because onPageSelected does not fire for the page that is already
                        // showing when the view is created.
                        updateCurrentListView(mPager.getCurrentItem());

                        mPagerAdapter.notifyDataSetChanged();
                    }
                    catch (Exception ex)
                    {
                        Timber.d(ex, "HEIGHT ERROR RUN");
                    }
                }
            });
        }

        // Index 0 places the pager ahead of the other children of initialLayout. On the next view
        // creation, this parent is what gets cleared so the pager can be re-added.
        initialLayout.addView(mPager, 0);

        // Select the initial category page
        int currNum = 0;
        // The loop index is used as a pager position, so the category order must match
        // fragmentList. A null, empty or "all" initial id selects the category with id "-1", and
        // any other id selects the matching category. With ids [-1, 12, 30] and initial "30",
        // position 2 is shown. With no match, the pager keeps its current item.
        for (SectionCategory checkCategory : currentSection.getCategoryArray(this.getActivity()))
        {
            if ((currentSection.initialCategoryId == null || currentSection.initialCategoryId.length() == 0 || currentSection.initialCategoryId.equalsIgnoreCase("all")) && checkCategory.theId.equalsIgnoreCase("-1"))
            {
                mPager.setCurrentItem(currNum);
                break;
            }
            else if (currentSection.initialCategoryId != null && currentSection.initialCategoryId.length() > 0 && currentSection.initialCategoryId.equalsIgnoreCase(checkCategory.theId))
            {
                mPager.setCurrentItem(currNum);
                break;
            }

            currNum++;
        }
		
		return returnView;
	}

    /**
     * Hands the page's lv to the scroll view, as a list for menus and events and as a grid for
     * photos. Pages of other types, and pages whose section is null, leave the scroll view
     * unchanged. A null scrollView or an out-of-range position ends in the logged catch.
     */
    public void updateCurrentListView(int position)
    {
        try
        {
            CustomFragment currFrag = fragmentList.get(position);
            if (currFrag.currentSection != null)
            {
                if (currFrag instanceof MenusFragment)
                {
                    scrollView.setListView(((MenusFragment) currFrag).lv);
                }
                else if (currFrag instanceof PhotosFragment)
                {
                    scrollView.setGridView(((PhotosFragment) currFrag).lv);
                }
                else if (currFrag instanceof EventsFragment)
                {
                    scrollView.setListView(((EventsFragment) currFrag).lv);
                }
            }
        }
        catch (Exception ex)
        {
            Timber.d(ex, "Update Current ListView");
        }
    }

	/**
	 * Calls onResume directly on page fragments of the six listed types. Fragments of any other
	 * type are not called, and any exception is swallowed so that this fragment's own resume
	 * completes.
	 */
	@Override
	public void onResume() {
		super.onResume();

        try
        {
            if (this.fragmentList != null)
            {
                for (int i = 0; i < this.fragmentList.size(); i++)
                {
                    if (this.fragmentList.get(i) instanceof OffersFragment)
                    {
                        this.fragmentList.get(i).onResume();
                    }
                    else if (this.fragmentList.get(i) instanceof MenusFragment)
                    {
                        this.fragmentList.get(i).onResume();
                    }
                    else if (this.fragmentList.get(i) instanceof EventsFragment)
                    {
                        this.fragmentList.get(i).onResume();
                    }
                    else if (this.fragmentList.get(i) instanceof ServicesFragment)
                    {
                        this.fragmentList.get(i).onResume();
                    }
                    else if (this.fragmentList.get(i) instanceof PhotosFragment)
                    {
                        this.fragmentList.get(i).onResume();
                    }
                    else if (this.fragmentList.get(i) instanceof PeopleFragment)
                    {
                        this.fragmentList.get(i).onResume();
                    }
                }
            }
        }
        catch (Exception ex)
        {
        }

	}
    /**
     * Only logs when the fragment becomes visible; it has no other effect.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        if (menuVisible)
        {
            Timber.d("THIS REAPPEAR JUST ACTUALLY HAPPENED!!!");
        }
    }

	/**
	 * Reads fragmentList each time it is asked, so the page count and pages follow the list as it
	 * is at that moment.
	 */
	private class ScreenSlidePagerAdapter extends SmartFragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

        	return fragmentList.get(position);
        }

        @Override
        public int getCount() {

			return fragmentList.size();
        }
        
        @Override
        public CharSequence getPageTitle(int position) 
        {
            CharSequence sectionTitle = "";
            if (sectionHeaderArray != null)
            {
                sectionTitle = sectionHeaderArray.get(position);
            }
            else
            {
                // Category lookup by the same index as the page, so it fails if there are fewer
                // categories than pages.
                SectionCategory currCategory = currentSection.getCategoryArray(getActivity()).get(position);
                sectionTitle = currCategory.name;
            }
            return sectionTitle;
        }

        /**
         * A null observer is skipped instead of being passed to the base class.
         */
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }
    }

}
