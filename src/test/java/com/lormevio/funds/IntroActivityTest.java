/*
 * Drives the intro screen under Robolectric, launched with the package's own launch intent so that
 * the manifest's launcher and its Application class are checked together. The first test starts
 * with no stored flag and pages through the guide to its begin button. The second test stores the
 * flag first and expects an immediate hand-off to the main screen. Both depend on preference key
 * INTRO_VERSION_01 holding "1" once the guide has been finished.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lormevio.TestSupport;
import com.lormevio.fundgjj.R;
import com.lormevio.util.Utility;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starting the app as Android does: the launcher from the manifest, the Application it names. */
@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /**
     * Runs once for the class, before any test builds an activity.
     */
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LormevioFund);
        // The package manager resolves the launcher entry from the manifest. IntroActivity
        // therefore gets the same intent that a home-screen start would give it.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void firstRunShowsTheGuideThenBeginOpensTheMainScreen() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launcher()).setup().get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.gallery);
        ViewGroup dots = (ViewGroup) intro.findViewById(R.id.bottom_dot);
        View begin = intro.findViewById(R.id.intro_begin);
        int pages = pager.getAdapter().getCount();
        // There must be more than one page, so that the last page differs from the first. The
        // begin button stays hidden until that last page is reached.
        assertTrue(pages > 1);
        assertEquals(pages, dots.getChildCount());
        assertEquals(View.GONE, begin.getVisibility());

        // Jumping straight to the last page must still run the page-change handling that shows the
        // button and selects the matching dot.
        pager.setCurrentItem(pages - 1);
        assertEquals(View.VISIBLE, begin.getVisibility());
        assertEquals(R.drawable.gjj_intro_guide_selected,
                shadowOf(((ImageView) dots.getChildAt(pages - 1)).getDrawable()).getCreatedFromResId());
        begin.performClick();

        // Tapping begin stores the seen flag before moving on. The second test starts from that
        // stored value.
        assertEquals("1", Utility.getStringPref(intro, "INTRO_VERSION_01"));
        assertEquals(FundMainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void laterStartOpensTheMainScreenAtOnce() {
        Utility.saveString(RuntimeEnvironment.getApplication(), "INTRO_VERSION_01", "1");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launcher()).setup().get();
        // With the flag already stored, no guide views are added to the parent, and setup alone
        // starts the main screen.
        assertEquals(0, ((ViewGroup) intro.findViewById(R.id.intro_parent)).getChildCount());
        assertEquals(FundMainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
