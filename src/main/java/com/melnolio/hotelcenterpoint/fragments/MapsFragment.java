/*
 * Lets the customer type a delivery address in a bottom sheet, or fill it from the device's
 * position. On creation the field is loaded from the saved address_line1. The location button
 * checks for fine location permission. With it, the button asks the fused location provider for
 * the last known position, saves latitude and longitude as strings under lat and lang, and
 * reverse-geocodes the position into the field. Without it, the button requests both location
 * permissions and shows a toast. Saving a non-blank address writes it back to address_line1, posts
 * it on the default EventBus and closes the sheet.
 */
package com.melnolio.hotelcenterpoint.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melnolio.hotelcenterpoint.R;
import com.melnolio.hotelcenterpoint.common.singleton.SharedPref;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

/**
 * Bottom sheet that sets the customer's delivery address and position. The location button takes
 * the device's last known location (saved as lat and lang) and fills in its address; saving
 * writes address_line1 and posts a String event, which the cart shows.
 */
public class MapsFragment extends BottomSheetDialogFragment {

    /**
     * Request code sent with the location permission request.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;

    /**
     * Kept as a field so the asynchronous callback in getLocation can write the geocoded line into
     * the same view.
     */
    private EditText address;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_maps, container, false);
        // Initialised before the read below and before either click handler writes.
        SharedPref.init(getActivity());
        address = view.findViewById(R.id.map_address_id);
        Button currentLocation = view.findViewById(R.id.map_current_location_id);
        Button save = view.findViewById(R.id.map_save_address_id);
        // The empty default leaves the field blank when no address was ever saved.
        address.setText(SharedPref.read("address_line1", ""));

        currentLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only fine location is checked, so a grant of coarse location alone still takes
                // the request branch.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    getLocation();
                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
                    // The toast shows right after the request is made, whatever the user then
                    // answers, and no location is fetched in this tap.
                    Toast.makeText(getActivity(), "Please grant location permissions", Toast.LENGTH_SHORT).show();
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so an address of only spaces counts as empty and gets the field error
                // instead of being saved.
                String line = address.getText().toString().trim();
                if (line.isEmpty()) {
                    address.setError("Address");
                } else {
                    SharedPref.write("address_line1", line);
                    // Posted as a plain String, so any subscriber taking String events receives
                    // the new address.
                    EventBus.getDefault().post(line);
                    dismiss();
                }
            }
        });
        return view;
    }

    private void getLocation() {
        // The last known location is a cached fix and can be null when the device has none.
        Task<Location> task = LocationServices.getFusedLocationProviderClient(getActivity()).getLastLocation();
        task.addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(Task<Location> completedTask) {
                try {
                    // getResult throws if the task failed, and that lands in the catch below with
                    // the same toast as a missing fix.
                    Location location = completedTask.getResult();
                    if (location == null) {
                        Toast.makeText(getActivity(), "Location not available", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Coordinates are saved before geocoding, so a geocoder failure still leaves
                    // lat and lang updated.
                    SharedPref.write("lat", String.valueOf(location.getLatitude()));
                    SharedPref.write("lang", String.valueOf(location.getLongitude()));
                    // Asks for at most one address. An IOException from the geocoder service falls
                    // into the catch.
                    List<Address> addresses = new Geocoder(getActivity(), Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        // Only the first address line is used; if no address comes back, the field
                        // keeps what was typed.
                        address.setText(addresses.get(0).getAddressLine(0));
                    }
                } catch (Exception e) {
                    // Catches every failure in this callback, including a failed task and a
                    // geocoder error, and reports each one with the same toast.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Location not available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
