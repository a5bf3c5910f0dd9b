/*
 * Drives the cart tab's login bottom sheet under Robolectric and checks the results through
 * SharedPref values, toasts, field errors and which sheet fragments are attached. Each test starts
 * from MainActivityTest.loadedMain and opens the sheet with openLogin. It then types into the
 * sheet's EditTexts and clicks its buttons through the small helpers here, calling settle() after
 * steps that reach the server. Phone numbers select fixed customers: 9000000001 is verified with a
 * password, 9000000002 has no password, 9000000003 is unverified, and other numbers are unknown or
 * new.
 */
package com.melnolio.hotelcenterpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.melnolio.hotelcenterpoint.common.singleton.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login sheet, registration, one-time codes and forgot password, as the cart tab opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CustomerTest extends AppTestSupport {

    /**
     * Looks a sheet up by its fragment tag and returns its root view, or null when no fragment has
     * that tag. Tests use the null to assert that a sheet was dismissed or never opened.
     */
    static View sheet(MainActivity main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getView();
    }

    /**
     * Clicks the cart tab and returns the login sheet's view. The result is null when the tab
     * opens no login sheet, which registrationChecksItsFieldsAndLogsInAtOnce expects once a
     * customer is logged in.
     */
    static View openLogin(MainActivity main) {
        main.findViewById(R.id.navigation_cart).performClick();
        settle();
        return sheet(main, "BottomSheetDialogLogin");
    }

    /**
     * Each id passed here must belong to an EditText inside root, otherwise the cast throws
     * ClassCastException.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Both fields are typed before the click because submit reads them at click time. The settle
     * afterwards lets callers assert on toasts and SharedPref straight away.
     */
    static void passwordLogin(View login, String phone, String password) {
        type(login, R.id.enter_mob_id, phone);
        type(login, R.id.enter_pass_id, password);
        login.findViewById(R.id.submit_login_id).performClick();
        settle();
    }

    /**
     * Returns the field's error as a String, or null when none is set, so assertEquals compares
     * plain text rather than a CharSequence that may not equal a String.
     */
    static String error(View root, int id) {
        CharSequence error = ((EditText) root.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void goodPasswordLogsInAndOpensTheOrderTypeSheet() {
        MainActivity main = MainActivityTest.loadedMain();
        View login = openLogin(main);
        passwordLogin(login, "9000000001", "asha123");

        // "login_sucess" reads "0" by default, so "1" proves the login wrote the flag; the name,
        // address and phone come from the customer record.
        assertEquals("1", SharedPref.read("login_sucess", "0"));
        assertEquals("Asha Rao", SharedPref.read("name", ""));
        assertEquals("12 Lake View Road", SharedPref.read("address_line1", ""));
        assertEquals("9000000001", SharedPref.read("phone", ""));
        // A successful login swaps the sheets: the login fragment is removed and the order type
        // sheet is attached.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("BottomSheetDialogLogin"));
        assertNotNull(sheet(main, "BottomSheetDialogOrder"));
    }

    @Test
    public void passwordLoginRefusalsAndEmptyFields() {
        MainActivity main = MainActivityTest.loadedMain();
        View login = openLogin(main);
        // Empty fields are checked one at a time, and the error is set during the click itself, so
        // no settle() precedes these assertions. With both fields empty, only the mobile field is
        // flagged.
        login.findViewById(R.id.submit_login_id).performClick();
        assertEquals("Mobile", error(login, R.id.enter_mob_id));
        type(login, R.id.enter_mob_id, "9000000001");
        login.findViewById(R.id.submit_login_id).performClick();
        assertEquals("Password", error(login, R.id.enter_pass_id));

        // These are three refusals, one per customer state: a wrong password for the verified
        // customer, an unknown number, and a customer with no password. The flag must stay at "0"
        // after all three.
        passwordLogin(login, "9000000001", "wrong");
        assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());
        passwordLogin(login, "9111111111", "any");
        assertEquals("Customer not found, please register", ShadowToast.getTextOfLatestToast());
        passwordLogin(login, "9000000002", "any");
        assertEquals("password not found please use forgot password", ShadowToast.getTextOfLatestToast());
        assertEquals("0", SharedPref.read("login_sucess", "0"));

        // Not verified: the sheet asks for the code sent to the phone, and the code logs in.
        passwordLogin(login, "9000000003", "meera123");
        // Even with the right password, an unverified customer is moved to the OTP form, whose
        // button reads Confirm & Proceed.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_with_otp_linear_id).getVisibility());
        assertEquals("Confirm & Proceed", ((Button) login.findViewById(R.id.login_with_sendotp_id)).getText().toString());
        // "12a4" contains a letter and is refused with Invalid OTP. The code lastOtp gives for the
        // same phone then completes the login.
        type(login, R.id.mobile_login_with_otp_id, "12a4");
        login.findViewById(R.id.login_with_sendotp_id).performClick();
        settle();
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        type(login, R.id.mobile_login_with_otp_id, lastOtp("9000000003"));
        login.findViewById(R.id.login_with_sendotp_id).performClick();
        settle();
        assertEquals("1", SharedPref.read("login_sucess", "0"));
    }

    @Test
    public void oneTimeCodeLoginWhenTheOutletAsksForIt() {
        MainActivity main = MainActivityTest.loadedMain();
        // Position 2 is Rooftop Grill, which opens the login sheet straight into the OTP form with
        // the password form gone.
        MainActivityTest.chooseOutlet(main, 2, "Grilled Fish");
        View login = openLogin(main);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_with_otp_linear_id).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_linear_id).getVisibility());

        type(login, R.id.mobile_login_with_otp_id, "9000000001");
        login.findViewById(R.id.login_with_sendotp_id).performClick();
        settle();
        String code = lastOtp("9000000001");
        // Builds a code that is sure to differ from the one sent: if the sent code is "1000" it
        // types "1001", otherwise "1000".
        type(login, R.id.mobile_login_with_otp_id, code.equals("1000") ? "1001" : "1000");
        login.findViewById(R.id.login_with_sendotp_id).performClick();
        settle();
        // A wrong code leaves the flag at "0" and the sheet attached, so the same sheet can take
        // the right code next.
        assertEquals("0", SharedPref.read("login_sucess", "0"));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("BottomSheetDialogLogin"));

        type(login, R.id.mobile_login_with_otp_id, code);
        login.findViewById(R.id.login_with_sendotp_id).performClick();
        settle();
        assertEquals("1", SharedPref.read("login_sucess", "0"));
        assertEquals("Login successfully", ShadowToast.getTextOfLatestToast());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("BottomSheetDialogLogin"));
    }

    /**
     * Fills all five registration fields with a fixed name and address, then creates. Only the
     * phone and the two passwords vary between calls.
     */
    private static void register(View login, String phone, String password, String confirm) {
        type(login, R.id.new_user_mob_id, phone);
        type(login, R.id.new_username_id, "Ravi Kumar");
        type(login, R.id.new_user_address_id, "7 Station Road");
        type(login, R.id.new_user_password_id, password);
        type(login, R.id.new_user_confirmpassword_id, confirm);
        login.findViewById(R.id.new_user_create_id).performClick();
        settle();
    }

    @Test
    public void registrationChecksItsFieldsAndLogsInAtOnce() {
        MainActivity main = MainActivityTest.loadedMain();
        View login = openLogin(main);
        // The new user link reveals the registration form inside the same login sheet.
        login.findViewById(R.id.new_user_id).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.new_user_linear_id).getVisibility());

        // Each click fills one more field and checks that the error moves to the next empty one,
        // in order: mobile, username, address, password, confirm password.
        login.findViewById(R.id.new_user_create_id).performClick();
        assertEquals("Mobile", error(login, R.id.new_user_mob_id));
        type(login, R.id.new_user_mob_id, "9222222222");
        login.findViewById(R.id.new_user_create_id).performClick();
        assertEquals("Username", error(login, R.id.new_username_id));
        type(login, R.id.new_username_id, "Ravi");
        login.findViewById(R.id.new_user_create_id).performClick();
        assertEquals("Address", error(login, R.id.new_user_address_id));
        type(login, R.id.new_user_address_id, "Road");
        login.findViewById(R.id.new_user_create_id).performClick();
        assertEquals("Password", error(login, R.id.new_user_password_id));
        type(login, R.id.new_user_password_id, "pw");
        login.findViewById(R.id.new_user_create_id).performClick();
        assertEquals("Confirm Password", error(login, R.id.new_user_confirmpassword_id));

        // Mismatched passwords produce a toast rather than a field error, unlike the empty-field
        // checks above.
        register(login, "9222222222", "ravi123", "ravi124");
        assertEquals("Password mismatch", ShadowToast.getTextOfLatestToast());
        register(login, "9222222222", "ravi123", "ravi123");
        assertEquals("User created successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("1", SharedPref.read("login_sucess", "0"));
        assertEquals("Ravi Kumar", SharedPref.read("name", ""));
        assertNotNull(sheet(main, "BottomSheetDialogOrder"));

        // With the customer logged in, the cart tab opens no login sheet, so openLogin returns
        // null.
        View again = openLogin(main);
        assertNull(again);
    }

    @Test
    public void registrationOfAKnownPhoneIsRefused() {
        MainActivity main = MainActivityTest.loadedMain();
        View login = openLogin(main);
        login.findViewById(R.id.new_user_id).performClick();
        // 9000000003 exists but is unverified, so registering it sends the sheet to the OTP form.
        // 9000000001 is refused outright. Neither attempt logs in.
        register(login, "9000000003", "x1", "x1");
        assertEquals("otp not verified", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_with_otp_linear_id).getVisibility());
        register(login, "9000000001", "x1", "x1");
        assertEquals("customer already exists", ShadowToast.getTextOfLatestToast());
        assertEquals("0", SharedPref.read("login_sucess", "0"));
    }

    @Test
    public void loginWithAnOrderTypeChosenOpensTheCart() {
        MainActivity main = MainActivityTest.loadedMain();
        MainActivityTest.chooseOutlet(main, 2, "Grilled Fish");
        // Rooftop Grill sets an order type, and an item is added before login. The login then
        // removes the order type sheet and starts CartActivity instead.
        MainActivityTest.cell(main, "Grilled Fish").findViewById(R.id.add_button_id).performClick();
        View login = openLogin(main);
        // This outlet opens the OTP form first, so the password form must be chosen before
        // passwordLogin can use its fields.
        login.findViewById(R.id.login_with_password_id).performClick();
        passwordLogin(login, "9000000001", "asha123");
        assertNull(main.getSupportFragmentManager().findFragmentByTag("BottomSheetDialogOrder"));
        assertEquals(CartActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void registrationWithVerificationAsksForTheCode() {
        MainActivity main = MainActivityTest.loadedMain();
        MainActivityTest.chooseOutlet(main, 2, "Grilled Fish");
        View login = openLogin(main);
        login.findViewById(R.id.login_with_password_id).performClick();
        login.findViewById(R.id.new_user_id).performClick();
        // At this outlet, registration does not log in directly. The OTP button becomes Save &
        // Proceed, and only the code completes the registration.
        register(login, "9333333333", "pw3", "pw3");
        assertEquals("Save & Proceed", ((Button) login.findViewById(R.id.login_with_sendotp_id)).getText().toString());
        assertEquals("0", SharedPref.read("login_sucess", "0"));

        type(login, R.id.mobile_login_with_otp_id, lastOtp("9333333333"));
        login.findViewById(R.id.login_with_sendotp_id).performClick();
        settle();
        assertEquals("Registration completed", ShadowToast.getTextOfLatestToast());
        assertEquals("1", SharedPref.read("login_sucess", "0"));
    }

    @Test
    public void forgotPasswordSetsANewPasswordForTheNextLogin() throws Exception {
        MainActivity main = MainActivityTest.loadedMain();
        View login = openLogin(main);
        // Forgot password needs the mobile number first. With it empty, only the field error
        // appears; with it filled, a dialog for the code and the new password opens.
        login.findViewById(R.id.forgot_pass_id).performClick();
        assertEquals("Mobile", error(login, R.id.enter_mob_id));
        type(login, R.id.enter_mob_id, "9000000002");
        login.findViewById(R.id.forgot_pass_id).performClick();
        settle();
        Dialog create = ShadowDialog.getLatestDialog();
        assertTrue(create.isShowing());
        // The dialog's fields are reached through the root view of one of them, so type() and
        // error() can search the whole form.
        View form = create.findViewById(R.id.otp_id1).getRootView();

        // An empty code is flagged on the OTP field. With the code filled, differing new and
        // confirm passwords flag the confirm field and keep the dialog open.
        create.findViewById(R.id.ok_create_pass_id).performClick();
        assertEquals("OTP", error(form, R.id.otp_id1));
        type(form, R.id.otp_id1, lastOtp("9000000002"));
        type(form, R.id.new_pass_id, "vikram9");
        type(form, R.id.confirm_pass_id, "vikram8");
        create.findViewById(R.id.ok_create_pass_id).performClick();
        settle();
        assertEquals("Password mismatch", error(form, R.id.confirm_pass_id));
        assertTrue(create.isShowing());

        // A code with a typo is refused by the server, and a failed request says so; the dialog stays.
        type(form, R.id.confirm_pass_id, "vikram9");
        // The refused "12a4" leaves the dialog open. The real code is restored before the server
        // is made unreachable, so the later failures come from the server alone.
        type(form, R.id.otp_id1, "12a4");
        create.findViewById(R.id.ok_create_pass_id).performClick();
        settle();
        assertTrue(create.isShowing());
        type(form, R.id.otp_id1, lastOtp("9000000002"));
        serverReachable(false);
        // Both the code resend and the reset toast Server Error... when the server can't be
        // reached. The toast is reset between them so the second wait cannot pass on the first
        // toast.
        create.findViewById(R.id.get_otp_id).performClick();
        waitFor("the code's server error", () -> "Server Error...".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        create.findViewById(R.id.ok_create_pass_id).performClick();
        waitFor("the reset's server error", () -> "Server Error...".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(create.isShowing());
        serverReachable(true);
        // Once the server is reachable again, the same inputs close the dialog, and the new
        // password works for a fresh password login.
        create.findViewById(R.id.ok_create_pass_id).performClick();
        settle();
        assertFalse(create.isShowing());

        passwordLogin(openLogin(main), "9000000002", "vikram9");
        assertEquals("1", SharedPref.read("login_sucess", "0"));
        assertEquals("Vikram Shah", SharedPref.read("name", ""));
    }
}
