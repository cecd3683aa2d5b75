package com.dorvidex.customclass;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * An abstract FragmentStatePagerAdapter that only passes the fragment manager to its superclass;
 * subclasses still supply getItem and getCount.
 */
public abstract class SmartFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public SmartFragmentStatePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
