/*
 * Drives a full first launch of the app against a server that is already running, and prints what
 * it finds instead of asserting. It builds the splash activity and clicks the intro dialog's next
 * button until the splash finishes. It then skips started intents until it finds the one for
 * MainActivity and builds that activity from it. Next it runs the main looper until the outlet
 * spinner and the first item title are filled, giving up after 15 seconds. Finally it prints the
 * outlets, the category texts, and the title and price of every grid item.
 */
package com.melnolio.hotelcenterpoint;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric against the ordering API server named by -Dorderapi.server:
 * the splash screen, its intro on this first launch, then the main screen, and prints what the
 * main screen shows. Run through the README's command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // With an empty default, a missing property and a blank one both stop the run before any
        // activity starts.
        if (System.getProperty(AndroidNetworking.SERVER_PROPERTY, "").isEmpty()) {
            throw new IllegalStateException("Start the server and pass -D" + AndroidNetworking.SERVER_PROPERTY + "=http://localhost:8080");
        }
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Gives the splash time to show its intro dialog, which is then looked up by its tag.
        idle(300);
        DialogFragment intro = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("IntroFragment");
        Button next = intro.getDialog().findViewById(R.id.intro_next_id);
        // Each click advances the intro one page; the loop ends only once a click makes the splash
        // finish.
        while (!splash.isFinishing()) {
            System.out.println("Intro: " + next.getText());
            next.performClick();
        }
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // Intents aimed at other components, or with no component, are printed by action and
        // skipped until MainActivity's intent appears.
        while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(MainActivity.class.getName())) {
            System.out.println("Asked: " + intent.getAction());
            intent = shadowOf(splash).getNextStartedActivity();
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        long end = System.currentTimeMillis() + 15000;
        // Waits for at least two outlets, a bound grid cell and a non-empty first title. On
        // timeout it carries on and prints whatever has loaded.
        while (System.currentTimeMillis() < end && (main.spin == null || main.spin.getCount() < 2 || grid.getChildCount() == 0
                || ((TextView) grid.getChildAt(0).findViewById(R.id.tvTitle)).getText().length() == 0)) {
            idle(50);
        }
        Spinner spinner = main.spin;
        System.out.println("Main screen");
        for (int i = 0; i < spinner.getCount(); i++) {
            System.out.println("  outlet: " + spinner.getItemAtPosition(i));
        }
        RecyclerView strip = main.findViewById(R.id.recyclerView_cate);
        System.out.println("  categories: " + AppTestSupport.texts(strip));
        RecyclerView.Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binds every adapter position into a new holder, so items beyond the cells on screen
            // are printed too.
            RecyclerView.ViewHolder cell = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(cell, i);
            TextView title = cell.itemView.findViewById(R.id.tvTitle);
            TextView price = cell.itemView.findViewById(R.id.price);
            System.out.println("  item: " + title.getText() + "  " + price.getText());
        }
    }

    /**
     * Runs the main looper repeatedly for the given time, sleeping 10 ms between passes so network
     * threads can post their replies.
     */
    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
