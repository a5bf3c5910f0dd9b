/*
 * Inflates the sheet, then wires each of its three buttons through offer with the outlet's flag
 * for that type and the code to save. SharedPref.init runs first, so the write made later in a
 * click has the preferences to use.
 */
package com.melnolio.hotelcenterpoint.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melnolio.hotelcenterpoint.CartActivity;
import com.melnolio.hotelcenterpoint.R;
import com.melnolio.hotelcenterpoint.common.pojo.Cart;
import com.melnolio.hotelcenterpoint.common.pojo.Outlet;
import com.melnolio.hotelcenterpoint.common.singleton.SharedPref;

/**
 * Bottom sheet that offers the order types the outlet enables. A pick is saved as
 * selected_ordertype ("1" dine-in, "2" pickup, "3" delivery), closes the sheet and opens the cart
 * when it holds items.
 */
public class BottomSheetDialogOrder extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_dialog_order, container, false);
        SharedPref.init(getActivity());
        offer(view.findViewById(R.id.order_dinein_id), Outlet.dinein, "1");
        offer(view.findViewById(R.id.order_pickup_id), Outlet.pickup, "2");
        offer(view.findViewById(R.id.order_delivery_id), Outlet.delivery, "3");
        return view;
    }

    private void offer(Button button, String enabled, final String orderType) {
        // Only the exact string "1" shows the button, and any other value hides it. The flag must
        // not be null, since equals is called on it.
        button.setVisibility(enabled.equals("1") ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is saved before dismiss and before the cart check, so the type is
                // stored even when the cart is empty and no screen opens.
                SharedPref.write("selected_ordertype", orderType);
                dismiss();
                if (Cart.getCartMenuList().size() != 0) {
                    startActivity(new Intent(getActivity(), CartActivity.class));
                }
            }
        });
    }
}
