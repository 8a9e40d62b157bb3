/*
 * Supplies intro page 5 of IntroPagerAdapter by inflating its layout.
 */
package com.briteria.briteria.extra.intropager;

import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteria.briteria.R;

public final class IntroFiveFragment extends Fragment {

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // False: the ViewPager attaches the returned view itself, and container only supplies
        // layout parameters.
        return inflater.inflate(R.layout.z_intropage_five, container, false);

    }
}
