/*
 * Covers the customer screens around the cart: the order-type sheet, the address sheet, the orders
 * tab and the profile screen. Most tests start from the loaded main screen with one Paneer Tikka
 * added and a password login. They drive views by id and read results from SharedPref, toasts,
 * started intents and, for the profile, the server's API.
 */
package com.melnolio.hotelcenterpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melnolio.hotelcenterpoint.common.singleton.SharedPref;
import com.melnolio.hotelcenterpoint.fragments.BottomSheetDialogOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The order-type and location sheets, the orders tab and the profile screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CustomerScreensTest extends AppTestSupport {

    /**
     * Starting state shared by the cart-related tests: one item in the cart and a logged-in
     * customer, which makes the order-type sheet appear.
     */
    static MainActivity loggedInWithPaneerTikka() {
        MainActivity main = MainActivityTest.loadedMain();
        MainActivityTest.cell(main, "Paneer Tikka").findViewById(R.id.add_button_id).performClick();
        CustomerTest.passwordLogin(CustomerTest.openLogin(main), "9000000001", "asha123");
        return main;
    }

    @Test
    public void orderTypeSheetOffersTheOutletsTypesAndOpensTheCartWithThePick() {
        MainActivity main = loggedInWithPaneerTikka();
        View types = CustomerTest.sheet(main, "BottomSheetDialogOrder");
        assertEquals(View.VISIBLE, types.findViewById(R.id.order_dinein_id).getVisibility());
        assertEquals(View.VISIBLE, types.findViewById(R.id.order_pickup_id).getVisibility());
        types.findViewById(R.id.order_delivery_id).performClick();
        settle();
        // Delivery is saved as "3", and the cart started from the sheet's intent opens with
        // delivery already checked.
        assertEquals("3", SharedPref.read("selected_ordertype", "0"));
        Intent cart = nextStarted(main);
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        CartActivity cartActivity = start(CartActivity.class, cart);
        assertEquals(true, ((RadioButton) cartActivity.findViewById(R.id.delivery_radio_id2)).isChecked());

        // After another outlet is chosen, a new sheet reads that outlet's offer, which here is
        // pickup only.
        MainActivityTest.chooseOutlet(main, 2, "Grilled Fish");
        new BottomSheetDialogOrder().show(main.getSupportFragmentManager(), "BottomSheetDialogOrder");
        settle();
        types = CustomerTest.sheet(main, "BottomSheetDialogOrder");
        assertEquals(View.GONE, types.findViewById(R.id.order_dinein_id).getVisibility());
        assertEquals(View.VISIBLE, types.findViewById(R.id.order_pickup_id).getVisibility());
        assertEquals(View.GONE, types.findViewById(R.id.order_delivery_id).getVisibility());
    }

    @Test
    public void locationSheetSavesTheAddressThatTheCartShows() {
        loggedInWithPaneerTikka();
        // Saving delivery makes the cart show the address row, filled in from the customer's login
        // data.
        SharedPref.write("selected_ordertype", "3");
        CartActivity cart = start(CartActivity.class);
        assertEquals("12 Lake View Road", ((TextView) cart.findViewById(R.id.your_address_id)).getText().toString());
        cart.findViewById(R.id.edit_address_id).performClick();
        settle();
        View sheet = cart.getSupportFragmentManager().findFragmentByTag("BottomSheetDialogLocation").getView();
        CustomerTest.type(sheet, R.id.map_address_id, "");
        // An empty address only sets the field error and the sheet stays open.
        sheet.findViewById(R.id.map_save_address_id).performClick();
        assertEquals("Address", CustomerTest.error(sheet, R.id.map_address_id));

        // Robolectric holds no location permission unless a test grants one, so the button
        // requests it and shows the toast.
        sheet.findViewById(R.id.map_current_location_id).performClick();
        assertEquals("Please grant location permissions", ShadowToast.getTextOfLatestToast());

        CustomerTest.type(sheet, R.id.map_address_id, "Room 204, River Wing");
        sheet.findViewById(R.id.map_save_address_id).performClick();
        // After settling, the posted address has reached the cart's label and the preference, and
        // the sheet has been dismissed.
        settle();
        assertEquals("Room 204, River Wing", ((TextView) cart.findViewById(R.id.your_address_id)).getText().toString());
        assertEquals("Room 204, River Wing", SharedPref.read("address_line1", ""));
        assertNull(cart.getSupportFragmentManager().findFragmentByTag("BottomSheetDialogLocation"));
    }

    @Test
    public void ordersTabNeedsASavedPhone() {
        MainActivity main = MainActivityTest.loadedMain();
        // Without a saved phone, the orders tab shows a toast and starts no activity.
        main.findViewById(R.id.navigation_order).performClick();
        assertEquals("Please login to see your orders", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(main));

        CustomerTest.passwordLogin(CustomerTest.openLogin(main), "9000000001", "asha123");
        main.findViewById(R.id.navigation_order).performClick();
        assertEquals(OrderActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void profileShowsUpdatesAndLogsOut() throws Exception {
        MainActivity main = loggedInWithPaneerTikka();
        main.findViewById(R.id.navigation_profile).performClick();
        // The profile is filled from the login data; among the social links, only the fb link is
        // shown.
        ProfileActivity profile = start(ProfileActivity.class, nextStarted(main));
        View root = profile.findViewById(android.R.id.content);
        assertEquals("Asha Rao", ((TextView) profile.findViewById(R.id.edit_username_id)).getText().toString());
        assertEquals("12 Lake View Road", ((TextView) profile.findViewById(R.id.edit_address_id)).getText().toString());
        assertEquals("Mobile :       9000000001", ((TextView) profile.findViewById(R.id.user_mobile_id)).getText().toString());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.fb_id).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.linkdin_id).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.pintrest_id).getVisibility());

        // Validation stops at the first empty field, name before address.
        CustomerTest.type(root, R.id.edit_username_id, "");
        profile.findViewById(R.id.update_profile_id).performClick();
        assertEquals("Username", CustomerTest.error(root, R.id.edit_username_id));
        CustomerTest.type(root, R.id.edit_username_id, "Asha R. Rao");
        CustomerTest.type(root, R.id.edit_address_id, "");
        profile.findViewById(R.id.update_profile_id).performClick();
        assertEquals("Address", CustomerTest.error(root, R.id.edit_address_id));

        CustomerTest.type(root, R.id.edit_address_id, "3 Palm Avenue");
        profile.findViewById(R.id.update_profile_id).performClick();
        settle();
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Asha R. Rao", SharedPref.read("name", ""));
        // Logs in again through the API to read the address the server now holds.
        assertEquals("3 Palm Avenue", api("POST", "/menu/api/loginbypswd", "{\"phone\":\"9000000001\",\"password\":\"asha123\"}")
                .getJSONObject("custinfo").getString("address_line1"));

        // Logout sets login_sucess to "0", clears the phone to an empty string, finishes the
        // profile and starts MainActivity.
        profile.findViewById(R.id.logout_profile_id).performClick();
        assertEquals("0", SharedPref.read("login_sucess", ""));
        assertEquals("", SharedPref.read("phone", "x"));
        assertTrue(profile.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
    }
}
