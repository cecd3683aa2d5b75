/*
 * Shows a list of child fragments as swipeable pages in a ViewPager with a tab strip, and adds a
 * search box above them when the section is a global menu whose first page is a MenusFragment. The
 * factory methods pack the section, title, page titles, page list and an optional survey item into
 * the arguments, and onCreateView unpacks them before it builds any views. For a survey question
 * with a category filter, the page list and getCurrentCategoryArray both narrow to the one
 * matching category, and the adapter reads these shared fields for its page count and titles. The
 * pager and its adapter survive view recreation and are reattached. Search text is pushed to every
 * MenusFragment page, followed by a reload broadcast.
 */
package com.dorvidex.customclass;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvidex.gaetestapp.R;
import com.dorvidex.models.Section;
import com.dorvidex.models.SectionCategory;
import com.dorvidex.models.SurveyItem;
import com.dorvidex.windycitydogs.EventsFragment;
import com.dorvidex.windycitydogs.MenusFragment;
import com.dorvidex.windycitydogs.OffersFragment;
import com.dorvidex.windycitydogs.PeopleFragment;
import com.dorvidex.windycitydogs.PhotoUpload;
import com.dorvidex.windycitydogs.PhotosFragment;
import com.dorvidex.windycitydogs.ServicesFragment;

import java.util.ArrayList;
import java.util.Locale;

import timber.log.Timber;

public class ScrollingCategoryFragment extends CustomFragment {

    private static final long serialVersionUID=-7257559766230236077L;
    /**
     * Pages shown by the pager, in pager order. The adapter reads this field directly, so
     * replacing it must be followed by notifyDataSetChanged.
     */
    private ArrayList<CustomFragment> fragmentList;
    /**
     * Optional tab titles by page position. When null, titles come from the category array
     * instead.
     */
    private ArrayList<String> sectionHeaderArray;
    /**
     * Kept across view recreation. onCreateView reuses this pager and its adapter instead of
     * inflating new ones.
     */
    private ViewPager mPager;
    private SmartFragmentStatePagerAdapter mPagerAdapter;
    private boolean goesBack;
    private String titleString;
    /**
     * Set only by the six-argument factory. Its category_idFilter, when non-empty, limits both the
     * pages and the categories to a single category.
     */
    private SurveyItem surveyItem;
    private boolean isSurveyQuestion = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ScrollingCategoryFragment.
     */
    public static ScrollingCategoryFragment newInstance(Section section, boolean goesBackInitially, String topTitleString, ArrayList<String> stringArray, ArrayList<CustomFragment> fragments) {
        // Passes a null survey item, so the fragment is built with isSurveyQuestion false.
        return newInstance(section, goesBackInitially, topTitleString, stringArray, fragments, null);
    }

    public static ScrollingCategoryFragment newInstance(Section section, boolean goesBackInitially, String topTitleString, ArrayList<String> stringArray, ArrayList<CustomFragment> fragments, SurveyItem anySurveyItem) {
        ScrollingCategoryFragment fragment = new ScrollingCategoryFragment();
        Bundle args = new Bundle();
        args.putSerializable("section", section);
        args.putBoolean("ignorePageUpdates", false);
        args.putBoolean("goesBack", goesBackInitially);
        args.putString("titleString", topTitleString);
        args.putStringArrayList("sectionHeaderArray", stringArray);
        args.putSerializable("fragmentList", fragments);
        args.putSerializable("surveyItem", anySurveyItem);
        // The survey flag is derived here rather than passed in, so it is true exactly when a
        // survey item was supplied.
        args.putBoolean("isSurveyQuestion", anySurveyItem != null);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle fragmentArgs = getArguments();
        if (fragmentArgs != null) {
            // Any exception while reading the arguments is swallowed. Fields not yet assigned keep
            // their previous values.
            try {
                goesBack = fragmentArgs.getBoolean("goesBack");
                titleString = fragmentArgs.getString("titleString");
                sectionHeaderArray = fragmentArgs.getStringArrayList("sectionHeaderArray");
                Object objectCheck = fragmentArgs.getSerializable("fragmentList");
                if (objectCheck != null) {
                    fragmentList = (ArrayList<CustomFragment>) objectCheck;
                }
                objectCheck = fragmentArgs.getSerializable("surveyItem");
                if (objectCheck != null) {
                    surveyItem = (SurveyItem) objectCheck;
                }
                isSurveyQuestion = fragmentArgs.getBoolean("isSurveyQuestion");
            } catch (Exception e) {
            }
        }

        // Survey filtering: keep only the MenusFragment whose category id matches the filter,
        // ignoring case.
        if (isSurveyQuestion && surveyItem != null && surveyItem.category_idFilter != null && surveyItem.category_idFilter.length() > 0 && fragmentList != null && fragmentList.size() > 0) {
            for (CustomFragment loopFrag: fragmentList) {
                try {
                    if (loopFrag instanceof MenusFragment) {
                        MenusFragment menusFragment = (MenusFragment) loopFrag;
                        if (menusFragment.categoryObject != null && menusFragment.categoryObject.theId.equalsIgnoreCase(surveyItem.category_idFilter)) {
                            fragmentList = new ArrayList<CustomFragment>();
                            fragmentList.add(menusFragment);
                            break;
                        }
                    }
                } catch (Exception e) { }
            }

            // If no page matched and more than one page remains, the pager is left with no pages.
            // For example, four pages with no match become zero pages, while a single non-matching
            // page is kept.
            if (fragmentList.size() > 1) {
                fragmentList = new ArrayList<CustomFragment>();
            }
        }

        Timber.d("CREATING SCROLLINGCATEGORYFRAGMENT");

        View rootView;
        boolean searchingGlobalMenu = false;
        // searchingGlobalMenu is true only when the first page is a MenusFragment. An empty or
        // null list throws inside the try, which leaves it false.
        if (currentSection.isGlobalMenu()) {
            try {
                if (fragmentList.get(0) instanceof MenusFragment) {
                    searchingGlobalMenu = true;
                }
            } catch (Exception e) {
            }
        }

        if (currentSection != null && currentSection.isGlobalMenu() && searchingGlobalMenu) {
            rootView = inflater.inflate(R.layout.activity_screen_slide_search, container, false);
        } else {
            rootView = inflater.inflate(R.layout.activity_screen_slide, container, false);
        }

        // Template "5" first clears any previous top-left button handler. It then attaches the
        // upload handler only when allowPhotoUpload is "yes", compared ignoring case.
        if (currentSection.template_id.equalsIgnoreCase("5")) {
            getActivity().findViewById(com.dorvidex.newgraphics.R.id.topLeftButton).setOnClickListener(null);
            if (getBusiness().allowPhotoUpload != null && getBusiness().allowPhotoUpload.equalsIgnoreCase("yes")) {
                setupPage(titleString, currentSection.theId, true, true, true, false, "Upload", "");
                getActivity().findViewById(com.dorvidex.newgraphics.R.id.topLeftButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the photo upload screen for this section.
                        UniversalMethods.pushToFragment(getActivity(), PhotoUpload.newInstance(currentSection, false));
                    }
                });
            }
            else {
                // The last argument is negated, so survey questions pass false where ordinary
                // pages pass true.
                setupPage(titleString, currentSection.theId, false, !isSurveyQuestion, false);
            }
        } else {
            setupPage(titleString, currentSection.theId, goesBack, !isSurveyQuestion, false);
        }

        View pagingView = inflater.inflate(R.layout.photogallery_fragment, container, false);
        // On a recreated view mPager still exists and is already attached to an old parent. It
        // must be detached before addView below, or adding a view that has a parent throws. In
        // that case the freshly inflated pagingView is unused, and the tab strip styled below
        // belongs to it, not to the pager shown. The pager keeps its adapter.
        if (mPager == null) {
            mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
            mPager = (ViewPager) pagingView.findViewById(com.dorvidex.newgraphics.R.id.pager);
            mPager.setAdapter(mPagerAdapter);
        } else {
            LinearLayout parentView = (LinearLayout) mPager.getParent();
            parentView.removeAllViews();
        }

        // The tab strip uses the business primary color for its text and indicator, over a white
        // background with a full underline.
        PagerTabStrip pageHeader = (PagerTabStrip)  pagingView.findViewById(com.dorvidex.newgraphics.R.id.pager_header);
        pageHeader.setTextColor(getBusiness().primaryColor);
        pageHeader.setTabIndicatorColor(getBusiness().primaryColor);
        pageHeader.setBackgroundColor(Color.WHITE);
        pageHeader.setDrawFullUnderline(true);

        LinearLayout initialLayout = (LinearLayout) rootView.findViewById(com.dorvidex.newgraphics.R.id.initialLayout);

        if (currentSection != null && currentSection.isGlobalMenu() && searchingGlobalMenu) {
            EditText searchEditText = (EditText) rootView.findViewById(com.dorvidex.newgraphics.R.id.searchEditText);
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit, including clearing the box, re-runs the search against the
                    // current view.
                    performSearch(getView());
                }
            });

            searchEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean status = false;
                    // Only the Enter key-down hides the keyboard and consumes the event. Every
                    // other key returns false, so the field still handles it normally.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        InputMethodManager imm =
                                (InputMethodManager)getActivity().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                        status = true;
                    }

                    return status;
                }
            });

            rootView.findViewById(com.dorvidex.newgraphics.R.id.clearButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    ((EditText)getView().findViewById(com.dorvidex.newgraphics.R.id.searchEditText)).setText("");
                    performSearch(getView());
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                }
            });

            // Labels the keyboard action key "Search" for this field.
            searchEditText.setImeActionLabel("Search", EditorInfo.IME_ACTION_SEARCH);

            // In the search layout the pager goes at index 1, after the layout's existing first
            // child. In the plain layout it goes first.
            initialLayout.addView(mPager, 1);
        } else {
            initialLayout.addView(mPager, 0);
        }
        // Needed because fragmentList may have been replaced by survey filtering after the adapter
        // was created.
        mPagerAdapter.notifyDataSetChanged();
        int currNum = 0;
        // Chooses the starting page by walking the categories in order, which relies on category n
        // being pager page n. With no initial id, or "all", the page whose category id is "-1" is
        // chosen. Otherwise the page whose category id matches is chosen. For example, with ids
        // [-1, 12, 30] and initial id "30", page 2 is chosen. With no match the pager stays at its
        // current item.
        for (SectionCategory checkCategory : getCurrentCategoryArray()) {
            if (((currentSection.initialCategoryId == null || currentSection.initialCategoryId.length() == 0) || currentSection.initialCategoryId.equalsIgnoreCase("all")) && (checkCategory.theId.equalsIgnoreCase("-1"))) {
                mPager.setCurrentItem(currNum);
                break;
            }

            if (currentSection.initialCategoryId != null && currentSection.initialCategoryId.length() > 0 && currentSection.initialCategoryId.equalsIgnoreCase(checkCategory.theId)) {
                mPager.setCurrentItem(currNum);
                break;
            }

            currNum++;
        }

        return rootView;
    }

    public ArrayList<SectionCategory> getCurrentCategoryArray() {
        // When a survey filter is set and matches a category, the result is a new one-element
        // list. With no match, the full array from the section is returned unchanged.
        ArrayList<SectionCategory> categoryArray = currentSection.getCategoryArray(getActivity());
        if (isSurveyQuestion && surveyItem != null && surveyItem.category_idFilter != null && surveyItem.category_idFilter.length() > 0) {
            for (SectionCategory categoryObject: categoryArray) {
                if (categoryObject != null && categoryObject.theId.equalsIgnoreCase(surveyItem.category_idFilter)) {
                    categoryArray = new ArrayList<SectionCategory>();
                    categoryArray.add(categoryObject);
                    break;
                }
            }
        }

        return categoryArray;
    }

    /**
     * Serves pages straight from the outer fragment's shared fields, so page count and titles
     * always reflect the latest fragmentList and header list.
     */
    private class ScreenSlidePagerAdapter extends SmartFragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the existing fragment instance instead of creating one.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (sectionHeaderArray != null) {
                return sectionHeaderArray.get(position);
            } else {
                // Falls back to the category name at the same position, using the survey-filtered
                // array when a filter applies.
                SectionCategory currCategory = getCurrentCategoryArray().get(position);
                return currCategory.name;
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // A null observer is ignored here rather than passed to the superclass.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }
    }

    public void performSearch(View view) {
        // Lowercased with Locale.US, so the comparison text does not depend on the device locale.
        String searchText = ((TextView)view.findViewById(com.dorvidex.newgraphics.R.id.searchEditText)).getText().toString().toLowerCase(Locale.US);
        // The clear button is visible only while there is text. INVISIBLE keeps its layout space
        // when it is hidden.
        if (searchText.length() > 0) {
            view.findViewById(com.dorvidex.newgraphics.R.id.clearButton).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(com.dorvidex.newgraphics.R.id.clearButton).setVisibility(View.INVISIBLE);
        }
        // Stores the search text on every MenusFragment page, not only the visible one.
        for (int i = 0; i < fragmentList.size(); i++) {
            if (fragmentList.get(i) instanceof MenusFragment) {
                MenusFragment menuFragment = (MenusFragment)fragmentList.get(i);
                menuFragment.currentSearchValue = searchText;
            }
        }

        // Sent after all pages hold the new text, so receivers of this local broadcast reload with
        // the updated search value.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("ReloadMenuTableViewContents"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Calls onResume on each child page of the six listed types. Pages of any other type are
        // skipped. Any exception stops the loop and is swallowed.
        try {
            if (fragmentList != null) {
                for (int i = 0; i < fragmentList.size(); i++) {
                    if (fragmentList.get(i) instanceof OffersFragment) {
                        fragmentList.get(i).onResume();
                        continue;
                    }

                    if (fragmentList.get(i) instanceof MenusFragment) {
                        fragmentList.get(i).onResume();
                        continue;
                    }

                    if (fragmentList.get(i) instanceof EventsFragment) {
                        fragmentList.get(i).onResume();
                        continue;
                    }

                    if (fragmentList.get(i) instanceof ServicesFragment) {
                        fragmentList.get(i).onResume();
                        continue;
                    }

                    if (fragmentList.get(i) instanceof PhotosFragment) {
                        fragmentList.get(i).onResume();
                        continue;
                    }

                    if (fragmentList.get(i) instanceof PeopleFragment) {
                        fragmentList.get(i).onResume();
                        continue;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);

        // Only logs when the fragment becomes visible, after the superclass has updated the menu
        // visibility.
        if (visible) {
            Timber.d("THIS REAPPEAR JUST ACTUALLY HAPPENED!!!");
        }
    }

}
