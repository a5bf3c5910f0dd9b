/*
 * Checks the cart screen from start to finish against the per-test server. Every test opens the
 * cart through openCart. That adds the named menu items on the loaded main screen, logs in with a
 * password, picks an order type on the order-type sheet and starts CartActivity from the intent
 * that sheet fires. Assertions read the cart's labels as numbers, the menu's shared quantities and
 * the toasts from place-order. For orders that went through, they read the server's own record
 * fetched with orderbycust. The totals below come from one Paneer Tikka at 180 with 9 tax (4.5
 * CGST plus 4.5 SGST), plus a charge that depends on the order type.
 */
package com.melnolio.hotelcenterpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnolio.hotelcenterpoint.common.pojo.Cart;
import com.melnolio.hotelcenterpoint.common.pojo.FastItemsMenuLoad;
import com.melnolio.hotelcenterpoint.common.pojo.StoreMenuItem;
import com.melnolio.hotelcenterpoint.common.singleton.SharedPref;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/** The cart as the order-type sheet opens it for a logged-in customer, and placing the order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CartActivityTest extends AppTestSupport {

    /**
     * Kept so a test can add more items from the main screen after the cart has opened.
     */
    MainActivity main;

    /** Logs Asha in with the given items in the cart, picks the order type and opens the cart. */
    CartActivity openCart(int orderTypeButton, String... items) {
        // Items are added before login, so they are already in the cart when the order-type sheet
        // appears.
        main = MainActivityTest.loadedMain();
        for (String item : items) {
            MainActivityTest.cell(main, item).findViewById(R.id.add_button_id).performClick();
        }
        CustomerTest.passwordLogin(CustomerTest.openLogin(main), "9000000001", "asha123");
        // Clicking a type on the sheet saves it and starts the cart, as CustomerScreensTest shows
        // for delivery.
        CustomerTest.sheet(main, "BottomSheetDialogOrder").findViewById(orderTypeButton).performClick();
        // The first settle lets the click's work finish before its intent is taken; the second
        // lets the cart's own requests return before any assertion.
        settle();
        CartActivity cart = start(CartActivity.class, nextStarted(main));
        settle();
        return cart;
    }

    static String text(CartActivity cart, int id) {
        return ((TextView) cart.findViewById(id)).getText().toString();
    }

    /**
     * The label must hold a plain number, otherwise parseFloat throws and the test fails.
     */
    static float number(CartActivity cart, int id) {
        return Float.parseFloat(text(cart, id));
    }

    /**
     * Settles after the click so any request the click starts has been answered before the next
     * check.
     */
    static void click(CartActivity cart, int id) {
        cart.findViewById(id).performClick();
        settle();
    }

    static View row(CartActivity cart, String title) {
        RecyclerView lines = cart.findViewById(R.id.cart_recycler_view_id);
        for (int i = 0; i < lines.getChildCount(); i++) {
            View row = lines.getChildAt(i);
            if (((TextView) row.findViewById(R.id.textView)).getText().toString().equals(title)) {
                return row;
            }
        }
        throw new AssertionError("No cart line " + title);
    }

    /**
     * Reads the menu's own item, so changes made with plus and minus in the cart show up as that
     * item's shared quantity.
     */
    static StoreMenuItem menuItem(String title) {
        for (StoreMenuItem item : FastItemsMenuLoad.getItemMenuList()) {
            if (item.getTitle().equals(title)) {
                return item;
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void cartLinesPlusAndMinusFollowTheMenuAndTheTotals() {
        CartActivity cart = openCart(R.id.order_dinein_id, "Paneer Tikka", "Fresh Lime Soda");
        assertEquals("Price (2 item)", text(cart, R.id.item_subtotal_count_id));
        assertEquals("1", ((TextView) row(cart, "Paneer Tikka").findViewById(R.id.textView5)).getText().toString());

        // imageView5 raises a line's quantity, here from 1 to 2, and imageView4 lowers it.
        row(cart, "Paneer Tikka").findViewById(R.id.imageView5).performClick();
        settle();
        assertEquals("2", ((TextView) row(cart, "Paneer Tikka").findViewById(R.id.textView5)).getText().toString());
        assertEquals(2, menuItem("Paneer Tikka").getQty());
        // Two Paneer Tikka at 180 plus the soda make 420, so the soda costs 60.
        assertEquals(420f, number(cart, R.id.item_subtotal_id), 0.01);
        // 420 plus 18 tax on the two Paneer Tikka plus the 20 service charge is 458, so the soda
        // carries no tax.
        assertEquals(458f, number(cart, R.id.item_grand_total_id), 0.01);

        // Minus on a line at quantity 1 removes the line from the cart and sets the menu quantity
        // to 0.
        row(cart, "Fresh Lime Soda").findViewById(R.id.imageView4).performClick();
        settle();
        assertEquals(1, Cart.getCartMenuList().size());
        assertEquals(0, menuItem("Fresh Lime Soda").getQty());
        // 360 plus 18 tax plus the 20 service charge.
        assertEquals(398f, number(cart, R.id.item_grand_total_id), 0.01);
    }

    @Test
    public void orderTypeSwitchShowsItsPaymentsChargesLimitsAndFields() {
        CartActivity cart = openCart(R.id.order_dinein_id, "Paneer Tikka");
        assertEquals(180f, number(cart, R.id.item_subtotal_id), 0.01);
        assertEquals(9f, number(cart, R.id.item_total_tax_value_id), 0.01);
        assertEquals(4.5f, number(cart, R.id.item_cgst_tax_value_id), 0.01);
        assertEquals(4.5f, number(cart, R.id.item_sgst_tax_value_id), 0.01);
        // The trailing space belongs to the label text.
        assertEquals(Arrays.asList("Service charge - 20.0 "), texts(cart.findViewById(R.id.qb_additional_charges_id)));
        // 180 plus 9 tax plus the 20 dine-in service charge.
        assertEquals(209f, number(cart, R.id.item_grand_total_id), 0.01);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cash_radio_id2).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.cod_radio_id2).getVisibility());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.table_room_no_id).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.minimum_order_id).getVisibility());

        click(cart, R.id.pick_up_radio_id2);
        assertEquals(Arrays.asList("Packing charge - 15.0 "), texts(cart.findViewById(R.id.qb_additional_charges_id)));
        // Pickup swaps in a 15 packing charge: 180 plus 9 plus 15 is 204.
        assertEquals(204f, number(cart, R.id.item_grand_total_id), 0.01);
        assertEquals("Minimum order amount is 100", text(cart, R.id.minimum_order_id));
        assertEquals(View.INVISIBLE, cart.findViewById(R.id.table_room_no_id).getVisibility());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.pre_order_linear_id).getVisibility());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.promocode_linear_id).getVisibility());

        click(cart, R.id.delivery_radio_id2);
        // 229 is 189 plus 40 on top for delivery, which also raises the minimum to 200.
        assertEquals(229f, number(cart, R.id.item_grand_total_id), 0.01);
        assertEquals("Minimum order amount is 200", text(cart, R.id.minimum_order_id));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cod_radio_id2).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.cash_radio_id2).getVisibility());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.razorpay_radio_id2).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.pre_order_linear_id).getVisibility());
    }

    @Test
    public void switchingTheOrderTypeDropsWhatItHidesAndShowsItsMinimum() {
        CartActivity cart = openCart(R.id.order_pickup_id, "Paneer Tikka");
        ((CheckBox) cart.findViewById(R.id.pre_order_checkbox_id)).setChecked(true);
        // The pre-order tick was made under pickup; once delivery hides the pre-order row, placing
        // the order stops at the address check without asking for a date.
        click(cart, R.id.delivery_radio_id2);
        click(cart, R.id.cod_radio_id2);
        click(cart, R.id.place_order_button_id);
        assertEquals("Select address", ShadowToast.getTextOfLatestToast());

        // Dine-in hides the minimum; switching back to delivery shows the 200 minimum again.
        click(cart, R.id.dinein_radio_id2);
        assertEquals(View.GONE, cart.findViewById(R.id.minimum_order_id).getVisibility());
        // Cash is picked under dine-in, then delivery hides it, so the choice is dropped and
        // placing asks for a payment method.
        click(cart, R.id.cash_radio_id2);
        click(cart, R.id.delivery_radio_id2);
        assertEquals("Minimum order amount is 200", text(cart, R.id.minimum_order_id));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.minimum_order_id).getVisibility());
        click(cart, R.id.place_order_button_id);
        assertEquals("Select Payment Method", ShadowToast.getTextOfLatestToast());

        click(cart, R.id.pick_up_radio_id2);
        assertEquals("Minimum order amount is 100", text(cart, R.id.minimum_order_id));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.minimum_order_id).getVisibility());
    }

    @Test
    public void promoCodesLowerTheTotalAndShowTheSavings() throws Exception {
        CartActivity cart = openCart(R.id.order_dinein_id, "Paneer Tikka");
        // An empty code only sets a field error.
        click(cart, R.id.apply_promocode_id);
        assertEquals("Promocode", ((EditText) cart.findViewById(R.id.edit_promocode_id)).getError().toString());

        ((EditText) cart.findViewById(R.id.edit_promocode_id)).setText("NOSUCH");
        click(cart, R.id.apply_promocode_id);
        assertEquals("Invalid promo code", ShadowToast.getTextOfLatestToast());
        // An unknown code leaves the 209 total unchanged.
        assertEquals(209f, number(cart, R.id.item_grand_total_id), 0.01);

        // 10% of 180 off, then 5% tax on 162, plus the service charge.
        ((EditText) cart.findViewById(R.id.edit_promocode_id)).setText("SAVE10");
        click(cart, R.id.apply_promocode_id);
        assertEquals(190.1f, number(cart, R.id.item_grand_total_id), 0.01);
        // 5% of the discounted 162.
        assertEquals(8.1f, number(cart, R.id.item_total_tax_value_id), 0.01);
        assertEquals("Your total savings -Rs.18.0", text(cart, R.id.total_savings_id));

        ((EditText) cart.findViewById(R.id.edit_promocode_id)).setText("FLAT50");
        // FLAT50 replaces SAVE10 rather than adding to it: 180 minus 50 is 130, plus 6.5 tax plus
        // 20 gives 156.5.
        click(cart, R.id.apply_promocode_id);
        assertEquals(156.5f, number(cart, R.id.item_grand_total_id), 0.01);
        assertEquals("Your total savings -Rs.50.0", text(cart, R.id.total_savings_id));

        // A changed quantity totals without the code, and the order goes without it too.
        row(cart, "Paneer Tikka").findViewById(R.id.imageView5).performClick();
        settle();
        // With two Paneer Tikka and no code: 360 plus 18 plus 20.
        assertEquals(398f, number(cart, R.id.item_grand_total_id), 0.01);
        assertEquals(View.GONE, cart.findViewById(R.id.total_savings_id).getVisibility());
        click(cart, R.id.cash_radio_id2);
        click(cart, R.id.place_order_button_id);
        // Asks the server for this customer's orders; index 0 is the only order placed on this
        // test's fresh server.
        JSONObject order = api("POST", "/menu/api/orderbycust", "{\"store_id\":\"S101\",\"phone\":\"9000000001\"}").getJSONArray("data").getJSONObject(0);
        assertEquals(398.0, order.getDouble("order_total"), 0.01);
        assertEquals("", order.getString("coupon"));
        assertEquals(0.0, order.getDouble("order_level_discount"), 0.01);
    }

    @Test
    public void placeOrderChecksInTheCodesOrder() {
        CartActivity cart = openCart(R.id.order_delivery_id, "Fresh Lime Soda");
        // The checks come in order: payment method first, then the 200 delivery minimum against
        // the 60 soda, then an empty cart.
        click(cart, R.id.place_order_button_id);
        assertEquals("Select Payment Method", ShadowToast.getTextOfLatestToast());
        click(cart, R.id.cod_radio_id2);
        click(cart, R.id.place_order_button_id);
        // The minimum is shown as a float, hence 200.0.
        assertEquals("Minimum order amount is 200.0", ShadowToast.getTextOfLatestToast());

        row(cart, "Fresh Lime Soda").findViewById(R.id.imageView4).performClick();
        settle();
        click(cart, R.id.place_order_button_id);
        assertEquals("Add items in cart", ShadowToast.getTextOfLatestToast());

        MainActivityTest.cell(main, "Paneer Tikka").findViewById(R.id.add_button_id).performClick();
        // A cart started with an empty intent still takes the saved order type, delivery here.
        cart = start(CartActivity.class);
        click(cart, R.id.cod_radio_id2);
        click(cart, R.id.place_order_button_id);
        assertEquals("Select address", ShadowToast.getTextOfLatestToast());
        // Coordinates are saved as strings, the same way MapsFragment saves them; this point is
        // outside the serviceable area.
        SharedPref.write("lat", "13.5");
        SharedPref.write("lang", "77.5946");
        click(cart, R.id.place_order_button_id);
        assertEquals("Sorry . Location is not servicable", ShadowToast.getTextOfLatestToast());

        SharedPref.write("lat", "12.98");
        SharedPref.write("lang", "77.60");
        // Inside the area the order goes through; 1001 is the first order id this test's server
        // gives out.
        click(cart, R.id.place_order_button_id);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your order placed successfully order id - 1001", shadowOf(done).getMessage().toString());
    }

    @Test
    public void orderTypeIsCheckedWhenNoneIsSaved() {
        CartActivity cart = openCart(R.id.order_dinein_id, "Paneer Tikka");
        // "0" stands for no saved order type, so the new cart asks for one when the order is
        // placed.
        SharedPref.write("selected_ordertype", "0");
        cart = start(CartActivity.class);
        click(cart, R.id.cash_radio_id2);
        click(cart, R.id.place_order_button_id);
        assertEquals("Select Order Type", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cashOrderReachesTheServerAndOkEmptiesTheCart() throws Exception {
        CartActivity cart = openCart(R.id.order_dinein_id, "Paneer Tikka");
        ((EditText) cart.findViewById(R.id.table_room_no_id)).setText("T4");
        click(cart, R.id.cash_radio_id2);
        click(cart, R.id.place_order_button_id);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your order placed successfully order id - 1001", shadowOf(done).getMessage().toString());

        JSONArray orders = api("POST", "/menu/api/orderbycust", "{\"store_id\":\"S101\",\"phone\":\"9000000001\"}").getJSONArray("data");
        JSONObject order = orders.getJSONObject(0);
        assertEquals("dinein", order.getString("delivery_type"));
        // The server keeps the same 209 grand total the cart showed.
        assertEquals(209.0, order.getDouble("order_total"), 0.01);
        assertEquals("Cash", order.getJSONArray("tmpos_order_payment").getJSONObject(0).getString("payment_option"));
        assertEquals("Paneer Tikka", order.getJSONArray("tmpos_order_child").getJSONObject(0).getString("title"));

        // OK on the confirmation empties the cart, sets the menu quantity to 0, resets the order
        // type to "0" and starts MainActivity.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(Cart.getCartMenuList().isEmpty());
        assertEquals(0, menuItem("Paneer Tikka").getQty());
        assertEquals("0", SharedPref.read("selected_ordertype", ""));
        assertEquals(MainActivity.class.getName(), nextStarted(cart).getComponent().getClassName());
    }

    @Test
    public void razorPayOrderGoesToTheGatewayWhichAnswersUnpaid() {
        CartActivity cart = openCart(R.id.order_dinein_id, "Paneer Tikka");
        click(cart, R.id.razorpay_radio_id2);
        click(cart, R.id.place_order_button_id);
        settle();
        // The payment toast carries the order id and the gateway key, and the cart keeps its line
        // because the payment did not go through.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Payment failed: "));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("order_1001"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("rzp_test_riverside"));
        assertEquals(1, Cart.getCartMenuList().size());
    }

    @Test
    public void preOrderTakesADateWithinTheLimitAndASlot() throws Exception {
        CartActivity cart = openCart(R.id.order_pickup_id, "Paneer Tikka");
        Spinner slots = cart.findViewById(R.id.spinner_select_time_id);
        // Half-hour slots from 10:00 AM to 09:30 PM make 24 entries.
        assertEquals(24, slots.getCount());
        assertEquals("10:00 AM", slots.getItemAtPosition(0));
        assertEquals("09:30 PM", slots.getItemAtPosition(23));

        ((CheckBox) cart.findViewById(R.id.pre_order_checkbox_id)).setChecked(true);
        assertEquals(View.VISIBLE, slots.getVisibility());
        click(cart, R.id.cash_radio_id2);
        click(cart, R.id.place_order_button_id);
        assertEquals("Please select PreOrder date", ShadowToast.getTextOfLatestToast());

        click(cart, R.id.select_date_id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker datePicker = picker.getDatePicker();
        // The picker allows two days; dividing by 86400000 ms per day and rounding absorbs
        // differences in time of day.
        assertEquals(2, Math.round((datePicker.getMaxDate() - datePicker.getMinDate()) / 86400000.0));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime());
        assertEquals(date, text(cart, R.id.select_date_id));
        // Index 2 is 11:00 AM (10:00, 10:30, 11:00), which the order sends as 11:00:00 after the
        // chosen date.
        slots.setSelection(2);
        settle();

        click(cart, R.id.place_order_button_id);
        JSONObject order = api("POST", "/menu/api/orderbycust", "{\"store_id\":\"S101\",\"phone\":\"9000000001\"}").getJSONArray("data").getJSONObject(0);
        assertEquals(date + " 11:00:00", order.getString("order_later_datetime"));
        // The pre-order is sent with digi_order_type 1.
        assertEquals(1, order.getInt("digi_order_type"));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() == null);
    }
}
