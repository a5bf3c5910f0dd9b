/*
 * Robolectric tests of the order list. Most tests place orders through the ordering API with the
 * phone that the customer later logs in with. They then open the orders tab from the main screen
 * and check the list rows, the toasts and the answer dialog. openOrders does the login and the tab
 * switch in that order, and row and text read the laid-out rows. Orders come back newest first, so
 * row 0 holds the latest order.
 */
package com.melnolio.hotelcenterpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.TimeZone;

/** The order history and cancelling, as the orders tab opens them for a logged-in customer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class OrderActivityTest extends AppTestSupport {

    /** Places an order of one Paneer Tikka as the cart would send it. */
    void order(String storeId, String type, String payment, int preOrder) throws Exception {
        // The phone matches the login in openOrders, and orderbycust filters on both phone and
        // store, so these orders show only for that customer at that outlet. No paygateway_type is
        // sent, so the reply carries no gateway order.
        api("POST", "/menu/api/order", "{\"storeId\":\"" + storeId + "\",\"phone\":\"9000000001\",\"deliveryType\":\"" + type + "\","
                + "\"orderDateTime\":\"2026-12-18 14:05:09\",\"orderTotal\":209.0,\"digi_order_type\":" + preOrder + ","
                + "\"order_items\":[{\"title\":\"Paneer Tikka\",\"salePrice\":180.0,\"quantity\":1,\"foodType\":1}],"
                + "\"order_payments\":[{\"payment_option\":\"" + payment + "\",\"amount\":209.0}]}");
    }

    /**
     * Outlet position 1 is taken as it stands, so firstItem is passed on only when another outlet
     * is chosen. Login comes before the orders tab because the server lists orders by phone.
     */
    OrderActivity openOrders(int outletPosition, String firstItem) {
        MainActivity main = MainActivityTest.loadedMain();
        if (outletPosition != 1) {
            MainActivityTest.chooseOutlet(main, outletPosition, firstItem);
        }
        View login = CustomerTest.openLogin(main);
        login.findViewById(R.id.login_with_password_id).performClick();
        CustomerTest.passwordLogin(login, "9000000001", "asha123");
        main.findViewById(R.id.navigation_order).performClick();
        // The tab starts the activity by intent, and start builds it from that intent. settle
        // gives the list request's reply time to fill the rows, since that reply is posted back to
        // the main thread.
        OrderActivity orders = start(OrderActivity.class, nextStarted(main));
        settle();
        return orders;
    }

    static View row(OrderActivity orders, int position) {
        return ((RecyclerView) orders.findViewById(R.id.order_recycler_view_id)).getChildAt(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void noOrdersSaysSo() {
        // No orders are placed here, so the server's list for this phone is empty.
        OrderActivity orders = openOrders(1, null);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.no_orders_id).getVisibility());
    }

    @Test
    public void historyShowsEachOrderWithItsDetails() throws Exception {
        // The server keeps order times in UTC; the list shows them in the phone's zone.
        TimeZone zone = TimeZone.getDefault();
        // With this zone as default, 14:05 local becomes 08:35 UTC and shows again as 02:05 PM,
        // whatever zone the machine has.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            history();
        } finally {
            // The zone is restored even when an assertion fails, so later tests in the same JVM
            // keep the machine's zone.
            TimeZone.setDefault(zone);
        }
    }

    private void history() throws Exception {
        order("S101", "dinein", "Cash", 0);
        order("S101", "pickup", "RazorPay", 1);
        OrderActivity orders = openOrders(1, null);
        View preOrder = row(orders, 0);
        View cash = row(orders, 1);
        // The server numbers orders from 1001 upward and lists them newest first, so the
        // pre-order, placed second, is 1002 in row 0.
        assertEquals("Order id - 1002", text(preOrder, R.id.order_id));
        assertEquals("PRE-ORDERED", text(preOrder, R.id.pre_order_text_id1));
        assertEquals(View.VISIBLE, preOrder.findViewById(R.id.pre_order_text_id1).getVisibility());
        assertEquals("Order id - 1001", text(cash, R.id.order_id));
        // A plain order, sent with digi_order_type 0, keeps the tag's space but hides it.
        assertEquals(View.INVISIBLE, cash.findViewById(R.id.pre_order_text_id1).getVisibility());
        assertEquals("18 December 2026 02:05 PM", text(cash, R.id.order_date_id));
        assertEquals(Arrays.asList("1 x Paneer Tikka - Rs.180.0"), texts(cash.findViewById(R.id.order_items_id)));
        // The payment shows its option and amount joined by a dash. The amount is the 209.0
        // orderTotal, not the 180.0 item price.
        assertEquals("Cash-209.0", text(cash, R.id.payment_id));
        assertEquals("209.0", text(cash, R.id.amount_id));
        assertEquals("dinein", text(cash, R.id.delivery_type_id));
        assertEquals("Status - placed", text(cash, R.id.status_id));
    }

    @Test
    public void cancelShowsTheAnswerAndReloads() throws Exception {
        order("S101", "dinein", "Cash", 0);
        order("S101", "dinein", "Cash", 0);
        OrderActivity orders = openOrders(1, null);
        // Row 1 is the older order, 1001, which is still placed at an outlet that allows
        // cancelling.
        assertEquals(View.VISIBLE, row(orders, 1).findViewById(R.id.cancel_order_id).getVisibility());

        row(orders, 1).findViewById(R.id.cancel_order_id).performClick();
        settle();
        // The toast carries the server's own message for the cancel.
        assertEquals("Order 1001 cancelled", ShadowToast.getTextOfLatestToast());
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the answer dialog reloads the list, and the row then shows the server's new
        // state.
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Status - cancelled", text(row(orders, 1), R.id.status_id));
        assertEquals(View.INVISIBLE, row(orders, 1).findViewById(R.id.cancel_order_id).getVisibility());

        // Cancelled meanwhile elsewhere: the server refuses and the answer shows.
        api("PUT", "/menu/api/rejectbycust", "{\"store_id\":\"S101\",\"order_id\":\"1002\"}");
        // The app still shows 1002 as placed, but the server finds it cancelled. It answers status
        // 400 inside an HTTP 200 reply, and that message becomes the toast.
        row(orders, 0).findViewById(R.id.cancel_order_id).performClick();
        settle();
        assertEquals("This order can not be cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noCancelWhereTheOutletRejectsNone() throws Exception {
        order("S102", "pickup", "Cash", 0);
        // openOrders chooses outlet position 2 before login, and the row found below shows that
        // the list was asked for with store S102.
        OrderActivity orders = openOrders(2, "Grilled Fish");
        assertEquals("Status - placed", text(row(orders, 0), R.id.status_id));
        // The order is still placed, so the hidden cancel button comes from the outlet, not from
        // the order's state.
        assertEquals(View.INVISIBLE, row(orders, 0).findViewById(R.id.cancel_order_id).getVisibility());
        // The list is not empty, so the hidden button is not caused by missing rows.
        assertTrue(orders.findViewById(R.id.no_orders_id).getVisibility() != View.VISIBLE);
    }
}
