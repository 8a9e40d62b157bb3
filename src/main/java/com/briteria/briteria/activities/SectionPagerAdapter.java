/*
 * Supplies MainActivity's six pages and tracks which page fragments are currently instantiated.
 * getItem creates a new fragment for a position. instantiateItem records the fragment the base
 * adapter returns and copies selected ones into MainActivity fields the first time they appear.
 * destroyItem drops the record again.
 */
package com.briteria.briteria.activities;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.briteria.briteria.dreamconfig.ActivitiesFragment;
import com.briteria.briteria.dreamconfig.AlarmClocksFragment;
import com.briteria.briteria.dreamconfig.DreamConfigFragment;
import com.briteria.briteria.dreamconfig.NapHistoryFragment;
import com.briteria.briteria.dreamconfig.SleepFragment;
import com.briteria.briteria.dreamconfig.StatisticsFragment;

/**
 * Adapter for the contents pane
 */
public final class SectionPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final com.briteria.briteria.activities.MainActivity activity;

    /**
     * Maps a page position to its live fragment. An entry exists only between instantiateItem and
     * destroyItem for that position.
     */
    SparseArray<android.support.v4.app.Fragment> registeredFragments = new SparseArray<android.support.v4.app.Fragment>();

    public SectionPagerAdapter(MainActivity mainActivity, android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = mainActivity;
    }

    @Override
    public final android.support.v4.app.Fragment getItem(final int position) {
        android.support.v4.app.Fragment fragment;
        // The switch uses position + 1, so position 0 is SleepFragment and position 5 is
        // ActivitiesFragment. The SectionFragment cases receive the page number position + 1.
        switch (position+1) {
            case 1:
                fragment = SleepFragment.newInstance("a", "b");
                break;
            case 2:
                fragment = AlarmClocksFragment.newInstance("a", "b");
                break;
            case 3:
                fragment = NapHistoryFragment.newInstance("a", "b");
                break;
            case 4:
                fragment = DreamConfigFragment.newInstance("a", "b");
                break;
            case 5:
                fragment = StatisticsFragment.newInstance("a", "b");
                break;
            case 6:
                fragment = ActivitiesFragment.newInstance("a", "b");
                break;
            case 7:
                fragment = SectionFragment.newInstance(position + 1);
                break;
            case 8:
                fragment = SectionFragment.newInstance(position + 1);
                break;
            default:
                fragment = SectionFragment.newInstance(position + 1);
                break;
        }
        return fragment;
    }

    /**
     * Returns null for a position that has no live fragment.
     */
    private android.support.v4.app.Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The base adapter may hand back a fragment the FragmentManager already holds, such as one
        // restored after recreation, without calling getItem. Registering the returned fragment
        // here covers both new and existing fragments.
        android.support.v4.app.Fragment fragment = (android.support.v4.app.Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        // Each MainActivity field is assigned only while it is null, so later fragments at the
        // same position are registered but not copied. The lookup goes through
        // activity.pagerAdapter, so this adapter must already be stored there. Position 1,
        // AlarmClocksFragment, has no field.
        if (activity.sleepFragment == null && position==0) {
            activity.sleepFragment = (com.briteria.briteria.dreamconfig.SleepFragment) activity.pagerAdapter.getRegisteredFragment(0);
        }
        if (activity.historyFragment == null && position==2) {
            activity.historyFragment = (com.briteria.briteria.dreamconfig.NapHistoryFragment) activity.pagerAdapter.getRegisteredFragment(2);
        }
        if (activity.statsFragment == null && position==4) {
            activity.statsFragment = (com.briteria.briteria.dreamconfig.StatisticsFragment) activity.pagerAdapter.getRegisteredFragment(4);
        }
        if (activity.dreamConfigFragment == null && position==3) {
            activity.dreamConfigFragment = (com.briteria.briteria.dreamconfig.DreamConfigFragment) activity.pagerAdapter.getRegisteredFragment(3);
        }
        if (activity.activitiesFragment == null && position==5) {
            activity.activitiesFragment = (com.briteria.briteria.dreamconfig.ActivitiesFragment) activity.pagerAdapter.getRegisteredFragment(5);
        }
        return fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position,  Object object) {
        // The entry is removed before the base call detaches the fragment, and the MainActivity
        // fields keep their references.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public final int getCount() {
        // Six pages, which limits getItem to positions 0 through 5.
        return 6;
    }
}
