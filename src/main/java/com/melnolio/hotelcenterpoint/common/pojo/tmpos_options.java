/*
 * Holds one option with its ids, availability, group limits, title, description, price and tax
 * values. Fields are stored exactly as set, and nothing here derives option_sub_total, option_tax,
 * total or total_with_tax from price. The class does not override equals or hashCode, so sets and
 * lists compare options by identity, not by option_id.
 */
package com.melnolio.hotelcenterpoint.common.pojo;

/**
 * One option of an option group. The last six fields carry it into the cart under the names
 * the order uses.
 */
public class tmpos_options {

    private int id;
    private int available;
    /**
     * id and option_id are separate ints, and only option_id can be read back.
     */
    private int option_id;
    private int is_active;
    private int option_group_id;
    /**
     * These limits are separate from the owning group's own min and max, so changing one leaves
     * the other as it was.
     */
    private int min_selectable;
    private int max_selectable;
    private int is_addon;
    private int item_ref_id;
    private String title;
    private String description;
    private String option_group_title;
    private String opt_grp_ref_ids;
    private float price;
    /**
     * option_sub_total and option_tax hold whatever was last stored. For example, setting price to
     * 40 leaves option_sub_total at its earlier value.
     */
    private float option_sub_total;
    private float option_tax;
    /**
     * option_group_name, option_group_ref_id and option_group_title are independent of one
     * another, and only option_group_title can be read back.
     */
    private String option_group_name;
    private int option_group_ref_id;
    /**
     * tax_value, total and total_with_tax have setters only and read zero until set. They are not
     * tied to option_tax or option_sub_total.
     */
    private float tax_value;
    private float total;
    private float total_with_tax;
    /**
     * item_id is separate from item_ref_id, and only item_ref_id has a getter.
     */
    private int item_id;

    public void setId(int id) {
        this.id = id;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public int getOption_id() {
        return option_id;
    }

    public void setOption_id(int option_id) {
        this.option_id = option_id;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public void setOption_group_id(int option_group_id) {
        this.option_group_id = option_group_id;
    }

    public void setMin_selectable(int min_selectable) {
        this.min_selectable = min_selectable;
    }

    public void setMax_selectable(int max_selectable) {
        this.max_selectable = max_selectable;
    }

    public int getIs_addon() {
        return is_addon;
    }

    public void setIs_addon(int is_addon) {
        this.is_addon = is_addon;
    }

    public int getItem_ref_id() {
        return item_ref_id;
    }

    public void setItem_ref_id(int item_ref_id) {
        this.item_ref_id = item_ref_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOption_group_title() {
        return option_group_title;
    }

    public void setOption_group_title(String option_group_title) {
        this.option_group_title = option_group_title;
    }

    public void setOpt_grp_ref_ids(String opt_grp_ref_ids) {
        this.opt_grp_ref_ids = opt_grp_ref_ids;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getOption_sub_total() {
        return option_sub_total;
    }

    public void setOption_sub_total(float option_sub_total) {
        this.option_sub_total = option_sub_total;
    }

    public float getOption_tax() {
        return option_tax;
    }

    public void setOption_tax(float option_tax) {
        this.option_tax = option_tax;
    }

    public void setOption_group_name(String option_group_name) {
        this.option_group_name = option_group_name;
    }

    public void setOption_group_ref_id(int option_group_ref_id) {
        this.option_group_ref_id = option_group_ref_id;
    }

    public void setTax_value(float tax_value) {
        this.tax_value = tax_value;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public void setTotal_with_tax(float total_with_tax) {
        this.total_with_tax = total_with_tax;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }
}
