/*
 * Opens the info screen the way the info tab does and checks the first outlet's details, its
 * banner slideshow, and the call, directions and social link actions; it then exercises
 * SliderAdapter on its own. openInfo loads the main screen, clicks the info tab and starts
 * InfoActivity with the intent that click fired, so the screen is reached the same way as in the
 * app.
 */
package com.melnolio.hotelcenterpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.denzcoskun.imageslider.ImageSlider;
import com.melnolio.hotelcenterpoint.adapter.SliderAdapter;
import com.melnolio.hotelcenterpoint.common.pojo.Outlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The info screen as the info tab opens it, and the banner adapter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class InfoActivityTest extends AppTestSupport {

    /**
     * Starting from the fired intent, rather than a bare InfoActivity, passes on whatever the main
     * screen put into it.
     */
    static InfoActivity openInfo() {
        MainActivity main = MainActivityTest.loadedMain();
        main.findViewById(R.id.navigation_info).performClick();
        return start(InfoActivity.class, nextStarted(main));
    }

    /**
     * Returns the index of the first visible slider child, or -1 when none is visible. With two
     * banners, this tells which one is in front.
     */
    static int shownSlide(ImageSlider slider) {
        for (int i = 0; i < slider.getChildCount(); i++) {
            if (slider.getChildAt(i).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void showsTheOutletAndSlidesItsBannersWhileShown() {
        InfoActivity info = openInfo();
        assertEquals("Riverside Restaurant", ((TextView) info.findViewById(R.id.rest_name_id)).getText().toString());
        assertEquals("1 River Road, Old Town", ((TextView) info.findViewById(R.id.rest_address_id)).getText().toString());
        assertEquals("Open at 10:00 AM - 10:00 PM", ((TextView) info.findViewById(R.id.rest_time_id)).getText().toString());
        ImageSlider slider = info.findViewById(R.id.slider);
        assertEquals(2, slider.getChildCount());
        assertEquals(0, shownSlide(slider));
        // Three seconds on the main looper moves the slideshow on by one banner. A second three
        // seconds wraps from the last banner (1) back to the first (0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, shownSlide(slider));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, shownSlide(slider));
    }

    @Test
    public void callTextAndIconDialTheOutlet() {
        InfoActivity info = openInfo();
        // Both the call text and the call icon fire ACTION_DIAL with the outlet's number as a tel:
        // URI.
        info.findViewById(R.id.rest_call_id).performClick();
        Intent dial = nextStarted(info);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+911234567890", dial.getDataString());
        info.findViewById(R.id.call_id).performClick();
        assertEquals("tel:+911234567890", nextStarted(info).getDataString());
    }

    @Test
    public void directionsWithoutPermissionAskForIt() {
        InfoActivity info = openInfo();
        // With no location permission granted, directions shows a toast and starts the permission
        // request.
        info.findViewById(R.id.rest_direction_id).performClick();
        assertEquals("Please grant location permissions", ShadowToast.getTextOfLatestToast());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(info).getAction());
    }

    @Test
    public void socialIconsFollowTheirFlagsAndOpenTheirLinks() {
        InfoActivity info = openInfo();
        // The outlet's flags hide LinkedIn and Pinterest. Facebook, Instagram and the website
        // icons each start an intent carrying their stored link.
        assertEquals(View.GONE, info.findViewById(R.id.linkdin_id).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.pintrest_id).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.fb_id).getVisibility());
        info.findViewById(R.id.fb_id).performClick();
        assertEquals("https://facebook.example/riverside", nextStarted(info).getDataString());
        info.findViewById(R.id.insta_id).performClick();
        assertEquals("https://instagram.example/riverside", nextStarted(info).getDataString());
        info.findViewById(R.id.web_id).performClick();
        assertEquals("https://riverside.example", nextStarted(info).getDataString());

        // The group link is restricted to the com.whatsapp package, so only that app can handle
        // the ACTION_VIEW intent.
        info.findViewById(R.id.whats_app_link_id).performClick();
        Intent group = nextStarted(info);
        assertEquals("com.whatsapp", group.getPackage());
        assertEquals(Intent.ACTION_VIEW, group.getAction());
    }

    @Test
    public void sliderAdapterPagesOneBannerPerColourWithThePlaceholder() {
        InfoActivity info = openInfo();
        // getCount follows the colour list, so two colours give 2 pages.
        SliderAdapter adapter = new SliderAdapter(info, Arrays.asList(Color.RED, Color.BLUE), Arrays.asList("red", "blue"), Outlet.banner_list);
        ViewPager pager = new ViewPager(info);
        pager.setAdapter(adapter);
        assertEquals(2, adapter.getCount());
        // instantiateItem must attach the page to the pager itself, and destroyItem must detach
        // it, leaving the pager with no children.
        View page = (View) adapter.instantiateItem(pager, 1);
        assertEquals(pager, page.getParent());
        ImageView image = page.findViewById(R.id.image_view);
        assertNotNull(image.getDrawable());
        // getCreatedFromResId proves the image came from the placeholder resource.
        assertEquals(R.drawable.ic_foodplaceholder, shadowOf(image.getDrawable()).getCreatedFromResId());
        adapter.destroyItem(pager, 1, page);
        assertEquals(0, pager.getChildCount());
    }
}
