package com.briteria.briteria.extra.intropager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import com.briteria.briteria.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroPagerTest {

    @Test
    public void pagesMoveBackGoesBackAndTheLastPageCloses() {
        IntroPager intro = Robolectric.buildActivity(IntroPager.class).setup().get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.intropager);
        assertEquals(9, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        intro.onBackPressed();
        assertEquals(2, pager.getCurrentItem());
        assertFalse(intro.isFinishing());
        pager.setCurrentItem(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(intro.isFinishing());
    }
}
