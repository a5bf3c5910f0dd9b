/*
 * Shows a contact page for the outlet whose details sit in the static Outlet fields. onCreate
 * fills in the name, the address and a 12-hour opening span, loads the banner links into the
 * slider, hides each call or social icon whose show flag is "0", and wires the click handlers.
 * Call taps open the dialer, and social and website taps open the matching Outlet URL in a view
 * intent. The direction tap checks location permission, reads the last known fix and opens a maps
 * route from the geocoded position to the outlet's coordinates. The slider auto-advances between
 * onResume and onStop.
 */
package com.melnolio.hotelcenterpoint;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.melnolio.hotelcenterpoint.common.pojo.Outlet;
import com.melnolio.hotelcenterpoint.common.singleton.SharedPref;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InfoActivity extends AppCompatActivity {
    private static final String COURSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final float DEFAULT_ZOOM = 15.0f;
    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    ImageView call;
    ImageView fb;
    private FusedLocationProviderClient fusedLocationClient;
    ImageSlider imageSlider1;
    ImageView insta;
    ImageView linkdin;
    ImageView pintrest;
    TextView rest_address;
    TextView rest_call;
    TextView rest_direction;
    TextView rest_name;
    TextView rest_time;
    ImageView web;
    TextView whats_app_link;
    /**
     * Starts false and is set true only by getLocationPermission, when both location permissions
     * are already held; nothing in this class sets it back to false.
     */
    private Boolean mLocationPermissionsGranted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        getSupportActionBar().setTitle("Riverside Inn Contact");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0f);
        this.rest_name = findViewById(R.id.rest_name_id);
        this.rest_address = findViewById(R.id.rest_address_id);
        this.rest_time = findViewById(R.id.rest_time_id);
        this.rest_call = findViewById(R.id.rest_call_id);
        this.rest_direction = findViewById(R.id.rest_direction_id);
        this.whats_app_link = findViewById(R.id.whats_app_link_id);
        this.call = findViewById(R.id.call_id);
        this.pintrest = findViewById(R.id.pintrest_id);
        this.insta = findViewById(R.id.insta_id);
        this.fb = findViewById(R.id.fb_id);
        this.web = findViewById(R.id.web_id);
        this.linkdin = findViewById(R.id.linkdin_id);
        this.imageSlider1 = findViewById(R.id.slider);
        this.rest_name.setText(Outlet.name);
        this.rest_address.setText(Outlet.address);
        // Each bound goes through to12HourTime, so a value that fails to parse leaves that side
        // empty, e.g. "Open at  - 10:00 PM" when only the close time "22:00" parses.
        this.rest_time.setText("Open at " + to12HourTime(Outlet.day_start_time) + " - " + to12HourTime(Outlet.day_close_time));
        ArrayList<com.melnolio.hotelcenterpoint.common.pojo.ImageSlider> banner_list = Outlet.banner_list;
        ArrayList<SlideModel> slideModels = new ArrayList<>();
        // Each banner becomes one slide with an empty title, fitted to the view; an empty
        // banner_list gives an empty slider.
        for (com.melnolio.hotelcenterpoint.common.pojo.ImageSlider imageSlider : banner_list) {
            slideModels.add(new SlideModel(imageSlider.getLink(), "", ScaleTypes.FIT));
        }
        this.imageSlider1.setImageList(slideModels, ScaleTypes.FIT);
        // Only the exact string "0" hides an icon; any other value leaves it visible with its
        // click handler still attached.
        if (Outlet.show_call.equals("0")) {
            this.call.setVisibility(View.GONE);
        }
        if (Outlet.show_pinterest.equals("0")) {
            this.pintrest.setVisibility(View.GONE);
        }
        if (Outlet.show_insta.equals("0")) {
            this.insta.setVisibility(View.GONE);
        }
        if (Outlet.show_fb.equals("0")) {
            this.fb.setVisibility(View.GONE);
        }
        if (Outlet.show_website.equals("0")) {
            this.web.setVisibility(View.GONE);
        }
        if (Outlet.show_linkedin.equals("0")) {
            this.linkdin.setVisibility(View.GONE);
        }
        // The phone text and the call icon below both open the dialer with the same number;
        // ACTION_DIAL only pre-fills it, so no call permission is needed.
        this.rest_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + Outlet.contact_phone));
                InfoActivity.this.startActivity(callIntent);
            }
        });
        this.rest_direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The client is rebuilt on every tap and must be assigned before getLocation runs,
                // because getLocation reads it.
                InfoActivity.this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(InfoActivity.this);
                // requestPermissions returns at once and the user's answer comes later, so when a
                // permission is missing the flag is still false here and the toast shows; a later
                // tap, after granting, passes the check.
                InfoActivity.this.getLocationPermission();
                if (InfoActivity.this.mLocationPermissionsGranted) {
                    InfoActivity.this.getLocation();
                } else {
                    Toast.makeText(InfoActivity.this, "Please grant location permissions", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + Outlet.contact_phone));
                InfoActivity.this.startActivity(callIntent);
            }
        });
        this.whats_app_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://chat.whatsapp.com/INVITE_CODE"));
                // Limiting the intent to this package means startActivity throws
                // ActivityNotFoundException when no activity in that package can handle the link.
                intent.setPackage("com.whatsapp");
                InfoActivity.this.startActivity(intent);
            }
        });
        this.pintrest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored link is opened as is, in whichever app or browser claims that URI.
                Uri uri = Uri.parse(Outlet.pinterest);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                InfoActivity.this.startActivity(intent);
            }
        });
        this.insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(Outlet.insta);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                InfoActivity.this.startActivity(intent);
            }
        });
        this.fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(Outlet.fb);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                InfoActivity.this.startActivity(intent);
            }
        });
        this.web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(Outlet.website);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                InfoActivity.this.startActivity(intent);
            }
        });
        this.linkdin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(Outlet.linkedin);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                InfoActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Converts a 24-hour "HH:mm" string to "hh:mm a", e.g. "14:30" becomes "02:30 PM", with the
     * marker text following the default locale. Parsing stops after the minutes, so trailing text
     * such as ":00" is ignored; null or unparseable input is caught and yields the empty string.
     */
    private String to12HourTime(String str) {
        String time = "";
        try {
            DateFormat f1 = new SimpleDateFormat("HH:mm");
            DateFormat f2 = new SimpleDateFormat("hh:mm a");
            Date d = f1.parse(str);
            System.out.println(d);
            System.out.println(f2.format(d));
            return f2.format(d);
        } catch (Exception e) {
            e.printStackTrace();
            return time;
        }
    }

    /**
     * The fix arrives asynchronously in the listener below, so this method returns before any
     * route is opened.
     */
    private void getLocation() {
        Task<Location> task = this.fusedLocationClient.getLastLocation();
        task.addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(Task<Location> completedTask) {
                try {
                    // getResult throws when the task failed, for example without permission, and
                    // the outer catch turns that into the permission toast. A null location, which
                    // can happen when no fix is cached, ends the handler silently.
                    Location location = completedTask.getResult();
                    if (location != null) {
                        Geocoder geocoder = new Geocoder(InfoActivity.this, Locale.getDefault());
                        try {
                            // Asks for at most one address. An empty list makes get(0) throw,
                            // which the outer catch reports with the same permission toast, while
                            // a geocoder IOException is only logged.
                            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                            Address address = addresses.get(0);
                            // Saves the geocoded coordinates as strings under the keys "lat" and
                            // "lang" before the route is built.
                            SharedPref.write("lat", String.valueOf(address.getLatitude()));
                            SharedPref.write("lang", String.valueOf(address.getLongitude()));
                            // The start is the geocoded position and the destination is the
                            // outlet's stored coordinates, e.g.
                            // saddr=12.97,77.59&daddr=12.93,77.62.
                            String uri = "http://maps.google.com/maps?saddr=" + String.valueOf(address.getLatitude()) + "," + String.valueOf(address.getLongitude()) + "&daddr=" + Outlet.geo_latitude + "," + Outlet.geo_longitude;
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                            InfoActivity.this.startActivity(intent);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(InfoActivity.this, "Please grant location permission", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The flag is set only when fine and coarse location are both already granted. In every other
     * case both permissions are requested together under code 1234, and the method returns without
     * changing the flag.
     */
    private void getLocationPermission() {
        String[] permissions = {FINE_LOCATION, COURSE_LOCATION};
        if (ContextCompat.checkSelfPermission(this, FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), COURSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                this.mLocationPermissionsGranted = true;
                return;
            } else {
                ActivityCompat.requestPermissions(this, permissions, LOCATION_PERMISSION_REQUEST_CODE);
                return;
            }
        }
        ActivityCompat.requestPermissions(this, permissions, LOCATION_PERMISSION_REQUEST_CODE);
    }

    /**
     * Every menu item, including the up arrow enabled in onCreate, starts a new MainActivity. A
     * launch failure is only logged, and the superclass still handles the item afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SharedPref.init(getApplicationContext());
        SharedPref.read("store_id", "");
        try {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Advances the slides every 3000 ms while the activity is visible; onStop halts the timer
        // and this restarts it on return.
        this.imageSlider1.startSliding(3000L);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.imageSlider1.stopSliding();
    }
}
