/*
 * Robolectric tests of the launch path. A later launch opens the main screen only after the splash
 * delay. A first launch asks for permissions and shows the intro dialog, whose last page clears
 * the first-launch flag and opens the main screen.
 */
package com.melnolio.hotelcenterpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.melnolio.hotelcenterpoint.common.pojo.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest extends AppTestSupport {

    @Test
    public void laterLaunchOpensTheMainScreenAfterTheDelay() {
        // The flag is set before start so that the splash reads this as a later launch.
        new PrefManager(RuntimeEnvironment.getApplication()).setFirstTimeLaunch(false);
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        // Nothing starts at once; the main screen waits for the delay.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchShowsTheIntroAndFinishingItOpensTheMainScreen() {
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        settle();
        // A fresh preference store counts as a first launch, so the permission request is started
        // first.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(splash).getAction());
        DialogFragment intro = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("IntroFragment");
        assertTrue(intro.getDialog().isShowing());

        Button next = intro.getDialog().findViewById(R.id.intro_next_id);
        next.performClick();
        next.performClick();
        // Two clicks reach the last page. Until its Get Started button is pressed, the flag stays
        // set and nothing else starts.
        assertEquals("Get Started", next.getText().toString());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertTrue(new PrefManager(splash).isFirstTimeLaunch());

        next.performClick();
        assertFalse(new PrefManager(splash).isFirstTimeLaunch());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
