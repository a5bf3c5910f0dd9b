/*
 * Shows the signed-in customer's order history for the current outlet and lets them cancel orders
 * that are still in the "placed" state. onCreate sets up a vertical list and, when the connection
 * check passes, calls getMyOrder. getMyOrder posts the outlet's store id and the phone number
 * stored in SharedPref, turns the JSON reply into MyOrder objects with their item lines and first
 * payment, and hands them to the inner adapter. Each bound row formats its order time with
 * toLocalDisplayTime and wires its cancel label to cancelOrder, whose success alert calls
 * getMyOrder again to reload the list. The static Outlet fields store_id, reject_order and
 * currency_symbol are read throughout.
 */
package com.melnolio.hotelcenterpoint;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.melnolio.hotelcenterpoint.common.pojo.MyOrder;
import com.melnolio.hotelcenterpoint.common.pojo.MyOrderChild;
import com.melnolio.hotelcenterpoint.common.pojo.MyOrderPayment;
import com.melnolio.hotelcenterpoint.common.pojo.Outlet;
import com.melnolio.hotelcenterpoint.common.singleton.SharedPref;
import com.melnolio.hotelcenterpoint.common.utils.ConnectionDetector;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActivity extends AppCompatActivity {
    RecyclerView order_recycler_view;
    /**
     * no_orders is only made visible when the server returns an empty order array; nothing in this
     * class hides it again.
     */
    TextView  no_orders,cancel_order;
    ConnectionDetector checkinternet;
    OrderRecylerViewAdapter orderRecylerViewAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        // Must run before getMyOrder, which reads the customer's phone number from SharedPref to
        // build the request body.
        SharedPref.init(this);
        getSupportActionBar().setTitle("Order History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        order_recycler_view=findViewById(R.id.order_recycler_view_id);
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        order_recycler_view.setLayoutManager(linearLayoutManager);
        no_orders=findViewById(R.id.no_orders_id);
        checkinternet = new ConnectionDetector(this);
        // Without a connection the list is never requested and only a toast is shown; there is no
        // retry on this screen.
        if (checkinternet.isConnectingToInternet()) {
            getMyOrder();

        }else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Every menu item, including the up arrow enabled in onCreate, starts MainActivity; this
     * activity is not finished, so it stays in the back stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SharedPref.init(getApplicationContext());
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

    /**
     * The progress dialog shown here is dismissed in both onResponse and onError, so every request
     * path closes it. If building the body fails, a toast is shown but the request is still sent
     * with whatever keys were added.
     */
    private void getMyOrder() {
        ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_id",Outlet.store_id );
            jsonObject.put("phone", SharedPref.read("phone",""));

        } catch (JSONException e) {
            e.printStackTrace();
            MDToast mdToast = MDToast.makeText(this, "Json Parse Exception");
            mdToast.show();
        }
        // POSTs {store_id, phone}; the reply is expected to hold a string "status" and, on "200",
        // a "data" array of orders.
        AndroidNetworking.post("https://menu-api.example/menu/api/orderbycust")
                .addJSONObjectBody(jsonObject)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response.toString());
                        progressDialog.dismiss();
                        try {
                            // A status other than "200" leaves the screen unchanged with no
                            // message. A missing key anywhere below throws and lands in the catch,
                            // so one malformed order discards the whole list.
                            String status  = response.getString("status");
                            if(status.equals("200"))
                            {
                                if(status.equals("200"))
                                {
                                    JSONArray jsonArray=response.getJSONArray("data");
                                    List<MyOrder> itemList=new ArrayList<>();

                                    // Each order must carry every field read here; getString,
                                    // getDouble and getInt throw on a missing key rather than
                                    // returning a default.
                                    for(int i=0;i<jsonArray.length();i++)
                                    {
                                        JSONObject jsonObjectOrder=jsonArray.getJSONObject(i);
                                        MyOrder myOrder=new MyOrder();
                                        myOrder.setOrder_id(jsonObjectOrder.getString("order_id"));
                                        myOrder.setOrderDateTime(jsonObjectOrder.getString("orderDateTime"));
                                        myOrder.setDelivery_type(jsonObjectOrder.getString("delivery_type"));
                                        myOrder.setOrder_state(jsonObjectOrder.getString("order_state"));
                                        // Money values are narrowed from double to float, so a
                                        // value such as 12.3456789 is kept as roughly 12.345679.
                                        myOrder.setOrder_level_total_charges((float) jsonObjectOrder.getDouble("order_level_total_charges"));
                                        myOrder.setOrder_level_total_taxes((float) jsonObjectOrder.getDouble("order_level_total_taxes"));
                                        myOrder.setOrder_subtotal((float) jsonObjectOrder.getDouble("order_subtotal"));
                                        myOrder.setOrder_total((float) jsonObjectOrder.getDouble("order_total"));
                                        myOrder.setDigi_order_type(jsonObjectOrder.getInt("digi_order_type"));

                                        // The item lines of one order are collected into their own
                                        // list and attached to the order after its payment is
                                        // read.
                                        JSONArray jsonArrayItem=jsonObjectOrder.getJSONArray("tmpos_order_child");
                                        List<MyOrderChild> myOrderChild_item_list=new ArrayList<>();
                                        for(int j=0;j<jsonArrayItem.length();j++)
                                        {
                                            JSONObject jsonObjectItem=jsonArrayItem.getJSONObject(j);
                                            MyOrderChild myOrderChild=new MyOrderChild();
                                            myOrderChild.setId(jsonObjectItem.getInt("id"));
                                            myOrderChild.setOrderMasterId(jsonObjectItem.getString("orderMasterId"));
                                            myOrderChild.setFood_type(jsonObjectItem.getString("food_type"));
                                            myOrderChild.setDiscount((float) jsonObjectItem.getDouble("discount"));
                                            myOrderChild.setPrice((float) jsonObjectItem.getDouble("price"));
                                            myOrderChild.setQuantity(jsonObjectItem.getInt("quantity"));
                                            myOrderChild.setTitle(jsonObjectItem.getString("title"));
                                            myOrderChild.setTotal((float) jsonObjectItem.getDouble("total"));
                                            myOrderChild.setTotal_with_tax((float) jsonObjectItem.getDouble("total_with_tax"));
                                            myOrderChild.setTax_per((float) jsonObjectItem.getDouble("tax_per"));
                                            myOrderChild.setTax_value((float) jsonObjectItem.getDouble("tax_value"));
                                            myOrderChild.setTax_method(jsonObjectItem.getInt("tax_method"));
                                            myOrderChild.setIs_devidable(jsonObjectItem.getInt("is_devidable"));
                                            myOrderChild.setItem_note(jsonObjectItem.getString("item_note"));
                                            myOrderChild_item_list.add(myOrderChild);
                                        }
                                    //payment

                                    JSONArray payment=jsonObjectOrder.getJSONArray("tmpos_order_payment");
                                    // Only the first payment entry is used; an order with an empty
                                    // payment array throws here and aborts parsing of all orders.
                                    JSONObject jsonObjectPayment=payment.getJSONObject(0);
                                        MyOrderPayment myOrderPayment=new MyOrderPayment();
                                        String payment_option=jsonObjectPayment.getString("payment_option");
                                        double amount=jsonObjectPayment.getDouble("amount");
                                        myOrderPayment.setPayment_option(payment_option);
                                        myOrderPayment.setAmount((float) amount);
                                        myOrder.setMyOrderPayment(myOrderPayment);
                                        myOrder.setTmpos_order_child_list(myOrderChild_item_list);
                                        itemList.add(myOrder);
                                    }

                                    // With zero orders the adapter is not replaced, so whatever
                                    // adapter the list already had stays attached.
                                    if(itemList.size()==0)
                                    {
                                     no_orders.setVisibility(View.VISIBLE);
                                    }else {
                                        // A fresh adapter is created on every successful load,
                                        // which is how the reload after a cancel refreshes the
                                        // rows.
                                        orderRecylerViewAdapter =new OrderRecylerViewAdapter(itemList,OrderActivity.this);
                                        order_recycler_view.setAdapter(orderRecylerViewAdapter);
                                    }

                                }
                            }

                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError anError) {
                        // handle error
                        progressDialog.dismiss();
                        // Network or HTTP failures only show a toast; the current list is left as
                        // it was.
                        MDToast mdToast = MDToast.makeText(OrderActivity.this, "Server Error...");
                        mdToast.show();
                    }
                });




    }

    /**
     * super.onBackPressed finishes this screen, then MainActivity is started as a new activity
     * with no flags.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent1 = new Intent(this, MainActivity.class);
        startActivity(intent1);
    }


    /**
     * Binds each MyOrder to an order_layout row, building the item lines as TextViews at bind time
     * and showing a cancel label when the order can still be cancelled.
     */
    private class OrderRecylerViewAdapter
            extends RecyclerView.Adapter<OrderRecylerViewAdapter.ViewHolder> {
        List<MyOrder> main_item_list1 = new ArrayList<>();
        Context context;

        public OrderRecylerViewAdapter(List<MyOrder> main_item_list1,Context context) {
            super();
            this.main_item_list1 = main_item_list1;
            this.context=context;
        }
        @Override
        public OrderRecylerViewAdapter.ViewHolder onCreateViewHolder(
                ViewGroup parent,
                int viewType) {
            View v =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.order_layout, parent, false);
            OrderRecylerViewAdapter.ViewHolder vh = new OrderRecylerViewAdapter.ViewHolder(v); // pass the view to View Holder
            return vh;
        }
        @Override
        public void onBindViewHolder(OrderRecylerViewAdapter.ViewHolder viewHolder, int i) {
            try {
                // set the data in items
                MyOrder item_data = main_item_list1.get(i);

                // digi_order_type 1 marks a pre-order; INVISIBLE instead of GONE keeps the label's
                // space so rows keep the same layout.
                if(item_data.getDigi_order_type()==1) {
                    viewHolder.pre_order_text.setVisibility(View.VISIBLE);
                    viewHolder.pre_order_text.setText("PRE-ORDERED");
                } else {
                    viewHolder.pre_order_text.setVisibility(View.INVISIBLE);

                }

                // Returns an empty string when the timestamp cannot be parsed, so the date view is
                // then blank.
                String order_date=toLocalDisplayTime(item_data.getOrderDateTime());
                viewHolder.order_id.setText("Order id - "+item_data.getOrder_id());
                viewHolder.order_date.setText(order_date);
                // The payment option text is joined to the float amount with a dash, so an amount
                // of 250 is shown as the option followed by "-250.0".
                viewHolder.payment.setText(item_data.getMyOrderPayment().getPayment_option()+"-"+item_data.getMyOrderPayment().getAmount());
                viewHolder.amount.setText(String.valueOf(item_data.getOrder_total()));
                viewHolder.delivery_type.setText(item_data.getDelivery_type());
                viewHolder.status.setText("Status - "+item_data.getOrder_state());
                // Cancel is offered only when the state is exactly "placed" (case-sensitive) and
                // the outlet's reject_order flag is exactly "1".
                if(item_data.getOrder_state().equals("placed")&&Outlet.reject_order.equals("1"))
                {
                    viewHolder.  cancel_order.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.cancel_order.setVisibility(View.INVISIBLE);
                }
                // Recycled holders still contain the item TextViews from their previous binding;
                // without clearing them the item lines would pile up.
                viewHolder.order_items.removeAllViews();

                for(int i1=0;i1<item_data.getTmpos_order_child_list().size();i1++)
                {
                    TextView textView=new TextView(OrderActivity.this);
                    textView.setTextSize(13);
                    // For quantity 2, title "Tea" and price 45.5 the line reads "2 x Tea - "
                    // followed by the currency symbol and "45.5".
                    textView.setText(item_data.getTmpos_order_child_list().get(i1).getQuantity() +" x "+item_data.getTmpos_order_child_list().get(i1).getTitle()+ " - "+ Outlet.currency_symbol+item_data.getTmpos_order_child_list().get(i1).getPrice());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, 0);
                    textView.setLayoutParams(params);

                    viewHolder.order_items.addView(textView);

                }
                // The listener is set again on every bind, so it captures this row's order id
                // rather than an id left over from a previous binding.
                viewHolder. cancel_order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelOrder(item_data.getOrder_id());
                    }
                });
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        /**
         * Returns the position itself; ids change whenever the list order changes, so they cannot
         * identify an order.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Every position is its own view type, so RecyclerView only reuses a holder for the same
         * position and creates a new holder for each new position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return main_item_list1.size();
        }

        /**
         * Looks up the row's views once per holder; onBindViewHolder then only sets their
         * contents.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView order_id,order_date,payment,delivery_type,amount,status,cancel_order,pre_order_text;
            ImageView imageView2, imageView3, plus, minus;
            LinearLayout order_items;

            public ViewHolder(View view) {
                super(view);
                order_id=view.findViewById(R.id.order_id);
                order_date=view.findViewById(R.id.order_date_id);
                order_items=view.findViewById(R.id.order_items_id);
                payment=view.findViewById(R.id.payment_id);
                delivery_type=view.findViewById(R.id.delivery_type_id);
                amount=view.findViewById(R.id.amount_id);
                status=view.findViewById(R.id.status_id);
                cancel_order=view.findViewById(R.id.cancel_order_id);
                pre_order_text=view.findViewById(R.id.pre_order_text_id1);

            }
        }
    }
    /**
     * Converts a server timestamp to the phone's time zone and formats it for display. The input
     * must match yyyy-MM-dd'T'HH:mm:ss.SSS'Z' exactly, with three millisecond digits and a literal
     * Z. The output is day, full month name, year and a 12-hour time with an AM/PM marker.
     */
    private String toLocalDisplayTime(String value) {
        System.out.println("my unix time ----" + value);
        String date = "";
        try {
            // java.time is only available from API 26; older devices use the ThreeTenBP backport
            // with the same patterns, so both branches produce the same text.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // The server's time is UTC; it is shown in the phone's time zone.
                LocalDateTime dateTime = ZonedDateTime
                        .parse(value,
                                DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                                        .withZone(ZoneId.of("UTC")))
                        .withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime();

                // LLLL is the standalone month name and hh is the 12-hour clock, which is why the
                // a (AM/PM) marker is needed.
                date = dateTime.format(DateTimeFormatter.ofPattern("dd LLLL yyyy hh:mm a"));

            } else {
                org.threeten.bp.LocalDateTime dateTime = org.threeten.bp.ZonedDateTime
                        .parse(value,
                                org.threeten.bp.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                                        .withZone(org.threeten.bp.ZoneId.of("UTC")))
                        .withZoneSameInstant(org.threeten.bp.ZoneId.systemDefault()).toLocalDateTime();
                date = dateTime.format(org.threeten.bp.format.DateTimeFormatter.ofPattern("dd LLLL yyyy hh:mm a"));
            }
        } catch (Exception e) {
            // A parse failure shows the exception text in a toast and falls through to return the
            // empty string.
            e.printStackTrace();
            Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
        }
        return date;
    }

    /**
     * Asks the server to reject the given order for this outlet with a PUT of {store_id,
     * order_id}; the list is reloaded only after the user confirms the success alert.
     */
    private void cancelOrder(String order_id) {
        ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_id", Outlet.store_id);
            jsonObject.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
            MDToast mdToast = MDToast.makeText(this, "Json Parse Exception");
            mdToast.show();
        }
        AndroidNetworking.put("https://menu-api.example/menu/api/rejectbycust")
                .addJSONObjectBody(jsonObject)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response.toString());
                        progressDialog.dismiss();
                        try {
                            String status = response.getString("status");
                            // msg is read before the status is checked, so a reply without "msg"
                            // throws and is caught silently, showing nothing.
                            String msg=response.getString("msg");
                            // "200" shows the message as a toast and in a blocking alert that
                            // reloads the orders on OK; "400" only shows the message; any other
                            // status shows nothing.
                            if (status.equals("200") || status.equals("400")) {
                                String status_code = response.getString("status");
                                if (status_code.equals("200")) {
                                    MDToast mdToast = MDToast.makeText(OrderActivity.this, msg.toString());
                                    mdToast.show();
                                    OrderActivity.this.showAlertMessage("Attention", msg.toString(), true);

                                } else if (status_code.equals("400")) {
                                    MDToast mdToast = MDToast.makeText(OrderActivity.this, msg.toString());
                                    mdToast.show();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // handle error
                        progressDialog.dismiss();
                        MDToast mdToast = MDToast.makeText(OrderActivity.this, "Server Error...");
                        mdToast.show();
                    }
                });
    }
    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must press OK. When
     * go_back is true, OK reloads the order list, which is how a cancelled order's new state
     * appears.
     */
    private void showAlertMessage(String title, String body, boolean go_back) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        alertDialogBuilder.setMessage("" + body)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (go_back) {
                            getMyOrder();
                        }
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle("" + title);
        alertDialog.show();
    }
}
