/*
 * Private fields with no accessors for a status plus lists of items, categories, outlets and
 * charges, each starting null.
 */
package com.melnolio.hotelcenterpoint.common.pojo;

import java.util.List;

public class DigitalOrder {


    private Integer status;
    private List<StoreMenuItem> storeMenuItems = null;
    private List<StoreCategory> storeCategories = null;
    private List<Outlet> outlet = null;
    private List<Charge> charges = null;

}
