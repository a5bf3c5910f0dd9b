/*
 * Keeps the cart as one static list shared by the whole process. Items are matched by title, and
 * items with an option group are stored under their option title, so each option is its own line.
 */
package com.melnolio.hotelcenterpoint.common.pojo;

import java.util.ArrayList;
import java.util.List;

public class Cart implements Cloneable {
    public static List<StoreMenuItem> cartMenuList = new ArrayList<>();

    /**
     * Returns 1 when adding to an empty cart, 2 when an entry with the same title gains one unit,
     * and 0 when a new entry is appended to a non-empty cart.
     */
    public static int addToCart(StoreMenuItem item) {
        StoreMenuItem store_item = new StoreMenuItem();

        try {
            // The cart stores a clone, so later changes to the caller's item do not touch the
            // entry.
            store_item = (StoreMenuItem) item.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        int result = 0;


        if (cartMenuList.size() == 0) {
            if (store_item.getOptionGroupRefId().equals("")) {
                cartMenuList.add(store_item);
                 result = 1;
            } else {
                store_item.setTitle(store_item.getOption_title());
                cartMenuList.add(store_item);
                 result = 1;
            }
        } else {
            for (StoreMenuItem list_item : cartMenuList) {
                if (!store_item.getOptionGroupRefId().equals("")){
                    store_item.setTitle(store_item.getOption_title());
                }
                // Example: with [Tea x1], adding Tea makes Tea x2 and returns 2; adding Coffee
                // appends it and returns 0.
                if (list_item.getTitle().equals(store_item.getTitle())) {
                    list_item.setQty(list_item.getQty() + 1);
                    result = 2;
                    break;
                }
            }
            if (result == 0){
                if (store_item.getOptionGroupRefId().equals("")) {
                    cartMenuList.add(store_item);
                }else {
                    store_item.setTitle(store_item.getOption_title());
                    cartMenuList.add(store_item);
                }
            }
        }
        return result;
    }

    /**
     * Matches itemData's title as given, so option items must arrive already carrying their option
     * title.
     */
    public static int decreaseFromCart(StoreMenuItem itemData) {
        StoreMenuItem store_item = new StoreMenuItem();
        try {
            store_item = (StoreMenuItem) itemData.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        for (StoreMenuItem list_item : cartMenuList) {
            if (!list_item.getTitle().equals(store_item.getTitle())) {
                continue;
            }else {
                // Decides removal on the caller's qty, not the entry's: 0 removes the line,
                // anything else takes one unit off.
                if (itemData.getQty() == 0) {
                    cartMenuList.remove(list_item);
                } else {
                    list_item.setQty(list_item.getQty() - 1);
                }
                // Leaving right after remove ends the loop before the iterator advances, which
                // would otherwise throw ConcurrentModificationException.
                break;
            }
        }

        // Returns the number of lines, not total units.
        return cartMenuList.size();
    }

    public static List<StoreMenuItem> getCartMenuList() {
        return cartMenuList;
    }

    public static void setCartMenuList(List<StoreMenuItem> cartMenuList) {
        Cart.cartMenuList = new ArrayList<>();
        // After this the cart and the caller share one list object, so changes on either side show
        // in both.
        Cart.cartMenuList = cartMenuList;
    }

    public static void clearList(){
        // Empties in place, so lists already fetched through getCartMenuList are emptied too.
        cartMenuList.clear();
    }
}
