/*
 * Maps intro positions to fragments: nine pages, from IntroZeroFragment at 0 through
 * IntroSevenFragment at 7, then IntroFinishFragment at 8. A new fragment is built on each call,
 * and FragmentPagerAdapter calls getItem only for a position whose fragment it has not created
 * yet.
 */
package com.briteria.briteria.extra.intropager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class IntroPagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds the hosting activity passed in by IntroPager.onCreate.
     */
    final IntroPager pager;

    public IntroPagerAdapter(final IntroPager pager, final FragmentManager fm) {
        super(fm);
        this.pager = pager;
    }

    @Override
    public final int getCount() {
        // Nine pages, indices 0 to 8; IntroPageChangeListener treats index 8 as the end of the
        // intro.
        return 9;
    }

    @Override
    public final Fragment getItem(final int position) {

        // Each index from 0 to 8 gets its own page class.
        switch (position) {

            case 0:
                return new IntroZeroFragment();
            case 1:
                return new IntroOneFragment();
            case 2:
                return new IntroTwoFragment();
            case 3:
                return new IntroThreeFragment();
            case 4:
                return new IntroFourFragment();
            case 5:
                return new IntroFiveFragment();
            case 6:
                return new IntroSixFragment();
            case 7:
                return new IntroSevenFragment();
            case 8:
                return new IntroFinishFragment();

        }

        // Any position outside 0 to 8 falls back to the page-one fragment.
        return new IntroOneFragment();
    }
}
