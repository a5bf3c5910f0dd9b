/*
 * Keeps the menu items, outlets and categories in static lists shared across the process. Each
 * setter swaps in the caller's list object rather than copying it, so later changes on either side
 * show in both.
 */
package com.melnolio.hotelcenterpoint.common.pojo;

import java.util.ArrayList;
import java.util.List;

public class FastItemsMenuLoad {

    public static List<StoreMenuItem> itemMenuList = new ArrayList<>();

    public static List<StoreMenuItem> getItemMenuList() {
        return itemMenuList;
    }

    public static void setItemMenuList(List<StoreMenuItem> itemMenuList) {
        FastItemsMenuLoad.itemMenuList = itemMenuList;
    }

    public static void clearList(){
        // Clears only the item list, in place; outlets and categories stay.
        itemMenuList.clear();
    }



    public static ArrayList<OutletClass> outletList = new ArrayList<>();

    public static ArrayList<OutletClass> getOutletList() {
        return outletList;
    }

    public static void setOutletList(ArrayList<OutletClass> outletList) {
        FastItemsMenuLoad.outletList = outletList;
    }



    public static ArrayList<StoreCategory> cat_list = new ArrayList<>();

    public static ArrayList<StoreCategory> getCat_list() {
        return cat_list;
    }

    public static void setCat_list(ArrayList<StoreCategory> cat_list) {
        FastItemsMenuLoad.cat_list = cat_list;
    }

}
