/*
 * Drives the home screen's navigation under Robolectric: the side-menu toggle, the menu rows,
 * title and page buttons, the back key on a top-level screen, and the shared loading dialog. Each
 * test starts from AppFlow.reset() and AppFlow.home(), so no screen or dialog state carries over
 * from an earlier test.
 */
package com.velrevo.zaiseoul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.velrevo.zaiseoul.activity.BaseActivity;
import com.velrevo.zaiseoul.activity.CouponActivity;
import com.velrevo.zaiseoul.activity.DestinationActivity;
import com.velrevo.zaiseoul.activity.DictionActivity;
import com.velrevo.zaiseoul.activity.MagazineActivity;
import com.velrevo.zaiseoul.activity.MainActivity;
import com.velrevo.zaiseoul.activity.NewsLetterActivity;
import com.velrevo.zaiseoul.activity.ShopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppFlow.reset();
        main = AppFlow.home();
    }

    /**
     * Reads the menu state through reflection on BaseActivity's private slideMenu field, so this
     * name must stay in step with BaseActivity; isMenuShowing reports the flag that showMenu and
     * showContent set, not what is drawn.
     */
    private static boolean menuShowing(BaseActivity screen) throws Exception {
        Field menu = BaseActivity.class.getDeclaredField("slideMenu");
        menu.setAccessible(true);
        return ((com.jeremyfeinstein.slidingmenu.lib.SlidingMenu) menu.get(screen)).isMenuShowing();
    }

    @Test
    public void toggleOpensAndClosesTheSideMenu() throws Exception {
        View toggle = main.findViewById(R.id.iv_toggleSideMenu);
        toggle.performClick();
        assertTrue(menuShowing(main));
        // Checks that the view holding the menu rows is actually visible, not only that the flag
        // is set.
        assertEquals(View.VISIBLE, ((View) main.findViewById(R.id.slide_layout_home).getParent()).getVisibility());
        toggle.performClick();
        assertFalse(menuShowing(main));
    }

    @Test
    public void menuRowsTitleAndPageButtonsOpenTheirScreens() throws Exception {
        // Paired by index with screens below, so both arrays must keep the same length and order;
        // for example ids[7], the title, must open MainActivity again.
        int[] ids = {R.id.slide_layout_home, R.id.slide_layout_shops, R.id.slide_layout_coupon,
                R.id.slide_layout_dest, R.id.slide_layout_subject, R.id.slide_layout_dic,
                R.id.slide_layout_magazine, R.id.main_title, R.id.layout_shops, R.id.layout_coupon,
                R.id.layout_destination, R.id.layout_subject};
        Class<?>[] screens = {MainActivity.class, ShopActivity.class, CouponActivity.class,
                DestinationActivity.class, NewsLetterActivity.class, DictionActivity.class,
                MagazineActivity.class, MainActivity.class, ShopActivity.class, CouponActivity.class,
                DestinationActivity.class, NewsLetterActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // Opens the menu before every tap so the slide_layout rows are reachable; the check
            // after the tap needs it closed again, and that holds for the title and page buttons
            // too.
            main.findViewById(R.id.iv_toggleSideMenu).performClick();
            Activity opened = AppFlow.open(main, ids[i]);
            assertEquals(screens[i], opened.getClass());
            assertFalse("the menu closes first", menuShowing(main));
            // Every target is started with FLAG_ACTIVITY_CLEAR_TOP, including the taps that lead
            // back to MainActivity itself.
            assertTrue((opened.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }

    @Test
    public void backOnATopLevelScreenReturnsHome() {
        Activity shops = AppFlow.open(main, R.id.slide_layout_shops);
        Activity dictionary = AppFlow.open(shops, R.id.slide_layout_dic);
        // Back goes to home, not to the Shops screen it came from, and the press itself does not
        // finish the dictionary screen.
        dictionary.onBackPressed();
        assertEquals(MainActivity.class, AppFlow.next().getClass());
        assertFalse(dictionary.isFinishing());
    }

    @Test
    public void sharedLoadingDialogShowsOnceAndHides() {
        BaseActivity.showLoadingDialog(main);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        BaseActivity.showLoadingDialog(main);
        // Compared by identity, so a second show while the dialog is up must not build a new
        // dialog.
        assertSame("a showing dialog is reused", loading, ShadowDialog.getLatestDialog());
        BaseActivity.hideLoadingDialog();
        assertFalse(loading.isShowing());
        // A hide with nothing showing must not throw; the test passes only if this call returns.
        BaseActivity.hideLoadingDialog();
    }
}
