/*
 * Tests the start flow: on first open the splash finishes and starts the three-page guide, the
 * guide ends by opening main and clears the isFirstOpen3 preference, and later opens go from the
 * splash straight to main. A second test ends the guide by dragging past its last page instead of
 * pressing next.
 */
package cn.norrezo.view.business.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.norrezo.R;
import cn.norrezo.data.pref.PrefManager;
import cn.norrezo.support.AppTest;
import cn.norrezo.view.business.guide.GuideActivity;
import cn.norrezo.view.business.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

    @Test
    public void firstOpenShowsTheGuideThenMainAndLaterOpensGoStraightToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On first open the splash starts the guide and finishes itself.
        assertTrue(splash.isFinishing());
        Intent guideIntent = nextStarted();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        guide.findViewById(R.id.btnNext).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The preference defaults to true when absent, so false proves the guide wrote it.
        assertFalse(PrefManager.getPrefBoolean("isFirstOpen3", true));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Main opens on the first tab, which is selected.
        assertEquals("首页", ((TextView) main.findViewById(R.id.tvTab1)).getText().toString());
        assertTrue(main.findViewById(R.id.tvTab1).isSelected());

        // With the preference now false, a new splash starts main directly.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void draggingPastTheLastGuidePageOpensMain() {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.viewPager);
        // Jumps to the last page, index 2, without animation.
        pager.setCurrentItem(2, false);
        idle(50);
        // A drag towards a next page that does not exist leaves the last page at offset 0.
        pager.beginFakeDrag();
        pager.fakeDragBy(-40);
        pager.endFakeDrag();
        idle(50);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The drag alone opened main and cleared the first-open preference.
        assertFalse(PrefManager.getPrefBoolean("isFirstOpen3", true));
    }
}
