/*
 * Animates intro pages while they are swiped: pages within one page width of the centre shrink
 * toward 85% size and fade toward half opacity, and pages further away are hidden.
 */
package com.briteria.briteria.extra.intropager;

import android.support.v4.view.ViewPager;
import android.view.View;

public final class IntroPageTransformer implements ViewPager.PageTransformer {

    @Override
    public final void transformPage(final View view, final float position) {

        final int pageWidth  = view.getWidth();
        final int pageHeight = view.getHeight();
        final float MIN_SCALE = 0.85f;
        final float MIN_ALPHA = 0.5f;

        // More than a full page off to the left, the page is made fully transparent.
        if (position < -1) { // [-Infinity,-1)
            view.setAlpha(0);
        }
        else if (position <= 1) { // [-1,1]
            // Shrinks linearly with distance but never below MIN_SCALE, e.g. position 0.1 gives
            // 0.9 and position 0.5 gives max(0.85, 0.5) = 0.85.
            final float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            final float vertMargin  = pageHeight * (1 - scaleFactor) / 2;
            final float horzMargin  = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                // Shifts the shrunken page back toward the centre so the gap between neighbouring
                // pages stays small.
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            // Maps scale 0.85..1 onto alpha 0.5..1, e.g. scale 0.9 gives 0.5 + (0.05 / 0.15) * 0.5
            // ≈ 0.67.
            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
        else { // (1,+Infinity]
            view.setAlpha(0);
        }

    }
}
