/*
 * Shows the cart for the current outlet and lets the customer choose an order type, a payment
 * method, an optional pre-order date and slot, and a promo code. It then posts the order, and for
 * online payment it opens Razorpay checkout. Static Outlet settings for each order type decide
 * which payment radios, additional charges, minimum amount and promo box appear. The static Cart
 * list feeds the adapter, whose quantity buttons write back to Cart and to the FastItemsMenuLoad
 * menu list and then re-run showAllTotals. Totals live in float fields that placeOrder reads, and
 * showAllTotals drops any applied promo, so applyPromoCode has to run after the last cart or type
 * change. SharedPref carries the customer details, location and "selected_ordertype" between
 * screens, and EventBus registration between onStart and onStop refreshes the shown address.
 */
package com.melnolio.hotelcenterpoint;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.melnolio.hotelcenterpoint.common.pojo.AdditionalCharges;
import com.melnolio.hotelcenterpoint.common.pojo.Cart;
import com.melnolio.hotelcenterpoint.common.pojo.FastItemsMenuLoad;
import com.melnolio.hotelcenterpoint.common.pojo.MyUtility;
import com.melnolio.hotelcenterpoint.common.pojo.MyOrderPayment;
import com.melnolio.hotelcenterpoint.common.pojo.Outlet;
import com.melnolio.hotelcenterpoint.common.pojo.Payment;
import com.melnolio.hotelcenterpoint.common.pojo.StoreMenuItem;
import com.melnolio.hotelcenterpoint.common.pojo.TimeSlot;
import com.melnolio.hotelcenterpoint.common.pojo.finalOrder;
import com.melnolio.hotelcenterpoint.common.singleton.SharedPref;
import com.melnolio.hotelcenterpoint.fragments.MapsFragment;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own PaymentResultListener, so the Razorpay checkout opened in startPayment
 * reports back to onPaymentSuccess and onPaymentError on this instance.
 */
public class CartActivity extends AppCompatActivity  implements PaymentResultListener {
    private static final String TAG = CartActivity.class.getSimpleName();
    TextView apply_promocode,total_savings,minimum_order,item_subtotal_count,item_subtotal,your_address,item_tax_value,item_cgst_tax_value,item_sgst_tax_value,item_total_tax_value,item_grand_total;
    Button place_order_button;
    /**
     * Holds the payment key whose first character is 'r'. showPaymentMode captures it from the
     * current order type's payment list, and startPayment hands it to Checkout.setKeyID. It stays
     * empty until such a key has been listed.
     */
    String razorpay_id="";
    ImageView edit_address;
    /**
     * The promo fields are coupan_code, code_id, per_fixed, amount and discounted_value. The
     * applypromo response and showAllTotalPromoCode fill them, placeOrder copies them into the
     * order body, and showAllTotals resets every one of them.
     */
    String coupan_code="";
    RadioButton pick_up_radio,delivery_radio,cod_radio,razorpay_radio,dinein_radio,cash_radio;
    RecyclerView cart_recycler_view;
    EditText order_instructions,select_date,edit_promocode,table_room_no;
    LinearLayout additional_charge_linear,promocode_linear,pre_order_linear,tax_value_linear,cgst_linear,sgst_linear,total_tax_linear;
    CartRecylerViewAdapter cartRecylerViewAdapter;
    RadioGroup order_payment_radio_group,order_type_radio_group;
    ArrayList<TimeSlot> time_slot_list;
    /**
     * item_sale_value is the pre-tax price sum and item_subtotal_value the with-tax sum.
     * item_total_tax_value1 is the tax and total_additional_charge the charges for the order type.
     * item_grand_total1 is the amount charged and the value compared with minimum_order_amount.
     */
    float item_subtotal_value=0,item_total_tax_value1=0,item_grand_total1=0,total_additional_charge=0,item_sale_value=0,minimum_order_amount=0;
    /**
     * selected_order_payment holds the label text of the checked payment radio.
     * selected_order_type is "pickup", "delivery" or "dinein". digi_orderid is the server order
     * id, kept so the Razorpay success dialog can show it.
     */
    String selected_order_payment="",selected_order_type="",digi_orderid="";
    Spinner spinner_select_time;
    DatePickerDialog datePickerDialog;
    SimpleDateFormat simpleDateFormat;
    CheckBox pre_order_checkbox;
    /**
     * This time goes out with a pre-order when no spinner slot has fired a selection. A selection
     * replaces it with that slot's "HH:mm:00" time.
     */
    String selected_time = "00:00:00";
    String selected_date = "";
     /**
      * Set to 1 while the pre-order checkbox is ticked. It decides whether placeOrder sends a
      * later date and time, and whether the place button insists on a date.
      */
     int isPreOrder = 0;
    ArrayAdapter<String> time_slotAdapter;
    ArrayList<String> time_slots;
    int hour;
    int tv;
    int minutes;
    String fromdate = "";
    int day =0,month=0,custyear=0;
    int custyear1;
    int day1;
    int month1;
    int flag=1;
    /**
     * per_fixed is 1 for a percentage coupon and 2 for a fixed-amount coupon, the same codes
     * showAllTotalPromoCode branches on. amount is the coupon's raw value.
     */
    int code_id=0,per_fixed=0;
    float amount=0.0f;
    float discounted_value=0;
    /**
     * Binds the views, applies the outlet's flags for each order type and restores the order type
     * saved under "selected_ordertype" (1 dine-in, 2 pickup, 3 delivery). It then loads the cart
     * list and totals and wires every listener. On the restored type, charges are shown before
     * showAllTotals runs, so the first grand total already includes them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // Starts with no pre-order, so a fresh screen never sends a later date even if one was
        // chosen on an earlier visit.
        isPreOrder = 0;
        SharedPref.init(getApplicationContext());
        // Preloads Razorpay's checkout resources up front, so the later checkout.open in
        // startPayment has less to load.
        Checkout.preload(getApplicationContext());
        pick_up_radio = findViewById(R.id.pick_up_radio_id2);
        delivery_radio = findViewById(R.id.delivery_radio_id2);
        dinein_radio = findViewById(R.id.dinein_radio_id2);
        cash_radio = findViewById(R.id.cash_radio_id2);
        delivery_radio = findViewById(R.id.delivery_radio_id2);
        cod_radio = findViewById(R.id.cod_radio_id2);
        razorpay_radio = findViewById(R.id.razorpay_radio_id2);
        minimum_order = findViewById(R.id.minimum_order_id);
        table_room_no = findViewById(R.id.table_room_no_id);
        edit_promocode = findViewById(R.id.edit_promocode_id);
        select_date = findViewById(R.id.select_date_id);
        apply_promocode = findViewById(R.id.apply_promocode_id);
        total_savings = findViewById(R.id.total_savings_id);
        order_instructions = findViewById(R.id.order_instructions_id);
        additional_charge_linear = findViewById(R.id.qb_additional_charges_id);
        promocode_linear = findViewById(R.id.promocode_linear_id);
        pre_order_linear = findViewById(R.id.pre_order_linear_id);
        tax_value_linear = findViewById(R.id.tax_value_linear_id);
        cgst_linear = findViewById(R.id.cgst_linear_id);
        sgst_linear = findViewById(R.id.sgst_linear_id);
        total_tax_linear = findViewById(R.id.total_tax_linear_id);
        order_payment_radio_group = findViewById(R.id.order_payment_radio_group_id);
        order_type_radio_group = findViewById(R.id.order_type_radio_group_id);
        your_address = findViewById(R.id.your_address_id);
        edit_address = findViewById(R.id.edit_address_id);
        item_subtotal_count = findViewById(R.id.item_subtotal_count_id);
        item_subtotal = findViewById(R.id.item_subtotal_id);
        item_tax_value = findViewById(R.id.item_tax_value_id);
        item_cgst_tax_value = findViewById(R.id.item_cgst_tax_value_id);
        item_sgst_tax_value = findViewById(R.id.item_sgst_tax_value_id);
        item_total_tax_value = findViewById(R.id.item_total_tax_value_id);
        item_grand_total = findViewById(R.id.item_grand_total_id);
        place_order_button = findViewById(R.id.place_order_button_id);
        spinner_select_time = findViewById(R.id.spinner_select_time_id);
        pre_order_checkbox = findViewById(R.id.pre_order_checkbox_id);
        // An outlet flag of "0" hides that order type's radio. The catch keeps the screen loading
        // if a flag is null; the throw skips the remaining flag checks, and their radios stay
        // visible.
        try{
            if(Outlet.dinein.equals("0")){
                dinein_radio.setVisibility(View.GONE);
            }
            if(Outlet.pickup.equals("0")){
                pick_up_radio.setVisibility(View.GONE);
            }
            if(Outlet.delivery.equals("0")){
                delivery_radio.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            your_address.setText(SharedPref.read("address_line1",""));
        }catch (Exception e){
            e.printStackTrace();
        }

        edit_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MapsFragment().show(getSupportFragmentManager(),"BottomSheetDialogLocation");
            }
        });
        // Restores the earlier choice. With an empty or unknown saved value no radio is checked
        // and selected_order_type stays empty, so the place button asks for an order type first.
        try{

            String selected_ordertype = SharedPref.read("selected_ordertype","");

            if(selected_ordertype.equals("1")){
                dinein_radio.setChecked(true);
                selected_order_type = "dinein";
                // Each restored branch does the same setup as the matching branch of the radio
                // listener below: payment radios, charges, minimum-amount notice, and promo box
                // visibility.
                showPaymentMode(Outlet.dine_in_paymentlist);
                if(Outlet.dine_in_additional_charge_list !=null){
                    showAdditionalCharges(Outlet.dine_in_additional_charge_list);
                }
                pre_order_linear.setVisibility(View.GONE);
                table_room_no.setVisibility(View.VISIBLE);
                // A limit of "0" hides the notice, and once parsed to zero it makes the place
                // button skip the minimum check. A non-numeric limit throws into the catch below,
                // which leaves the rest of this branch undone.
                if(Outlet.dinein_order_limit.equals("0")){
                    minimum_order.setVisibility(View.GONE);
                }else {
                    minimum_order.setText("Minimum order amount is " + Outlet.dinein_order_limit);
                }
                minimum_order_amount = Float.parseFloat(Outlet.dinein_order_limit);
                // Writes the restored type back to prefs, so the value survives until a successful
                // order resets it to "0".
                SharedPref.write("selected_ordertype","1");
                if(Outlet.promocode_dinein.equals("1")){

                    promocode_linear.setVisibility(View.VISIBLE);
                }else {
                    promocode_linear.setVisibility(View.GONE);
                }
                total_savings.setVisibility(View.GONE);
            }else if(selected_ordertype.equals("2")){

            pick_up_radio.setChecked(true);
            selected_order_type = "pickup";

                // The pre-order section and its time slots appear only for pickup, and only when
                // the outlet allows ordering later.
                if(Outlet.order_later.equals("1")){
                pre_order_linear.setVisibility(View.VISIBLE);
                makeTimeSlot(); }


                showPaymentMode(Outlet.pickup_paymentlist);
                if(Outlet.pickup_additional_charge_list != null){
                    showAdditionalCharges(Outlet.pickup_additional_charge_list);
                }

                table_room_no.setVisibility(View.INVISIBLE);
                if(Outlet.pickup_order_limit.equals("0")){
                    minimum_order.setVisibility(View.GONE);
                }else {
                    minimum_order.setText("Minimum order amount is " + Outlet.pickup_order_limit);
                }
                minimum_order_amount = Float.parseFloat(Outlet.pickup_order_limit);
                SharedPref.write("selected_ordertype","2");
                if(Outlet.promocode_pickup.equals("1")){
                    promocode_linear.setVisibility(View.VISIBLE);
                }else {
                    promocode_linear.setVisibility(View.GONE);
                }
                total_savings.setVisibility(View.GONE);
            }else if(selected_ordertype.equals("3")){
                delivery_radio.setChecked(true);
                selected_order_type = "delivery";
                pre_order_linear.setVisibility(View.GONE);
                showPaymentMode(Outlet.delivery_paymentlist);
                if(Outlet.delivery_additional_charge_list !=null){
                    showAdditionalCharges(Outlet.delivery_additional_charge_list);
                }
                // INVISIBLE instead of GONE keeps the table or room field's space in the layout
                // while hiding it for pickup and delivery.
                table_room_no.setVisibility(View.INVISIBLE);
                selected_order_type = "delivery";
                if(Outlet.delivery_order_limit.equals("0")){
                    minimum_order.setVisibility(View.GONE);
                }else {
                    minimum_order.setText("Minimum order amount is " + Outlet.delivery_order_limit);
                }
                minimum_order_amount = Float.parseFloat(Outlet.delivery_order_limit);
                SharedPref.write("selected_ordertype","3");
                selected_order_type = "delivery";
                if(Outlet.promocode_delivery.equals("1")){
                    promocode_linear.setVisibility(View.VISIBLE);
                }else {
                    promocode_linear.setVisibility(View.GONE);
                }
                total_savings.setVisibility(View.GONE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // The action bar title carries the customer's saved name.
        getSupportActionBar().setTitle("Order ( " +  SharedPref.read("name","")  + " )");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        cart_recycler_view = findViewById(R.id.cart_recycler_view_id);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        cart_recycler_view.setLayoutManager(linearLayoutManager);
        // The adapter displays the Cart list. Its plus and minus buttons write the list back to
        // Cart and call showAllTotals on this activity, so totals follow every quantity change.
        cartRecylerViewAdapter = new CartRecylerViewAdapter(Cart.getCartMenuList(),this);
        cart_recycler_view.setAdapter(cartRecylerViewAdapter);
        // Called after any restored charges were added, so item_grand_total1 includes them.
        showAllTotals();
        // The checked radio is matched by its label text. total_additional_charge is zeroed first
        // because showAdditionalCharges adds onto it. showAllTotals then recomputes and drops any
        // applied promo, so a code has to be applied again after each switch.
        order_type_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                if(rb.getText().equals("Pickup")){
                    // Pickup calls makeTimeSlot here, and calls it again when ordering later is
                    // enabled. Each call rebuilds the slot list and resets the spinner adapter.
                    makeTimeSlot();
                    total_additional_charge = 0;
                    showPaymentMode(Outlet.pickup_paymentlist);
                    if (Outlet.order_later.equals("1")) {
                        pre_order_linear.setVisibility(View.VISIBLE);
                        makeTimeSlot();
                    }
                    if(Outlet.pickup_additional_charge_list !=null){
                        showAdditionalCharges(Outlet.pickup_additional_charge_list);
                    }
                    if(Outlet.pickup_order_limit.equals("0")){
                        minimum_order.setVisibility(View.GONE);
                    }else {
                        minimum_order.setVisibility(View.VISIBLE);
                        minimum_order.setText("Minimum order amount is " + Outlet.pickup_order_limit);
                    }
                    // The parsed limit replaces the previous type's minimum. With a limit of "50"
                    // and a grand total of 45, the place button refuses the order.
                    minimum_order_amount = Float.parseFloat(Outlet.pickup_order_limit);
                    table_room_no.setVisibility(View.INVISIBLE);
                    selected_order_type = "pickup";
                    showAllTotals();
                    if(Outlet.promocode_pickup.equals("1")){
                        promocode_linear.setVisibility(View.VISIBLE);
                    }else {
                        promocode_linear.setVisibility(View.GONE);
                    }
                    total_savings.setVisibility(View.GONE);
                }else if(rb.getText().equals("Delivery")){

                    total_additional_charge = 0;
                    showPaymentMode(Outlet.delivery_paymentlist);
                    pre_order_linear.setVisibility(View.GONE);
                    // Unticking the checkbox fires its listener, which sets isPreOrder back to 0.
                    // This way a delivery or dine-in order never carries a pre-order date.
                    pre_order_checkbox.setChecked(false);
                    if(Outlet.delivery_additional_charge_list !=null){
                        showAdditionalCharges(Outlet.delivery_additional_charge_list);
                    }
                    if(Outlet.delivery_order_limit.equals("0")){
                        minimum_order.setVisibility(View.GONE);
                    }else {
                        minimum_order.setVisibility(View.VISIBLE);
                        minimum_order.setText("Minimum order amount is " + Outlet.delivery_order_limit);
                    }
                    minimum_order_amount = Float.parseFloat(Outlet.delivery_order_limit);
                    table_room_no.setVisibility(View.INVISIBLE);
                    selected_order_type = "delivery";
                    showAllTotals();
                    if(Outlet.promocode_delivery.equals("1")){
                        promocode_linear.setVisibility(View.VISIBLE);
                    }else {
                        promocode_linear.setVisibility(View.GONE);
                    }
                    total_savings.setVisibility(View.GONE);
                }else if(rb.getText().equals("Dine In")){
                    total_additional_charge = 0;
                    pre_order_linear.setVisibility(View.GONE);
                    pre_order_checkbox.setChecked(false);
                    showPaymentMode(Outlet.dine_in_paymentlist);
                    if(Outlet.dine_in_additional_charge_list !=null){
                        showAdditionalCharges(Outlet.dine_in_additional_charge_list);
                    }
                    if(Outlet.dinein_order_limit.equals("0")){
                        minimum_order.setVisibility(View.GONE);
                    }else {
                        minimum_order.setVisibility(View.VISIBLE);
                        minimum_order.setText("Minimum order amount is " + Outlet.dinein_order_limit);
                    }
                    minimum_order_amount = Float.parseFloat(Outlet.dinein_order_limit);
                    // Only dine-in shows the table or room field that placeOrder sends as both the
                    // table and the room number.
                    table_room_no.setVisibility(View.VISIBLE);
                    selected_order_type = "dinein";
                    showAllTotals();
                    if(Outlet.promocode_dinein.equals("1")){
                        promocode_linear.setVisibility(View.VISIBLE);
                    }else {
                        promocode_linear.setVisibility(View.GONE);
                    }
                    total_savings.setVisibility(View.GONE);
                }
            }
        });
        // The clearCheck in showPaymentMode fires this listener with checkedId -1. findViewById
        // then returns null and the label resets to empty, which forces a new payment choice.
        order_payment_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = findViewById(checkedId);
                selected_order_payment = rb == null ? "" : rb.getText().toString();
            }
        });

        // Checks run in this order: payment method, order type, a non-zero grand total, a date
        // when pre-ordering, then the minimum amount against the grand total. Delivery orders also
        // pass through checkForDelivery's distance test before placeOrder. Example: a minimum of
        // 150 with a grand total of 140 shows the minimum message and sends nothing.
        place_order_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selected_order_payment.equals("")){
                    MDToast.makeText(CartActivity.this,"Select Payment Method").show();
                }else if(selected_order_type.equals("")){
                    MDToast.makeText(CartActivity.this,"Select Order Type").show();
                }else if(item_grand_total1 == 0){
                    MDToast.makeText(CartActivity.this,"Add items in cart").show();
                }else {
                if(isPreOrder == 1){
                    if(selected_date.equals("")){
                        MDToast.makeText(CartActivity.this,"Please select PreOrder date").show();

                    }else {
                        // A minimum of zero means the outlet set no limit, so the total is not
                        // compared.
                        if(minimum_order_amount != 0){
                            if(item_grand_total1 >= minimum_order_amount){
                                if(selected_order_type.equals("delivery")){
                                    checkForDelivery();
                                }else {
                                    placeOrder();
                                }
                            }else {
                                MDToast.makeText(CartActivity.this,"Minimum order amount is " + String.valueOf(minimum_order_amount)).show();
                            }
                        }else {
                            if(selected_order_type.equals("delivery")){
                                checkForDelivery();
                            }else {
                                placeOrder();
                            }

                        }

                    }  }else {
                    if(minimum_order_amount != 0){
                        if(item_grand_total1 >= minimum_order_amount){
                            if(selected_order_type.equals("delivery")){
                                checkForDelivery();
                            }else {
                                placeOrder();
                            }
                        }else {
                            MDToast.makeText(CartActivity.this,"Minimum order amount is " + String.valueOf(minimum_order_amount)).show();
                        }
                    }else {
                        if(selected_order_type.equals("delivery")){
                            checkForDelivery();
                        }else {
                            placeOrder();
                        }

                    }
                }
                }

            }
        });

        // The entered code is sent together with the current pre-tax sale total. An empty box only
        // marks the field with an error and makes no request.
        apply_promocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(edit_promocode.getText().toString().isEmpty()){
                    edit_promocode.setError("Promocode");
                }else {
                    applyPromoCode(edit_promocode.getText().toString());
                }
            }
        });

        // Tapping the date field opens the picker instead of the keyboard flow; the chosen date
        // lands in the field and in selected_date.
        select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFromDates();
            }
        });
        // Ticking the box shows the date and time inputs and refills the date field with any date
        // picked earlier. Unticking hides them but keeps selected_date, which is ignored while
        // isPreOrder is 0.
        pre_order_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    isPreOrder = 1;
                    spinner_select_time.setVisibility(View.VISIBLE);
                    select_date.setVisibility(View.VISIBLE);
                    select_date.setText(selected_date);
                }else {
                    isPreOrder = 0;
                    spinner_select_time.setVisibility(View.INVISIBLE);
                    select_date.setVisibility(View.INVISIBLE);
                }
            }
        });


    }


    /**
     * Any action bar item, Up included, clears sticky EventBus events and starts MainActivity
     * before the default handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        SharedPref.init(getApplicationContext());
        SharedPref.read("store_id","");
        try{
            EventBus.getDefault().removeAllStickyEvents();
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Razorpay calls this after checkout succeeds. digi_orderid was stored by placeOrder before
     * checkout opened. The saved order type resets to "0" at once. The cart is cleared, menu
     * quantities zeroed and MainActivity started only when OK is pressed.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            Toast.makeText(this, "Payment Successful: " + razorpayPaymentID, Toast.LENGTH_SHORT).show();
            SharedPref.write("selected_ordertype","0");
            new AlertDialog.Builder(this,R.style.AlertDialogCustom)
                    .setIcon(R.drawable.ic_done)
                    .setTitle("Success")
                    .setMessage("Your order placed successfully order id - "  + digi_orderid )
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Cart.clearList();
                            isPreOrder = 0;
                            List<StoreMenuItem> itemlist = FastItemsMenuLoad.getItemMenuList();
                            // Zeroing quantities on the shared menu list keeps the menu screen's
                            // counters in step with the emptied cart.
                            if(itemlist.size() != 0){
                                for(StoreMenuItem item : itemlist){
                                    item.setQty(0);
                                }

                            }
                            try{
                                EventBus.getDefault().removeAllStickyEvents();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(CartActivity.this,MainActivity.class);
                            startActivity(intent);


                        }
                    })
                    .show();
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    /**
     * Razorpay calls this when payment does not complete. Only a toast with the code and response
     * is shown; the cart and the placed order's fields stay as they were.
     */
    @Override
    public void onPaymentError(int code, String response) {
        try {
            Toast.makeText(this, "Payment failed: " + code + " " + response, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }




    /**
     * Hides all three payment radios, then reveals one radio for each recognised key: "cod",
     * "cash", or any key starting with 'r', whose value becomes razorpay_id. Example: a list
     * holding "cash" and a key beginning with 'r' shows cash and Razorpay while COD stays hidden.
     */
    private void showPaymentMode(ArrayList<Payment> paymentlist){
        try{
            cod_radio.setVisibility(View.GONE);
            cash_radio.setVisibility(View.GONE);
            razorpay_radio.setVisibility(View.GONE);
            for(int i = 0;i < paymentlist.size();i++){
                Payment payment = paymentlist.get(i);
               String key_id = payment.getKey();
               if(key_id.equals("cod")){
                   cod_radio.setVisibility(View.VISIBLE);
               }else if(key_id.equals("cash")){
                   cash_radio.setVisibility(View.VISIBLE);
               }else if(key_id.charAt(0) == 'r'){
                   razorpay_id = key_id;
                   razorpay_radio.setVisibility(View.VISIBLE);
               }
            }
            // A payment that this order type hides no longer counts.
            RadioButton checked_payment = findViewById(order_payment_radio_group.getCheckedRadioButtonId());
            if(checked_payment != null && checked_payment.getVisibility() != View.VISIBLE){
                order_payment_radio_group.clearCheck();
            }
        }catch (Exception e ){
            e.printStackTrace();
        }


    }

    /**
     * Rebuilds the charge rows from scratch but adds each amount onto total_additional_charge
     * without resetting it, so callers zero the total first. Charges of 20 and 10 on a starting
     * total of 0 leave 30.
     */
    private void showAdditionalCharges(ArrayList<AdditionalCharges> arrayList){
        try{
            additional_charge_linear.removeAllViews();
            for(int i = 0;i< arrayList.size();i++){
                TextView textView = new TextView(this);
                // Each row reads "title - amount", right-aligned, with a 20-pixel right margin.
                textView.setText(arrayList.get(i).getTitle() + " - "  + String.valueOf(arrayList.get(i).getAmount() + " "));
                textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0,0,20,0);
                textView.setLayoutParams(layoutParams);
                total_additional_charge = total_additional_charge + arrayList.get(i).getAmount();
                additional_charge_linear.addView(textView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Recomputes every total from the cart with no discount. It first clears all promo fields, so
     * an order placed afterwards carries no coupon until applyPromoCode runs again.
     */
    private void showAllTotals(){
        try{
            // Totals without the promo code drop the applied code, so the order is sent without it.
            discounted_value = 0;
            coupan_code = "";
            amount = 0;
            per_fixed = 0;
            code_id = 0;
            total_savings.setVisibility(View.GONE);
            List<StoreMenuItem> cartlist = Cart.getCartMenuList();
            // A non-empty cart recomputes from zero each time, so repeated calls never
            // double-count.
            if(!(cartlist.size() == 0)){
                item_subtotal_count.setText("Price (" + String.valueOf(Cart.getCartMenuList().size())+ " item)");
                item_subtotal_value = 0;
                item_total_tax_value1 = 0;
                item_grand_total1 = 0;
                item_sale_value = 0;
                for(StoreMenuItem menuItem : cartlist){
                    // Each line multiplies the item's stored with-tax subtotal, sale price and tax
                    // by its quantity. Example: stored subtotal 105, quantity 2, sale price 100
                    // and tax 5 give a line subtotal of 210, a sale value of 200 and a tax of 10.
                    float itemsubTotal = menuItem.getItemsubTotal();
                    itemsubTotal =itemsubTotal *  menuItem.getQty();
                    float itemSaleValue = menuItem.getSalePrice();
                    itemSaleValue = itemSaleValue * menuItem.getQty();
                    float itemTaxValue = menuItem.getTaxValue();
                    itemTaxValue = itemTaxValue * menuItem.getQty();
                    // When an item has no stored subtotal, the computed with-tax line value is
                    // written back onto the item. placeOrder later multiplies that stored value by
                    // quantity for total_with_tax.
                    if(itemsubTotal == 0){
                        itemsubTotal  = itemSaleValue + itemTaxValue;
                        menuItem.setItemsubTotal(itemsubTotal);
                    }
                    item_sale_value =  item_sale_value + itemSaleValue;
                    item_subtotal_value = item_subtotal_value + itemsubTotal;
                    item_total_tax_value1 = item_total_tax_value1 + itemTaxValue;

                }
                // The grand total is the with-tax subtotal plus the order type's charges, for
                // example 210 + 30 = 240.
                item_grand_total1 = item_subtotal_value + total_additional_charge;

                item_subtotal.setText(String.valueOf(item_sale_value));
                // A zero tax hides the tax rows. Otherwise the tax name comes from the first cart
                // item, and the total tax is split evenly into CGST and SGST, so 10 shows as 5 and
                // 5.
                if(item_total_tax_value1 == 0){
                    tax_value_linear.setVisibility(View.GONE);
                    cgst_linear.setVisibility(View.GONE);
                    sgst_linear.setVisibility(View.GONE);
                    total_tax_linear.setVisibility(View.GONE);
                }else {
                    item_tax_value.setText(cartlist.get(0).getTaxName());
                    item_total_tax_value.setText(String.valueOf(item_total_tax_value1));
                    item_cgst_tax_value.setText(String.valueOf(item_total_tax_value1 / 2));
                    item_sgst_tax_value.setText(String.valueOf(item_total_tax_value1 / 2));
                }
                item_grand_total.setText(String.valueOf(item_grand_total1));
            }else {
                item_subtotal_value = 0;
                item_total_tax_value1 = 0;
                item_grand_total1 = 0;
                item_sale_value = 0;
                item_subtotal.setText("0");
                item_tax_value.setText("");
                item_total_tax_value.setText("0");
                item_cgst_tax_value.setText("0");
                item_sgst_tax_value.setText("0");
                item_grand_total.setText("0");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Recomputes the sums as showAllTotals does, then takes the coupon off the pre-tax sale total
     * and recomputes tax on the reduced amount. The tax method and rate come from the last cart
     * item, because each loop pass overwrites them.
     */
    private void showAllTotalPromoCode(float dis_value,int fixed_per_off){
        try{
            List<StoreMenuItem> cartlist = Cart.getCartMenuList();
            if(!(cartlist.size() == 0)){
                item_subtotal_count.setText("Price (" + String.valueOf(Cart.getCartMenuList().size())+ " item)");
                item_subtotal_value = 0;
                item_total_tax_value1 = 0;
                item_grand_total1 = 0;
                item_sale_value = 0;
                int tax_method = 0;
                float tax_per = 0;
                for(StoreMenuItem menuItem : cartlist){
                    float itemsubTotal = menuItem.getItemsubTotal();
                    itemsubTotal =itemsubTotal *  menuItem.getQty();
                    float itemSaleValue = menuItem.getSalePrice();
                    itemSaleValue = itemSaleValue * menuItem.getQty();
                    float itemTaxValue = menuItem.getTaxValue();
                    itemTaxValue = itemTaxValue * menuItem.getQty();
                    if(itemsubTotal == 0){
                        itemsubTotal  = itemSaleValue + itemTaxValue;
                        menuItem.setItemsubTotal(itemsubTotal);
                    }
                    item_sale_value =  item_sale_value + itemSaleValue;
                    item_subtotal_value = item_subtotal_value + itemsubTotal;
                    item_total_tax_value1 = item_total_tax_value1 + itemTaxValue;
                    // tax_method 1 means the price already contains tax; any other value means tax
                    // is added on top.
                    tax_method = menuItem.getTaxMethod();
                    tax_per = menuItem.getTaxPer();
                }

                // 1 = percentage discount, 2 = fixed amount, both taken off the price before tax
                if(fixed_per_off == 1){
                    // Example: a sale total of 200 with a 10 percent coupon gives a discount of
                    // 20, and a fixed coupon of 10 gives 10. Any other type keeps
                    // discounted_value's previous value.
                    discounted_value = item_sale_value * (dis_value/100);
                }else if(fixed_per_off == 2){
                    discounted_value = dis_value;
                }

                float total_value_after_tax = 0;
                float tax_value = 0;
                if(discounted_value != 0){

                    // With 5 percent tax added on top, 200 - 20 = 180, tax is 9 and the total is
                    // 189. With tax included (method 1), the tax is taken out of the price: 180 /
                    // 105 * 5 ≈ 8.57, and the total stays 180.
                    total_value_after_tax = item_sale_value - discounted_value;
                    // tax method 1: tax is included in the price
                    if(tax_method == 1){
                        tax_value = (total_value_after_tax / (100 + tax_per)) * tax_per;

                    }else {
                        tax_value =  (tax_per/100) * total_value_after_tax;
                        total_value_after_tax = total_value_after_tax + tax_value;
                    }

                }
                // The charges for the order type are added after the tax step, so they are neither
                // discounted nor taxed.
                item_grand_total1 = total_value_after_tax + total_additional_charge;
                item_subtotal.setText(String.valueOf(item_sale_value));
                if(tax_value == 0){
                    tax_value_linear.setVisibility(View.GONE);
                    cgst_linear.setVisibility(View.GONE);
                    sgst_linear.setVisibility(View.GONE);
                    total_tax_linear.setVisibility(View.GONE);
                }else {
                    item_tax_value.setText(cartlist.get(0).getTaxName());
                    item_total_tax_value.setText(String.valueOf(tax_value));
                    item_cgst_tax_value.setText(String.valueOf(tax_value / 2));
                    item_sgst_tax_value.setText(String.valueOf(tax_value / 2));
                }
                item_grand_total.setText(String.valueOf(item_grand_total1));

                // Savings compare the undiscounted price plus the recomputed tax with the grand
                // total less charges. In the tax-on-top example, (200 + 9) - 189 = 20.
                float saving = (item_sale_value + tax_value) - (item_grand_total1 - total_additional_charge);
                total_savings.setVisibility(View.VISIBLE);
                total_savings.setText("Your total savings -" + Outlet.currency_symbol + String.valueOf(saving));

            }else {
                item_subtotal_value = 0;
                item_total_tax_value1 = 0;
                item_grand_total1 = 0;
                item_sale_value = 0;
                item_subtotal.setText("0");
                item_tax_value.setText("");
                item_total_tax_value.setText("0");
                item_cgst_tax_value.setText("0");
                item_sgst_tax_value.setText("0");
                item_grand_total.setText("0");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds fresh AdditionalCharges objects for the order body from the Outlet list of the given
     * type. It copies the title, puts the amount into value, and adds the per-or-fixed flag and
     * the store id. An unknown type returns an empty list, and a null Outlet list throws into the
     * catch, which also returns an empty list.
     */
    private  ArrayList<AdditionalCharges> getOrderCharges(String order_type){
        ArrayList<AdditionalCharges> list = new ArrayList<>();
        try{
            if(order_type.equals("pickup")){
                for (AdditionalCharges additionalCharges : Outlet.pickup_additional_charge_list) {
                    AdditionalCharges charges = new AdditionalCharges();
                    charges.setTitle(additionalCharges.getTitle());
                    charges.setValue(additionalCharges.getAmount());
                    charges.setPerOrFixed(additionalCharges.getPer_or_fixed());
                    charges.setStore_id(Outlet.store_id);
                    list.add(charges);
                }
            }else if(order_type.equals("delivery")){
                for (AdditionalCharges additionalCharges : Outlet.delivery_additional_charge_list) {
                    AdditionalCharges charges = new AdditionalCharges();
                    charges.setTitle(additionalCharges.getTitle());
                    charges.setValue(additionalCharges.getAmount());
                    charges.setPerOrFixed(additionalCharges.getPer_or_fixed());
                    charges.setStore_id(Outlet.store_id);
                    list.add(charges);
                }
            }
            else if(order_type.equals("dinein")){
                for (AdditionalCharges additionalCharges : Outlet.dine_in_additional_charge_list) {
                    AdditionalCharges charges = new AdditionalCharges();
                    charges.setTitle(additionalCharges.getTitle());
                    charges.setValue(additionalCharges.getAmount());
                    charges.setPerOrFixed(additionalCharges.getPer_or_fixed());
                    charges.setStore_id(Outlet.store_id);
                    list.add(charges);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Stamps each cart item with its price totals and group id, then builds the order from the
     * computed totals, prefs and current selections. It posts the order as JSON, and on status
     * "200" either opens Razorpay checkout or shows the success dialog.
     */
    private void placeOrder(){
        ArrayList<AdditionalCharges> additional_charges = getOrderCharges(selected_order_type);
        List<StoreMenuItem> ordered_items = Cart.getCartMenuList();
        try{
            // Example: sale price 100, quantity 2 and stored subtotal 105 give a total of 200 and
            // a total_with_tax of 210. A non-numeric product group throws, and the catch stops
            // stamping the remaining items.
            for (StoreMenuItem storeMenuItem : ordered_items) {
                int quantity = storeMenuItem.getQty();
                float rate = storeMenuItem.getSalePrice();
                float total = rate * quantity;
                storeMenuItem.setTotal(total);
                storeMenuItem.setTotal_with_tax(storeMenuItem.getItemsubTotal() * quantity);
                storeMenuItem.setQuantity(quantity);
                storeMenuItem.setProduct_group_id(Integer.parseInt(storeMenuItem.getProductGroup()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        final ProgressDialog loader = new ProgressDialog(this);
        loader.setMessage("Placing order...");
        loader.show();
        // The customer's name, phone, address and coordinates below all come from SharedPref keys
        // written by other screens.
        SharedPref.init(this);

        finalOrder orderpojo = new finalOrder();
        orderpojo.setReason("");
        orderpojo.setStoreId(Outlet.store_id);
        orderpojo.setCustName(SharedPref.read("name",""));
       orderpojo.setPhone(SharedPref.read("phone",""));
       orderpojo.setEmail(SharedPref.read("phone",""));
       orderpojo.setLine1(SharedPref.read("address_line1",""));
       orderpojo.setLine2(SharedPref.read("address_line1",""));
       orderpojo.setOrder_charges(additional_charges);
       // The promo values come from the fields set by applyPromoCode. After any showAllTotals call
       // they are all zero or empty, so no coupon is sent.
       orderpojo.setOrderLevelDiscount(discounted_value);
       orderpojo.setDeliveryType(selected_order_type);
       orderpojo.setInstructions(order_instructions.getText().toString());
       orderpojo.setQuantity(Cart.getCartMenuList().size());
       orderpojo.setOrderLevelTotalCharges(total_additional_charge);
       orderpojo.setOrderLevelTotalTaxes(item_total_tax_value1);
       orderpojo.setOrderState("placed");
       orderpojo.setOrderSubtotal(item_subtotal_value);
       orderpojo.setOrderTotal(item_grand_total1);
       // The order time is built from MyUtility's current date and time strings joined by a space.
       orderpojo.setOrderDateTime(new  MyUtility().getMyDate() + " " +  new  MyUtility().getMyTime());
       // The single table or room field fills both the table number and the room number.
       orderpojo.setTable_no(table_room_no.getText().toString());
       orderpojo.setRoom_no(table_room_no.getText().toString());
       orderpojo.setCurrency(Outlet.currency_code);
        // The gateway type follows the payment radio's label: "RazorPay" gives 1, "COD" gives 3,
        // and anything else, cash included, gives 0.
        if(selected_order_payment.equals("RazorPay")){
            orderpojo.setPaygateway_type(1);
        }else if (selected_order_payment.equals("COD")){
            orderpojo.setPaygateway_type(3);
        }else {
            orderpojo.setPaygateway_type(0);
        }
       // A pre-order sends type 1 with "date time", the yyyy-MM-dd picker date followed by a slot
       // such as "09:30:00". Otherwise it sends type 0 with an empty string.
       if(isPreOrder == 1){
           orderpojo.setDigi_order_type(1);
           orderpojo.setOrder_later_datetime(selected_date + " " + selected_time);
       }else {
           orderpojo.setDigi_order_type(0);
           orderpojo.setOrder_later_datetime("");
       }
       orderpojo.setCoupon(coupan_code);
       orderpojo.setCouponDisounttotal( discounted_value);
       orderpojo.setCouponDisount(String.valueOf(amount));
       orderpojo.setCouponDisounttype(per_fixed);
       orderpojo.setCode_id(code_id);
       orderpojo.setOrder_items(Cart.getCartMenuList());

        orderpojo.setCust_lat(SharedPref.read("lat", "0"));
        orderpojo.setCust_lng(SharedPref.read("lang", "0"));
       // One payment row covers the whole grand total, labelled with the chosen method.
       ArrayList<MyOrderPayment> payments = new ArrayList<MyOrderPayment>();
       MyOrderPayment orderPayments = new MyOrderPayment();
       orderPayments.setPayment_option(selected_order_payment);
       orderPayments.setAmount(item_grand_total1);
       orderPayments.setStore_id(Outlet.store_id);
       payments.add(orderPayments);
       orderpojo.setOrder_payments(payments);

        // Gson serialises the order, and the result is parsed back into a JSONObject because
        // addJSONObjectBody takes that type. A parse failure leaves the body null.
        JSONObject jsonObject = null;
        String json = new Gson().toJson(orderpojo);

        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AndroidNetworking.post("https://shop.example/menu/api/order")
                .addJSONObjectBody(jsonObject)
                .setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    loader.dismiss();
                    // The server's "status" is read as a string, and only "200" counts as success.
                    // A missing key throws JSONException, whose handler only closes the loader.
                    String status  = response.getString("status");

                    if(status.equals("200")){
                        // For Razorpay the server returns its own order id and a pay_gateway
                        // object. That object's id, amount and currency go to startPayment. The
                        // cart stays intact until onPaymentSuccess.
                        if(selected_order_payment.equals("RazorPay")){
                            digi_orderid = response.getString("digi_orderid");
                            JSONObject pay_gateway =  response.getJSONObject("pay_gateway");
                            String pay_id = pay_gateway.getString("id");
                            double amount1 = pay_gateway.getDouble("amount");
                            String amount = String.valueOf(amount1);
                            String currency = pay_gateway.getString("currency");

                            startPayment(pay_id,amount,currency,SharedPref.read("phone",""));

                        }else {
                            // Other payment methods finish here: the saved type resets and menu
                            // quantities are zeroed at once, but the cart is cleared only on OK.
                            SharedPref.write("selected_ordertype","0");
                            String order_id = response.getString("digi_orderid");
                            List<StoreMenuItem> itemlist = FastItemsMenuLoad.getItemMenuList();
                            if(itemlist.size() != 0){
                                for(StoreMenuItem item : itemlist){
                                    item.setQty(0);
                                }

                            }
                            new AlertDialog.Builder(CartActivity.this,R.style.AlertDialogCustom)
                                    .setIcon(R.drawable.ic_done)
                                    .setTitle("Success")
                                    .setMessage("Your order placed successfully order id - "  + order_id)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            Cart.clearList();
                                            isPreOrder = 0;

                                            try{
                                                EventBus.getDefault().removeAllStickyEvents();
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            Intent intent = new Intent(CartActivity.this,MainActivity.class);
                                            startActivity(intent);


                                        }
                                    })
                                    .show();
                        }



                    } else {
                        MDToast.makeText(CartActivity.this, "Server Error...").show();
                    }

                } catch (JSONException e1) {
                    loader.dismiss();
                    e1.printStackTrace();
                }
                catch (Exception e2){
                    loader.dismiss();
                    e2.printStackTrace();
                }

            }
            @Override
            public void onError(ANError anError) {
                // A network or HTTP failure only closes the loader and toasts, so the cart and
                // selections remain for another attempt.
                loader.dismiss();
                anError.printStackTrace();
                MDToast.makeText(CartActivity.this, "Server Error...").show();
            }

        });

    }

    /**
     * Opens Razorpay's checkout with the key from showPaymentMode and with the gateway order id,
     * amount and currency from the order response. The contact field is prefilled with the
     * customer's phone. The outcome arrives through the PaymentResultListener methods.
     */
    public void startPayment(String pay_id,String amount,String currency,String phone) {
        Checkout checkout = new Checkout();
        checkout.setKeyID(razorpay_id);
        try {
            JSONObject options = new JSONObject();

            options.put("name", "Sample Restaurant");

            options.put("description", ".");

            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            // The server's gateway order id ties this checkout to the order placed just before.
            options.put("order_id", pay_id);
            options.put("theme.color", "#3399cc");
            options.put("currency",currency);
            options.put("amount",amount);
            options.put("prefill.email", "support@example.com");
            options.put("prefill.contact", phone);
            checkout.open(this, options);
        } catch (Exception e) {
            Log.e(TAG, "Error in starting Razorpay Checkout", e);
        }
    }

    /**
     * Sends the code and the pre-tax sale total to the applypromo endpoint. Status "200" carries a
     * "msg" object whose code_id, coupan_code, per_fixed and amount fill the promo fields before
     * showAllTotalPromoCode recomputes. Status "204" toasts the server's "msg" text, and any other
     * status only closes the loader.
     */
    private void  applyPromoCode(String promo){
        final ProgressDialog loader = new ProgressDialog(this);
        try {
            loader.setMessage("Applying promocode....");
            loader.show();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("store_id",Outlet.store_id);
                jsonObject.put("coupon",promo);
                // The pre-tax sale total goes out as text, for example "200.0". A changed cart or
                // order type needs a fresh request.
                jsonObject.put("order_amt",String.valueOf(item_sale_value));
                jsonObject.put("cust_phone",SharedPref.read("phone",""));
                jsonObject.put("cust_type","0");

            } catch (JSONException e) {
                e.printStackTrace();
                MDToast.makeText(CartActivity.this,"Json Parse Exception").show();
            }
            String url ="https://www.shop.example/menu/api/applypromo";
            AndroidNetworking.post(url)
                    .addJSONObjectBody(jsonObject)
                    .setPriority(Priority.MEDIUM)
                    .build().getAsJSONObject(new JSONObjectRequestListener()
            {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        String status = response.getString("status");
                        loader.dismiss();
                        if (status.equals("200")) {
                         JSONObject coupon = response.getJSONObject("msg");
                            // These fields are stored before recomputing, so placeOrder can send
                            // the coupon later even though the recompute only receives the amount
                            // and type.
                            code_id =coupon.getInt("code_id");
                            coupan_code =coupon.getString("coupan_code");
                            per_fixed =coupon.getInt("per_fixed");
                            amount = (float) coupon.getDouble("amount");
                            showAllTotalPromoCode(amount,per_fixed);

                        } else if(status.equals("204")){
                            MDToast.makeText(CartActivity.this,response.getString("msg")).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loader.dismiss();
                    }
                }

                @Override
                public void onError(ANError anError) {
                    anError.printStackTrace();
                    loader.dismiss();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            loader.dismiss();
        }
    }

    /**
     * Adapter over the cart list. Each row shows the title, description, price, quantity, image
     * and food-type icon, and has plus and minus buttons that change the quantity.
     */
    private class CartRecylerViewAdapter extends RecyclerView.Adapter<CartRecylerViewAdapter.ViewHolder>{
        List<StoreMenuItem> main_item_list = new ArrayList<>();
        Context context;

        public CartRecylerViewAdapter(List<StoreMenuItem> main_item_list, Context context) {
            this.main_item_list = main_item_list;
            this.context = context;
        }

        @NonNull
        @Override
        public CartRecylerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.maincell_item_layout,parent,false);
            return new CartRecylerViewAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CartRecylerViewAdapter.ViewHolder holder, int position) {

            StoreMenuItem storeMenuItems = main_item_list.get(position);
            holder.tvTitle.setText(storeMenuItems.getTitle());
            holder.tvDesc.setText(storeMenuItems.getDescription());
            holder.price.setText("Rs " + String.valueOf(storeMenuItems.getSalePrice()));
            holder.qty.setText(String.valueOf(storeMenuItems.getQty()));
            try{
                // The literal text "null" marks a missing image and hides the view. Any other
                // value is parsed as a URI and loaded with Glide.
                if("null".equals(storeMenuItems.getImage())){
                    holder.imageView2.setVisibility(View.GONE);
                }else {
                    holder.imageView2.setVisibility(View.VISIBLE);
                    Glide.with(context).load(Uri.parse(main_item_list.get(position).getImage())).into(holder.imageView2);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Food types 1 to 4 choose the veg, non-veg, egg and cold-drink icons; any other value
            // falls back to the veg icon.
            switch (storeMenuItems.getFoodType()) {
                case 1:
                    holder.imageView3.setImageResource(R.drawable.ic_veg);
                    break;
                case 2:
                    holder.imageView3.setImageResource(R.drawable.ic_nonveg);
                    break;
                case 3:
                    holder.imageView3.setImageResource(R.drawable.ic_eggs);
                    break;
                case 4:
                    holder.imageView3.setImageResource(R.drawable.ic_colddrinks);

                    break;
                default:
                    holder.imageView3.setImageResource(R.drawable.ic_veg);


            }
            // Plus raises the quantity, writes the list back to Cart, recomputes the totals
            // (clearing any promo), then copies the new quantity onto menu items with the same
            // title. Matching is by title, so every menu item sharing that title takes the
            // quantity.
            holder.plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoreMenuItem clickedItem = main_item_list.get(position);
                    int qty = clickedItem.getQty();
                    int new_qty = qty + 1;
                    holder.qty.setText(String.valueOf(new_qty));
                    clickedItem.setQty(new_qty);
                    Cart.setCartMenuList(main_item_list);
                    showAllTotals();
                    List<StoreMenuItem> storeMenuItemList = FastItemsMenuLoad.getItemMenuList();
                    for(StoreMenuItem storeMenuItem : storeMenuItemList){
                        if(storeMenuItem.getTitle().equals(clickedItem.getTitle())){
                            storeMenuItem.setQty(clickedItem.getQty());
                        }
                    }

                }
            });

            // When minus reaches zero, the item is removed and the whole adapter refreshes;
            // otherwise minus works like plus with one less. Example: at quantity 1 the row
            // disappears and matching menu items drop to 0.
            holder.minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoreMenuItem clickedItem = main_item_list.get(position);
                    int qty = clickedItem.getQty();
                    int new_qty = qty - 1;

                    if(new_qty == 0){
                        main_item_list.remove(clickedItem);
                        notifyDataSetChanged();
                        Cart.setCartMenuList(main_item_list);
                        showAllTotals();
                        List<StoreMenuItem> storeMenuItemList = FastItemsMenuLoad.getItemMenuList();
                        for(StoreMenuItem storeMenuItem : storeMenuItemList){
                            if(storeMenuItem.getTitle().equals(clickedItem.getTitle())){
                                storeMenuItem.setQty(0);
                            }
                        }
                    }else {
                        holder.qty.setText(String.valueOf(new_qty));
                        clickedItem.setQty(new_qty);
                        Cart.setCartMenuList(main_item_list);
                        showAllTotals();
                        List<StoreMenuItem> storeMenuItemList = FastItemsMenuLoad.getItemMenuList();
                        for(StoreMenuItem storeMenuItem : storeMenuItemList){
                            if(storeMenuItem.getTitle().equals(clickedItem.getTitle())){
                                storeMenuItem.setQty(clickedItem.getQty());
                            }
                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return main_item_list.size();
        }

        /**
         * Holds the row's views, looked up once per inflated row and reused on rebinding.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle,tvDesc,price,qty;
            ImageView imageView2,imageView3,plus,minus;
            CardView card_view;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.textView);
                tvDesc = itemView.findViewById(R.id.textView2);
                price = itemView.findViewById(R.id.textView6);
                qty = itemView.findViewById(R.id.textView5);
                imageView2 = itemView.findViewById(R.id.imageView2);
                imageView3 = itemView.findViewById(R.id.imageView3);
                plus = itemView.findViewById(R.id.imageView5);
                minus = itemView.findViewById(R.id.imageView4);


            }
        }
    }

    /**
     * Opens a date picker preset to today and stores the chosen date as yyyy-MM-dd in fromdate,
     * selected_date and the date field.
     */
    private void getFromDates(){
        try {
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR); // current year
            int mMonth = c.get(Calendar.MONTH); // current month
            int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    this, R.style.DatePickerDialogTheme,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            day = dayOfMonth;
                            custyear = year;
                            // The picker's month is zero-based, so 1 is added before formatting.
                            month = monthOfYear + 1;
                            String day = String.valueOf(CartActivity.this.day);
                            String year1 = String.valueOf(custyear);
                            String month = String.valueOf(CartActivity.this.month);
                            String curDate;
                            // A month or day below 10 gets a leading zero. Month index 2 with day
                            // 5 produces "-03-05" after the year.
                            if (CartActivity.this.month <= 9) {
                                month = "0" + String.valueOf(CartActivity.this.month);
                                if (CartActivity.this.day <= 9) {
                                    day = "0" + String.valueOf(CartActivity.this.day);
                                    curDate = year1 + "-" + month + "-" + day;
                                } else {
                                    curDate = year1 + "-" + month + "-" + day;
                                }

                            } else {
                                if (CartActivity.this.day <= 9) {
                                    day = "0" + String.valueOf(CartActivity.this.day);
                                    curDate = year1 + "-" + month + "-" + day;
                                } else {
                                    curDate = year1 + "-" + month + "-" + day;
                                }

                            }
                            fromdate = curDate;
                            select_date.setText(fromdate);
                            selected_date = fromdate;
                        }
                    }, mYear, mMonth, mDay);

            // The minimum is one second in the past so today stays selectable. The maximum is
            // order_later_days_limit minus 1 days later, so a limit of 3 allows today plus two
            // days and a limit of 1 allows only today.
            long datenow = System.currentTimeMillis() - 1000;
            int max_days_limit  = Outlet.order_later_days_limit - 1;
            datePickerDialog.getDatePicker().setMinDate(datenow);
            datePickerDialog.getDatePicker().setMaxDate(datenow + (max_days_limit * 24L * 60 * 60 * 1000));
            datePickerDialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Builds 30-minute slots on todays_date from the outlet's opening time up to its closing time.
     * Both times are first reformatted from "HH:mm:ss" to "hh:mm a" so they fit the combined
     * date-and-time pattern parsed here.
     */
    private void makeTimeSlot(){
        String day_start_date,store_start_time,day_end_date,store_end_time;
        day_start_date = Outlet.todays_date;
        store_start_time = Outlet.day_start_time;
        day_end_date = Outlet.todays_date;
        store_end_time = Outlet.day_close_time;
        store_start_time = getFormatedDateTime(store_start_time,"HH:mm:ss","hh:mm a");
        store_end_time = getFormatedDateTime(store_end_time,"HH:mm:ss","hh:mm a");
        Date StartDate2 = null;
        Date endDate2 = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        try {
            StartDate2 = simpleDateFormat.parse(day_start_date + " "  + store_start_time);
            endDate2 = simpleDateFormat.parse(day_end_date + " " + store_end_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println("Date Start: " + StartDate2);
        System.out.println("Date End: " + endDate2);
        long starttime_timestamp = StartDate2.getTime();
        long endtime_timestamp = endDate2.getTime();
        // Both lists are recreated on each call, so switching back to pickup never duplicates
        // slots.
        time_slot_list = new ArrayList<>();
        time_slots = new ArrayList<>();
        // one slot every 30 minutes between opening and closing time
        while (starttime_timestamp < endtime_timestamp) {
            TimeSlot timeSlot = new TimeSlot();
            Date date = new Date(starttime_timestamp);
            System.out.println("Hour  --->" + date);
            String hour,minute,second;
            // Hours and minutes below 10 are padded, so 9 becomes "09". Seconds are not used,
            // because the slot time always ends in ":00".
            if(date.getHours() >= 10 && !(date.getHours() == 0)){
                hour = String.valueOf(date.getHours());
            }else {
                hour = "0"  + date.getHours();
            }
            if(date.getMinutes() >= 10 && !(date.getMinutes() == 0)){
                minute = String.valueOf(date.getMinutes());
            }else {
                minute = "0"  + date.getMinutes();
            }
            if(date.getSeconds() >= 10 && !(date.getSeconds() == 0)){
                second = String.valueOf(date.getSeconds());
            }else {
                second = String.valueOf(date.getSeconds());
            }
            System.out.println("Hour Slot --->" + hour + ":" + minute + ":" +second);
            String converted_time = getFormatedDateTime(hour + ":" + minute + ":00",  "HH:mm:ss","hh:mm a");
            System.out.println("Hour Slot1 --->" + converted_time );
            // actual_time keeps the 24-hour form sent in the order body, while display_time is the
            // 12-hour text shown in the spinner.
            timeSlot.setActual_time(hour + ":" + minute + ":00");
            timeSlot.setDisplay_time(converted_time);
            time_slot_list.add(timeSlot);
          time_slots.add(converted_time);

            starttime_timestamp += 30 * 60 * 1000;

        }
        time_slotAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, time_slots);
        spinner_select_time.setAdapter(time_slotAdapter);
        // A selection maps the shown text back through time_slot_list to its actual time in
        // selected_time. The spinner's initial selection also calls this, so the first slot is
        // chosen without a tap.
        spinner_select_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String display_time = time_slots.get(position);
                for(TimeSlot timeSlot : time_slot_list){
                    if(timeSlot.getDisplay_time().equals(display_time)){
                        selected_time = timeSlot.getActual_time();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }


    /**
     * Reformats a string from one date pattern to another, returning the input unchanged when it
     * cannot be parsed. Example: "13:30:00" from "HH:mm:ss" to "hh:mm a" gives "01:30 PM" in an
     * English locale.
     */
    public String getFormatedDateTime(String dateStr, String strInputFormat, String strOutputFormat)
    {
        String strResult = dateStr;
        DateFormat inputFormat = new SimpleDateFormat(strInputFormat, Locale.getDefault());
        DateFormat outputFormat = new SimpleDateFormat(strOutputFormat, Locale.getDefault());

        Date date = null;
        try
        {
            date = inputFormat.parse(dateStr);
        }
        catch (ParseException e)
        {}

        if (date != null)
            strResult = outputFormat.format(date);

        return strResult;
    }

    /**
     * After the default back handling finishes this activity, sticky events are cleared and
     * MainActivity is started.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try{
            EventBus.getDefault().removeAllStickyEvents();
        }catch (Exception e){
            e.printStackTrace();
        }
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
    }

    /**
     * Any String event posted on the default EventBus while this activity is started reloads the
     * shown address from the saved "address_line1".
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        try{
            your_address.setText(SharedPref.read("address_line1",""));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Registration lasts from onStart to onStop, so non-sticky events posted while stopped are
     * missed. onCreate has already read the address for the first display.
     */
    @Override
    public void onStart() {
        super.onStart();
        try{
            EventBus.getDefault().register(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        try{
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    // Great-circle distance in metres between two lat/lng points given in degrees.
    private double meterDistanceBetweenPoints(float lat_a, float lng_a, float lat_b, float lng_b) {
        // pk is degrees per radian, so dividing by it converts the degree inputs to radians.
        float pk = (float) (180 / Math.PI);

        float a1 = lat_a / pk;
        float a2 = lng_a / pk;
        float b1 = lat_b / pk;
        float b2 = lng_b / pk;

        // The three terms sum to the dot product of the two points as unit vectors; acos turns
        // that into the central angle, multiplied by a 6366000-metre radius. Identical points give
        // 0 m.
        double t1 = Math.cos(a1)*Math.cos(a2)*Math.cos(b1)*Math.cos(b2);
        double t2 = Math.cos(a1)*Math.sin(a2)*Math.cos(b1)*Math.sin(b2);
        double t3 = Math.sin(a1)*Math.sin(b1);
        double tt = Math.acos(t1 + t2 + t3);

        return 6366000*tt;
    }

    /**
     * Reads the outlet's delivery limit in kilometres and the customer's saved coordinates. A
     * latitude of "0" means no location was saved, so the customer is asked to select an address.
     * Otherwise the distance must be strictly below the limit: with a limit of 5, a distance of
     * 4200 m becomes 4.2 and the order is placed, while exactly 5 km is refused.
     */
    private void checkForDelivery(){

        SharedPref.init(CartActivity.this);
        double delivery_within_limit = Double.parseDouble(Outlet.delivery_within_limit);
        String user_lat = SharedPref.read("lat", "0");
        String user_lang = SharedPref.read("lang", "0");
        if (!user_lat.equals("0")) {
            double distance = meterDistanceBetweenPoints(Float.parseFloat(Outlet.geo_latitude), Float.parseFloat(Outlet.geo_longitude),Float.parseFloat( user_lat),Float.parseFloat( user_lang));
            // The method returns metres while the limit is in kilometres, so the distance is
            // divided by 1000 before comparing.
            distance = (distance / 1000);
            if (delivery_within_limit > distance) {
                placeOrder();
            } else {
                MDToast.makeText(CartActivity.this, "Sorry . Location is not servicable").show();
            }
        }else {
            MDToast.makeText(CartActivity.this, "Select address").show();
        }

    }
}
