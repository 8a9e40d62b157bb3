/*
 * Generic page for SectionPagerAdapter that records its page number and inflates the fragment_main
 * layout.
 */
package com.briteria.briteria.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteria.briteria.R;

/**
 * A placeholder fragment containing a simple view.
 */
public final class SectionFragment extends android.support.v4.app.Fragment {

    /**
     * The number goes into the arguments Bundle under "section_number" rather than into a field,
     * so it survives the framework recreating the fragment.
     */
    public static SectionFragment newInstance(int position) {
        SectionFragment pageFragment = new SectionFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", position);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup elemGroup, Bundle savedInstanceState) {
        // Passing false leaves attachment to the pager, and the container only supplies layout
        // parameters.
        return layoutInflater.inflate(R.layout.fragment_main, elemGroup, false);
    }
}
