/*
 * Lets the signed-in customer view and edit their name and address, and log out. onCreate hides
 * each contact or social icon whose Outlet show_* flag is "0", fills the fields from SharedPref,
 * and wires the update and logout buttons. Update checks that both fields are filled and that the
 * device is online, then calls updateMyProfile. updateMyProfile sends a PUT and, only on status
 * "200", writes the new values back to SharedPref. Logout blanks the stored customer keys and sets
 * login_sucess to "0" before returning to MainActivity.
 */
package com.melnolio.hotelcenterpoint;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melnolio.hotelcenterpoint.common.pojo.Outlet;
import com.melnolio.hotelcenterpoint.common.singleton.SharedPref;
import com.melnolio.hotelcenterpoint.common.utils.ConnectionDetector;
import com.valdesekamdem.library.mdtoast.MDToast;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends AppCompatActivity {
Button update_profile,logout_profile;
EditText username,address;
TextView user_mobile;
    ConnectionDetector checkinternet;
    String name,address_line,phone;
    ImageView insta,fb,linkdin,web,pintrest,call;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the SharedPref reads further down that fill the name, address and phone
        // fields.
        SharedPref.init(this);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        setContentView(R.layout.activity_profile);
        username=findViewById(R.id.edit_username_id);
        address=findViewById(R.id.edit_address_id);
        update_profile=findViewById(R.id.update_profile_id);
        logout_profile=findViewById(R.id.logout_profile_id);
        user_mobile=findViewById(R.id.user_mobile_id);
        call=findViewById(R.id.call_id);
        pintrest=findViewById(R.id.pintrest_id);
        insta=findViewById(R.id.insta_id);
        fb=findViewById(R.id.fb_id);
        web=findViewById(R.id.web_id);
        linkdin=findViewById(R.id.linkdin_id);

        // Only the exact string "0" hides an icon; any other value leaves it visible. Each flag
        // must be non-null here, since equals is called on it.
        if(Outlet.show_call.equals("0"))
        {
                call.setVisibility(View.GONE);
        }
        if(Outlet.show_pinterest.equals("0"))
        {
                pintrest.setVisibility(View.GONE);
        }
        if(Outlet.show_insta.equals("0"))
        {
                insta.setVisibility(View.GONE);
        }
        if(Outlet.show_fb.equals("0"))
        {
                fb.setVisibility(View.GONE);
        }
        if(Outlet.show_website.equals("0"))
        {
                web.setVisibility(View.GONE);
        }
        if(Outlet.show_linkedin.equals("0"))
        {
                linkdin.setVisibility(View.GONE);
        }

        name=SharedPref.read("name","");
        address_line=SharedPref.read("address_line1","");
        phone=SharedPref.read("phone","");
        username.setText(name);
        address.setText(address_line);
        // The phone number is shown as read-only text; it is not editable because it identifies
        // the customer in the update request.
        user_mobile.setText("Mobile :       "+phone);
        update_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order, so when both fields are empty only the username gets an
                // error. Whitespace-only text is not empty and passes.
                if(username.getText().toString().isEmpty())
                {
                    username.setError("Username");
                } else if(address.getText().toString().isEmpty())
                {
                    address.setError("Address");
                }else
                {

                    // A new detector is created on each click, so the connection state is checked
                    // at the moment of the update rather than once at startup.
                    checkinternet = new ConnectionDetector(ProfileActivity.this);
                    if (checkinternet.isConnectingToInternet()) {
                        updateMyProfile(username.getText().toString(),address.getText().toString());

                    }else {
                        Toast.makeText(ProfileActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        logout_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keys are overwritten with empty strings instead of being removed; readers that
                // default to "" see the same value either way.
                SharedPref.write("id", "");
                SharedPref.write("store_id", "");
                SharedPref.write("phone", "");
                SharedPref.write("name", "");
                SharedPref.write("address_line1", "");
                SharedPref.write("dob", "");
                SharedPref.write("anniversary", "");
                SharedPref.write("cust_type", "");
                SharedPref.write("login_sucess", "0");
                Intent in = new Intent(ProfileActivity.this, MainActivity.class);
                startActivity(in);
                // finish removes the profile screen, so back from MainActivity does not return to
                // a logged-out profile.
                finish();
            }
        });

    }
    /**
     * Every menu item, including the up arrow, starts MainActivity; this screen is not finished,
     * so it stays in the back stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SharedPref.init(getApplicationContext());
        String store_id=(SharedPref.read("store_id", ""));
        Intent intent;
        try {
            {
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent1 = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity in this task to the front,
        // clearing the activities above it, instead of stacking a second copy.
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent1);
    }
    /**
     * The customer is identified by the phone number stored in SharedPref; dob and anniversary are
     * always sent as empty strings, whatever was stored before.
     */
    private void updateMyProfile(final String name, final String address_line1) {
        ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_id",Outlet.store_id);
            jsonObject.put("phone", SharedPref.read("phone",""));
            jsonObject.put("name",name);
            jsonObject.put("address_line1", address_line1);
            jsonObject.put("dob","");
            jsonObject.put("anniversary","");

        } catch (JSONException e) {
            e.printStackTrace();
            MDToast mdToast = MDToast.makeText(this, "Json Parse Exception");
            mdToast.show();
        }
        AndroidNetworking.put("https://menu-api.example/menu/api/customer")
                .addJSONObjectBody(jsonObject)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response.toString());
                        progressDialog.dismiss();
                        try {
                            String status_code = response.getString("status");
                            // Only "200" counts as success; any other status, or a reply that
                            // throws while being read, shows the same "Server Error..." toast.
                            if (status_code.equals("200")) {
                                String status = response.getString("status");
                                if (status.equals("200")) {
                                    // Puts the submitted values back into the fields, so the
                                    // screen shows exactly what the server accepted.
                                    username.setText(name);
                                    address.setText(address_line1);
                                    // Stored values change only after the server confirms, so
                                    // SharedPref does not keep an edit the server rejected.
                                    SharedPref.write("name",name);
                                    SharedPref.write("address_line1",address_line1);
                                    MDToast mdToast = MDToast.makeText(ProfileActivity.this, "Profile updated successfully");
                                    mdToast.show();

                                }
                            } else {
                                MDToast.makeText(ProfileActivity.this, "Server Error...").show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            MDToast.makeText(ProfileActivity.this, "Server Error...").show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // handle error
                        progressDialog.dismiss();
                        // Network or HTTP failures leave the fields and SharedPref unchanged, so
                        // the user can simply press update again.
                        MDToast mdToast = MDToast.makeText(ProfileActivity.this, "Server Error...");
                        mdToast.show();
                    }
                });
    }
}
