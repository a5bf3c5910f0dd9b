/*
 * Drives the main menu screen under Robolectric against fixed outlet data. It covers the outlet
 * spinner, the menu grid and category strip, search, adding plain and option items to the cart,
 * the order type rules, the WhatsApp icon and the back-to-exit dialog. loadedMain, chooseOutlet
 * and cell are shared with the other test classes. They read the grid only through its attached
 * RecyclerView children and wait on what is visible rather than on timing. Cart contents are read
 * from the static Cart list, and outlet settings from static Outlet fields that loading fills.
 */
package com.melnolio.hotelcenterpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.denzcoskun.imageslider.ImageSlider;
import com.melnolio.hotelcenterpoint.common.pojo.Cart;
import com.melnolio.hotelcenterpoint.common.pojo.Outlet;
import com.melnolio.hotelcenterpoint.common.pojo.StoreMenuItem;
import com.melnolio.hotelcenterpoint.common.singleton.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class MainActivityTest extends AppTestSupport {

    /** Starts the main screen and waits until the first outlet's menu is in the grid. */
    static MainActivity loadedMain() {
        MainActivity main = start(MainActivity.class);
        // Both conditions are needed because callers use main.spin, which must hold real outlets
        // beyond the "Select Outlet" prompt at position 0; a count above 1 shows that it does.
        waitFor("the menu", () -> gridTitles(main).contains("Paneer Tikka") && main.spin != null && main.spin.getCount() > 1);
        return main;
    }

    /**
     * Reads titles only from attached cells, in display order. Empty titles are skipped, so a cell
     * with no text adds no blank entry.
     */
    static List<String> gridTitles(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            String title = ((TextView) grid.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString();
            if (!title.isEmpty()) {
                titles.add(title);
            }
        }
        return titles;
    }

    /**
     * Matches the title exactly. On a miss, the AssertionError lists the visible titles to show
     * what the grid held.
     */
    static View cell(MainActivity main, String title) {
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            if (((TextView) child.findViewById(R.id.tvTitle)).getText().toString().equals(title)) {
                return child;
            }
        }
        throw new AssertionError("No cell " + title + " in " + gridTitles(main));
    }

    static void chooseOutlet(MainActivity main, int position, String firstItem) {
        // Robolectric's setSelection(int) calls the listener itself as well as the framework, so
        // the menu would load twice and a late reply could overwrite the next outlet's menu.
        main.spin.setSelection(position, false);
        // Callers name the new outlet's first item because each outlet's menu differs. Waiting for
        // that item proves the new menu replaced the old one.
        waitFor("outlet " + position, () -> gridTitles(main).contains(firstItem));
    }

    /**
     * Returns null when no badge view is in the layout, which keeps a missing badge apart from an
     * empty one.
     */
    private static String badge(MainActivity main) {
        TextView badge = main.findViewById(R.id.badge_text_view);
        return badge == null ? null : badge.getText().toString();
    }

    /**
     * Each strip child is cast to a TextView label, and the first label whose text matches is
     * clicked and settled. A missing name fails the test.
     */
    private static void clickStrip(MainActivity main, String name) {
        RecyclerView strip = main.findViewById(R.id.recyclerView_cate);
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView label = (TextView) strip.getChildAt(i);
            if (label.getText().toString().equals(name)) {
                label.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("No category " + name);
    }

    @Test
    public void loadShowsOutletsMenuCategoriesAndBanners() {
        MainActivity main = loadedMain();
        // Position 0 is the prompt and the three outlets follow, which is why other tests use 2
        // for Rooftop Grill and 3 for Poolside Bar.
        assertEquals(Arrays.asList("Select Outlet", "Riverside Restaurant", "Rooftop Grill", "Poolside Bar"),
                Arrays.asList(main.spin.getItemAtPosition(0), main.spin.getItemAtPosition(1), main.spin.getItemAtPosition(2), main.spin.getItemAtPosition(3)));
        assertEquals(Arrays.asList("Paneer Tikka", "Chicken Biryani", "Egg Curry", "Fresh Lime Soda"), gridTitles(main));
        // The price is shown as "Rs. " followed by the float value, hence 180.0 rather than 180.
        assertEquals("Rs. 180.0", ((TextView) cell(main, "Paneer Tikka").findViewById(R.id.price)).getText().toString());
        assertEquals(Arrays.asList("All", "Starters", "Main Course", "Beverages"), texts(main.findViewById(R.id.recyclerView_cate)));
        assertEquals(2, ((ImageSlider) main.findViewById(R.id.imageView8)).getChildCount());
        // Loading also fills the static Outlet fields for the first outlet, including its store
        // id, pickup limit and delivery payment list.
        assertEquals("Riverside Restaurant", Outlet.name);
        assertEquals("S101", Outlet.store_id);
        assertEquals("100", Outlet.pickup_order_limit);
        assertEquals("cod", Outlet.delivery_paymentlist.get(0).getKey());
    }

    @Test
    public void choosingAnotherOutletLoadsItsMenu() {
        MainActivity main = loadedMain();
        chooseOutlet(main, 2, "Grilled Fish");
        assertEquals(Arrays.asList("Grilled Fish", "Corn on the Cob"), gridTitles(main));
        assertEquals(Arrays.asList("All", "Grill", "Sides"), texts(main.findViewById(R.id.recyclerView_cate)));
        assertEquals("Rooftop Grill", Outlet.name);
    }

    @Test
    public void categoryStripAndMenuPopupFilterAndAllRestores() {
        MainActivity main = loadedMain();
        clickStrip(main, "Main Course");
        assertEquals(Arrays.asList("Chicken Biryani", "Egg Curry"), gridTitles(main));
        // The chosen category's name also appears in textView4 above the grid.
        assertEquals("Main Course", ((TextView) main.findViewById(R.id.textView4)).getText().toString());

        // The floating button opens a popup listing the same categories. Child 3 is Beverages, and
        // picking it closes the popup and filters the grid to that category.
        main.findViewById(R.id.floatingActionButton).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView list = popup.findViewById(R.id.recmenu_id);
        settle();
        assertEquals(Arrays.asList("All", "Starters", "Main Course", "Beverages"), texts(list));
        list.getChildAt(3).performClick();
        settle();
        assertFalse(popup.isShowing());
        assertEquals(Arrays.asList("Fresh Lime Soda"), gridTitles(main));

        clickStrip(main, "All");
        assertEquals(4, gridTitles(main).size());
    }

    @Test
    public void searchNarrowsByTitleAndClearingRestores() {
        MainActivity main = loadedMain();
        SearchView search = main.findViewById(R.id.searchView3);
        // Search ignores case. "CURRY" keeps only Egg Curry; "C" keeps Chicken Biryani and Egg
        // Curry and drops the titles with no c; an empty query brings back all four items.
        search.setQuery("CURRY", false);
        settle();
        assertEquals(Arrays.asList("Egg Curry"), gridTitles(main));
        search.setQuery("C", false);
        settle();
        assertEquals(Arrays.asList("Chicken Biryani", "Egg Curry"), gridTitles(main));
        search.setQuery("", false);
        settle();
        assertEquals(4, gridTitles(main).size());
    }

    @Test
    public void plainItemAddPlusMinusAndBadge() {
        MainActivity main = loadedMain();
        View cell = cell(main, "Paneer Tikka");
        // Adding a plain item puts one line in Cart, sets the badge, and shows the plus/minus
        // block in the cell.
        cell.findViewById(R.id.add_button_id).performClick();
        assertEquals(1, Cart.getCartMenuList().size());
        assertEquals("1", badge(main));
        assertEquals(View.VISIBLE, cell.findViewById(R.id.add_linear_id).getVisibility());

        cell.findViewById(R.id.plus_id).performClick();
        assertEquals("2", ((TextView) cell.findViewById(R.id.qty_id)).getText().toString());
        assertEquals(2, Cart.getCartMenuList().get(0).getQty());
        cell(main, "Fresh Lime Soda").findViewById(R.id.add_button_id).performClick();
        // The badge counts cart lines, not quantities: two Paneer Tikka plus one Fresh Lime Soda
        // shows "2".
        assertEquals("2", badge(main));

        cell.findViewById(R.id.minus_id).performClick();
        assertEquals(1, Cart.getCartMenuList().get(0).getQty());
        // Minus at quantity 1 removes the line entirely and brings back the add button, leaving
        // only Fresh Lime Soda in the cart.
        cell.findViewById(R.id.minus_id).performClick();
        assertEquals(1, Cart.getCartMenuList().size());
        assertEquals("Fresh Lime Soda", Cart.getCartMenuList().get(0).getTitle());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.add_button_id).getVisibility());
        assertEquals("1", badge(main));
    }

    @Test
    public void outOfStockAndOrderingDisabledRefuseTheAdd() {
        MainActivity main = loadedMain();
        // Egg Curry is out of stock at the first outlet, and Poolside Bar (position 3) has
        // ordering disabled; neither attempt adds anything to Cart.
        cell(main, "Egg Curry").findViewById(R.id.add_button_id).performClick();
        assertEquals("Item is out of stock", ShadowToast.getTextOfLatestToast());

        chooseOutlet(main, 3, "Virgin Mojito");
        cell(main, "Virgin Mojito").findViewById(R.id.add_button_id).performClick();
        assertEquals("Ordering is disabled for this store", ShadowToast.getTextOfLatestToast());
        assertTrue(Cart.getCartMenuList().isEmpty());
    }

    /** Taps add on an item with option groups and waits for its option dialog. */
    static Dialog optionDialog(MainActivity main, String title) {
        // Recording the previous dialog lets the wait ignore a dialog that was already open.
        // Requiring the option container rules out other new dialogs.
        Dialog before = ShadowDialog.getLatestDialog();
        cell(main, title).findViewById(R.id.add_button_id).performClick();
        waitFor("the option dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.LinearLayoutContainer) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The Size group's buttons (Half, Full) and the Extras group's (Raita, Extra Egg, Salan). */
    static ViewGroup optionButtons(Dialog dialog, int group) {
        ViewGroup block = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.LinearLayoutContainer)).getChildAt(group + 1);
        return (ViewGroup) block.getChildAt(group);
    }

    @Test
    public void optionItemDialogKeepsEachGroupWithinItsLimitsAndAddsTheConfiguredItem() {
        MainActivity main = loadedMain();
        Dialog dialog = optionDialog(main, "Chicken Biryani");
        LinearLayout container = dialog.findViewById(R.id.LinearLayoutContainer);
        assertEquals(Arrays.asList("Size", "Half( Rs.150.0 )", "Full( Rs.250.0 )", "Extras", "Raita( Rs.30.0 )", "Extra Egg( Rs.20.0 )", "Salan( Rs.25.0 )"),
                texts(container));
        // Size is a RadioGroup taking one choice; the Extras buttons are clicked one by one
        // against a cap of two.
        RadioGroup sizes = (RadioGroup) optionButtons(dialog, 0);
        ViewGroup extras = optionButtons(dialog, 1);

        // The third extra exceeds the limit of 2: it is refused with a toast and left unchecked.
        extras.getChildAt(0).performClick();
        extras.getChildAt(1).performClick();
        extras.getChildAt(2).performClick();
        assertEquals("You can select max 2 options", ShadowToast.getTextOfLatestToast());
        assertFalse(((RadioButton) extras.getChildAt(2)).isChecked());

        // Done without a size is refused because Size needs at least 1 option, and the cart stays
        // empty.
        dialog.findViewById(R.id.done_qty_button_id).performClick();
        assertEquals("Select at least 1 option(s) from the Size group", ShadowToast.getTextOfLatestToast());
        assertTrue(Cart.getCartMenuList().isEmpty());

        ((RadioButton) sizes.getChildAt(1)).setChecked(true);
        // With Full chosen, done closes the dialog and adds one line whose title joins the item,
        // the size and the extras. Either order of the two extras is accepted.
        dialog.findViewById(R.id.done_qty_button_id).performClick();
        assertFalse(dialog.isShowing());
        StoreMenuItem line = Cart.getCartMenuList().get(0);
        assertTrue(line.getTitle(), line.getTitle().equals("Chicken Biryani-Full(Raita,Extra Egg)")
                || line.getTitle().equals("Chicken Biryani-Full(Extra Egg,Raita)"));
        // The price is Full 250 + Raita 30 + Extra Egg 20 = 300. The tax of 15 is 5% of 300, so
        // the subtotal is 300 + 15 = 315.
        assertEquals(300f, line.getSalePrice(), 0.001);
        assertEquals(15f, line.getTaxValue(), 0.001);
        assertEquals(315f, line.getItemsubTotal(), 0.001);
        assertEquals("1", badge(main));
    }

    @Test
    public void eachChoiceGroupShowsAndTakesItsOwnOptions() {
        MainActivity main = loadedMain();
        chooseOutlet(main, 2, "Grilled Fish");
        Dialog dialog = optionDialog(main, "Corn on the Cob");
        ViewGroup container = dialog.findViewById(R.id.LinearLayoutContainer);
        // Corn on the Cob has two single-choice groups, Cooking and Spice, and its Spice options
        // cost Rs.0.0.
        assertEquals(Arrays.asList("Cooking", "Grilled( Rs.90.0 )", "Roasted( Rs.100.0 )", "Spice", "Mild( Rs.0.0 )", "Masala( Rs.0.0 )", "Peri Peri( Rs.0.0 )"),
                texts(container));
        // Each group's RadioGroup is the first child of the block that follows its title, at
        // container children 1 and 3.
        RadioGroup cooking = (RadioGroup) ((ViewGroup) container.getChildAt(1)).getChildAt(0);
        RadioGroup spice = (RadioGroup) ((ViewGroup) container.getChildAt(3)).getChildAt(0);

        ((RadioButton) spice.getChildAt(2)).setChecked(true);
        // A spice alone doesn't meet Cooking's minimum. Once Roasted is chosen the line is added,
        // and its title names Roasted but not the Peri Peri spice.
        dialog.findViewById(R.id.done_qty_button_id).performClick();
        assertEquals("Select at least 1 option(s) from the Cooking group", ShadowToast.getTextOfLatestToast());
        ((RadioButton) cooking.getChildAt(1)).setChecked(true);
        dialog.findViewById(R.id.done_qty_button_id).performClick();
        assertEquals("Corn on the Cob-Roasted", Cart.getCartMenuList().get(0).getTitle());
    }

    @Test
    public void aFailedOptionRequestLetsTheNextTapTryAgain() throws Exception {
        MainActivity main = loadedMain();
        // With the server unreachable, the option request ends in a toast. The second tap must
        // still open the dialog, so the failure must leave nothing blocking a retry.
        serverReachable(false);
        cell(main, "Chicken Biryani").findViewById(R.id.add_button_id).performClick();
        waitFor("the server error", () -> "Server Error...".equals(ShadowToast.getTextOfLatestToast()));
        serverReachable(true);
        assertTrue(optionDialog(main, "Chicken Biryani").isShowing());
    }

    @Test
    public void configuredLineIsACopyAndTheMenuKeepsItsPrice() {
        MainActivity main = loadedMain();
        Dialog dialog = optionDialog(main, "Chicken Biryani");
        ((RadioButton) optionButtons(dialog, 0).getChildAt(0)).setChecked(true);
        // Half 150 + Salan 25 = 175 goes on the cart line, while the menu cell still shows 250.
        // The configured line is therefore a separate object from the menu item.
        optionButtons(dialog, 1).getChildAt(2).performClick();
        dialog.findViewById(R.id.done_qty_button_id).performClick();
        assertEquals(175f, Cart.getCartMenuList().get(0).getSalePrice(), 0.001);
        clickStrip(main, "All");
        assertEquals("Rs. 250.0", ((TextView) cell(main, "Chicken Biryani").findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void afterLoadTheOrderTypeRulesApply() {
        MainActivity main = loadedMain();
        // The location sheet appears after load without any click, so the test waits for its tag.
        waitFor("the location sheet", () -> main.getSupportFragmentManager().findFragmentByTag("BottomSheetDialogLocation") != null);

        chooseOutlet(main, 2, "Grilled Fish");
        // Choosing Rooftop Grill stores order type "2" in SharedPref. Poolside Bar instead raises
        // an alert carrying the outlet's title and message.
        assertEquals("2", SharedPref.read("selected_ordertype", "0"));

        chooseOutlet(main, 3, "Virgin Mojito");
        AlertDialog closed = (AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The bar takes orders at the counter only", shadowOf(closed).getMessage().toString());
        assertEquals("Ordering disabled", shadowOf(closed).getTitle().toString());
    }

    @Test
    public void whatsAppIconFollowsTheOutletAndOpensTheChat() throws Exception {
        MainActivity main = loadedMain();
        // imageView6 is the WhatsApp icon, which is visible for the first outlet.
        View whatsapp = main.findViewById(R.id.imageView6);
        assertEquals(View.VISIBLE, whatsapp.getVisibility());
        whatsapp.performClick();
        // Without com.whatsapp installed, the click only shows a toast. Once a package of that
        // name is installed through the shadow package manager, the click opens a chat link to the
        // outlet's number with "Hello" as the text.
        assertEquals("Whatsapp app not installed in your phone", ShadowToast.getTextOfLatestToast());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(main.getPackageManager()).installPackage(info);
        whatsapp.performClick();
        Intent chat = nextStarted(main);
        assertEquals("http://api.whatsapp.com/send?phone=911234567890&text=Hello", chat.getDataString());

        chooseOutlet(main, 2, "Grilled Fish");
        // For Rooftop Grill the icon is INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, whatsapp.getVisibility());
    }

    @Test
    public void backAsksBeforeLeavingTheApp() {
        MainActivity main = loadedMain();
        // Back opens a confirm dialog instead of finishing. No closes the dialog and the activity
        // keeps running; Yes starts an intent with the home category.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Exit App", ((TextView) exit.findViewById(R.id.alert_dialog_title_id)).getText().toString());
        exit.findViewById(R.id.alert_dialog_no_id).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_yes_id).performClick();
        Intent home = nextStarted(main);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
