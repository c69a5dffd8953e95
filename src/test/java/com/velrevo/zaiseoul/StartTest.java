/*
 * Tests the splash screen's two-second delay, the saved flag that lets a later start skip the
 * splash, and the double back press on home that closes it and clears that flag. The flag lives in
 * the ZaiSeoulPrefsFile preferences under KEY_SPLASH_FADEOUT_COMPLETE.
 */
package com.velrevo.zaiseoul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;

import com.velrevo.zaiseoul.activity.MainActivity;
import com.velrevo.zaiseoul.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ZaiSeoulPrefsFile", 0);
    }

    @Before
    public void setUp() throws Exception {
        AppFlow.reset();
    }

    @Test
    public void splashShowsForTwoSecondsThenOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash).getVisibility());
        // At 1900 ms nothing has started yet; the next 100 ms reach the two-second mark, when
        // MainActivity starts, the splash finishes and the flag is saved as true.
        AppFlow.idle(1900);
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        AppFlow.idle(100);
        assertTrue(AppFlow.next() instanceof MainActivity);
        assertTrue(splash.isFinishing());
        assertTrue(prefs().getBoolean("KEY_SPLASH_FADEOUT_COMPLETE", false));
    }

    @Test
    public void savedFlagSkipsSplashAndDoubleBackResetsIt() {
        MainActivity main = AppFlow.home();
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.splash).getVisibility());
        assertTrue(again.isFinishing());
        AppFlow.next();

        main.onBackPressed();
        assertFalse(main.isFinishing());
        // Waiting 2100 ms lets the first press expire, so the next press counts as a new first
        // press; only the third, inside the window, finishes the activity.
        AppFlow.idle(2100);
        main.onBackPressed();
        assertFalse("the window closed after two seconds", main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Read with a default of true, so this holds only if the flag was written as false, not
        // merely removed.
        assertFalse(prefs().getBoolean("KEY_SPLASH_FADEOUT_COMPLETE", true));
    }
}
