/*
 * Drives a menu-ordering screen. It loads a list of outlets, then one outlet's menu items,
 * categories, order charges and settings from a JSON API, and keeps them in static holders
 * (FastItemsMenuLoad, Outlet, Cart) so a later launch can skip the network. The grid adapter
 * always draws main_item_list, which search and category taps rebuild in place from
 * all_main_item_list. Items with option groups go through getOptions and then
 * openOptionGroupDialog, whose radio handlers fill each group's selected set before Done checks
 * the limits and adds a priced copy to the cart. The bottom navigation opens orders, info, cart
 * and profile, gated by login values in SharedPref.
 */
package com.melnolio.hotelcenterpoint;

import android.animation.Animator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.models.SlideModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionButton;
import com.melnolio.hotelcenterpoint.common.pojo.AdditionalCharges;
import com.melnolio.hotelcenterpoint.common.pojo.Cart;
import com.melnolio.hotelcenterpoint.common.pojo.FastItemsMenuLoad;
import com.melnolio.hotelcenterpoint.common.pojo.Outlet;
import com.melnolio.hotelcenterpoint.common.pojo.OutletClass;
import com.melnolio.hotelcenterpoint.common.pojo.Payment;
import com.melnolio.hotelcenterpoint.common.pojo.StoreCategory;
import com.melnolio.hotelcenterpoint.common.pojo.StoreMenuItem;
import com.melnolio.hotelcenterpoint.common.pojo.tmpos_option_groups;
import com.melnolio.hotelcenterpoint.common.pojo.tmpos_options;
import com.melnolio.hotelcenterpoint.common.singleton.SharedPref;
import com.melnolio.hotelcenterpoint.common.utils.ConnectionDetector;
import com.melnolio.hotelcenterpoint.fragments.BottomSheetDialogLogin;
import com.melnolio.hotelcenterpoint.fragments.BottomSheetDialogOrder;
import com.melnolio.hotelcenterpoint.fragments.MapsFragment;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for three things: search text changes, taps on add-on buttons
 * (onClick) and checked changes in single-choice radio groups (onCheckedChanged). It also owns the
 * two inner adapters that read its lists.
 */
public class MainActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    RecyclerView recyclerView, categoryRecycler;
    /**
     * Categories from the most recent menu fetch, with the synthetic "All" entry first. Used
     * whenever FastItemsMenuLoad holds no categories yet.
     */
    ArrayList<StoreCategory> cat_list1 = new ArrayList<>();
    /**
     * The list the grid draws. The same instance is handed to the adapter, so every filter must
     * clear and refill it in place and then call notifyDataSetChanged. Assigning a new list here
     * would leave the adapter drawing the old one.
     */
    ArrayList<StoreMenuItem> main_item_list = new ArrayList<>();
    /**
     * Full menu of the current outlet. Search and category filters always read from it, so one
     * filter never narrows the next.
     */
    ArrayList<StoreMenuItem> all_main_item_list = new ArrayList<>();
    RecylerViewAdapter recylerViewAdapter;
    Dialog dialog, dialog1;
    SearchView searchview_menu;
    TextView category_name;
    int screen = 0;
    FloatingActionButton fab;
    BottomNavigationView bottomNavigationView;
    ImageSlider imageSlider1;
    boolean load_flag = false;
    /**
     * Guard against opening a second options request or dialog while one is pending or shown. It
     * is set before getOptions and cleared on close, on Done, on a request error and on a
     * non-"200" or unparsable response.
     */
    boolean option_group_is_open = false;
    ArrayList<tmpos_options> selected_option_list;
    /**
     * Option groups of the dialog that is currently open, read by onClick and onCheckedChanged to
     * find the group that owns a tapped option.
     */
    ArrayList<tmpos_option_groups> option_groupsList;
    /**
     * One "0" or "1" entry per add-on button, indexed by that button's view id, recording whether
     * the button is currently ticked.
     */
    ArrayList<String> radioBtnCheckedTrack;
    ConnectionDetector checkinternet;
    Spinner spin;
    /**
     * Outlets for the spinner. Index 0 is always the "Select Outlet" placeholder and real outlets
     * start at index 1.
     */
    ArrayList<OutletClass> outlet_list;
    private int REQUEST_CODE = 11;
    ImageView whatsapp_img;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // Pan mode moves the window instead of resizing it when the keyboard opens over the search
        // view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.checkinternet = new ConnectionDetector(this);
        this.recyclerView = findViewById(R.id.recyclerView);
        this.categoryRecycler = findViewById(R.id.recyclerView_cate);
        // The adapter is built around main_item_list itself, which is why later code refills that
        // list rather than replacing it.
        this.recylerViewAdapter = new RecylerViewAdapter(this.main_item_list, this);
        this.searchview_menu = findViewById(R.id.searchView3);
        this.category_name = findViewById(R.id.textView4);
        // Keeps the search view from taking focus, and so from opening the keyboard, when the
        // screen first appears.
        this.searchview_menu.setFocusable(false);
        this.searchview_menu.setOnQueryTextListener(this);
        // Menu items show in two columns. The category strip set up below scrolls horizontally.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        whatsapp_img = findViewById(R.id.imageView6);
        this.recyclerView.setAdapter(this.recylerViewAdapter);
        this.bottomNavigationView = findViewById(R.id.nav_view);
        this.bottomNavigationView.setOnNavigationItemSelectedListener(this.mOnNavigationItemSelectedListener);
        this.imageSlider1 = findViewById(R.id.imageView8);
        this.dialog = new Dialog(this);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.categoryRecycler.setLayoutManager(linearLayoutManager1);
        // Categories cached by an earlier fetch are shown at once. Otherwise the strip starts on
        // the empty cat_list1 until getAllItems installs a new adapter with the fetched list.
        if (FastItemsMenuLoad.getCat_list().size() > 0) {
            CustomAdapter customAdapter = new CustomAdapter(FastItemsMenuLoad.getCat_list(), "cate");
            this.categoryRecycler.setAdapter(customAdapter);
        } else {
            CustomAdapter customAdapter = new CustomAdapter(this.cat_list1, "cate");
            this.categoryRecycler.setAdapter(customAdapter);
        }


        this.fab = findViewById(R.id.floatingActionButton);
        this.fab.setFabType(0);
        this.fab.setFabText("Menu");
        this.fab.setTextColor(getResources().getColor(R.color.white));
        this.fab.setFabColor(getResources().getColor(R.color.colorAccent));
        this.fab.setHeight(11);
        this.fab.setFabIcon(getDrawable(R.drawable.ic_cutlery1));
        // The floating button opens the category dialog with the same cached-or-fetched choice as
        // the strip. The list is chosen at tap time, so a fetch that finished after onCreate is
        // picked up.
        this.fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (FastItemsMenuLoad.getCat_list().size() == 0) {
                    MainActivity.this.showDialog(MainActivity.this.cat_list1);
                } else {
                    MainActivity.this.showDialog(FastItemsMenuLoad.getCat_list());
                }
            }
        });

        // Restores the cart badge from the static cart, which outlives this activity.
        if (Cart.getCartMenuList().size() != 0) {
            showBadge(this, this.bottomNavigationView, String.valueOf(Cart.getCartMenuList().size()));
        }

        // With no connection only a toast is shown. The grid stays in shimmer mode with its eight
        // placeholder cells, because nothing turns isShimmer off.
        if (this.checkinternet.isConnectingToInternet()) {
            // An empty cached menu means a first load. getAllOtlets then fetches outlets, and from
            // them the first outlet's items. Otherwise the cached menu and banners fill the screen
            // without a request.
            if (FastItemsMenuLoad.getItemMenuList().size() == 0) {
                getAllOtlets();
            } else {
                this.load_flag = true;
                this.main_item_list.clear();
                List<StoreMenuItem> item_list = FastItemsMenuLoad.getItemMenuList();
                this.main_item_list.addAll(item_list);
                // all_main_item_list is empty on a fresh activity, so this addAll gives an exact
                // copy of the cached menu for the filters to read.
                this.all_main_item_list.addAll(this.main_item_list);
                // Turning shimmer off switches getItemCount from the eight placeholders to the
                // real list size.
                this.recylerViewAdapter.isShimmer = false;
                this.recylerViewAdapter.notifyDataSetChanged();
                // Banners exist only if a previous menu fetch stored them. Otherwise the slider
                // keeps whatever the layout gives it.
                if (Outlet.banner_list != null) {
                    List<com.melnolio.hotelcenterpoint.common.pojo.ImageSlider> banners = Outlet.banner_list;
                    List<SlideModel> slideModels = new ArrayList<>();
                    for (com.melnolio.hotelcenterpoint.common.pojo.ImageSlider m : banners) {
                        slideModels.add(new SlideModel(m.getLink(), "", ScaleTypes.FIT));
                    }
                    this.imageSlider1.setImageList(slideModels, ScaleTypes.FIT);
                }
            }
        } else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }


        // Opens a chat with the outlet's number and preset message. Both come from Outlet statics
        // filled by getAllItems, and a null field would appear in the URL as the text "null".
        whatsapp_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = Outlet.digi_whatsapp_no;
                String text = Outlet.digi_whatsapp_msg;
                PackageManager packageManager = getApplicationContext().getPackageManager();
                Intent i = new Intent(Intent.ACTION_VIEW);


                try {
                    String url = "http://api.whatsapp.com/send?phone=" + phone + "&text=" + text;
                    // The package lookup only checks that the app is installed. It throws
                    // NameNotFoundException when it is missing, which skips startActivity and
                    // shows the toast. The intent itself is a plain ACTION_VIEW on the built URL.
                    packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);

                    i.setData(Uri.parse(url));
                    MainActivity.this.startActivity(i);
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(MainActivity.this, "Whatsapp app not installed in your phone", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Fetches the full menu for one outlet id and replaces the item lists, categories,
     * per-order-type charges and every Outlet setting. It then decides the order type, shows the
     * location sheet or shows the store-closed dialog. Called after the outlet list loads and on
     * each real spinner pick, so each call overwrites what the previous outlet left.
     */
    private void getAllItems(String id_outlet) {


        try {
            AndroidNetworking.get("https://www.menuhost.example/digital-menu/api/menu/" + id_outlet).setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
                public void onResponse(JSONObject object) {
                    try {
                        String status = object.getString("status");
                        // Status is compared as a string, so a numeric 200 that JSONObject turns
                        // into "200" also passes. Any other status leaves every list and setting
                        // as it was.
                        if (status.equals("200")) {
                            JSONArray jsonArray = object.getJSONArray("storeMenuItems");
                            ArrayList<StoreMenuItem> storeMenuItem_list = new ArrayList<>();
                            for (int k = 0; k < jsonArray.length(); k++) {
                                JSONObject json = jsonArray.getJSONObject(k);
                                StoreMenuItem storeMenuItem = new StoreMenuItem();

                                // Each field is set only when the key is present and not JSON
                                // null. A missing key leaves the StoreMenuItem's own default,
                                // which the adapter then reads.
                                if (!json.isNull("menu_childid")) {
                                    storeMenuItem.setMenuChildid(json.getInt("menu_childid"));
                                }
                                if (!json.isNull("item_id")) {
                                    // The same id goes into two setters, so code reading either
                                    // accessor sees one value.
                                    int item_id = json.getInt("item_id");
                                    storeMenuItem.setItemId(item_id);
                                    storeMenuItem.setItem_id(item_id);
                                }
                                if (!json.isNull("tmpos_menu_id")) {
                                    storeMenuItem.setTmposMenuId(json.getInt("tmpos_menu_id"));
                                }
                                if (!json.isNull("kitchen_dept")) {
                                    storeMenuItem.setKitchenDept(json.getString("kitchen_dept"));
                                }
                                if (!json.isNull("product_group")) {
                                    storeMenuItem.setProductGroup(json.getString("product_group"));
                                }
                                if (!json.isNull("title")) {
                                    storeMenuItem.setTitle(json.getString("title"));
                                }
                                if (!json.isNull("active")) {
                                    storeMenuItem.setActive(json.getInt("active"));
                                }
                                if (!json.isNull("description")) {
                                    storeMenuItem.setDescription(json.getString("description"));
                                }
                                if (!json.isNull("recommended")) {
                                    storeMenuItem.setRecommended(json.getInt("recommended"));
                                }

                                if (!json.isNull("sale_price")) {
                                    // The price is read as a double, turned into its decimal text
                                    // and parsed as a float. For example 12.5 becomes "12.5" and
                                    // then 12.5f.
                                    float sale_price = Float.parseFloat(String.valueOf(json.getDouble("sale_price")));
                                    storeMenuItem.setSalePrice(sale_price);
                                    storeMenuItem.setPrice(sale_price);
                                }
                                if (!json.isNull("option_group_ref_id")) {
                                    storeMenuItem.setOptionGroupRefId(json.getString("option_group_ref_id"));
                                }
                                if (!json.isNull("tax_name")) {
                                    storeMenuItem.setTaxName(json.getString("tax_name"));
                                }
                                if (!json.isNull("tax_id")) {
                                    storeMenuItem.setTaxId(json.getInt("tax_id"));
                                }
                                if (!json.isNull("current_stock")) {
                                    storeMenuItem.setCurrentStock(json.getInt("current_stock"));
                                }
                                if (!json.isNull("tax_per")) {
                                    float tax_per = Float.parseFloat(String.valueOf(json.getDouble("tax_per")));
                                    storeMenuItem.setTaxPer(tax_per);
                                    storeMenuItem.setTax_per(tax_per);
                                }
                                if (!json.isNull("tax_value")) {
                                    float tax_value = Float.parseFloat(String.valueOf(json.getDouble("tax_value")));
                                    storeMenuItem.setTaxValue(tax_value);
                                    storeMenuItem.setTax_value(tax_value);
                                }
                                if (!json.isNull("tax_method")) {
                                    storeMenuItem.setTaxMethod(json.getInt("tax_method"));
                                }
                                if (!json.isNull("tax_inex_method")) {
                                    storeMenuItem.setTaxInexMethod(json.getInt("tax_inex_method"));
                                }
                                if (!json.isNull("is_devidable")) {
                                    int is_devidable = json.getInt("is_devidable");
                                    storeMenuItem.setIsDevidable(is_devidable);
                                    storeMenuItem.setIs_devidable(is_devidable);
                                }
                                if (!json.isNull("itemsub_total")) {
                                    float itemsub_total = Float.parseFloat(String.valueOf(json.getDouble("itemsub_total")));
                                    storeMenuItem.setItemsubTotal(itemsub_total);
                                }

                                // Kept as the raw string. The category filter in CustomAdapter
                                // compares this whole string with one category id.
                                if (!json.isNull("category_ref_ids")) {
                                    storeMenuItem.setCategoryRefIds(json.getString("category_ref_ids"));
                                }

                                if (!json.isNull("item_type")) {
                                    storeMenuItem.setItemType(json.getInt("item_type"));
                                }
                                if (!json.isNull("preparation_time")) {
                                    float preparation_time = Float.parseFloat(String.valueOf(json.getDouble("preparation_time")));
                                    storeMenuItem.setPreparationTime(preparation_time);
                                }

                                if (!json.isNull("food_type")) {
                                    int food_type = json.getInt("food_type");
                                    storeMenuItem.setFoodType(food_type);
                                    storeMenuItem.setFood_type(food_type);
                                }
                                if (!json.isNull("image")) {
                                    storeMenuItem.setImage(json.getString("image"));
                                }


                                storeMenuItem_list.add(storeMenuItem);
                            }

                            // Both lists are rebuilt from the same parsed items. The displayed
                            // list then becomes the cache, so the plus and minus handlers and the
                            // next launch see this outlet's menu.
                            MainActivity.this.main_item_list.clear();
                            MainActivity.this.main_item_list.addAll(storeMenuItem_list);
                            MainActivity.this.all_main_item_list.clear();
                            MainActivity.this.all_main_item_list.addAll(storeMenuItem_list);
                            FastItemsMenuLoad.setItemMenuList(MainActivity.this.main_item_list);


                            // A missing storeCategories array throws JSONException here and skips
                            // everything below. The items above stay replaced, but the grid is not
                            // refreshed and stays in shimmer on a first load.
                            JSONArray jsonArray1 = object.getJSONArray("storeCategories");
                            ArrayList<StoreCategory> storeCategoryArrayList = new ArrayList<>();
                            for (int k = 0; k < jsonArray1.length(); k++) {
                                JSONObject json = jsonArray1.getJSONObject(k);
                                StoreCategory storeCategory = new StoreCategory();

                                if (!json.isNull("category_refid")) {
                                    storeCategory.setCategory_refid(json.getInt("category_refid"));
                                }

                                if (!json.isNull("category_name")) {
                                    storeCategory.setCategory_name(json.getString("category_name"));
                                }
                                if (!json.isNull("description")) {
                                    storeCategory.setDescription(json.getString("description"));
                                }

                                if (!json.isNull("parent_ref_id")) {
                                    storeCategory.setParent_ref_id(json.getInt("parent_ref_id"));
                                }


                                storeCategoryArrayList.add(storeCategory);
                            }
                            MainActivity.this.cat_list1.clear();
                            // The synthetic first entry has id 0 and the name "All". CustomAdapter
                            // recognises it by its name, not its id, and then shows the whole
                            // menu.
                            StoreCategory storeCategory = new StoreCategory(0, "All", "", 0);
                            MainActivity.this.cat_list1.add(storeCategory);
                            MainActivity.this.cat_list1.addAll(storeCategoryArrayList);
                            FastItemsMenuLoad.setCat_list(MainActivity.this.cat_list1);
                            // Shimmer is turned off only after categories parse, so the grid
                            // switches from placeholders to items here.
                            MainActivity.this.recylerViewAdapter.isShimmer = false;
                            MainActivity.this.recylerViewAdapter.notifyDataSetChanged();
                            // A new adapter is installed because the strip may still hold an
                            // adapter over a different list instance from onCreate.
                            CustomAdapter customAdapter = new CustomAdapter(MainActivity.this.cat_list1, "cate");
                            MainActivity.this.categoryRecycler.setAdapter(customAdapter);

                            //Additional charges per order type
                            JSONArray jsonArray_charges = object.getJSONArray("charges");
                            // An empty charges array leaves whatever lists Outlet already holds,
                            // including those from a previously loaded outlet.
                            if (jsonArray_charges.length() != 0) {

                                ArrayList<AdditionalCharges> additionalCharges_arrya_dine_in = new ArrayList<>();
                                ArrayList<AdditionalCharges> additionalCharges_array_delivery = new ArrayList<>();
                                ArrayList<AdditionalCharges> additionalCharges_array_pickup = new ArrayList<>();

                                for (int y = 0; y < jsonArray_charges.length(); y++) {
                                    AdditionalCharges additionalCharges = new AdditionalCharges();
                                    JSONObject jsonObject_outlet = jsonArray_charges.getJSONObject(y);

                                    if (!jsonObject_outlet.isNull("title")) {
                                        additionalCharges.setTitle(jsonObject_outlet.getString("title"));
                                    }
                                    if (!jsonObject_outlet.isNull("applicable_on_items")) {
                                        additionalCharges.setApplicable_on_items(jsonObject_outlet.getString("applicable_on_items"));
                                    }
                                    if (!jsonObject_outlet.isNull("per_or_fixed")) {
                                        additionalCharges.setPer_or_fixed(jsonObject_outlet.getInt("per_or_fixed"));
                                    }
                                    if (!jsonObject_outlet.isNull("is_default")) {
                                        additionalCharges.setIs_default(jsonObject_outlet.getInt("is_default"));
                                    }
                                    if (!jsonObject_outlet.isNull("charge_applicable_on")) {
                                        additionalCharges.setCharge_applicable_on(jsonObject_outlet.getInt("charge_applicable_on"));
                                    }

                                    // A charge without digi_order_type stays 0 and falls to the
                                    // default case, which applies it to all three order types.
                                    int order_type = 0;
                                    if (!jsonObject_outlet.isNull("digi_order_type")) {
                                        order_type = jsonObject_outlet.getInt("digi_order_type");
                                        additionalCharges.setDigi_order_type(order_type);
                                    }
                                    if (!jsonObject_outlet.isNull("amount")) {
                                        additionalCharges.setAmount(Float.parseFloat(String.valueOf(jsonObject_outlet.getDouble("amount"))));
                                    }
                                    if (!jsonObject_outlet.isNull("calculate_tax_for_item_charges")) {
                                        additionalCharges.setCalculate_tax_for_item_charges(Float.parseFloat(String.valueOf(jsonObject_outlet.getDouble("calculate_tax_for_item_charges"))));
                                    }

                                    // 1 goes to dine-in, 2 to delivery, 3 to pickup, and any other
                                    // value to all three. For example a charge with type 5 appears
                                    // in every list.
                                    switch (order_type) {
                                        case 1:
                                            additionalCharges_arrya_dine_in.add(additionalCharges);
                                            break;
                                        case 2:
                                            additionalCharges_array_delivery.add(additionalCharges);
                                            break;
                                        case 3:
                                            additionalCharges_array_pickup.add(additionalCharges);
                                            break;
                                        default:
                                            additionalCharges_array_pickup.add(additionalCharges);
                                            additionalCharges_array_delivery.add(additionalCharges);
                                            additionalCharges_arrya_dine_in.add(additionalCharges);
                                            break;
                                    }


                                }

                                //Set charges on outlet pojo.........
                                Outlet.dine_in_additional_charge_list = additionalCharges_arrya_dine_in;
                                Outlet.delivery_additional_charge_list = additionalCharges_array_delivery;
                                Outlet.pickup_additional_charge_list = additionalCharges_array_pickup;
                            }


                            // Every outlet object writes the same static Outlet fields, so with
                            // several objects the last one's values win.
                            JSONArray jsonArray11 = object.getJSONArray("outlet");
                            for (int k = 0; k < jsonArray11.length(); k++) {
                                JSONObject jsonObject_outlet = jsonArray11.getJSONObject(k);

                                if (!jsonObject_outlet.isNull("store_id")) {
                                    Outlet.store_id = jsonObject_outlet.getString("store_id");
                                }
                                if (!jsonObject_outlet.isNull("name")) {
                                    Outlet.name = jsonObject_outlet.getString("name");
                                }
                                if (!jsonObject_outlet.isNull("address")) {
                                    Outlet.address = jsonObject_outlet.getString("address");
                                }
                                if (!jsonObject_outlet.isNull("min_order_value")) {
                                    Outlet.min_order_value = jsonObject_outlet.getString("min_order_value");
                                }

                                if (!jsonObject_outlet.isNull("digital_ordering")) {
                                    Outlet.digital_ordering = jsonObject_outlet.getInt("digital_ordering");
                                }

                                if (!jsonObject_outlet.isNull("currency_symbol")) {
                                    Outlet.currency_symbol = jsonObject_outlet.getString("currency_symbol");
                                }

                                if (!jsonObject_outlet.isNull("currency_code")) {
                                    Outlet.currency_code = jsonObject_outlet.getString("currency_code");
                                }

                                if (!jsonObject_outlet.isNull("contact_phone")) {
                                    Outlet.contact_phone = jsonObject_outlet.getString("contact_phone");
                                }

                                if (!jsonObject_outlet.isNull("day_start_time")) {
                                    Outlet.day_start_time = jsonObject_outlet.getString("day_start_time");
                                }
                                if (!jsonObject_outlet.isNull("day_close_time")) {
                                    Outlet.day_close_time = jsonObject_outlet.getString("day_close_time");
                                }
                                if (!jsonObject_outlet.isNull("geo_longitude")) {
                                    Outlet.geo_longitude = jsonObject_outlet.getString("geo_longitude");
                                }
                                if (!jsonObject_outlet.isNull("geo_latitude")) {
                                    Outlet.geo_latitude = jsonObject_outlet.getString("geo_latitude");
                                }

                                if (!jsonObject_outlet.isNull("digi_whatsapp_no")) {
                                    Outlet.digi_whatsapp_no = jsonObject_outlet.getString("digi_whatsapp_no");
                                }
                                if (!jsonObject_outlet.isNull("digi_whatsapp_msg")) {
                                    Outlet.digi_whatsapp_msg = jsonObject_outlet.getString("digi_whatsapp_msg");
                                }

                                if (!jsonObject_outlet.isNull("todays_date")) {
                                    Outlet.todays_date = jsonObject_outlet.getString("todays_date");
                                }

                                if (!jsonObject_outlet.isNull("order_later_days_limit")) {
                                    Outlet.order_later_days_limit = jsonObject_outlet.getInt("order_later_days_limit");
                                }

                                // getJSONObject throws JSONException if a settings block is
                                // missing. The outer catch then abandons the rest of the outlet
                                // parse, but the lists, categories and charges set above stay.
                                JSONObject jsonObject_settings = jsonObject_outlet.getJSONObject("digital_ordering_settings");

                                JSONObject other_setting = jsonObject_settings.getJSONObject("other");
                                String dinein = "";
                                String pickup = "";
                                String delivery = "";
                                if (!other_setting.isNull("dinein")) {
                                    dinein = other_setting.getString("dinein");
                                    Outlet.dinein = dinein;
                                }
                                if (!other_setting.isNull("pickup")) {
                                    pickup = other_setting.getString("pickup");
                                    Outlet.pickup = pickup;
                                }
                                if (!other_setting.isNull("delivery")) {
                                    delivery = other_setting.getString("delivery");
                                    Outlet.delivery = delivery;
                                }

                                // Without show_whatsapp_link the default "0" hides the icon.
                                // INVISIBLE keeps its space in the layout.
                                String show_whatsapp_link = "0";
                                if (!other_setting.isNull("show_whatsapp_link")) {
                                    show_whatsapp_link = other_setting.getString("show_whatsapp_link");
                                    Outlet.show_whatsapp_link = show_whatsapp_link;
                                }
                                if (show_whatsapp_link.equals("0")) {
                                    whatsapp_img.setVisibility(View.INVISIBLE);
                                } else {
                                    whatsapp_img.setVisibility(View.VISIBLE);
                                }

                                if (!other_setting.isNull("ask_for_ordertype_before_placing_order")) {
                                    Outlet.ask_for_ordertype_before_placing_order = other_setting.getString("ask_for_ordertype_before_placing_order");
                                }


                                JSONObject jsonObject_customer = jsonObject_settings.getJSONObject("customer");
                                if (!jsonObject_customer.isNull("login_method")) {
                                    Outlet.login_method = jsonObject_customer.getString("login_method");
                                }

                                if (!jsonObject_customer.isNull("verify_otp_while_registration")) {
                                    Outlet.verify_otp_while_registration = jsonObject_customer.getString("verify_otp_while_registration");
                                }

                                if (!jsonObject_customer.isNull("order_later")) {
                                    Outlet.order_later = jsonObject_customer.getString("order_later");
                                }

                                if (!jsonObject_customer.isNull("delivery_within_limit")) {
                                    Outlet.delivery_within_limit = jsonObject_customer.getString("delivery_within_limit");
                                }

                                if (!jsonObject_customer.isNull("reject_order")) {
                                    Outlet.reject_order = jsonObject_customer.getString("reject_order");
                                }


                                JSONObject jsonObject_order_limit = jsonObject_settings.getJSONObject("order_limit");
                                if (!jsonObject_order_limit.isNull("dinein")) {
                                    Outlet.dinein_order_limit = jsonObject_order_limit.getString("dinein");
                                }
                                if (!jsonObject_order_limit.isNull("pickup")) {
                                    Outlet.pickup_order_limit = jsonObject_order_limit.getString("pickup");
                                }
                                if (!jsonObject_order_limit.isNull("delivery")) {
                                    Outlet.delivery_order_limit = jsonObject_order_limit.getString("delivery");
                                }


                                JSONObject jsonObject_social_media = jsonObject_settings.getJSONObject("social_media");
                                if (!jsonObject_social_media.isNull("fb")) {
                                    Outlet.fb = jsonObject_social_media.getString("fb");
                                }
                                if (!jsonObject_social_media.isNull("call")) {
                                    Outlet.call = jsonObject_social_media.getString("call");
                                }
                                if (!jsonObject_social_media.isNull("insta")) {
                                    Outlet.insta = jsonObject_social_media.getString("insta");
                                }
                                if (!jsonObject_social_media.isNull("show_fb")) {
                                    Outlet.show_fb = jsonObject_social_media.getString("show_fb");
                                }
                                if (!jsonObject_social_media.isNull("website")) {
                                    Outlet.website = jsonObject_social_media.getString("website");
                                }
                                if (!jsonObject_social_media.isNull("linkedin")) {
                                    Outlet.linkedin = jsonObject_social_media.getString("linkedin");
                                }
                                if (!jsonObject_social_media.isNull("pinterest")) {
                                    Outlet.pinterest = jsonObject_social_media.getString("pinterest");
                                }


                                if (!jsonObject_social_media.isNull("show_call")) {
                                    Outlet.show_call = jsonObject_social_media.getString("show_call");
                                }
                                if (!jsonObject_social_media.isNull("show_insta")) {
                                    Outlet.show_insta = jsonObject_social_media.getString("show_insta");
                                }
                                if (!jsonObject_social_media.isNull("show_website")) {
                                    Outlet.show_website = jsonObject_social_media.getString("show_website");
                                }
                                if (!jsonObject_social_media.isNull("show_linkedin")) {
                                    Outlet.show_linkedin = jsonObject_social_media.getString("show_linkedin");
                                }
                                if (!jsonObject_social_media.isNull("show_pinterest")) {
                                    Outlet.show_pinterest = jsonObject_social_media.getString("show_pinterest");
                                }


                                // Promo code switches sit under the customer block, not directly
                                // under the settings object.
                                JSONObject jsonObject_promocode = jsonObject_customer.getJSONObject("promocode");
                                if (!jsonObject_promocode.isNull("dinein")) {
                                    Outlet.promocode_dinein = jsonObject_promocode.getString("dinein");
                                }
                                if (!jsonObject_promocode.isNull("pickup")) {
                                    Outlet.promocode_pickup = jsonObject_promocode.getString("pickup");
                                }
                                if (!jsonObject_promocode.isNull("delivery")) {
                                    Outlet.promocode_delivery = jsonObject_promocode.getString("delivery");
                                }


                                if (!jsonObject_customer.isNull("custom_msg_when_store_offline")) {
                                    Outlet.custom_msg_when_store_offline = jsonObject_customer.getString("custom_msg_when_store_offline");
                                }

                                // banner_list is assigned inside the loop, so an empty banner
                                // array leaves the previous list, or null, in place.
                                JSONArray jsonArray_banners = jsonObject_settings.getJSONArray("digi_banners");
                                ArrayList<com.melnolio.hotelcenterpoint.common.pojo.ImageSlider> imageSliderArrayList = new ArrayList<>();
                                for (int y = 0; y < jsonArray_banners.length(); y++) {
                                    JSONObject jsonObject_banners = jsonArray_banners.getJSONObject(y);
                                    com.melnolio.hotelcenterpoint.common.pojo.ImageSlider imageSlider = new com.melnolio.hotelcenterpoint.common.pojo.ImageSlider();
                                    if (!jsonObject_banners.isNull("link")) {
                                        imageSlider.setLink(jsonObject_banners.getString("link"));
                                    }
                                    imageSliderArrayList.add(imageSlider);

                                    Outlet.banner_list = imageSliderArrayList;

                                }


                                // The three payment lists (dine-in, pickup, delivery) are parsed
                                // the same way. Each keeps key, flag and active only when present.
                                JSONObject jsonObject_pay_gateway = jsonObject_settings.getJSONObject("pay_gateway");
                                JSONArray dinein_payment_array = jsonObject_pay_gateway.getJSONArray("dinein");
                                ArrayList<Payment> dinein_payment_list = new ArrayList<>();
                                for (int n = 0; n < dinein_payment_array.length(); n++) {
                                    JSONObject jsonObject_payment = dinein_payment_array.getJSONObject(n);
                                    Payment payment = new Payment();
                                    if (!jsonObject_payment.isNull("key")) {
                                        payment.setKey(jsonObject_payment.getString("key"));
                                    }
                                    if (!jsonObject_payment.isNull("flag")) {
                                        payment.setFlag(jsonObject_payment.getInt("flag"));
                                    }
                                    if (!jsonObject_payment.isNull("active")) {
                                        payment.setActive(jsonObject_payment.getInt("active"));
                                    }
                                    dinein_payment_list.add(payment);
                                }
                                Outlet.dine_in_paymentlist = dinein_payment_list;


                                JSONArray pickup_payment_array = jsonObject_pay_gateway.getJSONArray("pickup");
                                ArrayList<Payment> pickup_payment_list = new ArrayList<>();
                                for (int n = 0; n < pickup_payment_array.length(); n++) {
                                    JSONObject jsonObject_payment = pickup_payment_array.getJSONObject(n);
                                    Payment payment = new Payment();
                                    if (!jsonObject_payment.isNull("key")) {
                                        payment.setKey(jsonObject_payment.getString("key"));
                                    }
                                    if (!jsonObject_payment.isNull("flag")) {
                                        payment.setFlag(jsonObject_payment.getInt("flag"));
                                    }
                                    if (!jsonObject_payment.isNull("active")) {
                                        payment.setActive(jsonObject_payment.getInt("active"));
                                    }
                                    pickup_payment_list.add(payment);
                                }
                                Outlet.pickup_paymentlist = pickup_payment_list;


                                JSONArray delivery_payment_array = jsonObject_pay_gateway.getJSONArray("delivery");
                                ArrayList<Payment> delivery_payment_list = new ArrayList<>();
                                for (int n = 0; n < delivery_payment_array.length(); n++) {
                                    JSONObject jsonObject_payment = delivery_payment_array.getJSONObject(n);
                                    Payment payment = new Payment();
                                    if (!jsonObject_payment.isNull("key")) {
                                        payment.setKey(jsonObject_payment.getString("key"));
                                    }
                                    if (!jsonObject_payment.isNull("flag")) {
                                        payment.setFlag(jsonObject_payment.getInt("flag"));
                                    }
                                    if (!jsonObject_payment.isNull("active")) {
                                        payment.setActive(jsonObject_payment.getInt("active"));
                                    }
                                    delivery_payment_list.add(payment);
                                }
                                Outlet.delivery_paymentlist = delivery_payment_list;


                                // Order-type choice. At least one of dinein, pickup and delivery
                                // must be "1", and ordering must be on. When none is "1", nothing
                                // is shown and the slider is not updated on this path.
                                try {
                                    if (dinein.equals("1") || pickup.equals("1") || delivery.equals("1")) {
                                        if (Outlet.digital_ordering == 1) {
                                            int x = Integer.parseInt(dinein);
                                            int y = Integer.parseInt(pickup);
                                            int z = Integer.parseInt(delivery);
                                            // The three flags are summed. For example dinein "1",
                                            // pickup "0", delivery "0" gives 1 and stores an order
                                            // type directly, while "1", "0", "1" gives 2 and opens
                                            // the location sheet.
                                            int total_flag = x + y + z;
                                            if (total_flag == 1) {
                                                SharedPref.init(MainActivity.this);
                                                // selected_ordertype is written as "1" for dine-in,
                                                // "2" for pickup and "3" for delivery. The cart tab
                                                // treats "0" as not chosen yet.
                                                if (x == 1) {
                                                    SharedPref.write("selected_ordertype", "1");
                                                }

                                                if (y == 1) {
                                                    SharedPref.write("selected_ordertype", "2");
                                                }

                                                if (z == 1) {
                                                    SharedPref.write("selected_ordertype", "3");
                                                }

                                                // The banners are pushed to the slider here and in
                                                // the other branch. A null banner_list throws in the
                                                // loop and lands in the catch below, leaving the
                                                // slider unchanged.
                                                List<com.melnolio.hotelcenterpoint.common.pojo.ImageSlider> banners = Outlet.banner_list;
                                                List<SlideModel> slideModels = new ArrayList<>();
                                                for (com.melnolio.hotelcenterpoint.common.pojo.ImageSlider m : banners) {
                                                    slideModels.add(new SlideModel(m.getLink(), "", ScaleTypes.FIT));
                                                }
                                                imageSlider1.setImageList(slideModels, ScaleTypes.FIT);


                                            } else {

                                                // With two or three order types allowed, the
                                                // location bottom sheet is shown. It is tagged as in
                                                // the cart flow's order sheet.
                                                MapsFragment bottomSheetDialogOrder = new MapsFragment();
                                                bottomSheetDialogOrder.show(getSupportFragmentManager(), "BottomSheetDialogLocation");
                                                List<com.melnolio.hotelcenterpoint.common.pojo.ImageSlider> banners = Outlet.banner_list;
                                                List<SlideModel> slideModels = new ArrayList<>();
                                                for (com.melnolio.hotelcenterpoint.common.pojo.ImageSlider m : banners) {
                                                    slideModels.add(new SlideModel(m.getLink(), "", ScaleTypes.FIT));
                                                }
                                                imageSlider1.setImageList(slideModels, ScaleTypes.FIT);
                                            }
                                        } else {
                                            // Ordering turned off for the outlet shows the
                                            // store-closed dialog instead of choosing an order
                                            // type.
                                            storeClose();
                                        }


                                    }
                                } catch (Exception e) {
                                    // Catches number-format errors from the flag parsing and a
                                    // missing banner list, so one bad setting does not stop the
                                    // outlets loop.
                                    e.printStackTrace();
                                }


                            }


                        } else if (status.equals("401")) {
                            object.getString("message");
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A failed request only prints the error. The grid keeps its current content, or
                // its shimmer on a first load.
                public void onError(ANError anError) {
                    anError.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows a blocking progress dialog and fetches the outlet list. It fills the spinner and then
     * starts getAllItems for the first real outlet. Every path that ends the request dismisses the
     * dialog.
     */
    private void getAllOtlets() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        try {
            progressDialog.setMessage("Please wait loading menu");
            progressDialog.show();
            AndroidNetworking.get("https://menuhost.example/digital-menu/api/outlets_and_menu/65815338").setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
                public void onResponse(JSONObject object) {
                    // Set as soon as any response arrives, before parsing succeeds.
                    MainActivity.this.load_flag = true;
                    try {

                        String message = "200";
                        System.out.println("my response -------------" + message);
                        if (message.equals("200")) {
                            // The progress dialog closes before parsing. Later steps, including
                            // the menu fetch, run without it.
                            progressDialog.dismiss();
                            JSONArray outlet_json = object.getJSONArray("outlets");
                            MainActivity.this.outlet_list = new ArrayList<>();
                            // The placeholder keeps index 0, so real outlets start at index 1 and
                            // the spinner opens on "Select Outlet".
                            OutletClass oc1 = new OutletClass();
                            oc1.setName("Select Outlet");
                            MainActivity.this.outlet_list.add(oc1);
                            for (int d = 0; d < outlet_json.length(); d++) {
                                JSONObject jsonObject_outlet = outlet_json.getJSONObject(d);
                                OutletClass oc = new OutletClass();
                                // These getters throw if a key is missing. One incomplete outlet
                                // then abandons the whole response in the catch below, leaving the
                                // spinner and menu unloaded.
                                oc.setId(jsonObject_outlet.getInt("id"));
                                oc.setName(jsonObject_outlet.getString("name"));
                                oc.setStore_id(jsonObject_outlet.getString("store_id"));
                                oc.setMenu_name(jsonObject_outlet.getString("menu_name"));

                                MainActivity.this.outlet_list.add(oc);
                            }
                            // Cached so onCreateOptionsMenu can fill a spinner created after this
                            // response.
                            FastItemsMenuLoad.setOutletList(MainActivity.this.outlet_list);
                            category_name.setText("All");

                            // setupSpinner does nothing if the menu is not built yet. The next
                            // step loads index 1, the first real outlet; with no outlets, get(1)
                            // throws and the catch dismisses the dialog.
                            MainActivity.this.setupSpinner(MainActivity.this.outlet_list);
                            //Get Items....
                            MainActivity.this.getAllItems(String.valueOf(MainActivity.this.outlet_list.get(1).getId()));

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        progressDialog.dismiss();
                    }
                }

                // On a network error only the progress dialog closes. The menu stays in shimmer.
                public void onError(ANError anError) {
                    anError.printStackTrace();
                    progressDialog.dismiss();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the categories as a vertical list in a dialog docked at the bottom end. It opens with
     * a circular reveal and closes on the back key. The "Home" tag selects the dialog row layout.
     */
    private void showDialog(List<StoreCategory> cat_list) {
        final View dialogView = View.inflate(this, R.layout.dialogue_menu, null);
        this.dialog = new Dialog(this, R.style.MyAlertDialogStyle);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(dialogView);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The dialog takes 60 percent of the screen width. For example a 1080 px wide screen gives
        // 648 px.
        int screenWidth = (int) (displayMetrics.widthPixels * 0.6f);
        this.dialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.END);
        this.dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            public void onShow(DialogInterface dialog) {
                MainActivity.this.revealShow(dialogView, true, null);
            }
        });

    
        // Back dismisses through revealShow and returns true to consume the key. Other keys return
        // false so the dialog handles them as usual.
        this.dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                MainActivity.this.revealShow(dialogView, false, MainActivity.this.dialog);
                return true;
            }
        });
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        this.dialog.show();
        // Looked up after show(), once the dialog's content view is in place.
        RecyclerView recyclerView = this.dialog.findViewById(R.id.recmenu_id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        CustomAdapter customAdapter = new CustomAdapter(cat_list, "Home");
        recyclerView.setAdapter(customAdapter);
    }

   
    /**
     * With b true it animates the dialog view open as a circle from its bottom-right corner. With
     * b false it only dismisses the given dialog. That is why null is passed when showing.
     */
    private void revealShow(View dialogView, boolean b, final Dialog dialog) {
        View view = dialogView.findViewById(R.id.dialog);
        int w = view.getWidth();
        int h = view.getHeight();
        // The end radius is the diagonal, so the circle centred on one corner reaches the opposite
        // corner. For example w 300 and h 400 give 500.
        int ext = (int) Math.hypot(w, h);
        if (b) {
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(view, w, h, 0.0f, ext);
            circularReveal.setDuration(400);
            circularReveal.start();
            return;
        }
        dialog.dismiss();
    }

    /**
     * Grid adapter over the activity's main_item_list. While isShimmer is true it reports eight
     * placeholder cells and binds nothing. Afterwards each cell shows one item and wires the plus,
     * minus and add controls to the static Cart.
     */
    private class RecylerViewAdapter extends RecyclerView.Adapter<RecylerViewAdapter.ViewHolder> {
        Context context;
        ArrayList<StoreMenuItem> main_item_list = new ArrayList<>();
        /**
         * Number of placeholder cells shown before the menu arrives.
         */
        int shimmerNumber = 8;
        boolean isShimmer = true;
        /**
         * Last position bound. It only feeds the printed logs and does not change what is drawn.
         */
        int lastItemPosition = -1;

        public RecylerViewAdapter(ArrayList<StoreMenuItem> main_item_list, Context context) {
            this.main_item_list = main_item_list;
            this.context = context;
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item, parent, false));
        }

      

        /**
         * Binds a cell. Listeners are set again on every bind, so a recycled holder acts on the
         * item at its current position.
         */
        public void onBindViewHolder(ViewHolder holder, final int position) {
            if (position > lastItemPosition) {
                System.out.println("lastItemPosition==========" + String.valueOf(lastItemPosition));
            } else {
                System.out.println("lastItemPosition==========" + String.valueOf(lastItemPosition));
            }
            lastItemPosition = position;

            // The banner slider follows the last bound position. Binding any position above 5
            // hides it and binding 0 to 5 shows it. For example scrolling until position 6 binds
            // removes the slider.
            if (position < 0 || position > 5) {
                MainActivity.this.imageSlider1.setVisibility(View.GONE);
            } else {
                MainActivity.this.imageSlider1.setVisibility(View.VISIBLE);
            }
            System.out.println("lastItemPosition==========" + String.valueOf(lastItemPosition));
            // Placeholder cells only run the shimmer. Their text, prices and listeners stay unset.
            if (isShimmer) {
                holder.shimmerFrameLayout.startShimmer();
            } else {
                holder.shimmerFrameLayout.stopShimmer();
                // Removing the shimmer and the text backgrounds clears the placeholder look on a
                // holder that was first bound during shimmer.
                holder.shimmerFrameLayout.setShimmer(null);
                holder.tvTitle.setBackground(null);
                holder.tvTitle.setText(main_item_list.get(position).getTitle());
                holder.tvDesc.setBackground(null);
                holder.tvDesc.setText(main_item_list.get(position).getDescription());
                holder.imageView.setBackground(null);
                // The currency symbol, a space, then the float price. For example "Rs" and 12.5
                // give "Rs 12.5".
                holder.price.setText(Outlet.currency_symbol + " " + String.valueOf(main_item_list.get(position).getSalePrice()));


                try {
                    holder.imageView.setVisibility(View.VISIBLE);
                    // Loading errors are caught so the stock, badge and button setup below still
                    // runs for the cell.
                    Glide.with(context).load(Uri.parse(main_item_list.get(position).getImage())).placeholder(R.drawable.ic_foodplaceholder).into(holder.imageView);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // Out-of-stock cells get a grey card, and in-stock cells get the white card
                    // back, so a recycled cell does not keep the grey.
                    if (main_item_list.get(position).getCurrentStock() == 0) {
                        holder.out_of_stock.setVisibility(View.VISIBLE);
                        holder.card_view.setCardBackgroundColor(Color.parseColor("#E8E8E8"));

                    } else {
                        holder.card_view.setCardBackgroundColor(Color.WHITE);
                        holder.out_of_stock.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // Recommended 0 hides the best-seller label. Any other value shows it.
                    if (main_item_list.get(position).getRecommended() == 0) {
                        holder.best_seller.setVisibility(View.GONE);
                    } else {
                        holder.best_seller.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Food type picks the icon. 1 veg, 2 non-veg, 3 eggs, 4 cold drinks, and any other
                // value falls back to the veg icon.
                switch (main_item_list.get(position).getFoodType()) {
                    case 1:
                        holder.veg.setImageResource(R.drawable.ic_veg);
                        break;
                    case 2:
                        holder.veg.setImageResource(R.drawable.ic_nonveg);
                        break;
                    case 3:
                        holder.veg.setImageResource(R.drawable.ic_eggs);
                        break;
                    case 4:
                        holder.veg.setImageResource(R.drawable.ic_colddrinks);
                        break;
                    default:
                        holder.veg.setImageResource(R.drawable.ic_veg);

                }

                // Zero hides the time and keeps its space. For example 15.0 shows as "15.0 Min".
                if (main_item_list.get(position).getPreparationTime() != 0.0) {
                    holder.preperation_time.setVisibility(View.VISIBLE);
                    holder.preperation_time.setText(String.valueOf(main_item_list.get(position).getPreparationTime()) + " Min");
                } else {
                    holder.preperation_time.setVisibility(View.INVISIBLE);
                }

                // An empty option-group reference means a plain item. Anything else marks the item
                // customizable.
                if (main_item_list.get(position).getOptionGroupRefId().equals("")) {
                    holder.customizable.setVisibility(View.INVISIBLE);
                } else {
                    holder.customizable.setVisibility(View.VISIBLE);
                }


                // Quantity 0 shows the add button. Items with option groups also always show the
                // add button, since each configured choice is added to the cart as its own line
                // rather than through the stepper.
                if (main_item_list.get(position).getQty() == 0) {
                    holder.add_linear.setVisibility(View.GONE);
                    holder.add_button.setVisibility(View.VISIBLE);
                } else {
                    if (main_item_list.get(position).getOptionGroupRefId().equals("")) {
                        holder.qty.setText(String.valueOf(main_item_list.get(position).getQty()));
                        holder.add_linear.setVisibility(View.VISIBLE);
                        holder.add_button.setVisibility(View.GONE);
                    } else {
                        holder.add_linear.setVisibility(View.GONE);
                        holder.add_button.setVisibility(View.VISIBLE);
                    }

                }


                // The position is fixed when the cell is bound. Each tap raises that item's
                // quantity, re-caches the menu list, adds the item to the cart again and redraws
                // the badge from the cart size.
                holder.plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StoreMenuItem storeMenuItem = main_item_list.get(position);
                        int qty = storeMenuItem.getQty();
                        qty = qty + 1;
                        holder.qty.setText(String.valueOf(qty));
                        storeMenuItem.setQty(qty);
                        // Caching the list keeps the new quantity when the menu is later restored
                        // from FastItemsMenuLoad.
                        FastItemsMenuLoad.setItemMenuList(main_item_list);
                        Cart.addToCart(storeMenuItem);

                        int cart_size = Cart.getCartMenuList().size();
                        showBadge(context, bottomNavigationView, String.valueOf(cart_size));


                    }
                });


                // Lowers the quantity. Reaching 0 swaps the stepper back to the add button, so the
                // control cannot go below 0.
                holder.minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StoreMenuItem storeMenuItem = main_item_list.get(position);

                        int qty = storeMenuItem.getQty();

                        qty = qty - 1;
                        if (qty == 0) {
                            holder.add_linear.setVisibility(View.GONE);
                            holder.add_button.setVisibility(View.VISIBLE);
                            storeMenuItem.setQty(qty);
                        } else {
                            holder.qty.setText(String.valueOf(qty));
                            storeMenuItem.setQty(qty);
                        }

                        FastItemsMenuLoad.setItemMenuList(main_item_list);
                        // The badge count comes from the cart's own return value after the
                        // decrease, not from a second size lookup.
                        int cart_size = Cart.decreaseFromCart(storeMenuItem);
                        showBadge(context, bottomNavigationView, String.valueOf(cart_size));


                    }
                });


                // Plain items go straight into the cart with quantity 1. Items with option groups
                // start an options request. Both paths need stock above 0 and ordering switched
                // on.
                holder.add_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        StoreMenuItem storeMenuItem = main_item_list.get(position);
                        if (main_item_list.get(position).getOptionGroupRefId().equals("")) {

                            if (storeMenuItem.getCurrentStock() == 0) {
                                MDToast.makeText(MainActivity.this, "Item is out of stock").show();
                            } else {
                                // Outlet.digital_ordering is 1 only when the last menu fetch
                                // enabled ordering, so tapping add before any fetch shows the
                                // disabled message.
                                if (Outlet.digital_ordering == 1) {
                                    storeMenuItem.setQty(1);
                                    Cart.addToCart(storeMenuItem);
                                    int cart_size = Cart.getCartMenuList().size();
                                    showBadge(MainActivity.this, bottomNavigationView, String.valueOf(cart_size));
                                    holder.add_linear.setVisibility(View.VISIBLE);
                                    holder.qty.setText(String.valueOf(storeMenuItem.getQty()));
                                    holder.add_button.setVisibility(View.GONE);
                                } else {
                                    MDToast.makeText(MainActivity.this, "Ordering is disabled for this store").show();
                                }
                            }
                        } else {


                            if (Outlet.digital_ordering == 1) {
                                // While a dialog or request is already open, the tap is ignored.
                                if (MainActivity.this.option_group_is_open) {
                                } else {

                                    if (storeMenuItem.getCurrentStock() == 0) {
                                        MDToast.makeText(MainActivity.this, "Item is out of stock").show();
                                    } else {
                                        // The flag is set before the request, so repeated taps
                                        // during the network call do not start more requests.
                                        MainActivity.this.option_group_is_open = true;
                                        MainActivity.this.getOptions(main_item_list.get(position));
                                    }

                                }

                            } else {
                                MDToast.makeText(MainActivity.this, "Ordering is disabled for this store").show();
                            }


                        }


                    }
                });
            }

        }

        public int getItemCount() {
            // While shimmer is on the count ignores the real list, so binding never indexes an
            // empty list.
            return this.isShimmer ? this.shimmerNumber : this.main_item_list.size();
        }

        /**
         * Caches the cell's views once per holder, so onBindViewHolder only sets their content.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView tvDesc;
            TextView tvTitle;
            TextView out_of_stock;
            TextView best_seller;
            ShimmerFrameLayout shimmerFrameLayout;
            TextView price;
            CardView card_view;
            ImageView veg;
            TextView preperation_time;
            TextView customizable, add_button, qty;
            ImageView minus, plus;
            LinearLayout add_linear;

            public ViewHolder(View itemView) {
                super(itemView);
                this.shimmerFrameLayout = itemView.findViewById(R.id.shimmerFrameLayout);
                this.tvTitle = itemView.findViewById(R.id.tvTitle);
                this.tvDesc = itemView.findViewById(R.id.tvDesc);
                this.price = itemView.findViewById(R.id.price);
                this.out_of_stock = itemView.findViewById(R.id.out_of_stock_id);
                this.best_seller = itemView.findViewById(R.id.best_seller_id);
                this.imageView = itemView.findViewById(R.id.imageView);
                this.card_view = itemView.findViewById(R.id.card_view_id);
                this.veg = itemView.findViewById(R.id.veg_id1);
                this.preperation_time = itemView.findViewById(R.id.preperation_time_id);
                this.customizable = itemView.findViewById(R.id.customizable_id);
                this.add_button = itemView.findViewById(R.id.add_button_id);
                this.qty = itemView.findViewById(R.id.qty_id);
                this.minus = itemView.findViewById(R.id.minus_id);
                this.plus = itemView.findViewById(R.id.plus_id);
                this.add_linear = itemView.findViewById(R.id.add_linear_id);
            }
        }
    }

    /**
     * Returning false lets the search view handle submit itself. Filtering already happens as the
     * text changes.
     */
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Filters by case-insensitive substring of the title, across the whole menu and not the chosen
     * category. For example "  piz " trims to "piz" and matches "Pizza". Every path returns true,
     * so the search view takes no further action.
     */
    public boolean onQueryTextChange(String newText) {
        String searchWord = newText.trim();
        try {
            // Filtering runs over all_main_item_list, so a query's result does not depend on the
            // query before it; an empty or blank query brings back the full list.
            if (!searchWord.isEmpty()) {
                String searchstrlower = searchWord.toLowerCase();
                ArrayList<StoreMenuItem> filtered_item_list = new ArrayList<>();
                for (StoreMenuItem item : this.all_main_item_list) {
                    String title = item.getTitle();
                    // A null title would throw here. The catch then returns true and leaves the
                    // grid as it was.
                    if (title.toLowerCase().contains(searchstrlower)) {
                        filtered_item_list.add(item);
                    }
                }
                this.main_item_list.clear();
                this.main_item_list.addAll(filtered_item_list);
                this.recylerViewAdapter.isShimmer = false;
                this.recylerViewAdapter.notifyDataSetChanged();
                return true;
            }
            // A blank query restores every item but does not reset the category label.
            this.main_item_list.clear();
            this.main_item_list.addAll(this.all_main_item_list);
            this.recylerViewAdapter.isShimmer = false;
            this.recylerViewAdapter.notifyDataSetChanged();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Category adapter shared by the horizontal strip and the category dialog. The tag picks the
     * row layout, and a row tap filters the grid by that category.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
        List<StoreCategory> category_list;
        String Tag = "";

        public CustomAdapter(List<StoreCategory> category_list, String Tag1) {
            this.category_list = category_list;
            this.Tag = Tag1;
        }

        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // "Home" (any case) uses the dialog's row layout. Every other tag, including "cate",
            // uses the strip layout.
            if (this.Tag.equalsIgnoreCase("Home")) {
                return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_menu_list, parent, false));
            }
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_menu_list_new, parent, false));

        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView menuname;
            private TextView menuqty;

            MyViewHolder(View view) {
                super(view);
                this.menuname = view.findViewById(R.id.menuesname);

            }
        }


        /**
         * Tapping a name filters main_item_list from all_main_item_list and updates the category
         * label.
         */
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final StoreCategory model = this.category_list.get(position);
            holder.menuname.setText(model.getCategory_name());
            holder.menuname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The dialog is dismissed for strip taps too. It exists from onCreate on,
                        // so the call is made whether or not it is showing.
                        MainActivity.this.dialog.dismiss();
                        String cate_ref_id = String.valueOf(model.getCategory_refid());

                        // The "All" entry is recognised by its name and restores the full menu.
                        if (model.getCategory_name().equals("All")) {
                            category_name.setText("All");
                            MainActivity.this.main_item_list.clear();
                            MainActivity.this.main_item_list.addAll(MainActivity.this.all_main_item_list);
                            MainActivity.this.recylerViewAdapter.isShimmer = false;
                            MainActivity.this.recylerViewAdapter.notifyDataSetChanged();

                        } else {
                            category_name.setText(model.getCategory_name());

                            ArrayList<StoreMenuItem> item_list1 = new ArrayList<>();

                            for (StoreMenuItem item : MainActivity.this.all_main_item_list) {
                                // The whole category_ref_ids string must equal the id. For example
                                // an item with "3" matches category 3, but one with "3,5" does
                                // not.
                                if (item.getCategoryRefIds().equals(cate_ref_id)) {
                                    item_list1.add(item);
                                }
                            }

                            MainActivity.this.main_item_list.clear();
                            MainActivity.this.main_item_list.addAll(item_list1);
                            MainActivity.this.recylerViewAdapter.isShimmer = false;
                            MainActivity.this.recylerViewAdapter.notifyDataSetChanged();

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while filtering shows the exception text as a toast and
                        // leaves the grid as it was.
                        Toast.makeText(MainActivity.this, String.valueOf(e), Toast.LENGTH_SHORT).show();
                    }

                }
            });


        }


        public int getItemCount() {
            return this.category_list.size();
        }

    }


    /**
     * Posts the item's menu id, item id and option-group references. On status "200" it parses
     * every group and option and opens the option dialog. Every other outcome clears
     * option_group_is_open.
     */
    private void getOptions(final StoreMenuItem item) {
        JSONObject optionobject = new JSONObject();
        try {
            optionobject.put("menu_id", String.valueOf(item.getTmposMenuId()));
            optionobject.put("item_id", String.valueOf(item.getItemId()));
            optionobject.put("option_group_ref_ids", item.getOptionGroupRefId());

        } catch (JSONException e) {
            e.printStackTrace();
            // A failure building the body is only reported with a toast. The request below is
            // still sent with whatever was already put.
            MDToast.makeText(this, "Json Parse Exception").show();
        }

        AndroidNetworking.post("https://www.menuhost.example/digital-menu/api/optiongroups").addJSONObjectBody(optionobject).setPriority(Priority.MEDIUM).build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject object) {
                System.out.println(object.toString());

                try {
                    String status = object.getString("status");
                    // Only a status of "200" builds and opens the option dialog. Any other status
                    // clears option_group_is_open, so the item can be tapped again.
                    if (status.equals("200")) {
                        JSONArray optionGroupsArray = object.getJSONArray("optionGroups");
                        ArrayList<tmpos_option_groups> groups_list = new ArrayList<>();
                        // Each group and option field is read with a throwing getter, so one
                        // missing key ends parsing in the JSONException catch. No dialog opens and
                        // the guard flag is cleared.
                        for (int i = 0; i < optionGroupsArray.length(); i++) {
                            tmpos_option_groups groups = new tmpos_option_groups();
                            JSONObject optionGroupObject = optionGroupsArray.getJSONObject(i);
                            groups.setId(optionGroupObject.getString("id"));
                            groups.setTmpos_id(optionGroupObject.getString("tmpos_id"));
                            groups.setStore_id(optionGroupObject.getString("store_id"));
                            groups.setTitle(optionGroupObject.getString("title"));
                            groups.setDescription(optionGroupObject.getString("description"));
                            groups.setMin_selectable(optionGroupObject.getInt("min_selectable"));
                            groups.setMax_selectable(optionGroupObject.getInt("max_selectable"));
                            int is_addon = optionGroupObject.getInt("is_addon");
                            groups.setIs_addon(is_addon);
                            groups.setActive(optionGroupObject.getInt("active"));

                            JSONArray options_array = optionGroupObject.getJSONArray("option_list");


                            ArrayList<tmpos_options> option_list = new ArrayList<>();
                            for (int k = 0; k < options_array.length(); k++) {
                                JSONObject optionObject = options_array.getJSONObject(k);
                                tmpos_options options = new tmpos_options();

                                options.setId(optionObject.getInt("id"));
                                options.setAvailable(optionObject.getInt("available"));
                                options.setOption_id(optionObject.getInt("option_id"));
                                options.setIs_active(optionObject.getInt("is_active"));
                                options.setOption_group_id(optionObject.getInt("option_group_id"));
                                options.setMin_selectable(optionObject.getInt("min_selectable"));
                                options.setMax_selectable(optionObject.getInt("max_selectable"));
                                options.setIs_addon(optionObject.getInt("is_addon"));
                                options.setItem_ref_id(optionObject.getInt("item_ref_id"));
                                options.setTitle(optionObject.getString("title"));
                                options.setDescription(optionObject.getString("description"));
                                options.setOption_group_title(optionObject.getString("option_group_title"));
                                options.setOpt_grp_ref_ids(optionObject.getString("opt_grp_ref_ids"));
                                // Prices and taxes go through double, then text, then float, as in
                                // getAllItems.
                                options.setPrice(Float.parseFloat(String.valueOf(optionObject.getDouble("price"))));
                                options.setOption_sub_total(Float.parseFloat(String.valueOf(optionObject.getDouble("option_sub_total"))));
                                options.setOption_tax(Float.parseFloat(String.valueOf(optionObject.getDouble("option_tax"))));

                                option_list.add(options);

                            }
                            groups.setOptions_list(option_list);
                            // Non-add-on (single choice) groups are inserted at index 0 and add-on
                            // groups are appended. This puts choice groups ahead of add-ons in the
                            // dialog.
                            if (is_addon == 1) {
                                groups_list.add(groups);

                            } else {
                                groups_list.add(0, groups);
                            }


                        }
                        // The guard flag stays set here. Only the dialog's close icon or a
                        // successful Done clears it.
                        MainActivity.this.openOptionGroupDialog(groups_list, item, MainActivity.this);
                    } else {
                        option_group_is_open = false;
                    }

                } catch (JSONException e) {
                    option_group_is_open = false;
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(ANError anError) {
                // On a network error the guard is cleared so the item can be tapped again.
                option_group_is_open = false;
                MDToast.makeText(MainActivity.this, "Server Error...").show();
            }
        });
    }


    /**
     * Builds the options dialog from the groups. Single-choice groups become RadioGroups handled
     * by onCheckedChanged. Add-on groups become loose RadioButtons handled by onClick. Done checks
     * each group's min and max and adds a priced copy of the item to the cart.
     */
    private void openOptionGroupDialog(List<tmpos_option_groups> option_groups, StoreMenuItem storeMenuItem, Context context) {


        // The groups are copied into a field so the radio handlers, which only get a view, can
        // find the group that owns a tapped option.
        option_groupsList = new ArrayList<>();
        option_groupsList.addAll(option_groups);

        // A fresh tracking list per dialog. Add-on button ids restart at 0 below, and indexes from
        // a previous dialog must not carry over.
        radioBtnCheckedTrack = new ArrayList<>();
        dialog1 = new Dialog(context);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.option_group_layout);

        // Not cancelable, so the only ways out are the close icon and a valid Done. Both clear
        // option_group_is_open.
        dialog1.setCancelable(false);
        dialog1.show();
        ImageView close_dialog = dialog1.findViewById(R.id.close_upqtydialog_id1);
        LinearLayout lnr_container = dialog1.findViewById(R.id.LinearLayoutContainer);
        Button done_button = dialog1.findViewById(R.id.done_qty_button_id);


        ///start Dialog view

        int k = 0;
        for (int i = 0; i < option_groupsList.size(); i++) {

            // Groups with is_addon 0 become a titled RadioGroup. The RadioGroup keeps one button
            // checked at a time.
            if (option_groupsList.get(i).getIs_addon() == 0) {

                LinearLayout linearLayout = generateLinearLayoutVertical();
                //create textwiew for title
                linearLayout.addView(generateTextViewTitle(option_groupsList.get(i).getTitle()));
                LinearLayout linearLayout1 = generateLinearLayoutVerticalStart();
                RadioGroup radioGroup = generateRadioGroup();
                radioGroup.setOnCheckedChangeListener(this);
                for (int m = 0; m < option_groupsList.get(i).getOptions_list().size(); m++) {

                    RadioButton radioButton = generateRadioButton();
                    radioButton.setTag(option_groupsList.get(i).getOptions_list().get(m));
                    // Button ids are the option's index in its own group, so different radio
                    // groups reuse 0, 1 and so on. This works because onCheckedChanged looks the
                    // id up only inside the group that fired.
                    radioButton.setId(m);
                    radioButton.setTextColor(Color.BLACK);
                    radioButton.setText(option_groupsList.get(i).getOptions_list().get(m).getTitle() + "( " + Outlet.currency_symbol + option_groupsList.get(i).getOptions_list().get(m).getPrice() + " )");
                    radioGroup.addView(radioButton);

                }
                // The title layout and the radio-group layout are added as separate siblings of
                // the container.
                lnr_container.addView(linearLayout);
                linearLayout1.addView(radioGroup);
                lnr_container.addView(linearLayout1);


            } else {
                // Add-on groups become loose RadioButtons. They are not in a RadioGroup, so
                // several can be ticked, with the count limited in onClick.
                LinearLayout linearLayout = generateLinearLayoutVertical();
                //create textwiew for title
                linearLayout.addView(generateTextViewTitle(option_groupsList.get(i).getTitle()));
                LinearLayout linearLayout1 = generateLinearLayoutVerticalStart();
                for (int m = 0; m < option_groupsList.get(i).getOptions_list().size(); m++) {

                    // Each add-on button gets a tracking entry whose index matches the id set
                    // next.
                    radioBtnCheckedTrack.add("0");
                    RadioButton radioButton = generateRadioButton();
                    // The counter runs across all add-on groups. For example groups of 3 and 2
                    // options give ids 0 to 4 and five tracking entries.
                    radioButton.setId(k);
                    radioButton.setOnClickListener(this);
                    radioButton.setTag(option_groupsList.get(i).getOptions_list().get(m));
                    radioButton.setTextColor(Color.BLACK);
                    radioButton.setText(option_groupsList.get(i).getOptions_list().get(m).getTitle() + "( " + Outlet.currency_symbol + option_groupsList.get(i).getOptions_list().get(m).getPrice() + " )");
                    linearLayout1.addView(radioButton);
                    k++;

                }
                linearLayout.addView(linearLayout1);
                lnr_container.addView(linearLayout);
            }
        }


        ////Add items to cart
        done_button.setOnClickListener(new View.OnClickListener() {
            // Validates every group, then prices and names the configured line and adds it to the
            // cart. Any exception in this handler is swallowed, leaving the dialog open.
            @Override
            public void onClick(View v) {
                try {
                    selected_option_list = new ArrayList<>();
                    Set<tmpos_options> selected_addon_options = new HashSet<>();
                    ArrayList<tmpos_options> tmpos_optionsArrayList = new ArrayList<>();
                    ArrayList<tmpos_options> tmpos_optionsArrayList1 = new ArrayList<>();
                    boolean is_error = false;

                    //get data from option group
                    for (int i = 0; i < option_groupsList.size(); i++) {
                        tmpos_option_groups option_groups = option_groupsList.get(i);
                        // The set filled by the radio handlers. It is empty for a group the user
                        // never touched.
                        Set<tmpos_options> opt_grup_options = option_groups.getSelected_addon_set();

                        // Copies each chosen option's fields into the output fields the cart line
                        // uses, then sorts it into base choices (is_addon 0) or add-ons.
                        for (tmpos_options options : opt_grup_options) {
                            options.setOption_group_name(options.getOption_group_title());
                            options.setOption_group_ref_id(options.getOption_id());
                            options.setTax_value(options.getOption_tax());
                            options.setTotal(options.getPrice());
                            options.setTotal_with_tax(options.getOption_sub_total());
                            options.setItem_id(options.getItem_ref_id());
                            if (options.getIs_addon() == 0) {
                                tmpos_optionsArrayList.add(options);
                            } else {
                                tmpos_optionsArrayList1.add(options);
                            }


                        }

                        // The count must lie between min_selectable and max_selectable. For
                        // example min 1 and max 2 reject 0 and 3 choices. The loop keeps going, so
                        // several groups can each show a toast.
                        if (option_groups.getMax_selectable() >= opt_grup_options.size()) {
                            if (option_groups.getMin_selectable() <= opt_grup_options.size()) {
                                selected_addon_options.addAll(opt_grup_options);
                            } else {
                                is_error = true;
                                Toast.makeText(context, context.getString(R.string.select_atleast) + option_groups.getMin_selectable() + context.getString(R.string.options_from) + option_groups.getTitle() + context.getString(R.string.group), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            is_error = true;
                            Toast.makeText(context, context.getString(R.string.maximum_selection_not_allowed), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Both the minimum and the maximum check set is_error, and either blocks the
                    // cart add.
                    if (!is_error) {

                        String base_addon_options_ref_name = "";
                        float option_group_price = 0;
                        float option_group_total_with_tax = 0;
                        float option_group_tax = 0;
                        String addon_ref_id = "";
                        float addon_option_group_price = 0;
                        float addon_option_group_total_with_tax = 0;
                        float addon_option_group_tax = 0;


                        // Only the first base option collected, in group order, names and prices
                        // the line. Base options from later single-choice groups only pass
                        // validation.
                        if (tmpos_optionsArrayList.size() != 0) {
                            base_addon_options_ref_name = tmpos_optionsArrayList.get(0).getTitle();
                            option_group_price = tmpos_optionsArrayList.get(0).getPrice();
                            option_group_tax = tmpos_optionsArrayList.get(0).getOption_tax();
                            option_group_total_with_tax = tmpos_optionsArrayList.get(0).getOption_sub_total();

                        }


                        // Add-on titles are joined with commas, and their prices and taxes are
                        // summed.
                        if (tmpos_optionsArrayList1.size() != 0) {

                            for (tmpos_options options : tmpos_optionsArrayList1) {
                                addon_ref_id = addon_ref_id + "," + options.getTitle();

                                addon_option_group_price = addon_option_group_price + options.getPrice();
                                addon_option_group_tax = addon_option_group_tax + options.getOption_tax();
                                addon_option_group_total_with_tax = options.getOption_sub_total();


                            }
                        }


                        // The leading comma from the join is removed. For example ",Cheese,Olives"
                        // becomes "Cheese,Olives" and is wrapped in brackets after the base name.
                        if (!addon_ref_id.equals("")) {
                            if (addon_ref_id.startsWith(",")) {
                                addon_ref_id = addon_ref_id.substring(1);
                            }
                            base_addon_options_ref_name = base_addon_options_ref_name + "(" + addon_ref_id + ")";
                        }
                        float temp_item_price = 0;
                        float temp_item_tax_value = 0;
                        float temp_total_with_tax = 0;
                        // A zero base price keeps the item's sale price. For example item 200 with
                        // no base choice and add-ons 30 and 20 gives 250, while a base option at
                        // 250 with the same add-ons gives 300.
                        if (option_group_price == 0.0) {
                            temp_item_price = storeMenuItem.getSalePrice() + addon_option_group_price;
                        } else {
                            temp_item_price = option_group_price + addon_option_group_price;
                        }

                        // Tax is the base option's tax plus the add-on taxes, and the total adds
                        // it to the price. For example price 300 with taxes 12.5, 1.5 and 1 gives
                        // 315.
                        temp_item_tax_value = option_group_tax + addon_option_group_tax;
                        temp_total_with_tax = temp_item_price + temp_item_tax_value;


                        //get modified base price uisng options

                        // The configured line is a copy, so the menu's item keeps the menu's price.
                        StoreMenuItem line_item = (StoreMenuItem) storeMenuItem.clone();
                        String title = storeMenuItem.getTitle();
                        line_item.setOriginal_title(title);
                        // The item title leads the option title, as in "Pizza-Large" or
                        // "Pizza-Large(Cheese,Olives)".
                        line_item.setOption_title(title + "-" + base_addon_options_ref_name);


                        // The copy carries the configured price, tax and total with quantity 1, so
                        // each configuration is a separate cart line.
                        line_item.setSalePrice(temp_item_price);
                        line_item.setTaxValue(temp_item_tax_value);
                        line_item.setItemsubTotal(temp_total_with_tax);
                        line_item.setQty(1);
                        // The dialog closes and the guard clears only when validation passed and
                        // the line was built.
                        dialog1.dismiss();
                        option_group_is_open = false;
                        Cart.addToCart(line_item);
                        showBadge(MainActivity.this, bottomNavigationView, String.valueOf(Cart.getCartMenuList().size()));


                    }

                } catch (Exception e) {

                }

            }
        });

        // Closing discards the choices made so far and clears the guard so the item can be opened
        // again.
        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                option_group_is_open = false;
                dialog1.dismiss();

            }
        });
    }

    /**
     * Full-width vertical container with centred children. Used as the title block of each group.
     */
    private LinearLayout generateLinearLayoutVertical() {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }


    /**
     * Full-width vertical container aligned to the start, with a bottom margin of 10 px. It holds
     * a group's buttons.
     */
    private LinearLayout generateLinearLayoutVerticalStart() {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 10);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.START);
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    /**
     * Bold 18sp group title aligned to the start, with 4 px margins.
     */
    private TextView generateTextViewTitle(String title) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(4, 4, 4, 4);
        textView.setLayoutParams(params);
        textView.setTextColor(Color.parseColor("#1db954"));
        textView.setText(title);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        textView.setTextSize(18);
        textView.setGravity(Gravity.START);
        return textView;
    }

    /**
     * Plain radio button. The dialog builder sets its id, tag, text and listener.
     */
    private RadioButton generateRadioButton() {
        RadioButton radioButton = new RadioButton(this);

        return radioButton;
    }

    /**
     * Vertical full-width RadioGroup for a single-choice group.
     */
    private RadioGroup generateRadioGroup() {
        RadioGroup radioGroup = new RadioGroup(this);
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        radioGroup.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        return radioGroup;
    }

    /**
     * Handles taps on add-on buttons. It toggles the tapped option in its group's selected set
     * within max_selectable and keeps the button's check state and tracking entry in step.
     */
    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            // Only add-on RadioButtons register this listener. Any other view would fail the cast
            // and be caught below.
            RadioButton rb = (RadioButton) v;

            tmpos_options tmpos_options = (tmpos_options) rb.getTag();
            for (int i = 0; i < option_groupsList.size(); i++) {
                tmpos_option_groups tmpos_option_groups = option_groupsList.get(i);
                // Only the group that holds the tapped option takes or drops it.
                if (!tmpos_option_groups.getOptions_list().contains(tmpos_options)) {
                    continue;
                }
                Set<tmpos_options> temp_list = new HashSet<>();
                // The tapped option is dropped first, so the count below covers only the other
                // selections. For example with {A, B} chosen, tapping A leaves {B}.
                if (!tmpos_option_groups.getSelected_addon_set().isEmpty()) {
                    if (tmpos_option_groups.getSelected_addon_set().contains(tmpos_options)) {
                        tmpos_option_groups.getSelected_addon_set().remove(tmpos_options);
                    }
                    temp_list.addAll(tmpos_option_groups.getSelected_addon_set());
                }
                int max_selectable = tmpos_option_groups.getMax_selectable();

                // Room remains while the other selections are fewer than the max. For example with
                // max 2 and {A, B} chosen, tapping C finds no room and unticks C with a toast.
                if (max_selectable > temp_list.size()) {
                    // The tracking entry, not the button, tells whether this tap unticks or ticks.
                    // A loose RadioButton ticks itself on click and cannot untick on its own.
                    if (radioBtnCheckedTrack.get(id).equals("1")) {
                        rb.setChecked(false);
                        radioBtnCheckedTrack.set(id, "0");

                    } else {
                        rb.setChecked(true);
                        radioBtnCheckedTrack.set(id, "1");
                        temp_list.add(tmpos_options);


                    }


                    // The tapped option was removed above and only re-added when ticked, so adding
                    // temp_list back leaves the set correct either way.
                    tmpos_option_groups.getSelected_addon_set().addAll(temp_list);

                } else {

                    rb.setChecked(false);
                    MDToast.makeText(this, getString(R.string.you_can_select_max) + String.valueOf(max_selectable) + getString(R.string.options)).show();

                }

            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Handles the single-choice radio groups.
     */
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {


            // Each RadioGroup writes into the group that holds its checked button's option. The
            // selection replaces the whole set, so a radio group holds at most one option. A
            // cleared group (id -1) has no such button, which throws and leaves the selection.
            Object checked_option = group.findViewById(checkedId).getTag();
            // Starts from the first group. The loop then switches to the group whose option list
            // holds the checked button's tag.
            tmpos_option_groups tmpos_option_groups = option_groupsList.get(0);
            for (tmpos_option_groups option_groups : option_groupsList) {
                if (option_groups.getOptions_list().contains(checked_option)) {
                    tmpos_option_groups = option_groups;
                }
            }


            Set<tmpos_options> opt_gro_list = new HashSet<>();
            // checkedId is the button id set when the dialog was built, which is the option's
            // index m in its group's list.
            opt_gro_list.add(tmpos_option_groups.getOptions_list().get(checkedId));
            tmpos_option_groups.setSelected_addon_set(opt_gro_list);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the cart count on the third bottom-navigation item. Any earlier badge is removed first
     * so badges do not stack. Errors are only printed.
     */
    public static void showBadge(Context context, BottomNavigationView bottomNavigationView, String value) {
        try {
            MenuItem itemCart = bottomNavigationView.getMenu().getItem(2);
            int itemId = itemCart.getItemId();
            removeBadge(bottomNavigationView, itemId);
            BottomNavigationItemView itemView = bottomNavigationView.findViewById(itemCart.getItemId());
            View badge = LayoutInflater.from(context).inflate(R.layout.layout_badge, bottomNavigationView, false);
            // The 90 px left padding moves the badge's text toward the right of the item.
            badge.setPadding(90, 0, 0, 0);

            TextView text = badge.findViewById(R.id.badge_text_view);
            text.setText(value);
            itemView.addView(badge);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Bottom-navigation routing. Home stays put. Orders need a saved phone. Cart and profile need
     * the "login_sucess" flag, and otherwise show the login sheet. Each known item returns true to
     * mark itself selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    return true;
                case R.id.navigation_order:

                    try {
                        // An empty saved phone counts as not logged in for the orders screen.
                        if(SharedPref.read("phone","").equals("")){
                            MDToast.makeText(MainActivity.this,"Please login to see your orders").show();
                        }else {
                            Intent intent = new Intent(MainActivity.this, OrderActivity.class);
                            startActivity(intent);

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    return true;
                case R.id.navigation_info:
                    Intent intent1 = new Intent(MainActivity.this, InfoActivity.class);
                    startActivity(intent1);
                    return true;
                case R.id.navigation_cart:

                    try {
                        SharedPref.init(MainActivity.this);
                        // The cart opens only when logged in and not empty. Without a stored order
                        // type ("0") the order-type sheet comes first, and otherwise the cart
                        // screen opens.
                        if (SharedPref.read("login_sucess", "0").equals("1")) {
                            if (Cart.getCartMenuList().size() == 0) {
                                MDToast.makeText(MainActivity.this, "Empty cart").show();

                            } else {
                                if (SharedPref.read("selected_ordertype", "0").equals("0")) {
                                    BottomSheetDialogOrder bottomSheetDialogOrder = new BottomSheetDialogOrder();
                                    bottomSheetDialogOrder.show(getSupportFragmentManager(), "BottomSheetDialogOrder");
                                } else {
                                    Intent intent = new Intent(MainActivity.this, CartActivity.class);
                                    startActivity(intent);
                                }


                            }

                        } else {
                            BottomSheetDialogLogin bottomSheetDialogLogin = new BottomSheetDialogLogin();
                            bottomSheetDialogLogin.show(getSupportFragmentManager(), "BottomSheetDialogLogin");

                        }
                    } catch (Exception e) {
                        // Any failure while reading preferences falls back to the login sheet.
                        e.printStackTrace();
                        BottomSheetDialogLogin bottomSheetDialogLogin = new BottomSheetDialogLogin();
                        bottomSheetDialogLogin.show(getSupportFragmentManager(), "BottomSheetDialogLogin");
                    }


                    return true;
                case R.id.navigation_profile:
                    try {
                        SharedPref.init(MainActivity.this);
                        if (SharedPref.read("login_sucess", "0").equals("1")) {
                            Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                            startActivity(intent);

                        } else {
                            BottomSheetDialogLogin bottomSheetDialogLogin = new BottomSheetDialogLogin();
                            bottomSheetDialogLogin.show(getSupportFragmentManager(), "BottomSheetDialogLogin");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        BottomSheetDialogLogin bottomSheetDialogLogin = new BottomSheetDialogLogin();
                        bottomSheetDialogLogin.show(getSupportFragmentManager(), "BottomSheetDialogLogin");
                    }
                    return true;


            }
            // Unknown items return false, so they are not shown as selected.
            return false;
        }
    };

    /**
     * Removes a badge that showBadge added. It removes the child at index 2, and only when the
     * item view holds exactly three children; that is where addView puts the badge on a view that
     * starts with two.
     */
    public static void removeBadge(BottomNavigationView bottomNavigationView, @IdRes int itemId) {

        try {
            BottomNavigationItemView itemView = bottomNavigationView.findViewById(itemId);
            if (itemView.getChildCount() == 3) {
                itemView.removeViewAt(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the toolbar menu and takes its spinner. If outlets were already cached, the spinner
     * is filled at once. Always returns true so the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            this.getMenuInflater().inflate(R.menu.main, menu);

            //Spinner section
            MenuItem spinnerItem = menu.findItem(R.id.spinner);
            // The spinner is the menu item's action view. It stays null until this runs, which is
            // why setupSpinner checks it.
            spin = (Spinner) spinnerItem.getActionView();
            if (FastItemsMenuLoad.getOutletList().size() != 0) {
                setupSpinner(FastItemsMenuLoad.getOutletList());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Fills the spinner with outlet names and, on each selection, loads that outlet's menu unless
     * the placeholder is chosen.
     */
    public void setupSpinner(ArrayList<OutletClass> lists) {
        // Outlets that arrive before the options menu exists are filled in by onCreateOptionsMenu.
        if (spin == null) {
            return;
        }
        try {
            // Names go into an array in list order, so spinner positions match list indexes and
            // the placeholder is position 0.
            String[] arraySpinner = new String[lists.size()];
            for (int q = 0; q < lists.size(); q++) {

                arraySpinner[q] = lists.get(q).getName();
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    this, R.layout.custom_spinner_item, arraySpinner);

            spin.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener matches outlets by name, not by position. If two outlets share a name,
        // every match starts its own menu fetch.
        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                try {
                    for (OutletClass oc : lists) {
                        if (oc.getName().equals(spin.getSelectedItem().toString())) {
                            // The placeholder never triggers a fetch, so selecting "Select Outlet"
                            // keeps the current menu.
                            if (!oc.getName().equals("Select Outlet")) {
                                //Get Items......
                                getAllItems(String.valueOf(oc.getId()));

                                category_name.setText("All");
                            }
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banners advance every 4000 ms while the screen is in the foreground.
        imageSlider1.startSliding(4000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sliding stops once the screen is no longer visible and starts again in onResume.
        imageSlider1.stopSliding();
    }

    /**
     * Replaces the default back action with a confirm dialog. super is not called, so back never
     * finishes this activity.
     */
    @Override
    public void onBackPressed() {
        try {
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_alert);

            // The dialog cannot be cancelled, so only the yes or no choice closes it.
            dialog.setCancelable(false);
            dialog.show();
            ImageView imageView5 = dialog.findViewById(R.id.alert_dialog_img_id);
            TextView textView_title = dialog.findViewById(R.id.alert_dialog_title_id);
            TextView textView_msg = dialog.findViewById(R.id.alert_dialog_msg_id);
            TextView alert_dialog_no = dialog.findViewById(R.id.alert_dialog_no_id);
            TextView alert_dialog_yes = dialog.findViewById(R.id.alert_dialog_yes_id);

            textView_title.setText(getString(R.string.exit_app));
            textView_msg.setText(getString(R.string.msg31));
            imageView5.setImageResource(R.drawable.ic_exit);


            alert_dialog_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            alert_dialog_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    // Yes opens the launcher home screen in a new task. This activity stays in its
                    // task and is not finished.
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a modal "Ordering disabled" alert with the outlet's offline message. The OK button
     * only closes it.
     */
    private void storeClose() {
        String message = Outlet.custom_msg_when_store_offline;
        // An empty offline message from the outlet falls back to a fixed default text.
        if (message.equals("")) {
            message = "Currently disabled for ordering";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        //Creating dialog box
        AlertDialog alert = builder.create();
        //Setting the title manually
        alert.setTitle("Ordering disabled");
        alert.show();

    }

    /**
     * Turns 24-hour "HH:mm" text into 12-hour form with an AM or PM marker. For example "14:30"
     * becomes "02:30 PM". Text that fails to parse returns an empty string.
     */
    private String to12HourTime(String tm) {
        String displayValue = "";
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a");
            Date date = sdf.parse(tm);
            System.out.println(date);
            System.out.println(sdf1.format(date));
            displayValue = sdf1.format(date);


        } catch (Exception e) {
            e.printStackTrace();
        }

        return displayValue;
    }


}
