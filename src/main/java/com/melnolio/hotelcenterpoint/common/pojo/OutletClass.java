/*
 * Holds one outlet's id, name, store id and menu name. The id and name can be read back, while the
 * store id and menu name have setters only.
 */
package com.melnolio.hotelcenterpoint.common.pojo;

/**
 * One outlet of the outlet spinner.
 */
public class OutletClass {

    private int id;
    private String name;
    private String store_id;
    private String menu_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }
}
