/*
 * Checks that the package's launch intent resolves to MainActivity, and that selecting each of the
 * six tabs moves the ViewPager to that page and shows a view known to live there.
 */
package com.briteria.briteria.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.briteria.briteria.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theLauncherStartsMainActivityAndEachTabShowsItsPage() {
        // The package manager builds the intent the launcher would use for this package.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.sliding_tabs);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(6, tabs.getTabCount());
        // One view per tab, indexed by tab position, each found only on that tab's page.
        int[] pageViews = {R.id.btSleep, R.id.rvAlarmClocks, R.id.rvNapHistory, R.id.etTitle, R.id.tvAsleepDuration, R.id.rvActivities};
        for (int tab = 0; tab < 6; tab++) {
            tabs.getTabAt(tab).select();
            // Lets the pager finish moving to the selected page.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(tab, pager.getCurrentItem());
            View view = main.findViewById(pageViews[tab]);
            assertNotNull("page " + tab + " has no view", view);
            View page = view;
            while (page.getParent() != pager) page = (View) page.getParent();
            // A page is in view when its left edge equals tab times the pager width, for example 2
            // × 1080 = 2160 for tab 2.
            assertTrue("page " + tab + " does not show it", view.isShown() && page.getLeft() == tab * pager.getWidth());
        }
    }
}
