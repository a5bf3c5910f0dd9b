/*
 * Builds a list of three screens and gives it to the pager's adapter. The page listener and the
 * button share that list, so both judge the last page by its size. The dialog uses a full-screen
 * theme with no title and cannot be cancelled, so back presses and outside taps leave it open and
 * the button is the only way out.
 */
package com.melnolio.hotelcenterpoint.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.melnolio.hotelcenterpoint.MainActivity;
import com.melnolio.hotelcenterpoint.R;
import com.melnolio.hotelcenterpoint.adapter.IntroViewPagerAdapter;
import com.melnolio.hotelcenterpoint.common.pojo.PrefManager;
import com.melnolio.hotelcenterpoint.common.pojo.ScreenItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen intro shown on the first launch. Its button pages through the screens; on the last
 * one it marks the intro as done, opens the main screen and closes the splash screen.
 */
public class IntroFragment extends DialogFragment {

    public static final String TAG = "IntroFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        final ViewPager pager = view.findViewById(R.id.intro_pager_id);
        final Button next = view.findViewById(R.id.intro_next_id);

        final List<ScreenItem> screens = new ArrayList<>();
        screens.add(new ScreenItem("Browse the menu", "See every outlet's dishes, by category, with their prices.", "intro_menu.json"));
        screens.add(new ScreenItem("Order your way", "Dine in, pick up or have it delivered, and pay as you like.", "intro_order.json"));
        screens.add(new ScreenItem("Track your orders", "Follow your orders and cancel one while it is still placed.", "intro_track.json"));
        pager.setAdapter(new IntroViewPagerAdapter(getActivity(), screens));

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three screens, position 2 shows "Get Started" and positions 0 and 1 show
                // "Next". The text changes only on a page change, so the label on the first page
                // comes from the layout.
                next.setText(position == screens.size() - 1 ? "Get Started" : "Next");
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = pager.getCurrentItem();
                // Any position below size - 1 just moves on a page, for example from 0 to 1. On
                // position 2 of 3 the intro is finished instead.
                if (position < screens.size() - 1) {
                    pager.setCurrentItem(position + 1);
                } else {
                    // The flag is written before the main screen starts, so isFirstTimeLaunch
                    // already reads false if the app is reopened.
                    new PrefManager(getActivity()).setFirstTimeLaunch(false);
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    dismiss();
                    // dismiss closes the dialog and finish closes the activity that hosts it, so
                    // pressing back from the main screen does not return to it.
                    getActivity().finish();
                }
            }
        });
        return view;
    }
}
