/*
 * Shows a bottom sheet where a customer logs in with a password or an OTP, registers, or resets a
 * forgotten password. Each action posts a JSON body carrying Outlet.store_id to a server endpoint
 * and branches on the reply's "status" string. The sheet holds three panels: password login,
 * new-user form and OTP entry. The handlers show one panel at a time by switching visibility. The
 * OTP panel's single button does different things depending on new_cust_verify, which sendOTP,
 * loginWithPassword and saveCustomer set along with new_cust_verify_mobile. A successful login
 * stores customer fields and "login_sucess"="1" in SharedPref, closes the sheet, and then opens
 * either the order-type sheet or CartActivity.
 */
package com.melnolio.hotelcenterpoint.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melnolio.hotelcenterpoint.CartActivity;
import com.melnolio.hotelcenterpoint.R;
import com.melnolio.hotelcenterpoint.common.pojo.Cart;
import com.melnolio.hotelcenterpoint.common.pojo.Outlet;
import com.melnolio.hotelcenterpoint.common.singleton.SharedPref;

import com.valdesekamdem.library.mdtoast.MDToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All flow state lives in instance fields, so it lasts only as long as this fragment instance and
 * starts again at mode 0 each time a new sheet is created.
 */
public class BottomSheetDialogLogin extends BottomSheetDialogFragment {

    /**
     * View references are bound once in onCreateView. The network callbacks below use them after a
     * reply arrives, which can happen after the sheet was dismissed.
     */
    Button forgot_pass,new_user,submit_login;
    ImageView close_login;
    LinearLayout login_linear,new_user_linear,login_with_otp_linear;
    EditText enter_mob,enter_pass;
    EditText new_user_mob,new_username,new_user_address,new_user_password,new_user_confirmpassword;
    Button new_user_create, login_with_sendotp;
    EditText  mobile_login_with_otp;

    TextView login_with_password;

    // when new customer registered and otp will send then new_cust_verify=1 and on an existing customer new_cust_verify=2
    int new_cust_verify=0;
    /**
     * Holds the forgot-password dialog built in custCreatePassword. Its listeners and
     * forgetPassword's callbacks close it or take their context from it, and each call to
     * custCreatePassword replaces the reference.
     */
    Dialog dialog1;
    // phone number the otp was sent to, used when the otp is confirmed
    String new_cust_verify_mobile="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // sheet itself.
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_dialog_login,container,false);
        // This changes the host activity's window, not just the sheet, and nothing in this class
        // sets it back when the sheet closes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // SharedPref is initialised here, before any click handler can start a request whose reply
        // reads or writes it.
        SharedPref.init(getActivity());

        forgot_pass = view.findViewById(R.id.forgot_pass_id);
        new_user = view.findViewById(R.id.new_user_id);

        login_linear = view.findViewById(R.id.login_linear_id);
        new_user_linear = view.findViewById(R.id.new_user_linear_id);

        close_login = view.findViewById(R.id.close_login_id);
        submit_login = view.findViewById(R.id.submit_login_id);
        enter_mob = view.findViewById(R.id.enter_mob_id);
        enter_pass = view.findViewById(R.id.enter_pass_id);

        new_user_mob = view.findViewById(R.id.new_user_mob_id);
        new_username = view.findViewById(R.id.new_username_id);
        new_user_address = view.findViewById(R.id.new_user_address_id);
        new_user_password = view.findViewById(R.id.new_user_password_id);
        new_user_confirmpassword = view.findViewById(R.id.new_user_confirmpassword_id);
        new_user_create = view.findViewById(R.id.new_user_create_id);

        mobile_login_with_otp = view.findViewById(R.id.mobile_login_with_otp_id);
        login_with_password = view.findViewById(R.id.login_with_password_id);
        login_with_sendotp = view.findViewById(R.id.login_with_sendotp_id);
        login_with_otp_linear = view.findViewById(R.id.login_with_otp_linear_id);



        // Forgot-password flow. It requests an OTP for the typed number, opens the reset dialog on
        // the activity, and then closes this sheet, so the dialog stays on screen after the sheet
        // is gone.
        forgot_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the submit handler, this test does not trim, so a field holding only
                // spaces passes and is sent.
                if (enter_mob.getText().toString().isEmpty())
                {
                    enter_mob.setError("Mobile");
                }
                else {
                    sendOTP(enter_mob.getText().toString());
                    custCreatePassword(enter_mob.getText().toString());
                    // The reset dialog was created from getActivity() just above, so dismissing
                    // the sheet afterwards does not take the dialog with it.
                    dismiss();
                }
            }
        });

        new_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only login_linear is hidden here; login_with_otp_linear keeps whatever
                // visibility it already had.
                new_user_linear.setVisibility(View.VISIBLE);
                login_linear.setVisibility(View.GONE);
            }
        });

        close_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        submit_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // login method "1" starts with the otp login screen
        if (Outlet.login_method.equals("1"))
        {
            login_with_otp_linear.setVisibility(View.VISIBLE);
            login_linear.setVisibility(View.GONE);
        }
        else
        {
            // Any login_method value other than "1" lands here and starts on the password panel.
            login_with_otp_linear.setVisibility(View.GONE);
            login_linear.setVisibility(View.VISIBLE);
        }

        login_with_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching back to password login does not reset new_cust_verify, so an OTP mode
                // set earlier stays in force for the OTP button.
                login_with_otp_linear.setVisibility(View.GONE);
                login_linear.setVisibility(View.VISIBLE);
            }
        });


        login_with_sendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same field holds a phone number in mode 0 and an OTP in modes 1 and 2. The
                // emptiness test trims, but only the mode-0 path sends a trimmed value.
                if (mobile_login_with_otp.getText().toString().trim().isEmpty()){
                    mobile_login_with_otp.setError("Enter OTP");
                }else
                {
                    // Example: in mode 0 the user types "9876543210" and sendOTP runs. If the
                    // reply's type is not "new", the mode becomes 2 and the field is cleared. The
                    // next press with "1234" then calls verifyOTP with the stored phone and
                    // "1234".
                    if (new_cust_verify==1)
                    {
                        //confirm and proceed for a newly registered customer
                        makeRegisteredCustomer(new_cust_verify_mobile,mobile_login_with_otp.getText().toString());
                    }else if (new_cust_verify==2)
                    {
                        //existing customer login
                        verifyOTP(new_cust_verify_mobile,mobile_login_with_otp.getText().toString());

                    }else
                    {
                        //no otp sent yet, the field holds the mobile number
                        sendOTP(mobile_login_with_otp.getText().toString().trim());

                    }
                }
            }
        });


        new_user_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked top to bottom: mobile, name, address, password, confirmation.
                // The first one that is empty after trimming gets an error and stops the chain, so
                // only one error shows per press.
                if (new_user_mob.getText().toString().trim().isEmpty())
                {
                    new_user_mob.setError("Mobile");
                }
                else if (new_username.getText().toString().trim().isEmpty())
                {
                    new_username.setError("Username");
                }
                else if (new_user_address.getText().toString().trim().isEmpty())
                {
                    new_user_address.setError("Address");
                }
                else if (new_user_password.getText().toString().trim().isEmpty())
                {
                    new_user_password.setError("Password");
                }
                else if (new_user_confirmpassword.getText().toString().trim().isEmpty())
                {
                    new_user_confirmpassword.setError("Confirm Password");
                }
                else
                { if (new_user_password.getText().toString().equals(new_user_confirmpassword.getText().toString())){
                    // Values go to the server exactly as typed, with any surrounding spaces kept.
                    saveCustomer(new_user_mob.getText().toString(),new_username.getText().toString(),new_user_address.getText().toString(),new_user_password.getText().toString());
                }else{
                    // A mismatch shows only a toast; neither password field gets an error marker.
                    MDToast.makeText(getActivity(), "Password mismatch").show();
                }

                }
            }
        });

        // A view holds one click listener, so this one replaces the listener set on submit_login
        // earlier in this method.
        submit_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks trim, but loginWithPassword receives the raw text of both fields.
                if (enter_mob.getText().toString().trim().isEmpty())
                {
                    enter_mob.setError("Mobile");
                }
                else if (enter_pass.getText().toString().trim().isEmpty())
                {
                    enter_pass.setError("Password");
                }
                else {
                    loginWithPassword(enter_mob.getText().toString(), enter_pass.getText().toString());
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Builds a plain titleless dialog for entering the OTP and a new password for the given phone.
     * Because it is not cancelable, back or an outside tap does nothing. Only the Cancel button or
     * a 200 or 204 reply from forgetPassword closes it.
     */
    private void custCreatePassword(String phone){
        dialog1 = new Dialog(getActivity());
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Views are looked up after setContentView, because before it findViewById on the dialog
        // has no layout to search.
        dialog1.setContentView(R.layout.customer_create_password);
        dialog1.setCancelable(false);
        dialog1.show();
        final EditText otp =dialog1.findViewById(R.id.otp_id1);
        final EditText new_pass =dialog1.findViewById(R.id.new_pass_id);
        final EditText confirm_pass =dialog1.findViewById(R.id.confirm_pass_id);

        Button get_otp = dialog1.findViewById(R.id.get_otp_id);
        final Button ok = dialog1.findViewById(R.id.ok_create_pass_id);
        final Button cancel = dialog1.findViewById(R.id.cancel_create_pass_id);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each field is checked for being empty, and the confirmation must match the new
                // password. The dialog reaches forgetPassword once all three hold text and the two
                // passwords match.
                if (otp.getText().toString().isEmpty())
                {
                    otp.setError("OTP");
                }
                else if (new_pass.getText().toString().isEmpty()) {
                    new_pass.setError("Password");
                }
                else if (confirm_pass.getText().toString().isEmpty()) {
                    confirm_pass.setError("Password");
                }
                else if (!confirm_pass.getText().toString().equals(new_pass.getText().toString())) {
                    confirm_pass.setError("Password mismatch");
                }
                else
                {
                    // Values go as typed, and the dialog stays open until forgetPassword's reply
                    // decides whether to close it.
                    forgetPassword(phone,new_pass.getText().toString(),otp.getText().toString());
                }
            }
        });

        get_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Each press posts another OTP request for the same phone through sendOTP,
               // including its panel switching on the reply.
               sendOTP(phone);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Cancel closes only the dialog; no request is sent.
               dialog1.dismiss();
            }
        });
    }

    /**
     * Password login. It posts store_id, phone and password and branches on the reply's status.
     * 200 stores the customer and routes onward. 204, 404 and 422 show the server's msg, and 201
     * shows a fixed hint. 601 turns the sheet into the new-customer OTP screen. Any other status
     * does nothing visible.
     */
    private void loginWithPassword(String mobile,String password)
    {
        JSONObject jsonObject = new JSONObject();
        // If a put fails, the toast shows but the request below is still sent with whatever keys
        // were added before the failure; the other request builders follow the same pattern.
        try {
            jsonObject.put("store_id", Outlet.store_id);
            jsonObject.put("phone", mobile);
            jsonObject.put("password", password);

        }catch (JSONException e)
        {
            e.printStackTrace();
            MDToast.makeText(getActivity(), "Json Parse Exception").show();
        }

        // The body is sent as JSON and the listener receives the parsed reply object; transport
        // failures go to onError instead.
        AndroidNetworking.post("https://orders.example/menu/api/loginbypswd")

                .addJSONObjectBody(jsonObject)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response.toString());

                        try {
                            // Both "status" and "msg" are read before branching. A reply missing
                            // "msg" therefore throws into the catch below, and nothing is shown,
                            // even for status 200.
                            String flag=response.getString("status");
                            String msg=response.getString("msg");

                            if (flag.equals("200"))
                            {

                                if (flag.equals("200"))
                                {
                                    // Every custinfo field is read strictly. A missing key throws
                                    // part-way, leaving the earlier SharedPref writes in place but
                                    // the login flag unset. cust_type is read as an int and stored
                                    // as text, for example 1 becomes "1".
                                    JSONObject jsonObject1 = response.getJSONObject("custinfo");
                                    SharedPref.write("id",jsonObject1.getString("id"));
                                    SharedPref.write("store_id",jsonObject1.getString("store_id"));
                                    SharedPref.write("phone",jsonObject1.getString("phone"));
                                    SharedPref.write("name",jsonObject1.getString("name"));
                                    SharedPref.write("address_line1",jsonObject1.getString("address_line1"));
                                    SharedPref.write("dob",jsonObject1.getString("dob"));
                                    SharedPref.write("anniversary",jsonObject1.getString("anniversary"));
                                    SharedPref.write("cust_type",String.valueOf(jsonObject1.getInt("cust_type")));

                                    // Written only after all customer fields were stored, so a
                                    // failure while reading custinfo leaves the customer logged
                                    // out.
                                    SharedPref.write("login_sucess","1");

                                    dismiss();
                                    // "selected_ordertype" defaults to "0" when absent, which
                                    // opens the order-type sheet. Any other value opens
                                    // CartActivity, but only when the cart has items; with an
                                    // empty cart nothing further happens.
                                    if (SharedPref.read("selected_ordertype","0").equals("0"))
                                    {
                                        BottomSheetDialogOrder orderFragment = new BottomSheetDialogOrder();
                                        orderFragment.show(getActivity().getSupportFragmentManager(),"BottomSheetDialogOrder");

                                    }else {
                                        if (Cart.getCartMenuList().size() != 0) {
                                            Intent intent = new Intent(getActivity(), CartActivity.class);
                                            startActivity(intent);
                                        }
                                    }

                                }
                            }
                            else if (flag.equals("204"))
                            {
                                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                            }
                            else if (flag.equals("201"))
                            {
                                // Status 201 ignores the server's msg and shows fixed text
                                // pointing to forgot password.
                                MDToast.makeText(getActivity(),"password not found please use forgot password").show();
                            }
                            else if (flag.equals("404"))
                            {
                                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                            }
                            else if (flag.equals("422"))
                            {
                                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                            }else if (flag.equals("601")) {
                                // customer not verified yet, so show the otp screen
                                login_with_otp_linear.setVisibility(View.VISIBLE);
                                mobile_login_with_otp.setText("");
                                // this variable is set to 1 when new customer verification otp is sent
                                new_cust_verify = 1;
                                // the mobile is set in new_cust_verify_mobile for otp verificaiton on confirm and proceed
                                new_cust_verify_mobile = mobile;
                                // The field is now cleared and expects the OTP rather than a
                                // number, so the hint names the phone it was sent to.
                                mobile_login_with_otp.setHint("Please enter otp sent to " + mobile);
                                login_with_sendotp.setText("Confirm & Proceed");
                                // hide other views
                                login_linear.setVisibility(View.GONE);    // hide password login
                                new_user_linear.setVisibility(View.GONE); // hide new customer create
                                // change text of button in otp screen

                                login_with_sendotp.setText("Confirm & Proceed");
                                // sendVerificationOTP is used so the OTP screen set up above stays as it
                                // is. sendOTP would switch screens again depending on the "type" in its
                                // reply.
                                sendVerificationOTP(mobile);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // Only transport failures reach here; a malformed reply is caught above
                        // and only printed, with no toast.
                        MDToast.makeText(getActivity(),"Server Error...").show();
                    }
                });
    }



    /**
     * Submits the OTP and new password for the phone. Status 200 or 204 closes the reset dialog
     * without a message. Any other status, or a reply missing "status" or "msg", leaves the dialog
     * open so the user can correct the fields and press OK again.
     */
    private void forgetPassword(String phone,String new_password,String otp)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_id", Outlet.store_id);
            jsonObject.put("phone", phone);
            jsonObject.put("new_password", new_password);
            // The OTP goes as the typed string, so leading zeros are kept.
            jsonObject.put("otp", otp);

        }catch (JSONException e)
        {
            e.printStackTrace();
            // The sheet is already dismissed here, so the dialog's context shows the toasts.
            MDToast.makeText(dialog1.getContext(), "Json Parse Exception").show();
        }

        AndroidNetworking.post("https://orders.example/menu/api/forgotpswd")

                .addJSONObjectBody(jsonObject)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response.toString());

                        try {
                            String flag=response.getString("status");
                            String msg=response.getString("msg");

                            // The msg read above is not shown in either closing branch.
                            if (flag.equals("200"))
                            {

                                dialog1.dismiss();
                            }
                            else if (flag.equals("204"))
                            {
                               dialog1.dismiss();
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // Uses the dialog's context, which belongs to the activity the dialog was
                        // built on.
                        MDToast.makeText(dialog1.getContext(),"Server Error...").show();
                    }
                });
    }




    /**
     * Registers a customer. It posts the form values with empty dob and anniversary plus the
     * outlet's OTP-on-registration flag. Status 200 stores the returned customer and then either
     * starts OTP verification or logs in directly. 204 closes the sheet with a toast, and 601
     * opens the OTP screen for the typed mobile.
     */
    private void saveCustomer(String mobile,String name,String address,String password)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_id", Outlet.store_id);
            jsonObject.put("phone", mobile);
            jsonObject.put("name", name);
            jsonObject.put("address_line1", address);
            jsonObject.put("dob", "");
            jsonObject.put("anniversary", "");
            jsonObject.put("password", password);
            // The same Outlet flag is tested again at the 200 reply to pick between verification
            // and immediate login.
            jsonObject.put("verify_otp_while_registration", Outlet.verify_otp_while_registration);


        }catch (JSONException e)
        {
            e.printStackTrace();
            MDToast.makeText(getActivity(), "Json Parse Exception").show();
        }

        AndroidNetworking.post("https://orders.example/menu/api/customer")

                .addJSONObjectBody(jsonObject)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response.toString());
                        try {
                            // Only status is read up front here, so unlike loginWithPassword a
                            // reply without "msg" still gets handled.
                            String status=response.getString("status");

                            if(status.equals("200"))
                            {
                                JSONObject jsonObject1 = response.getJSONObject("custinfo");
                                SharedPref.write("id",jsonObject1.getString("id"));
                                SharedPref.write("store_id",jsonObject1.getString("store_id"));
                                // The phone from the reply, not the typed mobile, is stored and
                                // later used for OTP verification.
                                String phone=jsonObject1.getString("phone");
                                SharedPref.write("phone",phone);
                                SharedPref.write("name",jsonObject1.getString("name"));
                                SharedPref.write("address_line1",jsonObject1.getString("address_line1"));
                                SharedPref.write("dob",jsonObject1.getString("dob"));
                                SharedPref.write("anniversary",jsonObject1.getString("anniversary"));
                                SharedPref.write("cust_type",String.valueOf(jsonObject1.getInt("cust_type")));
                                // is_registered is stored only by this method; the password and
                                // OTP login paths in this class do not write it.
                                SharedPref.write("is_registered",String.valueOf(jsonObject1.getInt("is_registered")));

                                // Only the exact string "1" triggers verification; any other value
                                // completes registration straight away.
                                if (Outlet.verify_otp_while_registration.equals("1")) {
                                    // Validate Customer before completing registration

                                    login_with_otp_linear.setVisibility(View.VISIBLE);
                                    mobile_login_with_otp.setText("");
                                    // this variable is set to 1 when new customer verification otp is sent
                                    new_cust_verify = 1;
                                    // the mobile is set in new_cust_verify_mobile for otp verificaiton on confirm and proceed
                                    new_cust_verify_mobile = phone;
                                    mobile_login_with_otp.setHint("Please enter otp sent to " + phone);
                                    // hide other views
                                    login_linear.setVisibility(View.GONE);    // hide password login
                                    new_user_linear.setVisibility(View.GONE); // hide new customer create
                                    // change text of button in otp screen
                                    login_with_sendotp.setText("Save & Proceed");
                                    // send the verification otp
                                    sendVerificationOTP(phone);
                                }
                                else {
                                    // complete registration without OTP
                                    SharedPref.write("login_sucess", "1");
                                    // Here the login flag is set without any OTP check, since the
                                    // outlet does not require one.
                                    MDToast.makeText(getActivity(), "User created successfully").show();
                                    dismiss();
                                    if (SharedPref.read("selected_ordertype", "0").equals("0")) {
                                        BottomSheetDialogOrder orderFragment = new BottomSheetDialogOrder();
                                        orderFragment.show(getActivity().getSupportFragmentManager(), "BottomSheetDialogOrder");
                                    } else {
                                        if (Cart.getCartMenuList().size() != 0) {
                                            Intent intent = new Intent(getActivity(), CartActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }

                            else if(status.equals("204"))
                            {
                             // The sheet closes before the toast; the toast is built on
                             // getActivity().
                             dismiss();
                             MDToast.makeText(getActivity(), "customer already exists").show();
                            }
                            else if (status.equals("601")) {
                                // Unlike the 200 branch, this one uses the mobile as typed into
                                // the form, because no custinfo is read here.
                                login_with_otp_linear.setVisibility(View.VISIBLE);
                                mobile_login_with_otp.setText("");
                                // this variable is set to 1 when new customer verification otp is sent
                                new_cust_verify = 1;
                                // the mobile is set in new_cust_verify_mobile for otp verificaiton on confirm and proceed
                                new_cust_verify_mobile = mobile;
                                mobile_login_with_otp.setHint("Please enter otp sent to " +mobile);
                                // hide other views
                                login_linear.setVisibility(View.GONE);    // hide password login
                                new_user_linear.setVisibility(View.GONE); // hide new customer create
                                // change text of button in otp screen
                                login_with_sendotp.setText("Confirm & Proceed");
                                MDToast.makeText(getActivity(), "otp not verified").show();
                                // The verification OTP is requested only after the panel is set
                                // up, so the reply from sendVerificationOTP leaves the panel in
                                // place unless its status is 404.
                                sendVerificationOTP(mobile);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        MDToast.makeText(getActivity(),"Server Error...").show();
                    }
                });

    }


    /**
     * Confirms a pending registration with the typed OTP. Status 200 shows the server's msg,
     * closes the sheet, sets the login flag and routes onward. 204 shows msg and leaves the OTP
     * panel open for another try. This method writes only the login flag; any customer fields come
     * from earlier replies that stored them.
     */
    private void makeRegisteredCustomer(String phone,String otp)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_id", Outlet.store_id);
            jsonObject.put("phone", phone);
            // The OTP is sent as typed, as a string, so leading zeros are kept, as in verifyOTP.
            jsonObject.put("otp", otp);


        }catch (JSONException e)
        {
            e.printStackTrace();
            MDToast.makeText(getActivity(), "Json Parse Exception").show();
        }

        AndroidNetworking.post("https://orders.example/menu/api/cust_registered")

                .addJSONObjectBody(jsonObject)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response.toString());
                        try {
                            String status=response.getString("status");
                            // msg is read before branching, so a reply without it throws into the
                            // catch and shows nothing.
                            String msg = response.getString("msg");

                            if(status.equals("200"))
                            {
                                MDToast.makeText(getActivity(), msg.toString()).show();
                                dismiss();
                                // The flag is written after dismiss; SharedPref does not depend on
                                // the sheet, so the order does not matter for the write.
                                SharedPref.write("login_sucess","1");
                                if (SharedPref.read("selected_ordertype","0").equals("0"))
                                {
                                    BottomSheetDialogOrder orderFragment = new BottomSheetDialogOrder();
                                    orderFragment.show(getActivity().getSupportFragmentManager(),"BottomSheetDialogOrder");
                                }
                                else
                                {
                                    // With a non-"0" order type and an empty cart, the sheet just
                                    // closes and no screen opens.
                                    if (Cart.getCartMenuList().size()!=0)
                                    {

                                        Intent intent = new Intent(getActivity(),CartActivity.class);
                                        startActivity(intent);

                                    }
                                }


                            }

                            else if(status.equals("204"))
                            {
                              MDToast.makeText(getActivity(), msg.toString()).show();
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        MDToast.makeText(getActivity(),"Server Error...").show();
                    }
                });
    }



    /**
     * Requests an OTP and learns from the reply whether the number is known. Status 200 with type
     * "new" opens the registration form. Any other type stores the first customer record and
     * switches to OTP mode 2. Status 404 opens the registration form with the number filled in.
     * Other statuses change nothing.
     */
    private void sendOTP(String mobile)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_id", Outlet.store_id);
            jsonObject.put("phone", mobile);
            // The outlet's registration flag is sent here too, alongside the phone.
            jsonObject.put("verify_otp_while_registration", Outlet.verify_otp_while_registration);

        }catch (JSONException e)
        {
            e.printStackTrace();
            MDToast.makeText(getActivity(), "Json Parse Exception").show();
        }

        AndroidNetworking.post("https://orders.example/menu/api/sendotp")

                .addJSONObjectBody(jsonObject)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response.toString());

                        try {
                            String status=response.getString("status");

                            if(status.equals("200"))
                            {
                                // "type" is "new" for a new customer, otherwise an existing one
                                if(response.getString("type").equals("new"))
                                {
                                        // new customer: show the registration form
                                        login_linear.setVisibility(View.GONE);
                                        // Unlike the 404 branch below, this branch does not copy
                                        // the number into new_user_mob.
                                        new_user_linear.setVisibility(View.VISIBLE);
                                        login_with_otp_linear.setVisibility(View.GONE);

                                }
                                else
                                {
                                    // Here custinfo is an array, unlike the object in the other
                                    // replies. An empty array throws, so the catch runs and the
                                    // panels stay as they were.
                                    JSONObject jsonObject1 =response.getJSONArray("custinfo").getJSONObject(0);

                                    // this happens for an existing customer new_cust_verify=2
                                    SharedPref.write("id",jsonObject1.getString("id"));
                                    SharedPref.write("store_id",jsonObject1.getString("store_id"));
                                    String phone=jsonObject1.getString("phone");
                                    SharedPref.write("phone",phone);
                                    SharedPref.write("name",jsonObject1.getString("name"));
                                    SharedPref.write("address_line1",jsonObject1.getString("address_line1"));
                                    SharedPref.write("dob",jsonObject1.getString("dob"));
                                    SharedPref.write("anniversary",jsonObject1.getString("anniversary"));
                                    // cust_type is set to the literal "old" here, whereas the
                                    // other replies store the server's integer as text.
                                    SharedPref.write("cust_type","old");

                                    // show otp screen
                                    login_with_otp_linear.setVisibility(View.VISIBLE);
                                    // The field held the phone number; clearing it lets the same
                                    // field take the OTP.
                                    mobile_login_with_otp.setText("");
                                    // this variable is set to 2 when an existing customer otp is sent
                                    new_cust_verify = 2;
                                    // the mobile is set in new_cust_verify_mobile for otp verificaiton on confirm and proceed
                                    new_cust_verify_mobile = phone;
                                    mobile_login_with_otp.setHint("Please enter otp sent to " + phone);
                                    // make login_linear,new_user_linear visibility gone
                                    login_with_sendotp.setText("Confirm & Proceed");
                                    login_linear.setVisibility(View.GONE);
                                    new_user_linear.setVisibility(View.GONE);

                                }

                            }
                            else if(status.equalsIgnoreCase("404"))
                            {
                                login_linear.setVisibility(View.GONE);
                                new_user_linear.setVisibility(View.VISIBLE);

                                login_with_otp_linear.setVisibility(View.GONE);
                                // The number that was looked up is carried into the registration
                                // form so the user need not type it again.
                                new_user_mob.setText(mobile);

                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // Forgot password dismisses the sheet before this reply, so the sheet's
                        // view gives the context.
                        MDToast.makeText(login_linear.getContext(),"Server Error...").show();
                    }
                });
    }

    /**
     * Posts the same body to the same endpoint as sendOTP but leaves the current panel alone on
     * status 200. That keeps the mode-1 OTP screen set up by its callers. Status 404 switches to
     * the registration form, leaves new_cust_verify unchanged and does not fill in the number.
     */
    private void sendVerificationOTP(String mobile)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_id", Outlet.store_id);
            jsonObject.put("phone", mobile);
            jsonObject.put("verify_otp_while_registration", Outlet.verify_otp_while_registration);

        }catch (JSONException e)
        {
            e.printStackTrace();
            MDToast.makeText(getActivity(), "Json Parse Exception").show();
        }

        AndroidNetworking.post("https://orders.example/menu/api/sendotp")

                .addJSONObjectBody(jsonObject)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response.toString());

                        try {
                            String status=response.getString("status");

                            // A successful send needs no action, because the caller already showed
                            // the OTP panel before this request.
                            if(status.equals("200"))
                            {

                            }
                            else if(status.equalsIgnoreCase("404"))
                            {
                                // The number is not copied into new_user_mob here, unlike
                                // sendOTP's 404 branch.
                                login_linear.setVisibility(View.GONE);
                                new_user_linear.setVisibility(View.VISIBLE);

                                login_with_otp_linear.setVisibility(View.GONE);

                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        // Uses getActivity(), unlike sendOTP, whose error toast takes the sheet
                        // view's context.
                        MDToast.makeText(getActivity(),"Server Error...").show();
                    }
                });
    }


    /**
     * Checks an existing customer's OTP in mode 2. Status 200 logs in and routes onward. Any other
     * status shows nothing and leaves the OTP panel open, so the user can type the OTP again.
     */
    private void verifyOTP(String phone,String otp)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_id", Outlet.store_id);
            jsonObject.put("phone", phone);
            // The OTP is sent as the typed string, untrimmed.
            jsonObject.put("otp", otp);

        }catch (JSONException e)
        {
            e.printStackTrace();
            MDToast.makeText(getActivity(), "Json Parse Exception").show();
        }

        AndroidNetworking.post("https://orders.example/menu/api/verifyotp")

                .addJSONObjectBody(jsonObject)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response.toString());

                        try {
                            String status=response.getString("status");

                            if (status.equals("200"))
                            {
                                // The sheet closes first; the writes, toast and routing below
                                // still run in this callback after it.
                                dismiss();
                                SharedPref.write("login_sucess","1");
                                // store the verified phone number locally
                                SharedPref.write("phone",phone);

                                MDToast.makeText(getActivity(),"Login successfully").show();

                                // Routing matches the other success paths: order-type sheet for
                                // "0" or absent, otherwise CartActivity only when the cart is not
                                // empty.
                                if (SharedPref.read("selected_ordertype","0").equals("0"))
                                {
                                    BottomSheetDialogOrder orderFragment = new BottomSheetDialogOrder();
                                    orderFragment.show(getActivity().getSupportFragmentManager(),"BottomSheetDialogOrder");

                                }
                                else {
                                    if (Cart.getCartMenuList().size() != 0) {
                                        Intent intent = new Intent(getActivity(), CartActivity.class);
                                        startActivity(intent);
                                    }
                                }


                            }

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        MDToast.makeText(getActivity(),"Server Error...").show();
                    }
                });
    }
}
