/*
 * Hosts the nine-page intro. onCreate wires a ViewPager to IntroPagerAdapter, adds the scaling
 * page transformer on API 11 and up, looks up eight indicator dots and registers
 * IntroPageChangeListener. That listener calls back into setActiveIndicator on each selection and
 * finishes the activity on the last page. Back steps one page at a time and leaves only from the
 * first page. The dots keep their layout drawables until the first page change.
 */
package com.briteria.briteria.extra.intropager;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.briteria.briteria.R;

public class IntroPager extends FragmentActivity {

    /**
     * Matches the count of nine pages that the adapter returns.
     */
    private final int pageCount = 9;
    private ViewPager pager = null;
    private IntroPagerAdapter adapter = null;

    /**
     * Indicator dots for pages 0 through 7; the finish page at index 8 has none.
     */
    private ImageView pillow0 = null;
    private ImageView pillow1 = null;
    private ImageView pillow2 = null;
    private ImageView pillow3 = null;
    private ImageView pillow4 = null;
    private ImageView pillow5 = null;
    private ImageView pillow6 = null;
    private ImageView pillow7 = null;

    /**
     * Resets every dot to inactive first, then lights the one for position; any position outside 0
     * to 7, such as 8, leaves all of them inactive.
     */
    void setActiveIndicator(final Context context, final int position) {

        pillow0.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.page_indicator_inactive));
        pillow1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.page_indicator_inactive));
        pillow2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.page_indicator_inactive));
        pillow3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.page_indicator_inactive));
        pillow4.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.page_indicator_inactive));
        pillow5.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.page_indicator_inactive));
        pillow6.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.page_indicator_inactive));
        pillow7.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.page_indicator_inactive));

        switch(position) {

            case 0:
                pillow0.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.page_indicator_active));
                break;
            case 1:
                pillow1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.page_indicator_active));
                break;
            case 2:
                pillow2.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.page_indicator_active));
                break;
            case 3:
                pillow3.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.page_indicator_active));
                break;
            case 4:
                pillow4.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.page_indicator_active));
                break;
            case 5:
                pillow5.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.page_indicator_active));
                break;
            case 6:
                pillow6.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.page_indicator_active));
                break;
            case 7:
                pillow7.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.page_indicator_active));
                break;

        }

    }

    /**
     * On the first page back behaves normally and closes the activity; on any later page it moves
     * back one page instead.
     */
    @Override
    public void onBackPressed() {

        if (pager.getCurrentItem() == 0) {
            super.onBackPressed();
        }
        else {
            pager.setCurrentItem(pager.getCurrentItem()-1);
            // Reads the already decremented current item, so the dot for the new page is lit.
            setActiveIndicator(getBaseContext(),pager.getCurrentItem());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intropager);

        pager = (ViewPager) findViewById(R.id.intropager);
        // The adapter gets the child fragment manager of this activity, which keeps the page
        // fragments.
        adapter = new IntroPagerAdapter(IntroPager.this, getSupportFragmentManager());

        pager.setAdapter(adapter);
        final IntroPageTransformer transformer = new IntroPageTransformer();
        // The transformer sets alpha, scale and translation view properties, which the pager
        // applies only from API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            pager.setPageTransformer(true, transformer);
        }
        pager.getTranslationX();

        // The dots must be found before the listener is added, because setActiveIndicator
        // dereferences all eight fields.
        pillow0 = (ImageView) findViewById(R.id.pillow0);
        pillow1 = (ImageView) findViewById(R.id.pillow1);
        pillow2 = (ImageView) findViewById(R.id.pillow2);
        pillow3 = (ImageView) findViewById(R.id.pillow3);
        pillow4 = (ImageView) findViewById(R.id.pillow4);
        pillow5 = (ImageView) findViewById(R.id.pillow5);
        pillow6 = (ImageView) findViewById(R.id.pillow6);
        pillow7 = (ImageView) findViewById(R.id.pillow7);

        // Registered last, so no page selection can reach setActiveIndicator while the dot fields
        // are still null.
        pager.addOnPageChangeListener(new IntroPageChangeListener(IntroPager.this));
    }

}
