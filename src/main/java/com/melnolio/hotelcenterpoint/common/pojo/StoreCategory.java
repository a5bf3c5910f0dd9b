/*
 * Holds one category's reference id, name, description and parent reference id. It can be built
 * empty and filled through setters, or built whole with the four-argument constructor. Only the
 * reference id and the name can be read back.
 */
package com.melnolio.hotelcenterpoint.common.pojo;

/**
 * One menu category.
 */
public class StoreCategory {

    private int category_refid;
    private String category_name;
    private String description;
    /**
     * This reads zero when never set, and as an int it cannot be null.
     */
    private int parent_ref_id;

    public StoreCategory() {
    }

    public StoreCategory(int category_refid, String category_name, String description, int parent_ref_id) {
        this.category_refid = category_refid;
        this.category_name = category_name;
        this.description = description;
        this.parent_ref_id = parent_ref_id;
    }
    public int getCategory_refid() {
        return category_refid;
    }

    public void setCategory_refid(int category_refid) {
        this.category_refid = category_refid;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setParent_ref_id(int parent_ref_id) {
        this.parent_ref_id = parent_ref_id;
    }
}
