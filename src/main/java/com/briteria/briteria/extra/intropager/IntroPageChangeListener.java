/*
 * Relays ViewPager page selections to IntroPager, keeping its indicator dots in step and closing
 * the intro when the last page is reached.
 */
package com.briteria.briteria.extra.intropager;

import android.support.v4.view.ViewPager;

final class IntroPageChangeListener implements ViewPager.OnPageChangeListener {

    final IntroPager pager;

    IntroPageChangeListener(final IntroPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onPageSelected(final int position) {

        // At position 8 no dot has a case, so every dot is left inactive just before the activity
        // finishes.
        this.pager.setActiveIndicator(this.pager.getBaseContext(), position);

        // 8 is the last index of the adapter's nine pages, so the finish page closes the activity
        // as soon as it is selected.
        if (position == 8) {

            this.pager.finish();

        }

    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }
}
